<%@ include file="/jsp/common/header.jspf" %>
<h2>Component status</h2>
<form method="get" action="${pageContext.request.contextPath}/Administration/CommandAndControl/DisplayStatus/displayStatus.do">
<%@ include file="/jsp/Administration/CommandAndControl/componentChoice.jspf" %>
<label><input type="checkbox" name="showDetail" value="yes" <c:if test="${not empty requestScope.collections or not empty requestScope.tasks}">checked</c:if>/>collections and tasks</label>
<label><input type="checkbox" name="advanced" value="true" <c:if test="${requestScope.advanced}">checked</c:if>/>advanced</label>
<input type="submit" value="Show status"/>
</form>
<c:set var="r" value="${requestScope.response}"/>
<c:if test="${not empty r}">
<p id="result"><c:out value="${requestScope.componentType}"/> at <c:out value="${requestScope.location}"/>:<c:out value="${requestScope.port}"/>: <c:out value="${r.result}"/></p>
<table border="1" id="properties">
<tr><th>Property</th><th>Value</th></tr>
<c:forEach var="p" items="${r.properties.property}"><c:if test="${requestScope.advanced or p.visibility != 'Admin'}">
<tr><td><c:out value="${p.name}"/></td><td><c:out value="${p.value}"/></td></tr></c:if></c:forEach>
</table>
<c:if test="${not empty requestScope.collections}">
<h3>Collections</h3>
<table border="1" id="collections"><tr><th>Computer</th><th>Application</th><th>Component</th><th>Instance</th><th>Client</th><th>Last retrieval</th></tr>
<c:forEach var="col" items="${requestScope.collections.collection}"><tr><td><c:out value="${col.managedDevice}"/></td><td><c:out value="${col.application}"/></td><td><c:out value="${col.component}"/></td><td><c:out value="${col.instance}"/></td><td><c:out value="${col.client}"/></td><td><c:out value="${col.lastRetrieval}"/></td></tr></c:forEach>
</table></c:if>
<c:if test="${not empty requestScope.tasks}">
<h3>Tasks</h3>
<table border="1" id="tasks"><tr><th>Task</th><th>State</th><th>Last status</th><th>Last execution</th><th>Duration</th></tr>
<c:forEach var="t" items="${requestScope.tasks.taskStatus}"><tr><td><c:out value="${t.name}"/></td><td><c:out value="${t.state}"/></td><td><c:out value="${t.lastStatus}"/></td><td><c:out value="${t.lastExecution}"/></td><td><c:out value="${t.duration}"/></td></tr></c:forEach>
</table></c:if>
</c:if>
<%@ include file="/jsp/common/footer.jspf" %>
