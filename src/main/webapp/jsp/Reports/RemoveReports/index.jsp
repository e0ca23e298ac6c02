<%@ include file="/jsp/common/header.jspf" %>
<h2>Remove reports</h2>
<%@ include file="/jsp/Reports/reportTypes.jspf" %>
<form method="post" action="${pageContext.request.contextPath}/Reports/RemoveReports/index.do">
<c:set var="treeMode" value="check"/>
<%@ include file="/jsp/Reports/reportTree.jspf" %>
<input type="submit" name="webuiSubmit" value="Remove selected"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
