<%@ include file="/jsp/common/header.jspf" %>
<h2 id="licenseExpired">Not licensed</h2>
<p>The licence does not cover this function<c:if test="${not empty requestScope.capability}"> (<c:out value="${requestScope.capability.name}"/>)</c:if>.</p>
<p><a href="${pageContext.request.contextPath}/Administration/Licensing/DisplayLicense/displayLicense.do">Licensing</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
