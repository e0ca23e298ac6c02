<%@ include file="/jsp/common/header.jspf" %>
<c:set var="form" value="${sessionScope.DiscoverComputersForm}"/>
<h2>Discover computers</h2>
<html:form action="/Monitoring/ManageDataCollection/DiscoverComputers/discoverComputers">
<table>
<tr><td>Agent</td><td><html:select property="agent"><c:set var="ag" value="${form.defaultAgent.location}:${form.defaultAgent.port}"/><html:option value="${ag}"/>
<c:forEach var="a" items="${form.agentList}"><c:set var="ag" value="${a.location}:${a.port}"/><html:option value="${ag}"/></c:forEach></html:select></td></tr>
<tr><td>Type</td><td><html:select property="discoveryType"><html:option value="Windows"/><html:option value="Unix"/><html:option value="Network Devices"/></html:select></td></tr>
<tr><td>Addresses</td><td><html:text property="startIP1" size="3"/>.<html:text property="startIP2" size="3"/>.<html:text property="startIP3" size="3"/>.<html:text property="startIP4" size="3"/>
to <html:text property="endIP4" size="3"/></td></tr>
<tr><td>SNMP community (network devices)</td><td><html:text property="communityString"/></td></tr>
</table>
<input type="submit" name="webuiSubmit" value="Discover" onclick="poll(true)"/> <span id="progress"></span>
<c:if test="${requestScope.showResults or not empty form.discoveredList}">
<h3>Computers found</h3>
<table border="1" id="discovered"><tr><th></th><th>Name</th><th>Address</th><th>Open ports</th></tr>
<c:forEach var="d" items="${form.discoveredList}">
<tr><td><input type="checkbox" name="selectedDevices" value="<c:out value='${d.name}'/>"/></td><td><c:out value="${d.name}"/></td><td><c:out value="${d.ip}"/></td><td><c:out value="${d.ports}"/></td></tr>
</c:forEach></table>
<table>
<c:if test="${form.discoveryType == 'Unix'}">
<tr><td>User name</td><td><html:text property="username"/></td></tr>
<tr><td>Password</td><td><html:password property="password"/></td></tr>
<tr><td>SSH port</td><td><html:text property="sshPort"/></td></tr>
<tr><td>SSH private key</td><td><html:text property="sshPrivateKey"/></td></tr>
</c:if>
<c:if test="${form.discoveryType == 'Network Devices'}">
<tr><td>Timeout (s)</td><td><html:text property="timeoutSeconds"/></td></tr>
<tr><td>Retries</td><td><html:text property="retries"/></td></tr>
</c:if>
</table>
<input type="submit" name="monitorApplication" value="Monitor <c:out value='${form.discoveryType}'/> on the selected computers"/>
</c:if>
<input type="submit" name="done" value="Done"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</html:form>
<c:if test="${not empty requestScope.discoveredApp}">
<h3>Monitoring <c:out value="${requestScope.discoveredApp}"/>: <c:out value="${requestScope.totalSucceeded}"/> succeeded, <c:out value="${requestScope.totalFailed}"/> failed</h3>
<table border="1" id="results"><tr><th>Computer</th><th>Result</th></tr>
<c:forEach var="f" items="${requestScope.applicationFailures}"><tr><td><c:out value="${f.key}"/></td><td>failed
<c:forEach var="ex" items="${requestScope.collectionErrors[f.key].exceptions}"><br/><c:out value="${ex.error.message}"/>:
<c:forEach var="c" items="${ex.error.errorCause}"> <c:out value="${c.message}"/></c:forEach></c:forEach></td></tr></c:forEach>
<c:forEach var="f" items="${requestScope.pingFailures}"><tr><td><c:out value="${f.key}"/></td><td>Ping transaction failed</td></tr></c:forEach>
<c:forEach var="f" items="${requestScope.pingAlreadyRegistered}"><tr><td><c:out value="${f.key}"/></td><td>Ping transaction already monitored</td></tr></c:forEach>
</table>
</c:if>
<script type="text/javascript" src="${pageContext.request.contextPath}/dwr/engine.js"></script>
<script type="text/javascript" src="${pageContext.request.contextPath}/dwr/interface/SSManager.js"></script>
<script type="text/javascript">
function poll(again) {
  SSManager.getDiscoveryProgressDWR(function(p) {
    if (p != null) document.getElementById("progress").innerHTML = "discovery " + p.id + ": " + p.num + " addresses, " + p.remaining + " remaining";
    if (again) setTimeout(function() { poll(true); }, 1000);
  });
}
</script>
<%@ include file="/jsp/common/footer.jspf" %>
