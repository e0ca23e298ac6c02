<%@ include file="/jsp/common/header.jspf" %>
<h2>Drill down</h2>
<p>The linked report could not be opened.</p>
<p><a href="${pageContext.request.contextPath}/Reports/ReportRun/defaultReports.do">Reports</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
