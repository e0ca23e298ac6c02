<%@ include file="/jsp/common/header.jspf" %>
<h2>Remove roles</h2>
<p>Roles that no user holds:</p>
<form method="post" action="${pageContext.request.contextPath}/Administration/Security/ManageRoles/removeRoles.do">
<table border="1" id="roles">
<tr><th></th><th>Name</th><th>Description</th></tr>
<c:forEach var="r" items="${requestScope.emptyRolesList}">
<tr><td><input type="checkbox" name="roles" value="<c:out value='${r.name}'/>"/></td><td><c:out value="${r.name}"/></td><td><c:out value="${r.description}"/></td></tr>
</c:forEach>
</table>
<input type="submit" name="webuiSubmit" value="Remove"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
