<%@ include file="/jsp/common/header.jspf" %>
<h2>E-mail an error</h2>
<form method="post" action="${pageContext.request.contextPath}/common/emailError.do">
<table>
<tr><td>To</td><td><input type="text" name="to" value="<c:out value='${param.to}'/>"/></td></tr>
<tr><td>From</td><td><input type="text" name="from" value="<c:out value='${param.from}'/>"/></td></tr>
<tr><td>Subject</td><td><input type="text" name="subject" value="<c:out value='${param.subject}'/>"/></td></tr>
<tr><td>Message</td><td><textarea name="message" rows="5" cols="60"><c:out value="${param.message}"/></textarea></td></tr>
<tr><td>Error</td><td><textarea name="errorXml" rows="10" cols="60"><c:out value="${param.errorXml}"/></textarea></td></tr>
</table>
<input type="submit" value="Send"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
