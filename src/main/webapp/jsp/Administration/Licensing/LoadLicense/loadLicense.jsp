<%@ include file="/jsp/common/header.jspf" %>
<h2>Load a licence file</h2>
<c:choose>
<c:when test="${param.step == 'confirm'}">
<%@ include file="/jsp/Administration/Licensing/license.jspf" %>
<form method="post" action="${pageContext.request.contextPath}/Administration/Licensing/LoadLicense/loadLicense.do">
<input type="hidden" name="confirm" value="true"/>
<input type="submit" name="webuiSubmit" value="Install this licence"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
</c:when>
<c:otherwise>
<p>Management station: <c:out value="${requestScope.HOSTNAME}"/></p>
<html:form action="/Administration/Licensing/LoadLicense/loadLicense" method="post" enctype="multipart/form-data">
<html:file property="licenseFile"/>
<input type="submit" name="webuiSubmit" value="Load"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</html:form>
</c:otherwise>
</c:choose>
<%@ include file="/jsp/common/footer.jspf" %>
