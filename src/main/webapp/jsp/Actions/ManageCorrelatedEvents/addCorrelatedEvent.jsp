<%@ include file="/jsp/common/header.jspf" %>
<h2>Add correlated event</h2>
<html:form action="/Actions/ManageCorrelatedEvents/addCorrelatedEvent">
<%@ include file="/jsp/Actions/ManageCorrelatedEvents/eventFields.jspf" %>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
