<%@ include file="/jsp/common/header.jspf" %>
<h2>Help</h2>
<p>There is no help page for this topic.</p>
<p><a href="${pageContext.request.contextPath}/Help/helpMenu.do">Help contents</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
