<%@ include file="/jsp/common/header.jspf" %>
<h2>SLAs</h2>
<c:set var="manage" value="${requestScope.MANAGE == true}"/><c:set var="slaBox" value="slas"/>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageSla/removeSla.do">
<%@ include file="/jsp/Monitoring/ManageSla/slaList.jspf" %>
<c:if test="${manage}"><input type="submit" name="webuiSubmit" value="Remove selected"/></c:if>
</form>
<c:if test="${manage}"><p><a href="${pageContext.request.contextPath}/Monitoring/ManageSla/addSla.do">Add SLA</a>
| <a href="${pageContext.request.contextPath}/Monitoring/ManageSla/scheduleMaintenance.do">Maintenance</a>
| <a href="${pageContext.request.contextPath}/Monitoring/ManageSla/addHolidays.do">Holidays</a>
| <a href="${pageContext.request.contextPath}/Monitoring/ManageSchedule/manageSchedule.do">Schedules</a></p></c:if>
<%@ include file="/jsp/common/footer.jspf" %>
