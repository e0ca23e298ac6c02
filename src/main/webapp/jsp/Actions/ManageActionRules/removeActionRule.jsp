<%@ include file="/jsp/common/header.jspf" %>
<h2>Remove action rules</h2>
<c:set var="rulePrefix" value="Fze_AR_"/><c:set var="base" value="/Actions/ManageActionRules"/><c:set var="kind" value="ActionRule"/>
<%@ include file="/jsp/Actions/ruleRemoval.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
