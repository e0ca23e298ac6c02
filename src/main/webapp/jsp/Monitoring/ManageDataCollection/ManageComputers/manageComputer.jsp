<%@ include file="/jsp/common/header.jspf" %>
<h2>Manage computer <c:out value="${requestScope.managedDevice}"/></h2>
<%@ include file="/jsp/Monitoring/ManageDataCollection/ManageComputers/computer.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
