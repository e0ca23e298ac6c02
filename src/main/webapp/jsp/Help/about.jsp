<%@ include file="/jsp/common/header.jspf" %>
<h2>About</h2>
<c:set var="build" value="${applicationScope.FirenzeBuildProperties}"/>
<p id="version">Version <c:out value="${build['buildman.build.version']}"/>.<c:out value="${build['buildman.build.patchNumber']}"/>, build <c:out value="${build['buildman.build.buildNumber']}"/></p>
<table border="1" id="buildProperties">
<tr><th>Build property</th><th>Value</th></tr>
<c:forEach var="p" items="${build}">
<tr><td><c:out value="${p.key}"/></td><td><c:out value="${p.value}"/></td></tr>
</c:forEach>
</table>
<%@ include file="/jsp/common/footer.jspf" %>
