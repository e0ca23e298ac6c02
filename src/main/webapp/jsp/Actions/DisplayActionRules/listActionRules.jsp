<%@ include file="/jsp/common/header.jspf" %>
<h2>Action rules</h2>
<c:set var="rulePrefix" value="Fze_AR_"/><c:set var="base" value="/Actions/DisplayActionRules"/><c:set var="kind" value="ActionRule"/>
<%@ include file="/jsp/Actions/ruleList.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
