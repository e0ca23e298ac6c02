<%@ include file="/jsp/common/header.jspf" %>
<%@ taglib uri="/WEB-INF/tld/webui.tld" prefix="fze" %>
<h2>Licence</h2>
<c:choose>
<c:when test="${empty requestScope.license}"><p id="licenseState">No valid licence is installed. Package: <c:out value="${fze:packageType()}"/></p></c:when>
<c:otherwise><p id="licenseState">Licence installed. Package: <c:out value="${fze:packageType()}"/></p></c:otherwise>
</c:choose>
<%@ include file="/jsp/Administration/Licensing/license.jspf" %>
<p><a href="${pageContext.request.contextPath}/Administration/Licensing/LoadLicense/loadLicense.do">Load a licence file</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
