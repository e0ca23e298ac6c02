<%@ include file="/jsp/common/header.jspf" %>
<h2>E-mail event details</h2>
<p id="result"><c:out value="${requestScope.resultMsg}"/></p>
<form method="post" action="${pageContext.request.contextPath}/Dashboards/EventRunGroup/emailEventDetails.do">
<table border="1">
<tr><th>To</th><td><input type="text" name="toAddresses" size="50" value="<c:out value='${param.toAddresses}'/>"/> <html:errors property="toAddresses"/></td></tr>
<tr><th>From</th><td><input type="text" name="fromAddress" size="50" value="<c:out value='${param.fromAddress}'/>"/> <html:errors property="fromAddress"/></td></tr>
<tr><th>Subject</th><td><input type="text" name="subject" size="50" value="<c:out value='${empty param.subject ? param.name : param.subject}'/>"/></td></tr>
<c:forEach var="field" items="date,severity,application,component,name,computer,instance,measuredObject,expiration,summary,text,notes">
<tr><th><c:out value="${field}"/></th><td><input type="text" name="${field}" size="50" value="<c:out value='${param[field]}'/>"/></td></tr>
</c:forEach>
</table>
<input type="hidden" name="configType" value="<c:out value='${empty param.configType ? "Application" : param.configType}'/>"/>
<input type="submit" name="webuiSubmit" value="Send"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
