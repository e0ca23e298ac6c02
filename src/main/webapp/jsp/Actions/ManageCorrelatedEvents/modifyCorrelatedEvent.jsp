<%@ include file="/jsp/common/header.jspf" %>
<h2>Modify correlated event <c:out value="${requestScope.ModifyCorrelatedEventForm.internalName}"/></h2>
<html:form action="/Actions/ManageCorrelatedEvents/modifyCorrelatedEvent">
<%@ include file="/jsp/Actions/ManageCorrelatedEvents/eventFields.jspf" %>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
