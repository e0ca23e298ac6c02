<%@ include file="/jsp/common/header.jspf" %>
<h2>Status</h2>
<p id="licenseValid">Licence: <c:choose><c:when test="${requestScope.licenseValid == 'true'}">valid</c:when><c:otherwise>not valid</c:otherwise></c:choose></p>
<c:if test="${not empty requestScope.databaseDown}"><p id="databaseDown">Database: <c:out value="${requestScope.databaseDown}"/></p></c:if>
<h3>Components</h3>
<table border="1" id="components"><tr><th>Component</th><th>Computer</th><th>Port</th><th>Status</th><th>Colour</th></tr>
<c:forEach var="s" items="${requestScope.webuiComponentStatus}">
<tr><td><c:out value="${s.component}"/></td><td><c:out value="${s.componentProperty.location}"/></td><td><c:out value="${s.componentProperty.preferredPort}"/></td><td><c:out value="${s.message}"/></td><td><c:out value="${s.color}"/></td></tr>
</c:forEach>
</table>
<h3>Remote components</h3>
<table border="1" id="remoteComponents"><tr><th>Computer</th><th>Type</th><th>Port</th><th>Status</th><th>Colour</th></tr>
<c:forEach var="s" items="${requestScope.remoteComponentStatus}">
<tr><td><c:out value="${s.component}"/></td><td><c:out value="${s.componentProperty.type}"/></td><td><c:out value="${s.componentProperty.preferredPort}"/></td><td><c:out value="${s.message}"/></td><td><c:out value="${s.color}"/></td></tr>
</c:forEach>
</table>
<h3>Collections by application</h3>
<table border="1" id="collectionStatus"><tr><th>Application</th><th>Status</th><th>Colour</th></tr>
<c:forEach var="s" items="${requestScope.collectionStatus}">
<tr><td><c:out value="${s.component}"/></td><td><c:out value="${s.message}"/></td><td><c:out value="${s.color}"/></td></tr>
</c:forEach>
</table>
<h3>Collections by computer</h3>
<table border="1" id="statusMap"><tr><th>Computer</th><th>Application</th><th>Application colour</th><th>Instance</th><th>Component</th><th>Agent</th><th>State</th><th>Last collection succeeded</th><th>Collection error</th></tr>
<c:forEach var="md" items="${requestScope.statusMap}"><c:forEach var="a" items="${md.value}"><c:forEach var="e" items="${a.value.status}"><c:set var="s" value="${e.value}"/>
<tr><td><c:out value="${md.key}"/></td><td><c:out value="${a.key}"/></td><td><c:out value="${a.value.color}"/></td><td><c:out value="${s.instance}"/></td><td><c:out value="${s.component}"/></td><td><c:out value="${s.agent}:${s.port}"/></td><td><c:out value="${s.collectionState.name}"/></td><td><c:out value="${s.lastCollectionSucceeded}"/></td><td><c:out value="${s.collectionError}"/></td></tr>
</c:forEach></c:forEach></c:forEach>
</table>
<%@ include file="/jsp/common/footer.jspf" %>
