<%@ include file="/jsp/common/header.jspf" %>
<h2>Export parameters</h2>
<p>Monitored applications: <c:forEach var="a" items="${requestScope.APPLICATIONS}" varStatus="s"><c:out value="${a}"/><c:if test="${not s.last}">, </c:if><c:set var="all" value="${all}${s.first ? '' : ','}${a}"/></c:forEach></p>
<form method="get" action="${pageContext.request.contextPath}/Monitoring/ManageParameters/exportRuleParameters.csv">
Applications (comma-separated) <input type="text" name="appsList" size="60" value="<c:out value='${all}'/>"/>
<input type="submit" value="Export"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
