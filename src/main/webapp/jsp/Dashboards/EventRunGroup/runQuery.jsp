<%@ include file="/jsp/common/header.jspf" %>
<h2>Event query</h2>
<c:set var="query" value="${empty param.query ? 'select DateTime, Severity, Application, Component, Name, ManagedDevice, Instance, MeasuredObject from Events order by DateTime desc' : param.query}"/>
<%@ include file="/jsp/Dashboards/EventRunGroup/queryForm.jspf" %>
<c:if test="${not empty requestScope.result}">
<table border="1" id="result">
<tr><c:forEach var="col" items="${requestScope.result.columnNames}"><th><c:out value="${col}"/></th></c:forEach></tr>
<c:forEach var="row" items="${requestScope.result.resultSupport.rowsByIndex}">
<tr><c:forEach var="v" items="${row}"><td><c:out value="${v}"/></td></c:forEach></tr>
</c:forEach>
</table>
</c:if>
<%@ include file="/jsp/common/footer.jspf" %>
