<%@ include file="/jsp/common/header.jspf" %>
<h2>SLA <c:out value="${requestScope.slaName}"/></h2>
<p><c:out value="${requestScope.timeRange}"/></p>
<c:set var="s" value="${requestScope.slaStatusDashboardMap[requestScope.slaName]}"/>
<table border="1" id="sla">
<tr><th>Description</th><td><c:out value="${s.description}"/></td></tr>
<tr><th>Status</th><td><c:out value="${s.availabilityStatus}"/></td></tr>
</table>
<h3>Service conditions</h3>
<table border="1" id="conditions">
<tr><th>Condition</th><th>Status</th></tr>
<c:forEach var="sc" items="${s.statusServiceConditions}"><tr><td><c:out value="${sc.name}"/></td><td><c:out value="${sc.availabilityStatus}"/></td></tr></c:forEach>
</table>
<h3>Charts</h3>
<c:forEach var="chart" items="${s.chartMap}"><p><c:out value="${chart.key}"/><br/><img src="${pageContext.request.contextPath}${chart.value}" alt="<c:out value='${chart.key}'/>"/></p></c:forEach>
<form method="get" action="${pageContext.request.contextPath}/Dashboards/SlaDashboards/slaDashboardDetail.do">
<input type="hidden" name="slaName" value="<c:out value='${requestScope.slaName}'/>"/>
<select name="timeFilter"><option value="today">Today</option><option value="yesterday"<c:if test="${requestScope.timeFilter == 'yesterday'}"> selected="selected"</c:if>>Yesterday</option></select>
<label><input type="checkbox" name="hideHealthyMds"<c:if test="${not requestScope.hideMds}"> checked="checked"</c:if>/> show healthy computers</label>
<input type="submit" value="Show"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
