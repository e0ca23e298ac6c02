<%@ include file="/jsp/common/header.jspf" %>
<%@ taglib uri="/WEB-INF/tld/webui.tld" prefix="fze" %>
<c:set var="form" value="${requestScope.ModifySlaForm}"/><c:set var="sla" value="${form.sla}"/><c:set var="sc" value="${form.tempSc}"/>
<h2>SLA <c:out value="${sla.name}"/></h2>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageSla/showSla.do">
<input type="hidden" name="SLA_SERIALIZED_FORM" value="<fze:serialize value='${form.data}'/>"/>
<c:choose><c:when test="${empty sc}">
<input type="hidden" name="currentScreen" value="default"/>
<table border="1" id="sla">
<tr><th>Description</th><td><c:out value="${sla.description}"/></td></tr>
<tr><th>Category</th><td><c:out value="${sla.category}"/></td></tr>
<tr><th>Minimum good time (%)</th><td><c:out value="${sla.minGoodTime}"/></td></tr>
<tr><th>Minimum good or degraded time (%)</th><td><c:out value="${sla.minGoodDegradedTime}"/></td></tr>
<tr><th>Maximum consecutive down time (min)</th><td><c:out value="${sla.maxConsecutiveDownTime}"/></td></tr>
<tr><th>Collection schedule</th><td><c:out value="${sla.collectionSchedule}"/></td></tr>
<tr><th>Maintenance schedule</th><td><c:out value="${sla.maintenanceSchedule}"/></td></tr>
<tr><th>Suspended</th><td><c:out value="${sla.suspendSchedule}"/> <c:out value="${sla.suspendReason}"/></td></tr>
</table>
<h3>Service conditions</h3>
<table border="1" id="conditions"><tr><th></th><th>Name</th><th>Application</th><th>Computers</th></tr>
<c:forEach var="c" items="${sla.userServiceCondition}" varStatus="s">
<tr><td><input type="radio" name="tempScIndex" value="${s.index}" <c:if test="${s.first}">checked</c:if>/></td><td><c:out value="${c.name}"/></td><td><c:out value="${c.application}"/></td><td><c:forEach var="md" items="${c.computers}"><c:out value="${md}"/> </c:forEach></td></tr>
</c:forEach></table>
<c:if test="${not empty sla.userServiceCondition}"><input type="submit" name="action_showSc" value="Show chosen condition"/></c:if>
<input type="submit" name="action_done" value="Done"/>
</c:when><c:otherwise>
<input type="hidden" name="currentScreen" value="serviceCondition"/>
<h3>Service condition <c:out value="${sc.name}"/> (<c:out value="${sc.application}"/>)</h3>
<table border="1" id="instances"><tr><th>Computer</th><th>Instance</th></tr>
<c:forEach var="i" items="${sc.mdInstances}"><tr><td><c:out value="${i.managedDeviceDns}"/></td><td><c:out value="${i.instance}"/></td></tr></c:forEach></table>
<table border="1" id="cos"><tr><th>Component</th><th>Statistic</th><th>Degraded when</th><th>Unacceptable when</th></tr>
<c:forEach var="cos" items="${sc.conditionOfService}"><tr><td><c:out value="${cos.component}"/></td><td><c:out value="${cos.statistic}"/></td>
<td><c:out value="${cos.degradedOperator} ${cos.degradedValue1} ${cos.degradedValue2}"/></td><td><c:out value="${cos.unacceptableOperator} ${cos.unacceptableValue1} ${cos.unacceptableValue2}"/></td></tr></c:forEach></table>
<input type="submit" name="back" value="Back"/>
</c:otherwise></c:choose>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
