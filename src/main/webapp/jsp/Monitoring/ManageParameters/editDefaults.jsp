<%@ include file="/jsp/common/header.jspf" %>
<c:set var="ctx" value="${pageContext.request.contextPath}/Monitoring"/>
<h2>Default values of <c:out value="${requestScope.application}"/> parameters</h2>
<form method="post" action="${ctx}/ManageParameters/editDefaults.do">
<input type="hidden" name="application" value="<c:out value='${requestScope.application}'/>"/>
<input type="hidden" name="component" value="<c:out value='${requestScope.component}'/>"/>
<input type="hidden" name="paramName" value="<c:out value='${requestScope.paramName}'/>"/>
<input type="hidden" name="chosenParams" value="<c:out value='${requestScope.chosenParams}'/>"/>
<table border="1" id="parameters">
<tr><th>Name</th><th>Component</th><th>Description</th><th>Value</th><th>Minimum</th><th>Maximum</th><th>Unit</th></tr>
<c:forEach var="p" items="${requestScope.RULEPARAMETERS}">
<tr><td><c:out value="${p.name}"/></td><td><c:out value="${p.component}"/></td><td><c:out value="${p.description}"/></td>
<td><input type="text" name="<c:out value='${p.name}'/>" value="<c:out value='${p.currentValue}'/>"/></td>
<td><c:out value="${p.minimumValue}"/></td><td><c:out value="${p.maximumValue}"/></td><td><c:out value="${p.unitMeasure}"/></td></tr>
</c:forEach>
</table>
<input type="submit" name="editDefaults" value="Save"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<p><a href="${ctx}/ManageParameters/listParameters.do?application=<c:out value='${requestScope.application}'/>">All parameters</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
