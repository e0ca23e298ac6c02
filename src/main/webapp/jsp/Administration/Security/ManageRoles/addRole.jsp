<%@ include file="/jsp/common/header.jspf" %>
<h2>Add role</h2>
<%@ include file="/jsp/Administration/Security/ManageRoles/roleForm.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
