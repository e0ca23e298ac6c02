<%@ include file="/jsp/common/header.jspf" %>
<h2>Add SLA dashboard</h2>
<%-- the SLAs to choose from --%>
<% try { request.setAttribute("slaNames", com.zalrador.firenze.webui.controller.consolidator.SlaManager.getInstance().getSlaNamesList()); } catch (Exception ex) { request.setAttribute("slaNamesError", ex.getMessage()); } %>
<html:form action="/Dashboards/SlaDashboards/addSlaDashboard">
<table border="1">
<tr><th>Name</th><td><html:text property="configName"/> <html:errors property="name"/></td></tr>
<tr><th>Description</th><td><html:text property="description" size="50"/> <html:errors property="description"/></td></tr>
<tr><th>Refresh seconds</th><td><html:text property="refresh" size="5"/></td></tr>
<tr><th>Time</th><td><html:select property="timeFilter"><html:option value="today">Today</html:option><html:option value="yesterday">Yesterday</html:option></html:select></td></tr>
<tr><th>SLAs</th><td><html:errors property="managedDevices"/><c:out value="${slaNamesError}"/>
<c:forEach var="n" items="${slaNames}"><label><html:multibox property="managedDevices" value="${n}"/> <c:out value="${n}"/></label><br/></c:forEach></td></tr>
</table>
<input type="submit" name="webuiSubmit" value="Add"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
