<%@ include file="/jsp/common/header.jspf" %>
<c:set var="form" value="${requestScope['org.apache.struts.taglib.html.BEAN']}"/>
<h2>Delete report</h2>
<c:if test="${not empty param.instance and empty param.delete}">
<form method="post" action="${pageContext.request.contextPath}/Reports/ReportRun/deleteReport.do">
<input type="hidden" name="instance" value="<c:out value='${param.instance}'/>"/>
Delete <c:out value="${param.instance}"/>? <input type="submit" name="delete" value="Delete"/>
</form>
</c:if>
<p><a href="${pageContext.request.contextPath}/Reports/ReportRun/defaultReports.do">Reports</a>
| <a href="${pageContext.request.contextPath}/Reports/ReportRun/defaultEventReports.do">Event reports</a>
| <a href="${pageContext.request.contextPath}/Reports/ReportRun/defaultSlaReports.do">SLA reports</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
