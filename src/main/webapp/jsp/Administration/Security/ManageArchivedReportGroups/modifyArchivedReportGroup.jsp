<%@ include file="/jsp/common/header.jspf" %>
<h2>Modify archived report group</h2>
<%@ include file="/jsp/Administration/Security/ManageArchivedReportGroups/groupForm.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
