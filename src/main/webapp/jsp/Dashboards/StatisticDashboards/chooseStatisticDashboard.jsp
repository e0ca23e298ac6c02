<%@ include file="/jsp/common/header.jspf" %>
<h2>Statistic dashboards</h2>
<table border="1" id="dashboards">
<tr><th>Name</th><th>Description</th><th>Refresh</th><th></th></tr>
<c:forEach var="d" items="${requestScope.dashboards}">
<tr><td><a href="${pageContext.request.contextPath}/Dashboards/StatisticDashboards/statisticDashboard.do?action=changeConfig&amp;configName=<c:out value='${d.name}'/>"><c:out value="${d.name}"/></a></td>
<td><c:out value="${d.description}"/></td><td><c:out value="${d.refreshTime}"/></td>
<td><c:if test="${requestScope.MANAGE == true || requestScope.MANAGE == 'true'}"><a href="${pageContext.request.contextPath}/Dashboards/StatisticDashboards/manageWidgets.do?configName=<c:out value='${d.name}'/>">Manage widgets</a></c:if></td></tr>
</c:forEach>
</table>
<c:if test="${requestScope.MANAGE == true || requestScope.MANAGE == 'true'}">
<form method="get" action="${pageContext.request.contextPath}/Dashboards/StatisticDashboards/manageWidgets.do">
New dashboard <input type="text" name="configName"/> description <input type="text" name="description"/>
<input type="hidden" name="new" value="yes"/><input type="submit" value="Add"/>
</form>
<p><a href="${pageContext.request.contextPath}/Dashboards/StatisticDashboards/removeStatisticDashboards.do">Remove statistic dashboards</a></p>
</c:if>
<%@ include file="/jsp/common/footer.jspf" %>
