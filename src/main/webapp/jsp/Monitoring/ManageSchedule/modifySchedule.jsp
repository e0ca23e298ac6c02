<%@ include file="/jsp/common/header.jspf" %>
<c:set var="sf" value="${requestScope.ModifyScheduleForm}"/><c:set var="p" value=""/><c:set var="nameFixed" value="${true}"/>
<h2>Modify schedule <c:out value="${sf.name}"/></h2>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageSchedule/modifySchedule.do">
<input type="hidden" name="scheduleName" value="<c:out value='${sf.scheduleName}'/>"/>
<%@ include file="/jsp/Monitoring/ManageSchedule/scheduleFields.jspf" %>
<input type="submit" name="webuiSubmit" value="Save"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
