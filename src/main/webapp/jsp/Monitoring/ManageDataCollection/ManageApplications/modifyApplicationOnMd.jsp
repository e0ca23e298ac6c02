<%@ include file="/jsp/common/header.jspf" %>
<h2>Modify application</h2>
<html:form action="/Monitoring/ManageDataCollection/ManageApplications/modifyApplicationOnMd">
<%@ include file="/jsp/Monitoring/ManageDataCollection/ManageApplications/appOnMd.jspf" %>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
