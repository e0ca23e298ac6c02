<%@ include file="/jsp/common/header.jspf" %>
<h2>Choose the archived reports shown</h2>
<form method="post" action="${pageContext.request.contextPath}/Reports/ReportView/selectArchivedReports.do">
<c:set var="treeMode" value="select"/>
<%@ include file="/jsp/Reports/reportTree.jspf" %>
<input type="submit" name="webuiSubmit" value="Show"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
