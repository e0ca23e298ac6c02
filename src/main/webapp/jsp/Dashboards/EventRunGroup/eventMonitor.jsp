<%@ include file="/jsp/common/header.jspf" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt" %>
<c:set var="f" value="${requestScope.EventMonitorForm}"/>
<h2>Event monitor <c:out value="${f.configName}"/></h2>
<p><c:out value="${f.description}"/> (<c:out value="${f.severity}"/>, last <c:out value="${f.timeRange}"/> minutes)</p>
<%-- The monitor's events as the event monitor's DWR call folds them (EventMonitorManager.getFoldedEventsDWR). --%>
<%
  com.zalrador.firenze.webui.forms.eventmonitor.EventMonitorForm emf = (com.zalrador.firenze.webui.forms.eventmonitor.EventMonitorForm) request.getAttribute("EventMonitorForm");
  String[] mds = emf.getManagedDevices();
  boolean acknowledged = Boolean.TRUE.equals(emf.getShowAcknowledged()) || "true".equals(request.getParameter("showAcknowledgedReal"));
  try {
    request.setAttribute("cfg", com.zalrador.firenze.webui.controller.EventMonitorManager.getEventMonitorConfig(emf.getConfigName()));
    request.setAttribute("folded", com.zalrador.firenze.webui.controller.EventMonitorManager.getFoldedEventsDWR(
        emf.getType() == null ? "Application" : emf.getType(), Boolean.TRUE.equals(emf.getShowOpenEvents()), Boolean.TRUE.equals(emf.getShowClosedEvents()),
        Boolean.TRUE.equals(emf.getShowHistory()), Boolean.TRUE.equals(emf.getShowDisabled()), acknowledged, request.getParameter("where"),
        com.zalrador.firenze.common.utils.StringUtils.join(mds, "','"), emf.getApplication(), emf.getSeverity(), emf.getTimeRange(), mds.length == 0 || emf.isSelectAll(), false,
        emf.getViewName()).getFoldedEvents());
  } catch (com.zalrador.firenze.common.error.FirenzeException ex) {
    request.setAttribute("eventsError", ex.getMessage());
  }
%>
<p class="error"><c:out value="${eventsError}"/></p>
<form method="post" action="${pageContext.request.contextPath}/Dashboards/EventRunGroup/eventMonitor.do">
<input type="hidden" name="action" value="changeConfig"/><input type="hidden" name="configName" value="<c:out value='${f.configName}'/>"/>
<label><input type="checkbox" name="showAcknowledgedReal" value="true"<c:if test="${param.showAcknowledgedReal == 'true'}"> checked="checked"</c:if>/> show acknowledged events</label>
<input type="submit" value="Refresh"/>
</form>
<form id="events" method="post" action="${pageContext.request.contextPath}/Dashboards/EventRunGroup/eventMonitor.do">
<input type="hidden" name="action" value="changeConfig"/><input type="hidden" name="configName" value="<c:out value='${f.configName}'/>"/>
<input type="hidden" name="showAcknowledgedReal" value="<c:out value='${param.showAcknowledgedReal}'/>"/>
<table border="1" id="eventTable">
<tr><th></th><th>Date</th><th>Severity</th><th>Application</th><th>Component</th><th>Name</th><th>Computer</th><th>Instance</th><th>Object</th><th>Count</th><th>Acknowledged</th><th></th></tr>
<c:forEach var="fe" items="${folded}">
<c:set var="e" value="${fe.defaultEvent}"/><fmt:formatDate var="when" value="${e.dateTime}" pattern="yyyy-MM-dd HH:mm:ss"/>
<tr><td><input type="checkbox" name="eventIds" value="<c:out value='${e.id}'/>"/></td>
<td><c:out value="${when}"/></td><td><c:out value="${e.severity}"/></td><td><c:out value="${e.application}"/></td><td><c:out value="${e.component}"/></td>
<td><c:out value="${e.name}"/></td><td><c:out value="${e.managedDeviceName}"/></td><td><c:out value="${e.instance}"/></td><td><c:out value="${e.measuredObject}"/></td>
<td><c:out value="${fe.eventCount}"/></td>
<td><c:if test="${e.disabled}"><c:out value="by ${e.user}"/><c:if test="${not empty e.suspensionExpiration}"><c:out value=" until ${e.suspensionExpiration}"/></c:if></c:if></td>
<td><a href="${pageContext.request.contextPath}/Dashboards/EventRunGroup/emailEventDetails.do?configType=<c:out value='${f.type}'/>&amp;date=<c:out value='${when}'/>&amp;severity=<c:out value='${e.severity}'/>&amp;application=<c:out value='${e.application}'/>&amp;component=<c:out value='${e.component}'/>&amp;name=<c:out value='${e.name}'/>&amp;computer=<c:out value='${e.managedDeviceName}'/>&amp;instance=<c:out value='${e.instance}'/>&amp;measuredObject=<c:out value='${e.measuredObject}'/>&amp;summary=<c:out value='${e.briefText}'/>&amp;text=<c:out value='${e.fullText}'/>">E-mail</a></td></tr>
</c:forEach>
</table>
Chosen events: acknowledge for <select id="hours"><option>1</option><option>4</option><option selected="selected">24</option><option>168</option></select> hours
<button type="button" onclick="each(function(id, done) { EventsManager.suppressEventDWR(id, document.getElementById('hours').value, '<c:out value="${sessionScope.webuiUser.name}"/>', done); })">Acknowledge</button>
<button type="button" onclick="each(function(id, done) { EventsManager.enableEventDWR(id, done); })">Clear acknowledgement</button>
</form>
<%-- Acknowledging goes through the web UI's DWR calls (dwr.xml: EventsManager), then the page reloads. --%>
<script type="text/javascript" src="${pageContext.request.contextPath}/dwr/engine.js"></script>
<script type="text/javascript" src="${pageContext.request.contextPath}/dwr/interface/EventsManager.js"></script>
<script type="text/javascript">
function each(call) {
  var boxes = document.getElementsByName('eventIds'), ids = [];
  for (var i = 0; i < boxes.length; i++) if (boxes[i].checked) ids.push(boxes[i].value);
  var left = ids.length;
  for (var j = 0; j < ids.length; j++) call(ids[j], function() { if (--left == 0) document.getElementById('events').submit(); });
}
</script>
<h3>Modify this event monitor</h3>
<%@ include file="/jsp/Dashboards/EventRunGroup/monitorConfig.jspf" %>
<h3>Query and CSV export</h3>
<c:set var="query" value="select DateTime, Severity, Application, Component, Name, ManagedDevice, Instance, MeasuredObject from Events order by DateTime desc"/>
<%@ include file="/jsp/Dashboards/EventRunGroup/queryForm.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
