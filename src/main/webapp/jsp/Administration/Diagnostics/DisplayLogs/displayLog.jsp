<%@ include file="/jsp/common/header.jspf" %>
<h2>Collection log</h2>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt" %>
<jsp:useBean id="now" class="java.util.Date"/>
<fmt:formatDate var="y" value="${now}" pattern="yyyy"/><fmt:formatDate var="m" value="${now}" pattern="M"/><fmt:formatDate var="d" value="${now}" pattern="d"/>
<form method="post" action="${pageContext.request.contextPath}/Administration/Diagnostics/DisplayLogs/displayLog.do">
<table id="logFields">
<tr><th>From</th><td><select name="firenzeComponent"><c:forEach var="c" items="${requestScope.FIRENZECOMPONENTS}"><option <c:if test="${c.type == param.firenzeComponent}">selected</c:if>><c:out value="${c.type}"/></option></c:forEach></select></td></tr>
<tr><th>Computer</th><td><input type="text" name="managedDevice" value="<c:out value='${param.managedDevice}'/>"/></td></tr>
<tr><th>Application</th><td><input type="text" name="consolidatorApp" value="<c:out value='${param.consolidatorApp}'/>"/></td></tr>
<tr><th>Component</th><td><input type="text" name="component" value="<c:out value='${param.component}'/>"/></td></tr>
<tr><th>Instance</th><td><input type="text" name="instance" value="<c:out value='${empty param.instance ? "defaultInstance" : param.instance}'/>"/></td></tr>
<tr><th>Date (year, month, day)</th><td><input type="text" name="year" size="4" value="<c:out value='${empty param.year ? y : param.year}'/>"/> <input type="text" name="month" size="2" value="<c:out value='${empty param.month ? m : param.month}'/>"/> <input type="text" name="date" size="2" value="<c:out value='${empty param.date ? d : param.date}'/>"/></td></tr>
<tr><th>From (hour, minute)</th><td><input type="text" name="startHour" size="2" value="<c:out value='${empty param.startHour ? "0" : param.startHour}'/>"/> <input type="text" name="startMinute" size="2" value="<c:out value='${empty param.startMinute ? "0" : param.startMinute}'/>"/></td></tr>
<tr><th>To (hour, minute)</th><td><input type="text" name="endHour" size="2" value="<c:out value='${empty param.endHour ? "23" : param.endHour}'/>"/> <input type="text" name="endMinute" size="2" value="<c:out value='${empty param.endMinute ? "59" : param.endMinute}'/>"/></td></tr>
</table>
<input type="submit" name="webuiSubmit" value="Display log"/>
</form>
<c:if test="${not empty requestScope.COLLECTIONTRACES}">
<table border="1" id="traces">
<tr><th>Time</th><th>Message</th></tr>
<c:forEach var="t" items="${requestScope.COLLECTIONTRACES}"><tr><td><fmt:formatDate value="${t.traceTime}" pattern="yyyy-MM-dd HH:mm:ss"/></td><td><c:out value="${t.message}"/></td></tr></c:forEach>
</table>
</c:if>
<form method="post" action="${pageContext.request.contextPath}/Administration/Diagnostics/DisplayLogs/clearLog.do">
<input type="hidden" name="logType" value="collectionTrace"/>
<input type="hidden" name="component" value="Consolidator"/>
<input type="submit" name="webuiSubmit" value="Clear the collection log"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
