<%@ include file="/jsp/common/header.jspf" %>
<h2>SLA maintenance</h2>
<c:set var="form" value="${requestScope.ScheduleSlaMaintenanceForm}"/>
<c:set var="manage" value="${true}"/><c:set var="slaBox" value="slaNames"/>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageSla/scheduleMaintenance.do">
<%@ include file="/jsp/Monitoring/ManageSla/slaList.jspf" %>
<table>
<tr><td>Start (yyyy-mm-dd hh:mm)</td><td><input type="text" name="startTime" value="<c:out value='${form.startTime}'/>"/></td></tr>
<tr><td>End</td><td><input type="text" name="endTime" value="<c:out value='${form.endTime}'/>"/></td></tr>
<tr><td>Reason</td><td><input type="text" name="reason" size="50" value="<c:out value='${form.reason}'/>"/></td></tr>
</table>
<input type="submit" name="webuiSubmit" value="Suspend the selected SLAs"/> <input type="submit" name="activate" value="Activate the selected SLAs"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<h3>Suspensions</h3>
<table border="1" id="suspensions"><tr><th>SLA</th><th>From</th><th>Until</th><th>Reason</th></tr>
<c:forEach var="h" items="${requestScope.slaSuspension}"><tr><td><c:out value="${h.name}"/></td><td><c:out value="${h.startTime}"/></td><td><c:out value="${h.endTime}"/></td><td><c:out value="${h.detail}"/></td></tr></c:forEach>
</table>
<%@ include file="/jsp/common/footer.jspf" %>
