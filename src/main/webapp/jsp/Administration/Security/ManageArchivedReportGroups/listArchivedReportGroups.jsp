<%@ include file="/jsp/common/header.jspf" %>
<h2>Archived report groups</h2>
<c:set var="base" value="${pageContext.request.contextPath}/Administration/Security/ManageArchivedReportGroups"/>
<form method="post" action="${base}/removeArchivedReportGroups.do">
<table border="1" id="archivedReportGroups">
<tr><th></th><th>Name</th><th>Description</th><th>Users</th><th></th></tr>
<c:forEach var="g" items="${requestScope.sortedArchivedReportGroups}">
<tr><td><input type="checkbox" name="archivedReportGroups" value="<c:out value='${g.name}'/>"/></td>
<td><c:url var="show" value="/Administration/Security/ManageArchivedReportGroups/displayArchivedReportGroup.do"><c:param name="name" value="${g.name}"/></c:url><a href="${show}"><c:out value="${g.name}"/></a></td>
<td><c:out value="${g.description}"/></td>
<td><c:forEach var="u" items="${requestScope.archivedReportGroupUserMap[g.name]}"><c:out value="${u.name}"/> </c:forEach></td>
<td><c:url var="modify" value="/Administration/Security/ManageArchivedReportGroups/modifyArchivedReportGroup.do"><c:param name="archivedReportGroup" value="${g.name}"/></c:url><a href="${modify}">Modify</a></td></tr>
</c:forEach>
</table>
<input type="submit" name="webuiSubmit" value="Remove selected"/>
</form>
<p><a href="${base}/addArchivedReportGroup.do">Add archived report group</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
