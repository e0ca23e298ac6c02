<%@ include file="/jsp/common/header.jspf" %>
<h2>Copy report <c:out value="${requestScope.ReportInstanceForm.instance.name}"/></h2>
<%-- CopyReportAction copies the instance once per chosen computer, or once for all of them. --%>
<html:form action="/Reports/ReportRun/copyReport">
<input type="hidden" name="instance" value="<c:out value='${param.instance}'/>"/>
<p><html:radio property="reportType" value="single"/> One report per computer
<html:radio property="reportType" value="multi"/> One report for all, named <input type="text" name="newReportName"/></p>
<p>Computers: <c:forEach var="md" items="${requestScope.ReportInstanceForm.managedDevices}"><html:multibox property="managedDevices" value="${md}"/> <c:out value="${md}"/> </c:forEach></p>
<input type="submit" name="webuiSubmit" value="Copy"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
