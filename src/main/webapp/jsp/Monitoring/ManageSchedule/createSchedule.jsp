<%@ include file="/jsp/common/header.jspf" %>
<h2>Create schedule</h2>
<c:set var="sf" value="${requestScope.CreateScheduleForm}"/><c:set var="p" value=""/>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageSchedule/createSchedule.do">
<%@ include file="/jsp/Monitoring/ManageSchedule/scheduleFields.jspf" %>
<input type="submit" name="webuiSubmit" value="Save"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
