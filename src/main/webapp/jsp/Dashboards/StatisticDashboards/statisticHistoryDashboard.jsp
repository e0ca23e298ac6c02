<%@ include file="/jsp/common/header.jspf" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt" %>
<c:set var="w" value="${requestScope.widget}"/>
<c:set var="f" value="${requestScope.HistoricalDataForm}"/>
<h2>History of <c:out value="${empty w.displayStatisticName ? w.statistic : w.displayStatisticName}"/> on <c:out value="${w.managedDevice} ${w.measuredObject}"/></h2>
<%@ include file="/jsp/Dashboards/StatisticDashboards/widgetChart.jspf" %>
<html:form action="/Dashboards/StatisticDashboards/statisticHistoryDashboard">
<c:forEach var="p" items="application,component,statistic,displayStatisticName,managedDevice,instance,measuredObject,chartType"><input type="hidden" name="${p}" value="<c:out value='${param[p]}'/>"/></c:forEach>
From <html:text property="startDate" size="10"/> <html:text property="startHour" size="2"/>:<html:text property="startMinute" size="2"/>
to <html:text property="endDate" size="10"/> <html:text property="endHour" size="2"/>:<html:text property="endMinute" size="2"/> <html:errors property="dateRange"/><br/>
warning <html:text property="warningValue" size="6"/> critical <html:text property="criticalValue" size="6"/> min <html:text property="minYValue" size="6"/> max <html:text property="maxYValue" size="6"/>
<input type="submit" name="update" value="Show"/>
</html:form>
<table border="1" id="history">
<tr><th>Time</th><th>Value</th></tr>
<c:forEach var="x" items="${f.tsData.XValues}" varStatus="s"><tr><td><fmt:formatDate value="${x}" pattern="yyyy-MM-dd HH:mm:ss"/></td><td><c:out value="${f.tsData.YValues[s.index]}"/></td></tr></c:forEach>
</table>
<%@ include file="/jsp/common/footer.jspf" %>
