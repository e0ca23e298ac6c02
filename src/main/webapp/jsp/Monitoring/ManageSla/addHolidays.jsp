<%@ include file="/jsp/common/header.jspf" %>
<h2>SLA holidays</h2>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageSla/addHolidays.do">
Holidays (yyyy-mm-dd, comma-separated) <input type="text" name="holidays" size="60" value="<c:out value='${requestScope.holidaysList}'/>"/>
<input type="submit" name="webuiSubmit" value="Save"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
