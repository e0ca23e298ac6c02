<%@ include file="/jsp/common/header.jspf" %>
<h2>Copy attributes</h2>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ModifyAttributes/copyAttributes.do">
<input type="hidden" name="tableType" value="<c:out value='${requestScope.tableType}'/>"/>
<p>To</p>
<%@ include file="/jsp/Monitoring/ManageDataCollection/ModifyAttributes/computers.jspf" %>
<p>from <select name="managedDevicesFrom"><c:forEach var="md" items="${requestScope.viewTree.leafItemNames}"><option><c:out value="${md}"/></option></c:forEach></select></p>
<input type="submit" name="copyAttributes" value="Copy"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
