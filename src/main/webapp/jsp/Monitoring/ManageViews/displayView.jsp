<%@ include file="/jsp/common/header.jspf" %>
<c:set var="v" value="${requestScope.View}"/>
<h2>View <c:out value="${v.name}"/></h2>
<table border="1" id="view">
<tr><th>Description</th><td><c:out value="${v.description}"/></td></tr>
<tr><th>Grouped by</th><td><c:out value="${v.hierarchy}"/></td></tr>
</table>
<h3>Conditions</h3>
<table border="1" id="parameters"><tr><th>Attribute</th><th>Operator</th><th>Value</th></tr>
<c:forEach var="prm" items="${requestScope.Parameters}"><tr><td><c:out value="${prm.name}"/></td><td><c:out value="${prm.operator}"/></td><td><c:out value="${prm.value}"/></td></tr></c:forEach>
</table>
<p><a href="${pageContext.request.contextPath}/Monitoring/ManageViews/modifyView.do?viewname=<c:out value='${v.name}'/>">Modify</a>
| <a href="${pageContext.request.contextPath}/Monitoring/ManageViews/listViews.do">All views</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
