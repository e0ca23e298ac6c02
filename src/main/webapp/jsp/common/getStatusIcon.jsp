<%@ include file="/jsp/common/header.jspf" %>
<h2>Status</h2>
<c:choose>
<c:when test="${param.status == 'red'}"><p id="overallStatus">red: the licence, the database, a component or a collection is failing.</p></c:when>
<c:when test="${param.status == 'yellow'}"><p id="overallStatus">yellow: a component is starting or stopping, or some collections are failing.</p></c:when>
<c:otherwise><p id="overallStatus">green: nothing is failing.</p></c:otherwise>
</c:choose>
<c:if test="${not empty requestScope.databaseDown}"><p id="databaseDown">Database: <c:out value="${requestScope.databaseDown}"/></p></c:if>
<p><a href="${pageContext.request.contextPath}/common/showStatus.do">Details</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
