<%@ include file="/jsp/common/header.jspf" %>
<h2>Event monitors</h2>
<table border="1" id="monitors">
<tr><th>Name</th><th>Type</th><th>Description</th><th>Severities</th><th>Minutes shown</th></tr>
<c:forEach var="m" items="${requestScope.eventMonitors}">
<tr><td><a href="${pageContext.request.contextPath}/Dashboards/EventRunGroup/eventMonitor.do?action=changeConfig&amp;configName=<c:out value='${m.name}'/>"><c:out value="${m.name}"/></a></td>
<td><c:out value="${m.type}"/></td><td><c:out value="${m.description}"/></td><td><c:out value="${m.severity}"/></td><td><c:out value="${m.timeRange}"/></td></tr>
</c:forEach>
</table>
<p><a href="${pageContext.request.contextPath}/Dashboards/EventRunGroup/removeEventMonitors.do">Remove event monitors</a></p>
<h3>Add an event monitor</h3>
<script type="text/javascript" src="${pageContext.request.contextPath}/dwr/engine.js"></script>
<%@ include file="/jsp/Dashboards/EventRunGroup/monitorConfig.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
