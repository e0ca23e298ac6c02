<%@ include file="/jsp/common/header.jspf" %>
<h2>Add application</h2>
<html:form action="/Monitoring/ManageDataCollection/ManageApplications/addApplicationOnMd">
<%@ include file="/jsp/Monitoring/ManageDataCollection/ManageApplications/appOnMd.jspf" %>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
