<%@ include file="/jsp/common/header.jspf" %>
<h2>Remove applications from <c:out value="${param.managedDevice}"/></h2>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ManageComputers/removeAppsOnComputer.do">
<input type="hidden" name="managedDevice" value="<c:out value='${param.managedDevice}'/>"/>
<table border="1" id="applications"><tr><th></th><th>Application</th><th>Instance</th><th>Status</th></tr>
<c:forEach var="a" items="${requestScope.statusMap}"><c:forEach var="i" items="${a.value.instances}">
<tr><td><input type="checkbox" name="remove" value="<c:out value='${a.key}#${i}'/>"/></td><td><c:out value="${a.key}"/></td><td><c:out value="${i}"/></td><td><c:out value="${a.value.color}"/></td></tr>
</c:forEach></c:forEach>
</table>
<input type="submit" name="webuiSubmit" value="Remove"/>
</form>
<p><a href="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ManageComputers/manageComputer.do?managedDevice=<c:out value='${param.managedDevice}'/>">Back to the computer</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
