<%@ include file="/jsp/common/header.jspf" %>
<h2>Action Rule</h2>
<%@ include file="/jsp/common/attributes.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
