<%@ include file="/jsp/common/header.jspf" %>
<c:set var="f" value="${requestScope.ModifyCorrelatedEventForm}"/>
<h2>Correlated event <c:out value="${f.myformname}"/></h2>
<table border="1" id="event">
<tr><th>Description</th><td><c:out value="${f.description}"/></td></tr>
<tr><th>Conditions</th><td><c:forEach var="ec" items="${f.eventConditions}" varStatus="s"><c:if test="${s.index > 0}"><c:out value="${f.algebraOperators[s.index - 1]}"/> </c:if><c:out value="${ec.name}: ${ec.minEvents} of ${ec.eventFilter.application} ${ec.eventFilter.component} ${ec.eventFilter.eventName} in ${ec.pastMinutes} minutes"/><br/></c:forEach></td></tr>
<tr><th>Raises</th><td><c:out value="${f.severity} ${f.component} on ${f.manageddevicename}: ${f.brieftext}"/></td></tr>
<tr><th>E-mail</th><td><c:if test="${f.emailChecked}"><c:out value="${f.emailRecipients}"/></c:if></td></tr>
<tr><th>Command</th><td><c:if test="${f.executeChecked}"><c:out value="${f.command}"/></c:if></td></tr>
<tr><th>Cool-off minutes</th><td><c:out value="${f.coolOff}"/></td></tr>
</table>
<p><a href="${pageContext.request.contextPath}/Actions/ManageCorrelatedEvents/modifyCorrelatedEvent.do?name=<c:out value='${f.myformname}'/>">Modify</a>
<a href="${pageContext.request.contextPath}/Actions/ManageCorrelatedEvents/copyCorrelatedEvent.do?action=default&amp;oldName=<c:out value='${f.myformname}'/>">Copy</a>
<a href="${pageContext.request.contextPath}/Actions/ManageCorrelatedEvents/manageCorrelatedEvents.do">All correlated events</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
