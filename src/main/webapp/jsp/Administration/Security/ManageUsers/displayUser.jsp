<%@ include file="/jsp/common/header.jspf" %>
<h2>User <c:out value="${requestScope.currentUser.name}"/> (<c:out value="${requestScope.currentIndex}"/> of <c:out value="${requestScope.userCount}"/>)</h2>
<table border="1" id="user">
<tr><th>Full name</th><td><c:out value="${requestScope.currentUser.fullName}"/></td></tr>
<tr><th>E-mail</th><td><c:out value="${requestScope.currentUser.emailAddress}"/></td></tr>
<tr><th>Department</th><td><c:out value="${requestScope.currentUser.department}"/></td></tr>
<tr><th>Role</th><td><c:out value="${requestScope.currentUser.role}"/></td></tr>
<tr><th>Default view</th><td><c:out value="${requestScope.currentUser.defaultView}"/></td></tr>
</table>
<p><c:if test="${not empty requestScope.previousUser}"><a href="?name=<c:out value='${requestScope.previousUser.name}'/>">Previous</a></c:if>
<c:if test="${not empty requestScope.nextUser}"><a href="?name=<c:out value='${requestScope.nextUser.name}'/>">Next</a></c:if>
<a href="${pageContext.request.contextPath}/Administration/Security/ManageUsers/listUsers.do">All users</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
