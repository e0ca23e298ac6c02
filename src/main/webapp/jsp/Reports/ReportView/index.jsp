<%@ include file="/jsp/common/header.jspf" %>
<h2>Archived reports</h2>
<c:set var="treeMode" value="view"/>
<%@ include file="/jsp/Reports/reportTree.jspf" %>
<p><a href="${pageContext.request.contextPath}/Reports/ReportView/selectArchivedReports.do">Choose the reports shown</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
