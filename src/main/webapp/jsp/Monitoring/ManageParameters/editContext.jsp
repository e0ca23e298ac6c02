<%@ include file="/jsp/common/header.jspf" %>
<%@ taglib uri="/WEB-INF/tld/webui.tld" prefix="fze" %>
<c:set var="ctx" value="${pageContext.request.contextPath}/Monitoring"/>
<c:set var="form" value="${requestScope.AddParameterForm}"/>
<c:set var="d" value="${requestScope.DEFAULTPARAMETER}"/>
<h2>Set context values of <c:out value="${requestScope.editParam}"/></h2>
<table border="1" id="default">
<tr><th>Application</th><td><c:out value="${requestScope.application}"/></td></tr>
<tr><th>Component</th><td><c:out value="${requestScope.paramComponent}"/></td></tr>
<tr><th>Level</th><td><c:out value="${d.ruleParameterContext.level}"/></td></tr>
<tr><th>Default value</th><td><c:out value="${d.currentValue}"/></td></tr>
<tr><th>Computers</th><td><c:forEach var="md" items="${requestScope.COMPUTERSLIST}"><c:out value="${md}"/> </c:forEach></td></tr>
</table>
<h3>Values set</h3>
<table border="1" id="contexts">
<tr><th>Context</th><th>Value</th></tr>
<c:forEach var="p" items="${form.parameters}">
<tr><td><c:out value="${p.ruleParameterContext.value}"/></td><td><c:out value="${p.currentValue}"/></td></tr>
</c:forEach>
</table>
<form method="post" action="${ctx}/ManageParameters/editContext.do">
<input type="hidden" name="application" value="<c:out value='${requestScope.application}'/>"/>
<input type="hidden" name="task" value="<c:out value='${requestScope.task}'/>"/>
<input type="hidden" name="rule" value="<c:out value='${requestScope.rule}'/>"/>
<input type="hidden" name="paramComponent" value="<c:out value='${requestScope.paramComponent}'/>"/>
<input type="hidden" name="editParam" value="<c:out value='${requestScope.editParam}'/>"/>
<input type="hidden" name="serializedForm" value="<fze:serialize value='${form.parameters}'/>"/>
<input type="hidden" name="serializedTree" value="<fze:serialize value='${form.trees}'/>"/>
<h3>Contexts</h3>
<table border="1" id="tree">
<tr><th></th><th>Context</th><th>Value</th></tr>
<c:forEach var="t" items="${form.trees}" varStatus="ts"><c:forEach var="i" items="${t.children}" varStatus="is">
<c:choose><c:when test="${i['class'].simpleName == 'MenuItem'}">
<tr><td><input type="checkbox" name="checkbox_treeTable${ts.index}_${ts.index}_${is.index}"/></td><td><c:out value="${i.title}"/></td><td><c:out value="${i.value}"/></td></tr>
</c:when><c:otherwise><c:forEach var="j" items="${i.children}" varStatus="js">
<tr><td><input type="checkbox" name="checkbox_treeTable${ts.index}_${ts.index}_${is.index}_${js.index}"/></td><td><c:out value="${i.title}"/> / <c:out value="${j.title}"/></td><td><c:out value="${j.value}"/></td></tr>
</c:forEach></c:otherwise></c:choose>
</c:forEach></c:forEach>
</table>
<p>Value <input type="text" name="paramValue" value="<c:out value='${form.paramValue}'/>"/></p>
<p><label><input type="radio" name="resetDefaults" value="false" checked/> set the value for the checked contexts</label><br/>
<label><input type="radio" name="resetDefaults" value="true"/> return the checked contexts to the default value</label><br/>
<label><input type="radio" name="resetDefaults" value="all"/> return all contexts to the default value</label></p>
<input type="submit" name="webuiSubmit" value="Save"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<p><a href="${ctx}/ManageParameters/listParameters.do?application=<c:out value='${requestScope.application}'/>">All parameters</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
