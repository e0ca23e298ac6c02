<%@ include file="/jsp/common/header.jspf" %>
<c:set var="mc" value="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ManageComputers"/>
<h2>Manage Computers</h2>
<form method="post" action="${mc}/removeComputers.do">
<table border="1" id="computers">
<tr><th></th><th>Computer</th><th>Agent</th><th>Applications</th><th>OS</th><th>Version</th><th>Location</th><th>Time zone</th><th>Primary use</th><th>Primary app</th><th>Division</th><th>Department</th><th>Administrator</th><th>User 1</th><th>User 2</th><th>User 3</th><th></th></tr>
<c:forEach var="e" items="${requestScope.attributes}"><c:set var="md" value="${e.key}"/><c:set var="a" value="${e.value}"/>
<tr><td><input type="checkbox" name="managedDevices" value="<c:out value='${md}'/>"/></td>
<td><a href="${mc}/manageComputer.do?managedDevice=<c:out value='${md}'/>"><c:out value="${md}"/></a></td>
<td><c:out value="${requestScope.mdAgent[md]}"/></td><td><c:out value="${requestScope.applications[md]}"/></td>
<td><c:out value="${a.operatingSystem}"/></td><td><c:out value="${a.version}"/></td><td><c:out value="${a.location}"/></td><td><c:out value="${a.timeZone}"/></td>
<td><c:out value="${a.primaryUse}"/></td><td><c:out value="${a.primaryApp}"/></td><td><c:out value="${a.division}"/></td><td><c:out value="${a.department}"/></td>
<td><c:out value="${a.administrator}"/></td><td><c:out value="${a.user1}"/></td><td><c:out value="${a.user2}"/></td><td><c:out value="${a.user3}"/></td>
<td><a href="${mc}/modifyAttribute.do?managedDevice=<c:out value='${md}'/>">Attributes</a>
<a href="${mc}/removeAppsOnComputer.do?managedDevice=<c:out value='${md}'/>">Remove applications</a></td></tr>
</c:forEach>
</table>
<input type="submit" name="webuiSubmit" value="Remove selected computers"/>
</form>
<h3>Agents</h3>
<table border="1" id="agents"><tr><th>Agent</th><th>Computers</th></tr>
<c:forEach var="e" items="${requestScope.agents}"><tr><td><c:out value="${e.key}"/></td><td><c:forEach var="m" items="${e.value}"><c:out value="${m}"/> </c:forEach></td></tr></c:forEach>
</table>
<p><a href="${mc}/listAttributes.do">All attributes</a> | <a href="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/DiscoverComputers/discoverComputers.do">Discover computers</a>
| <a href="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ManageApplications/manageApplications.do">Applications</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
