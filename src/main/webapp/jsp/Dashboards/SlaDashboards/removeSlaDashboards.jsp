<%@ include file="/jsp/common/header.jspf" %>
<h2>Remove SLA dashboards</h2>
<form method="post" action="${pageContext.request.contextPath}/Dashboards/SlaDashboards/removeSlaDashboards.do">
<table border="1" id="dashboards">
<tr><th></th><th>Name</th><th>Description</th></tr>
<c:forEach var="d" items="${requestScope.slaDashboardConfigs}">
<tr><td><input type="checkbox" name="configs" value="<c:out value='${d.name}'/>"/></td><td><c:out value="${d.name}"/></td><td><c:out value="${d.description}"/></td></tr>
</c:forEach>
</table>
<input type="submit" name="webuiSubmit" value="Remove selected"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
