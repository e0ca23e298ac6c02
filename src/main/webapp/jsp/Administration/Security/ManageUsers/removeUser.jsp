<%@ include file="/jsp/common/header.jspf" %>
<h2>Remove users</h2>
<p><a href="${pageContext.request.contextPath}/Administration/Security/ManageUsers/listUsers.do">Back to the users</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
