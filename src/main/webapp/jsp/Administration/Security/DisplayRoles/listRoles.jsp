<%@ include file="/jsp/common/header.jspf" %>
<h2>Roles</h2>
<form method="post" action="${pageContext.request.contextPath}/Administration/Security/ManageRoles/removeRoles.do">
<table border="1" id="roles">
<tr><th></th><th>Name</th><th>Description</th><th></th></tr>
<c:forEach var="r" items="${sessionScope.sortedRoles}">
<tr><td><input type="checkbox" name="roles" value="<c:out value='${r.name}'/>"/></td>
<td><a href="${pageContext.request.contextPath}/Administration/Security/ManageRoles/displayRole.do?name=<c:out value='${r.name}'/>"><c:out value="${r.name}"/></a></td>
<td><c:out value="${r.description}"/></td>
<td><a href="${pageContext.request.contextPath}/Administration/Security/ManageRoles/modifyRole.do?role=<c:out value='${r.name}'/>">Modify</a></td></tr>
</c:forEach>
</table>
<input type="submit" name="webuiSubmit" value="Remove selected"/>
</form>
<p><a href="${pageContext.request.contextPath}/Administration/Security/ManageRoles/addRole.do">Add role</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
