<%@ include file="/jsp/common/header.jspf" %>
<h2>Start and stop components</h2>
<form method="post" action="${pageContext.request.contextPath}/Administration/CommandAndControl/StartupShutdown/startupShutdown.do">
<%@ include file="/jsp/Administration/CommandAndControl/componentChoice.jspf" %>
<p><input type="submit" name="webuiStart" value="Start"/> <input type="submit" name="webuiStop" value="Stop"/>
<input type="submit" name="webuiRestart" value="Restart"/> <input type="submit" name="webuiStartupLog" value="Startup log"/>
<input type="submit" name="webuiCancel" value="Cancel"/></p>
</form>
<c:if test="${not empty requestScope.component}"><p id="running"><c:out value="${requestScope.componentType}"/> at <c:out value="${requestScope.location}"/>:<c:out value="${requestScope.port}"/>: <c:out value="${requestScope.running}"/></p></c:if>
<c:if test="${not empty requestScope.startupLog}"><h3>Startup log</h3><pre id="startupLog"><c:out value="${requestScope.startupLog}"/></pre></c:if>
<%@ include file="/jsp/common/footer.jspf" %>
