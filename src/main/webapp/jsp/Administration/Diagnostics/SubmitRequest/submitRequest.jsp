<%@ include file="/jsp/common/header.jspf" %>
<h2>Submit a request</h2>
<form method="post" action="${pageContext.request.contextPath}/Administration/Diagnostics/SubmitRequest/submitRequest.do">
<table>
<tr><td>Host</td><td><input type="text" name="location" value="<c:out value='${empty param.location ? "127.0.0.1" : param.location}'/>"/></td></tr>
<tr><td>Port</td><td><input type="text" name="port" value="<c:out value='${param.port}'/>"/></td></tr>
<tr><td>Timeout (ms)</td><td><input type="text" name="timeout" value="<c:out value='${empty param.timeout ? "60000" : param.timeout}'/>"/></td></tr>
<tr><td>Request XML</td><td><textarea name="xml" rows="10" cols="80"><c:out value="${param.xml}"/></textarea></td></tr>
</table>
<input type="submit" name="webuiSubmit" value="Send"/>
</form>
<h3>Response</h3>
<pre id="responseXml"><c:out value="${requestScope.responseXml}"/></pre>
<%@ include file="/jsp/common/footer.jspf" %>
