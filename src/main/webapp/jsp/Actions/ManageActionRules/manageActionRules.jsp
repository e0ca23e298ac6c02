<%@ include file="/jsp/common/header.jspf" %>
<h2>Action rules</h2>
<c:set var="rulePrefix" value="Fze_AR_"/><c:set var="base" value="/Actions/ManageActionRules"/><c:set var="kind" value="ActionRule"/>
<%@ include file="/jsp/Actions/ruleRemoval.jspf" %>
<p><a href="${pageContext.request.contextPath}/Actions/ManageActionRules/addActionRule.do">Add action rule</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
