<%@ include file="/jsp/common/header.jspf" %>
<c:set var="ctx" value="${pageContext.request.contextPath}/Monitoring"/>
<c:set var="listPage" value="showParameters"/>
<h2>Default values of <c:out value="${requestScope.application}"/> parameters</h2>
<%@ include file="/jsp/Monitoring/ManageParameters/parameterFilter.jspf" %>
<table border="1" id="parameters">
<tr><th>Name</th><th>Component</th><th>Description</th><th>Type</th><th>Value</th><th>Factory value</th><th>Minimum</th><th>Maximum</th><th>Unit</th><th>Level</th><th></th></tr>
<c:forEach var="p" items="${requestScope.RULEPARAMETERS}">
<c:url var="showUrl" value="/Monitoring/ManageParameters/showContext.do"><c:param name="application" value="${requestScope.application}"/><c:param name="task" value="${requestScope.task}"/><c:param name="rule" value="${requestScope.rule}"/><c:param name="paramComponent" value="${p.component}"/><c:param name="editParam" value="${p.name}"/></c:url>
<tr><td><c:out value="${p.name}"/></td><td><c:out value="${p.component}"/></td><td><c:out value="${p.description}"/></td><td><c:out value="${p.type}"/></td>
<td><c:out value="${p.currentValue}"/></td><td><c:out value="${p.factoryValue}"/></td><td><c:out value="${p.minimumValue}"/></td><td><c:out value="${p.maximumValue}"/></td><td><c:out value="${p.unitMeasure}"/></td>
<td><c:out value="${p.ruleParameterContext.level}"/></td>
<td><a href="<c:out value='${showUrl}'/>">Context values</a></td></tr>
</c:forEach>
</table>
<%@ include file="/jsp/common/footer.jspf" %>
