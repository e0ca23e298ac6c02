<%@ include file="/jsp/common/header.jspf" %>
<h2>Users</h2>
<form method="post" action="${pageContext.request.contextPath}/Administration/Security/ManageUsers/removeUser.do">
<table border="1" id="users">
<tr><th></th><th>Name</th><th>Full name</th><th>E-mail</th><th>Role</th><th></th></tr>
<c:forEach var="u" items="${sessionScope.sortedUsers}">
<tr><td><input type="checkbox" name="names" value="<c:out value='${u.name}'/>"/></td>
<td><a href="${pageContext.request.contextPath}/Administration/Security/ManageUsers/displayUser.do?name=<c:out value='${u.name}'/>"><c:out value="${u.name}"/></a></td>
<td><c:out value="${u.fullName}"/></td><td><c:out value="${u.emailAddress}"/></td><td><c:out value="${u.role}"/></td>
<td><a href="${pageContext.request.contextPath}/Administration/Security/ManageUsers/modifyUser.do?name=<c:out value='${u.name}'/>">Modify</a></td></tr>
</c:forEach>
</table>
<input type="hidden" name="action" value="doRemove"/>
<input type="submit" name="webuiSubmit" value="Remove selected"/>
</form>
<p><a href="${pageContext.request.contextPath}/Administration/Security/ManageUsers/addUser.do">Add user</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
