<%@ include file="/jsp/common/header.jspf" %>
<h2>The web UI did not start completely</h2>
<c:forEach var="ex" items="${applicationScope.firenzeStartupExceptions.exceptions}"><p class="error"><c:out value="${ex.message}"/></p></c:forEach>
<p><a href="${pageContext.request.contextPath}/public/index.do">Continue</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
