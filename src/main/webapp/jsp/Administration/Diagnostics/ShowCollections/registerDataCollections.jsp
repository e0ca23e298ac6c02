<%@ include file="/jsp/common/header.jspf" %>
<h2>Register data collections</h2>
<p>The monitored applications to register, as a MonitoredApplications document (the form of config/webui_monitoring.xml):</p>
<form method="post" action="${pageContext.request.contextPath}/Administration/Diagnostics/ShowCollections/registerDataCollections.do">
<textarea name="xml" rows="15" cols="100"><c:out value="${param.xml}"/></textarea><br/>
<input type="submit" name="webuiSubmit" value="Register"/>
</form>
<p><a href="${pageContext.request.contextPath}/Administration/Diagnostics/ShowCollections/showCollections.do">Collections</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
