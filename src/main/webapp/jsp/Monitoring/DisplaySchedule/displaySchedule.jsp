<%@ include file="/jsp/common/header.jspf" %>
<h2>Schedules</h2>
<c:set var="manage" value="${requestScope.MANAGE == true || requestScope.MANAGE == 'true'}"/>
<%@ include file="/jsp/Monitoring/ManageSchedule/scheduleList.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
