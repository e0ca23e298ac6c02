<%@ include file="/jsp/common/header.jspf" %>
<h2>Archived report groups</h2>
<table border="1" id="archivedReportGroups">
<tr><th>Name</th><th>Description</th><th>Users</th></tr>
<c:forEach var="g" items="${requestScope.sortedArchivedReportGroups}">
<tr><td><c:out value="${g.name}"/></td><td><c:out value="${g.description}"/></td>
<td><c:forEach var="u" items="${requestScope.archivedReportGroupUserMap[g.name]}"><c:out value="${u.name}"/> </c:forEach></td></tr>
</c:forEach>
</table>
<%@ include file="/jsp/common/footer.jspf" %>
