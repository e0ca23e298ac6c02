<%@ include file="/jsp/common/header.jspf" %>
<%@ taglib uri="/WEB-INF/tld/webui.tld" prefix="fze" %>
<h2>Copy report <c:out value="${requestScope.ReportInstanceForm.instance.name}"/></h2>
<%-- CopyReportAction copies the instance once per chosen computer, or once for all of them. --%>
<html:form action="/Reports/ReportRun/copyReport">
<input type="hidden" name="instance" value="<c:out value='${param.instance}'/>"/><input type="hidden" name="copy" value="true"/>
<p><html:radio property="reportType" value="single"/> One report per computer
<html:radio property="reportType" value="multi"/> One report for all, named <input type="text" name="newReportName"/></p>
<fze:buildCurrentView var="mdTree" view="${sessionScope.webuiCurrentView}" filter="${requestScope.treeFilter}" expandAll="true"/>
<p>Computers: <c:forEach var="md" items="${requestScope.mdTree.leafItems}"><html:multibox property="managedDevices" value="${md.name}"/> <c:out value="${md.name}"/> </c:forEach></p>
<input type="submit" name="webuiSubmit" value="Copy"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
