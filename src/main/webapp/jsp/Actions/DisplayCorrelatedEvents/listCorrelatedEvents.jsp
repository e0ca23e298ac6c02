<%@ include file="/jsp/common/header.jspf" %>
<h2>Correlated events</h2>
<c:set var="rulePrefix" value="Fze_CE_"/><c:set var="base" value="/Actions/ManageCorrelatedEvents"/><c:set var="kind" value="CorrelatedEvent"/>
<%@ include file="/jsp/Actions/ruleList.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
