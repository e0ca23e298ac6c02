<%@ include file="/jsp/common/header.jspf" %>
<h2>Schedules</h2>
<c:set var="manage" value="${requestScope.MANAGE == true || requestScope.MANAGE == 'true'}"/>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageSchedule/removeSchedule.do">
<%@ include file="/jsp/Monitoring/ManageSchedule/scheduleList.jspf" %>
<c:if test="${manage}"><input type="submit" name="webuiSubmit" value="Remove selected"/></c:if>
</form>
<c:if test="${manage}"><p><a href="${pageContext.request.contextPath}/Monitoring/ManageSchedule/addSchedule.do">Add schedule</a></p></c:if>
<%@ include file="/jsp/common/footer.jspf" %>
