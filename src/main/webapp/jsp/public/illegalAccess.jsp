<%@ include file="/jsp/common/header.jspf" %>
<h2 id="illegalAccess">Access denied</h2>
<p>Your role does not allow this function.</p>
<%@ include file="/jsp/common/footer.jspf" %>
