<%@ include file="/jsp/common/header.jspf" %>
<h2>Collections</h2>
<table border="1" id="collections">
<tr><th>Computer; application</th><th>Instance</th><th>Status</th><th>Component</th><th>Collection error</th></tr>
<c:forEach var="key" items="${requestScope.managedDevice}">
<c:forEach var="d" items="${requestScope.statusDetails[key]}">
<c:forEach var="s" items="${d.statusMap}">
<tr><td><c:out value="${key}"/></td><td><c:out value="${d.config.instance}"/></td><td><c:out value="${d.config.status}"/></td>
<td><c:out value="${s.key}"/></td><td><c:out value="${s.value.collectionError}"/></td></tr>
</c:forEach>
<c:if test="${empty d.statusMap}"><tr><td><c:out value="${key}"/></td><td><c:out value="${d.config.instance}"/></td><td><c:out value="${d.config.status}"/></td><td></td><td></td></tr></c:if>
</c:forEach>
</c:forEach>
</table>
<p><a href="${pageContext.request.contextPath}/Administration/Diagnostics/ShowCollections/registerDataCollections.do">Register data collections</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
