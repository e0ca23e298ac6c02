<%@ include file="/jsp/common/header.jspf" %>
<h2>Suspend or resume applications</h2>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ManageApplications/disableApplications.do">
Computer <input type="text" name="managedDevices" value="<c:out value='${param.managedDevices}'/>"/>
<input type="submit" name="suspend" value="Suspend"/> <input type="submit" name="resume" value="Resume"/>
</form>
<p><a href="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ManageApplications/manageApplications.do">Back to the applications</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
