<%@ include file="/jsp/common/header.jspf" %>
<h2>Restore default reports</h2>
<%@ include file="/jsp/Reports/reportTypes.jspf" %>
<form method="post" action="${pageContext.request.contextPath}/Reports/RestoreDefaultReports/index.do">
<c:set var="treeMode" value="restore"/>
<%@ include file="/jsp/Reports/reportTree.jspf" %>
<input type="submit" name="webuiSubmit" value="Restore selected"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
