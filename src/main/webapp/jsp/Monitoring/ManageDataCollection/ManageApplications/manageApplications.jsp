<%@ include file="/jsp/common/header.jspf" %>
<h2>Manage Applications</h2>
<%@ include file="/jsp/Monitoring/ManageDataCollection/ManageApplications/applications.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
