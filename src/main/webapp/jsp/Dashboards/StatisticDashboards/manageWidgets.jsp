<%@ include file="/jsp/common/header.jspf" %>
<c:set var="config" value="${requestScope.selectedDashboard}"/>
<c:set var="manage" value="${pageContext.request.contextPath}/Dashboards/StatisticDashboards/manageWidgets.do?configName=${requestScope.configName}"/>
<h2>Widgets of <c:out value="${requestScope.configName}"/></h2>
<form method="post" action="${pageContext.request.contextPath}/Dashboards/StatisticDashboards/manageWidgets.do">
<input type="hidden" name="configName" value="<c:out value='${requestScope.configName}'/>"/>
<c:forEach var="row" items="${config.widgetRow}" varStatus="r">
<h3><input type="text" name="widgetRowName" value="<c:out value='${row.name}'/>"/>
<a href="<c:out value='${manage}'/>&amp;idxR=${r.index}&amp;upRow=1">up</a> <a href="<c:out value='${manage}'/>&amp;idxR=${r.index}&amp;downRow=1">down</a>
<a href="<c:out value='${manage}'/>&amp;idxR=${r.index}&amp;removeRow=1">remove row</a>
<a href="${pageContext.request.contextPath}/Dashboards/StatisticDashboards/addWidget.do?configName=<c:out value='${requestScope.configName}'/>&amp;idxR=${r.index}">add widget</a></h3>
<table border="1" class="widgets">
<tr><th>Statistic</th><th>Application</th><th>Component</th><th>Computer</th><th>Instance</th><th>Object</th><th>Chart</th><th>Warning</th><th>Critical</th><th></th></tr>
<c:forEach var="w" items="${row.widget}" varStatus="s">
<c:set var="at" value="${manage}&idxR=${r.index}&idxW=${s.index}"/>
<tr><td><c:out value="${empty w.displayStatisticName ? w.statistic : w.displayStatisticName}"/></td><td><c:out value="${w.application}"/></td><td><c:out value="${w.component}"/></td>
<td><c:out value="${w.managedDevice}"/></td><td><c:out value="${w.instance}"/></td><td><c:out value="${w.measuredObject}"/></td><td><c:out value="${w.chartType}"/></td>
<td><c:out value="${w.warningValue}"/></td><td><c:out value="${w.criticalValue}"/></td>
<td><a href="<c:out value='${at}&left=1'/>">left</a> <a href="<c:out value='${at}&right=1'/>">right</a> <a href="<c:out value='${at}&up=1'/>">up</a> <a href="<c:out value='${at}&down=1'/>">down</a> <a href="<c:out value='${at}&remove=1'/>">remove</a></td></tr>
</c:forEach>
</table>
</c:forEach>
<p><a href="${pageContext.request.contextPath}/Dashboards/StatisticDashboards/addWidget.do?configName=<c:out value='${requestScope.configName}'/>&amp;newRow=yes">Add a row with a widget</a></p>
<input type="submit" name="webuiSubmit" value="Save dashboard"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
