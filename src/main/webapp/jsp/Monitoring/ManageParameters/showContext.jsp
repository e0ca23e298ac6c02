<%@ include file="/jsp/common/header.jspf" %>
<c:set var="ctx" value="${pageContext.request.contextPath}/Monitoring"/>
<c:set var="d" value="${requestScope.DEFAULTPARAMETER}"/>
<h2>Context values of <c:out value="${requestScope.editParam}"/></h2>
<table border="1" id="default">
<tr><th>Application</th><td><c:out value="${requestScope.application}"/></td></tr>
<tr><th>Component</th><td><c:out value="${requestScope.paramComponent}"/></td></tr>
<tr><th>Description</th><td><c:out value="${d.description}"/></td></tr>
<tr><th>Level</th><td><c:out value="${d.ruleParameterContext.level}"/></td></tr>
<tr><th>Default value</th><td><c:out value="${d.currentValue}"/></td></tr>
</table>
<h3>Values per context (<c:out value="${requestScope.RULEPARAMETERS_SIZE}"/>)</h3>
<table border="1" id="contexts">
<tr><th>Context</th><th>Level</th><th>Value</th></tr>
<c:forEach var="p" items="${requestScope.RULEPARAMETERS}">
<tr><td><c:out value="${p.ruleParameterContext.value}"/></td><td><c:out value="${p.ruleParameterContext.level}"/></td><td><c:out value="${p.currentValue}"/></td></tr>
</c:forEach>
</table>
<h3>Contexts</h3>
<table border="1" id="contextConfig">
<tr><th>Computer</th><th>Instances</th><th>Measured objects</th></tr>
<c:forEach var="cc" items="${requestScope.CONTEXTCONFIG}">
<tr><td><c:out value="${cc.mdName}"/></td><td><c:out value="${cc.instances}"/></td><td><c:out value="${cc.measuredObjects}"/></td></tr>
</c:forEach>
</table>
<c:url var="back" value="/Monitoring/ManageParameters/editContext.do"><c:param name="application" value="${requestScope.application}"/><c:param name="task" value="${requestScope.task}"/><c:param name="rule" value="${requestScope.rule}"/><c:param name="paramComponent" value="${requestScope.paramComponent}"/><c:param name="editParam" value="${requestScope.editParam}"/></c:url>
<p><a href="<c:out value='${back}'/>">Set context values</a>
| <a href="${ctx}/ManageParameters/listParameters.do?application=<c:out value='${requestScope.application}'/>">All parameters</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
