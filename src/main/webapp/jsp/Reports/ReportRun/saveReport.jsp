<%@ include file="/jsp/common/header.jspf" %>
<h2>Save report <c:out value="${requestScope.ReportInstanceForm.template.description}"/></h2>
<html:form action="/Reports/ReportRun/saveReport">
<input type="hidden" name="reportId" value="<c:out value='${empty param.reportId ? requestScope.reportId : param.reportId}'/>"/>
Name <html:text property="instanceName" size="40"/>
<input type="submit" name="save" value="Save"/>
</html:form>
<p><a href="${pageContext.request.contextPath}/Reports/ReportRun/defaultReports.do">Reports</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
