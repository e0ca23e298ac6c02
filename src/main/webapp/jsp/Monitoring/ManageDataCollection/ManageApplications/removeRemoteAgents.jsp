<%@ include file="/jsp/common/header.jspf" %>
<h2>Remove remote agents</h2>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ManageApplications/removeRemoteAgents.do">
<table border="1" id="agents"><tr><th></th><th>Agent</th><th>Port</th><th>SSL port</th><th>Description</th></tr>
<c:forEach var="a" items="${requestScope.agentsList}">
<tr><td><input type="checkbox" name="agents" value="<c:out value='${a.location}'/>"/></td><td><c:out value="${a.location}"/></td>
<td><c:out value="${a.port}"/></td><td><c:out value="${a.sslPort}"/></td><td><c:out value="${a.description}"/></td></tr>
</c:forEach></table>
<input type="submit" name="webuiSubmit" value="Remove"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
