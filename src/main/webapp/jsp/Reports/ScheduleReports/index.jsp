<%@ include file="/jsp/common/header.jspf" %>
<h2>Schedule reports</h2>
<%@ include file="/jsp/Reports/reportTypes.jspf" %>
<p><a href="${pageContext.request.contextPath}/Reports/ScheduleReports/index.do?reportType=By+Schedules">By schedules</a></p>
<form method="post" action="${pageContext.request.contextPath}/Reports/ScheduleReports/index.do">
<c:set var="treeMode" value="check"/>
<%@ include file="/jsp/Reports/reportTree.jspf" %>
<table>
<tr><td>Run in batch</td><td><select name="runBatch"><option value="true">yes</option><option value="false">no</option></select></td></tr>
<tr><td>Schedule</td><td><select name="scheduleName"><c:forEach var="s" items="${requestScope.scheduleList}"><option><c:out value="${s.name}"/></option></c:forEach></select></td></tr>
<tr><td>E-mail to</td><td><input type="text" name="email" size="40"/></td></tr>
<tr><td>Keep (days)</td><td><input type="text" name="retentionDays" size="4"/></td></tr>
<tr><td>Attach data</td><td><input type="checkbox" name="attachZip"/></td></tr>
<tr><td>Archived report groups</td><td><c:forEach var="g" items="${requestScope.sortedArchivedReportGroups}"><input type="checkbox" name="chosenArchivedReportGroups" value="<c:out value='${g.name}'/>"/> <c:out value="${g.name}"/> </c:forEach></td></tr>
</table>
<input type="submit" name="webuiSubmit" value="Save"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
