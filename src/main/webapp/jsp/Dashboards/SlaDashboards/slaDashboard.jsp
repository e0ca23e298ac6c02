<%@ include file="/jsp/common/header.jspf" %>
<h2>SLA dashboard <c:out value="${requestScope.selectedConfig}"/></h2>
<p><c:out value="${requestScope.timeRange}"/></p>
<form method="post" action="${pageContext.request.contextPath}/Dashboards/SlaDashboards/slaDashboard.do">
<input type="hidden" name="configName" value="<c:out value='${requestScope.selectedConfig}'/>"/><input type="hidden" name="formAction" value="changeConfig"/>
<select name="timeFilter"><option value="today">Today</option><option value="yesterday"<c:if test="${requestScope.timeFilter == 'yesterday'}"> selected="selected"</c:if>>Yesterday</option></select>
<input type="hidden" name="back" value="yes"/><input type="hidden" name="refreshTimeout" value="300"/>
<input type="submit" value="Show"/>
</form>
<table border="1" id="slas">
<tr><th>SLA</th><th>Description</th><th>Status</th><th>Charts</th></tr>
<c:forEach var="entry" items="${requestScope.slaStatusDashboardMap}">
<c:set var="s" value="${entry.value}"/>
<tr><td><a href="${pageContext.request.contextPath}/Dashboards/SlaDashboards/slaDashboardDetail.do?slaName=<c:out value='${s.name}'/>&amp;timeFilter=<c:out value='${requestScope.timeFilter}'/>"><c:out value="${s.name}"/></a></td>
<td><c:out value="${s.description}"/></td><td><c:out value="${s.availabilityStatus}"/></td>
<td><c:forEach var="chart" items="${s.chartMap}"><img src="${pageContext.request.contextPath}${chart.value}" alt="<c:out value='${chart.key}'/>"/> </c:forEach></td></tr>
</c:forEach>
</table>
<p><a href="${pageContext.request.contextPath}/Dashboards/SlaDashboards/chooseSlaDashboard.do">All SLA dashboards</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
