<%@ include file="/jsp/common/header.jspf" %>
<h2>Remove correlated events</h2>
<c:set var="rulePrefix" value="Fze_CE_"/><c:set var="base" value="/Actions/ManageCorrelatedEvents"/><c:set var="kind" value="CorrelatedEvent"/>
<%@ include file="/jsp/Actions/ruleRemoval.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
