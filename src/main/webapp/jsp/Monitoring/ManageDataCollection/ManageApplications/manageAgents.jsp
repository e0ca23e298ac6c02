<%@ include file="/jsp/common/header.jspf" %>
<%@ taglib uri="/WEB-INF/tld/webui.tld" prefix="fze" %>
<c:set var="form" value="${requestScope.ManageAgentsForm}"/>
<h2>Remote agents</h2>
<html:form action="/Monitoring/ManageDataCollection/ManageApplications/manageAgents">
<input type="hidden" name="serializedAgents" value="<fze:serialize value='${form.agents}'/>"/>
<table border="1" id="agents"><tr><th>Agent</th><th>Port</th><th>SSL port</th><th>Use SSL</th><th>Computers</th></tr>
<c:forEach var="a" items="${form.agents}" varStatus="s">
<tr><td><c:out value="${a.location}"/></td><td><html:text property="agents[${s.index}].port" size="6"/></td><td><html:text property="agents[${s.index}].sslPort" size="6"/></td>
<td><input type="checkbox" name="sslAgentNames" value="<c:out value='${a.location}'/>" <c:if test="${a.useSsl}">checked</c:if>/></td>
<td><c:out value="${requestScope.mdsForAgentMap[a.location]}"/></td></tr>
</c:forEach></table>
<input type="submit" name="webuiSubmit" value="Save"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
