<%@ include file="/jsp/common/header.jspf" %>
<h2>Correlated events</h2>
<c:set var="rulePrefix" value="Fze_CE_"/><c:set var="base" value="/Actions/ManageCorrelatedEvents"/><c:set var="kind" value="CorrelatedEvent"/>
<%@ include file="/jsp/Actions/ruleRemoval.jspf" %>
<p><a href="${pageContext.request.contextPath}/Actions/ManageCorrelatedEvents/addCorrelatedEvent.do">Add correlated event</a>
<a href="${pageContext.request.contextPath}/Actions/ManageCorrelatedEvents/exportCorrelatedEvents.csv">Export CSV</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
