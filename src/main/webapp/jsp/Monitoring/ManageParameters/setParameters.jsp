<%@ include file="/jsp/common/header.jspf" %>
<c:set var="ctx" value="${pageContext.request.contextPath}/Monitoring"/>
<c:set var="form" value="${requestScope.SetParametersForm}"/>
<h2>Parameters of <c:out value="${requestScope.APPLICATION}"/></h2>
<form method="post" action="${ctx}/ManageParameters/setParameters.do">
<input type="hidden" name="application" value="<c:out value='${requestScope.APPLICATION}'/>"/>
<table border="1" id="parameters">
<tr><th>Name</th><th>Component</th><th>Context</th><th>Level</th><th>Value</th><th></th><th></th></tr>
<c:forEach var="p" items="${requestScope.RULEPARAMETERS}" varStatus="s">
<tr><td><c:out value="${p.name}"/></td><td><c:out value="${p.component}"/></td>
<td><c:out value="${empty p.ruleParameterContext.value ? '(default)' : p.ruleParameterContext.value}"/></td><td><c:out value="${p.ruleParameterContext.level}"/></td>
<c:choose><c:when test="${requestScope.PARAMINDEX == s.index}">
<td><input type="text" name="value" value="<c:out value='${p.currentValue}'/>"/><input type="hidden" name="paramIndex" value="${s.index}"/></td>
<td><input type="submit" name="saveParam" value="Save"/></td><td><input type="submit" name="cancelModify" value="Cancel"/></td>
</c:when><c:otherwise>
<td><c:out value="${p.currentValue}"/></td>
<td><input type="submit" name="modifyParam_${s.index}.x" value="Modify"/></td><td><input type="submit" name="removeParam_${s.index}.x" value="Remove"/></td>
</c:otherwise></c:choose></tr>
</c:forEach>
</table>
</form>
<c:if test="${not empty requestScope.RULEPARAMETERS_ADD}">
<h3>Add a value</h3>
<form method="post" action="${ctx}/ManageParameters/setParameters.do">
<input type="hidden" name="application" value="<c:out value='${requestScope.APPLICATION}'/>"/>
<table>
<tr><td>Parameter</td><td><select name="name"><c:forEach var="n" items="${requestScope.RULEPARAMETERS_ADD}"><option <c:if test="${n == form.name}">selected</c:if>><c:out value="${n}"/></option></c:forEach></select></td></tr>
<tr><td>Context (computer;instance;measured object)</td><td><input type="text" name="context" value="<c:out value='${form.context}'/>"/></td></tr>
<tr><td>Value</td><td><input type="text" name="value" value="<c:out value='${form.value}'/>"/></td></tr>
</table>
<input type="submit" name="addParam" value="Add"/> <input type="submit" name="cancelAdd" value="Clear"/>
</form>
</c:if>
<form method="post" action="${ctx}/ManageParameters/setParameters.do"><input type="submit" name="webuiCancel" value="Done"/></form>
<%@ include file="/jsp/common/footer.jspf" %>
