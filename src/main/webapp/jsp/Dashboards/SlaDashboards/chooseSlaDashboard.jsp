<%@ include file="/jsp/common/header.jspf" %>
<h2>SLA dashboards</h2>
<table border="1" id="dashboards">
<tr><th>Name</th><th>Description</th><th>Time</th><th>Refresh seconds</th></tr>
<c:forEach var="d" items="${requestScope.slaDashboardConfigs}">
<tr><td><a href="${pageContext.request.contextPath}/Dashboards/SlaDashboards/slaDashboard.do?formAction=changeConfig&amp;configName=<c:out value='${d.name}'/>&amp;MANAGE=<c:out value='${requestScope.MANAGE}'/>"><c:out value="${d.name}"/></a></td>
<td><c:out value="${d.description}"/></td><td><c:out value="${d.timeFilter}"/></td><td><c:out value="${d.refreshTime}"/></td></tr>
</c:forEach>
</table>
<c:if test="${requestScope.MANAGE == true || requestScope.MANAGE == 'true'}">
<p><a href="${pageContext.request.contextPath}/Dashboards/SlaDashboards/addSlaDashboard.do">Add SLA dashboard</a>
<a href="${pageContext.request.contextPath}/Dashboards/SlaDashboards/removeSlaDashboards.do">Remove SLA dashboards</a></p>
</c:if>
<%@ include file="/jsp/common/footer.jspf" %>
