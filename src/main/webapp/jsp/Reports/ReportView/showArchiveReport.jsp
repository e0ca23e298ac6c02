<%@ include file="/jsp/common/header.jspf" %>
<%-- ShowArchivedReportAction: the archived runs of one instance; a chosen run (reportDir) is shown
     from where the batch run wrote it. --%>
<c:set var="form" value="${requestScope.ReportInstanceForm}"/>
<h2>Archived runs of <c:out value="${form.template.description}"/> <c:out value="${form.instance.name}"/></h2>
<table border="1" id="archivedReports">
<tr><th>Run</th><th>Files</th><th></th></tr>
<c:forEach var="r" items="${requestScope.archivedReports}">
<tr><td><c:out value="${r.runDate}"/></td>
<td><c:forEach var="f" items="${r.archiveFiles}"><a href="${pageContext.request.contextPath}${f.url}"><c:out value="${f.type}"/></a> (<c:out value="${f.size}"/> bytes) </c:forEach></td>
<td><c:url var="u" value="/Reports/ReportView/showArchiveReport.do"><c:param name="instance" value="${form.template.name}--${form.instance.name}"/><c:param name="reportDir" value="${r.reportDir.path}"/><c:param name="action" value="frames"/></c:url><a href="${u}">Show</a>
<c:url var="u" value="/Reports/ReportView/showArchiveReport.do"><c:param name="instance" value="${form.template.name}--${form.instance.name}"/><c:param name="reportDir" value="${r.reportDir.path}"/><c:param name="action" value="print"/></c:url><a href="${u}">Print</a></td></tr>
</c:forEach>
</table>
<c:if test="${not empty requestScope.reportDir}">
<c:forEach var="r" items="${requestScope.archivedReports}"><c:if test="${r.reportDir.path == requestScope.reportDir}"><c:set var="shown" value="${r}"/></c:if></c:forEach>
<c:choose>
<c:when test="${not empty requestScope.reportUrl_print}"><p><a href="${pageContext.request.contextPath}${requestScope.reportUrl_print}">Printable report</a></p></c:when>
<c:when test="${not empty shown}"><iframe id="report" src="${pageContext.request.contextPath}${shown.archiveFiles[0].url}" width="100%" height="900"></iframe></c:when>
</c:choose>
<form method="post" action="${pageContext.request.contextPath}/Reports/ReportView/showArchiveReport.do">
<input type="hidden" name="instance" value="<c:out value='${form.template.name}--${form.instance.name}'/>"/>
<input type="hidden" name="reportDir" value="<c:out value='${requestScope.reportDir}'/>"/><input type="hidden" name="action" value="email"/>
E-mail to <input type="text" name="toAddresses"/> from <input type="text" name="fromAddress"/>
subject <input type="text" name="subject"/> message <input type="text" name="message"/>
<input type="hidden" name="format" value="HTML"/>
<input type="submit" name="webuiSubmit" value="Send"/>
</form>
</c:if>
<%@ include file="/jsp/common/footer.jspf" %>
