<%@ include file="/jsp/common/header.jspf" %>
<h2>Remove event monitors</h2>
<form method="post" action="${pageContext.request.contextPath}/Dashboards/EventRunGroup/removeEventMonitors.do">
<table border="1" id="monitors">
<tr><th></th><th>Name</th><th>Type</th><th>Description</th></tr>
<c:forEach var="m" items="${requestScope.eventMonitors}">
<tr><td><input type="checkbox" name="configs" value="<c:out value='${m.name}'/>"/></td><td><c:out value="${m.name}"/></td><td><c:out value="${m.type}"/></td><td><c:out value="${m.description}"/></td></tr>
</c:forEach>
</table>
<input type="submit" name="webuiSubmit" value="Remove selected"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
