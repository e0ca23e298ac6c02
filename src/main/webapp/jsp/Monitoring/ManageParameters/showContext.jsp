<%@ include file="/jsp/common/header.jspf" %>
<h2>Show Context</h2>
<%@ include file="/jsp/common/attributes.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
