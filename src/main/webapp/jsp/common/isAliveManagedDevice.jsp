<%@ include file="/jsp/common/header.jspf" %>
<h2>Is a computer alive?</h2>
<form method="post" action="${pageContext.request.contextPath}/common/isAliveManagedDevice.do">
Computer <input type="text" name="location" value="<c:out value='${param.location}'/>"/>
<input type="submit" value="Check"/>
</form>
<c:if test="${not empty param.location}">
<p id="alive"><c:out value="${param.location}"/>:
<c:choose>
<c:when test="${param.status == 'success'}">alive.</c:when>
<c:when test="${param.status == 'disable'}">alive; all its monitored applications are disabled.</c:when>
<c:when test="${param.status == 'failure'}">not alive: the computer or its agent went inactive.</c:when>
<c:otherwise>unknown: no computer of that name is monitored through an agent.</c:otherwise>
</c:choose></p>
</c:if>
<%@ include file="/jsp/common/footer.jspf" %>
