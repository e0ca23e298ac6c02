<%@ include file="/jsp/common/header.jspf" %>
<%-- RunReportAction: after "report" the generated HTML (reportUrl, where the report code wrote it)
     with print, e-mail and back; after "run" (from configure, drill down, modify) the button that
     runs it; after "print" the printable copy; after "menu" the query data. --%>
<c:set var="form" value="${requestScope.ReportInstanceForm}"/>
<c:set var="reportId" value="${empty param.reportId ? requestScope.reportId : param.reportId}"/>
<h2>Report <c:out value="${form.template.description}"/> <c:out value="${form.instance.name}"/></h2>
<c:url var="runUrl" value="/Reports/ReportRun/runReport.do"/>
<c:choose>
<c:when test="${not empty requestScope.emailArchivedReport and empty requestScope.reportUrl}"><p>E-mail the report:</p></c:when>
<c:when test="${requestScope.expired == 'yes'}"><p>The report form has expired; open the report again from its list.</p></c:when>
<c:when test="${not empty requestScope.reportUrl_print}"><p><a href="${pageContext.request.contextPath}${requestScope.reportUrl_print}">Printable report</a></p></c:when>
<c:when test="${not empty requestScope.queryUrl}"><p>Run <c:out value="${requestScope.runTime}"/>: <a href="${pageContext.request.contextPath}/${requestScope.queryUrl}">query data (zip)</a></p></c:when>
<c:when test="${not empty requestScope.reportUrl}">
<form method="post" action="${runUrl}">
<input type="hidden" name="reportId" value="<c:out value='${reportId}'/>"/>
<button type="submit" name="action" value="print">Print version</button>
<button type="submit" name="action" value="back">Back</button>
<c:url var="u" value="/Reports/ReportRun/modifyReport.do"><c:param name="reportId" value="${reportId}"/></c:url><a href="${u}">Modify</a>
<c:url var="u" value="/Reports/ReportRun/saveReport.do"><c:param name="reportId" value="${reportId}"/></c:url><a href="${u}">Save</a>
<c:url var="u" value="/Reports/ReportRun/modifyBatchReport.do"><c:param name="reportId" value="${reportId}"/></c:url><a href="${u}">Batch</a>
<a href="${pageContext.request.contextPath}${requestScope.reportUrl}">Open alone</a>
</form>
<iframe id="report" name="report" src="${pageContext.request.contextPath}${requestScope.reportUrl}" width="100%" height="900"></iframe>
</c:when>
<c:otherwise>
<form method="post" action="${runUrl}">
<input type="hidden" name="reportId" value="<c:out value='${reportId}'/>"/>
<button type="submit" name="action" value="report">Run</button>
<button type="submit" name="cancel" value="cancel">Close</button>
</form>
</c:otherwise>
</c:choose>
<c:if test="${not empty requestScope.reportUrl or not empty requestScope.emailArchivedReport}">
<form method="post" action="${runUrl}">
<input type="hidden" name="reportId" value="<c:out value='${reportId}'/>"/><input type="hidden" name="action" value="email"/>
E-mail to <input type="text" name="toAddresses"/> from <input type="text" name="fromAddress"/>
subject <input type="text" name="subject"/> message <input type="text" name="message"/>
<input type="hidden" name="format" value="HTML"/>
<label><input type="checkbox" name="attachZip"/> attach data</label>
<input type="submit" name="webuiSubmit" value="Send"/>
</form>
</c:if>
<%@ include file="/jsp/common/footer.jspf" %>
