<%@ include file="/jsp/common/header.jspf" %>
<h2>Computer attributes</h2>
<table border="1" id="attributes">
<tr><th>Computer</th><th>OS</th><th>Version</th><th>Processor</th><th>Count</th><th>CPU speed</th><th>Memory</th><th>Storage</th><th>Location</th><th>Time zone</th><th>Primary use</th><th>Primary app</th><th>Secondary app</th><th>Tertiary app</th><th>Division</th><th>Department</th><th>Administrator</th><th>E-mail</th><th>User 1</th><th>User 2</th><th>User 3</th></tr>
<c:forEach var="e" items="${requestScope.attributes}"><c:set var="a" value="${e.value}"/>
<tr><td><a href="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ManageComputers/modifyAttribute.do?managedDevice=<c:out value='${e.key}'/>"><c:out value="${e.key}"/></a></td>
<td><c:out value="${a.operatingSystem}"/></td><td><c:out value="${a.version}"/></td><td><c:out value="${a.processor}"/></td><td><c:out value="${a.processorCount}"/></td>
<td><c:out value="${a.cpuSpeed}"/></td><td><c:out value="${a.memory}"/></td><td><c:out value="${a.storage}"/></td><td><c:out value="${a.location}"/></td><td><c:out value="${a.timeZone}"/></td>
<td><c:out value="${a.primaryUse}"/></td><td><c:out value="${a.primaryApp}"/></td><td><c:out value="${a.secondaryApp}"/></td><td><c:out value="${a.tertiaryApp}"/></td>
<td><c:out value="${a.division}"/></td><td><c:out value="${a.department}"/></td><td><c:out value="${a.administrator}"/></td><td><c:out value="${a.contactEmail}"/></td>
<td><c:out value="${a.user1}"/></td><td><c:out value="${a.user2}"/></td><td><c:out value="${a.user3}"/></td></tr>
</c:forEach>
</table>
<p><a href="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ManageComputers/manageComputers.do">All computers</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
