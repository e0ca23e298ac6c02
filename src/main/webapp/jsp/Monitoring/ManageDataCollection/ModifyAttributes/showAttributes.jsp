<%@ include file="/jsp/common/header.jspf" %>
<c:set var="n" value="${requestScope.ATTRIBUTENAME}"/>
<h2>Attribute <c:out value="${n}"/></h2>
<table border="1" id="attribute"><tr><th>Computer</th><th><c:out value="${n}"/></th></tr>
<c:forEach var="a" items="${requestScope.ATTRIBUTESCOMPUTERSLIST}"><tr><td><c:out value="${a.managedDeviceName}"/></td><td><c:if test="${not empty n}"><c:out value="${a[n]}"/></c:if></td></tr></c:forEach>
</table>
<p><a href="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ModifyAttributes/manageAttributes.do">Back to the attributes</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
