<%@ include file="/jsp/common/header.jspf" %>
<h2>Remove archived report groups</h2>
<p>Groups that no user holds:</p>
<form method="post" action="${pageContext.request.contextPath}/Administration/Security/ManageArchivedReportGroups/removeArchivedReportGroups.do">
<table border="1" id="archivedReportGroups">
<tr><th></th><th>Name</th><th>Description</th></tr>
<c:forEach var="g" items="${requestScope.emptyArchivedReportGroupsList}">
<tr><td><input type="checkbox" name="archivedReportGroups" value="<c:out value='${g.name}'/>"/></td><td><c:out value="${g.name}"/></td><td><c:out value="${g.description}"/></td></tr>
</c:forEach>
</table>
<input type="submit" name="webuiSubmit" value="Remove"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
