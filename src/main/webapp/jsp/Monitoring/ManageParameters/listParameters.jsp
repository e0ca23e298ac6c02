<%@ include file="/jsp/common/header.jspf" %>
<c:set var="ctx" value="${pageContext.request.contextPath}/Monitoring"/>
<c:set var="listPage" value="listParameters"/>
<h2>Default values of <c:out value="${requestScope.application}"/> parameters</h2>
<%@ include file="/jsp/Monitoring/ManageParameters/parameterFilter.jspf" %>
<form method="post" action="${ctx}/ManageParameters/listParameters.do">
<input type="hidden" name="application" value="<c:out value='${requestScope.application}'/>"/>
<input type="hidden" name="task" value="<c:out value='${requestScope.task}'/>"/>
<input type="hidden" name="rule" value="<c:out value='${requestScope.rule}'/>"/>
<table border="1" id="parameters">
<tr><th>Name</th><th>Component</th><th>Description</th><th>Type</th><th>Value</th><th>Factory value</th><th>Minimum</th><th>Maximum</th><th>Unit</th><th>Level</th><th></th><th></th><th></th></tr>
<c:forEach var="p" items="${requestScope.RULEPARAMETERS}">
<c:url var="showUrl" value="/Monitoring/ManageParameters/showContext.do"><c:param name="application" value="${requestScope.application}"/><c:param name="task" value="${requestScope.task}"/><c:param name="rule" value="${requestScope.rule}"/><c:param name="paramComponent" value="${p.component}"/><c:param name="editParam" value="${p.name}"/></c:url>
<c:url var="editUrl" value="/Monitoring/ManageParameters/editContext.do"><c:param name="application" value="${requestScope.application}"/><c:param name="task" value="${requestScope.task}"/><c:param name="rule" value="${requestScope.rule}"/><c:param name="paramComponent" value="${p.component}"/><c:param name="editParam" value="${p.name}"/></c:url>
<tr><td><c:out value="${p.name}"/></td><td><c:out value="${p.component}"/></td><td><c:out value="${p.description}"/></td><td><c:out value="${p.type}"/></td>
<td><input type="text" name="<c:out value='${p.name}'/>" value="<c:out value='${p.currentValue}'/>"/></td>
<td><c:out value="${p.factoryValue}"/></td><td><c:out value="${p.minimumValue}"/></td><td><c:out value="${p.maximumValue}"/></td><td><c:out value="${p.unitMeasure}"/></td>
<td><c:out value="${p.ruleParameterContext.level}"/></td>
<td><a href="<c:out value='${showUrl}'/>">Context values</a></td>
<td><a href="<c:out value='${editUrl}'/>">Set context values</a></td>
<td><a href="${ctx}/ManageParameters/editDefaults.do?editDefaults=1&amp;application=<c:out value='${requestScope.application}'/>&amp;component=<c:out value='${requestScope.task}'/>&amp;paramName=<c:out value='${requestScope.rule}'/>&amp;chosenParams=<c:out value='${p.name}'/>">Edit default</a></td></tr>
</c:forEach>
</table>
<input type="submit" name="saveChanges" value="Save"/>
</form>
<c:if test="${requestScope.isActionRules}"><p>Action rules: <c:forEach var="r" items="${requestScope.ACTIONRULES}"><c:out value="${r.name}"/> </c:forEach></p></c:if>
<%@ include file="/jsp/common/footer.jspf" %>
