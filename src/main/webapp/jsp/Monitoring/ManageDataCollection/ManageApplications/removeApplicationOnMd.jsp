<%@ include file="/jsp/common/header.jspf" %>
<h2>Remove applications</h2>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ManageApplications/removeApplicationOnMd.do">
<table border="1" id="remove">
<tr><th>Computer (all its applications)</th><th>Application instances</th></tr>
<c:forEach var="m" items="${requestScope.statusMap}">
<tr><td><label><input type="checkbox" name="managedDevices" value="<c:out value='${m.key}'/>"/> <c:out value="${m.key}"/></label></td>
<td><c:forEach var="a" items="${m.value}"><c:forEach var="i" items="${a.value.instances}">
<label><input type="checkbox" name="remove" value="<c:out value='${m.key}#${a.key}#${i}'/>"/> <c:out value="${a.key} ${i}"/></label><br/>
</c:forEach></c:forEach></td></tr>
</c:forEach>
</table>
<input type="submit" name="webuiSubmit" value="Remove"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
