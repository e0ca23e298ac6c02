<%@ include file="/jsp/common/header.jspf" %>
<c:set var="self" value="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ManageApplications/manageMacros.do"/>
<h2>Internet macros</h2>
<c:if test="${not empty requestScope.macroName}"><p>Loaded macro <c:out value="${requestScope.macroName}"/></p></c:if>
<table border="1" id="macros"><tr><th>Macro</th><th>Last modified</th></tr>
<c:forEach var="m" items="${requestScope.ManageMacrosForm.macros}">
<tr><td><a href="${self}?exportMacro=<c:out value='${m.name}'/>"><c:out value="${m.name}"/></a></td><td><c:out value="${m.lastModified}"/></td></tr>
</c:forEach></table>
<html:form action="/Monitoring/ManageDataCollection/ManageApplications/manageMacros" enctype="multipart/form-data">
<input type="hidden" name="macroComputers" value="<c:out value='${requestScope.macroComputers}'/>"/>
Macro file <html:file property="macroFile"/> <input type="submit" name="load" value="Load"/>
<input type="submit" name="webuiSubmit" value="Done"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
