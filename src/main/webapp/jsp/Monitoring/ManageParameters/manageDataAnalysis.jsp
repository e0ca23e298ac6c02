<%@ include file="/jsp/common/header.jspf" %>
<c:set var="ctx" value="${pageContext.request.contextPath}/Monitoring"/>
<h2>Data analysis</h2>
<table border="1" id="applications">
<tr><th>Application</th><th></th><th></th><th></th></tr>
<c:forEach var="a" items="${requestScope.APPLICATIONS}">
<tr><td><c:out value="${a}"/></td>
<td><a href="${ctx}/ManageParameters/listParameters.do?application=<c:out value='${a}'/>">Default values</a></td>
<td><a href="${ctx}/ManageParameters/setParameters.do?application=<c:out value='${a}'/>">Parameters</a></td>
<td><a href="${ctx}/ManageTasks/taskStatus.do?application=<c:out value='${a}'/>&amp;listTasks=1">Tasks</a></td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/ManageParameters/exportParameters.do">Export parameters</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
