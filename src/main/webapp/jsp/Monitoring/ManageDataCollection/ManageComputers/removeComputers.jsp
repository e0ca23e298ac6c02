<%@ include file="/jsp/common/header.jspf" %>
<h2>Remove computers</h2>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ManageComputers/removeComputers.do">
Computer <input type="text" name="managedDevices" value="<c:out value='${param.managedDevices}'/>"/>
<input type="submit" name="webuiSubmit" value="Remove"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
