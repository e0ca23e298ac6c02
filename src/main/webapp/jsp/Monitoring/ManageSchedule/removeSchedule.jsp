<%@ include file="/jsp/common/header.jspf" %>
<h2>Remove schedules</h2>
<c:set var="manage" value="${true}"/>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageSchedule/removeSchedule.do">
<%@ include file="/jsp/Monitoring/ManageSchedule/scheduleList.jspf" %>
<input type="submit" name="webuiSubmit" value="Remove selected"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
