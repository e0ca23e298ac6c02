<%@ include file="/jsp/common/header.jspf" %>
<c:set var="f" value="${requestScope.StatisticDashboardForm}"/>
<c:set var="config" value="${requestScope.tempConfig}"/>
<c:forEach var="d" items="${requestScope.dashboardConfigs}"><c:if test="${d.name == requestScope.selectedConfig}"><c:set var="config" value="${d}"/></c:if></c:forEach>
<h2>Statistic dashboard <c:out value="${config.name}"/></h2>
<p><c:out value="${config.description}"/> <c:if test="${not empty requestScope.NoConfigFound}">(no dashboard <c:out value="${requestScope.NoConfigFound}"/>)</c:if></p>
<c:forEach var="row" items="${config.widgetRow}" varStatus="r">
<h3><c:out value="${row.name}"/></h3>
<table border="1" class="widgets"><tr>
<c:forEach var="w" items="${row.widget}" varStatus="s">
<td><b><c:out value="${empty w.displayStatisticName ? w.statistic : w.displayStatisticName}"/></b> <c:out value="${w.managedDevice} ${w.measuredObject}"/><br/>
latest values: <c:out value="${w.statisticData}"/> (warning <c:out value="${w.warningValue}"/>, critical <c:out value="${w.criticalValue}"/>)<br/>
<%@ include file="/jsp/Dashboards/StatisticDashboards/widgetChart.jspf" %><br/>
<a href="${pageContext.request.contextPath}/Dashboards/StatisticDashboards/statisticHistoryDashboard.do?application=<c:out value='${w.application}'/>&amp;component=<c:out value='${w.component}'/>&amp;statistic=<c:out value='${w.statistic}'/>&amp;displayStatisticName=<c:out value='${w.displayStatisticName}'/>&amp;managedDevice=<c:out value='${w.managedDevice}'/>&amp;instance=<c:out value='${w.instance}'/>&amp;measuredObject=<c:out value='${w.measuredObject}'/>&amp;chartType=<c:out value='${w.chartType}'/>&amp;warningValue=<c:out value='${w.warningValue}'/>&amp;criticalValue=<c:out value='${w.criticalValue}'/>&amp;minYValue=<c:out value='${w.minYValue}'/>&amp;maxYValue=<c:out value='${w.maxYValue}'/>">History</a>
<a href="${pageContext.request.contextPath}/Dashboards/StatisticDashboards/modifyWidget.do?configName=<c:out value='${config.name}'/>&amp;idxR=${r.index}&amp;idxW=${s.index}&amp;application=<c:out value='${w.application}'/>&amp;component=<c:out value='${w.component}'/>&amp;statistic=<c:out value='${w.statistic}'/>&amp;managedDevice=<c:out value='${w.managedDevice}'/>&amp;instance=<c:out value='${w.instance}'/>&amp;measuredObject=<c:out value='${w.measuredObject}'/>&amp;chartType=<c:out value='${w.chartType}'/>&amp;warningValue=<c:out value='${w.warningValue}'/>&amp;criticalValue=<c:out value='${w.criticalValue}'/>&amp;minYValue=<c:out value='${w.minYValue}'/>&amp;maxYValue=<c:out value='${w.maxYValue}'/>">Modify</a></td>
</c:forEach>
</tr></table>
</c:forEach>
<html:form action="/Dashboards/StatisticDashboards/statisticDashboard">
<html:hidden property="configName"/><input type="hidden" name="selectedDashboardName" value="<c:out value='${config.name}'/>"/>
Description <html:text property="description"/> refresh minutes <html:text property="refresh" size="4"/> save as <html:text property="newConfigName"/>
<button type="submit" name="action" value="saveConfig">Save</button> <button type="submit" name="action" value="changeConfig">Refresh</button>
<input type="submit" name="done" value="Done"/>
</html:form>
<p><a href="${pageContext.request.contextPath}/Dashboards/StatisticDashboards/manageWidgets.do?configName=<c:out value='${config.name}'/>">Manage widgets</a>
<a href="${pageContext.request.contextPath}/Dashboards/StatisticDashboards/chooseStatisticDashboard.do">All statistic dashboards</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
