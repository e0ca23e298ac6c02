<%@ include file="/jsp/common/header.jspf" %>
<h2>Component configuration</h2>
<form method="get" action="${pageContext.request.contextPath}/Administration/CommandAndControl/DisplayConfiguration/displayConfiguration.do">
<%@ include file="/jsp/Administration/CommandAndControl/componentChoice.jspf" %>
<label><input type="checkbox" name="advanced" value="true" <c:if test="${requestScope.advanced}">checked</c:if>/>advanced</label>
<input type="submit" value="Show configuration"/>
</form>
<c:if test="${not empty requestScope.properties}">
<table border="1" id="properties">
<tr><th>Property</th><th>Value</th><th>Description</th></tr>
<c:forEach var="p" items="${requestScope.properties.property}"><c:if test="${requestScope.advanced or p.visibility != 'Admin'}">
<tr><td><c:out value="${p.name}"/></td><td><c:out value="${p.encrypted ? '****' : p.value}"/></td><td><c:out value="${p.description}"/></td></tr></c:if></c:forEach>
</table>
</c:if>
<%@ include file="/jsp/common/footer.jspf" %>
