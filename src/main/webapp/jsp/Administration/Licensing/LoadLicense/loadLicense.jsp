<%@ include file="/jsp/common/header.jspf" %>
<h2>Load a licence file</h2>
<p>Management station: <c:out value="${requestScope.HOSTNAME}"/></p>
<html:form action="/Administration/Licensing/LoadLicense/loadLicense" method="post" enctype="multipart/form-data">
<html:file property="licenseFile"/>
<input type="submit" name="webuiSubmit" value="Load"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</html:form>
<%@ include file="/jsp/common/attributes.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
