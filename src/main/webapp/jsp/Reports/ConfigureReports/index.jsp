<%@ include file="/jsp/common/header.jspf" %>
<h2>Configure reports</h2>
<%-- ConfigureReportsAction applies the ticked settings to the chosen instances (modify) or makes a
     new instance of each chosen template (new). --%>
<%@ include file="/jsp/Reports/reportTypes.jspf" %>
<html:form action="/Reports/ConfigureReports/index">
<input type="hidden" name="reportType" value="<c:out value='${requestScope.reportType}'/>"/>
<p><label><input type="radio" name="action" value="modify" <c:if test="${requestScope.action != 'new'}">checked="checked"</c:if>/> Change the chosen reports</label>
<label><input type="radio" name="action" value="new" <c:if test="${requestScope.action == 'new'}">checked="checked"</c:if>/> New report of each chosen template, named</label> <html:text property="reportName"/></p>
<c:set var="treeMode" value="check"/>
<%@ include file="/jsp/Reports/reportTree.jspf" %>
<p>Templates for new reports:</p>
<c:set var="treeMode" value="new"/><c:set var="tree" value="${requestScope.reportTreeNoInstance}"/>
<%@ include file="/jsp/Reports/reportTree.jspf" %>
<table>
<tr><td><input type="checkbox" name="chkObjects"/> Computers</td><td><label><input type="radio" name="objectType" value="all" checked="checked"/> all</label>
 <label><input type="radio" name="objectType" value="notAll"/> only</label> <input type="text" name="managedDevices"/></td></tr>
<tr><td><input type="checkbox" name="chkDateRange"/> Time range</td><td><html:radio property="timeRangeType" value="relative"/> relative
 <html:select property="relativeType"><html:option value="Today"/><html:option value="Yesterday"/><html:option value="LastNDays"/><html:option value="ThisWeek"/><html:option value="LastNWeeks"/><html:option value="ThisMonth"/><html:option value="LastNMonths"/></html:select>
 N <html:text property="relativeCount" size="4"/>
 <html:radio property="timeRangeType" value="absolute"/> absolute from <html:text property="absoluteStart" size="10"/> to <html:text property="absoluteEnd" size="10"/></td></tr>
<tr><td><input type="checkbox" name="chkDaysOfWeek"/> Days</td><td><c:forEach var="d" items="Monday,Tuesday,Wednesday,Thursday,Friday,Saturday,Sunday"><html:multibox property="dayFilter" value="${d}"/> <c:out value="${d}"/> </c:forEach></td></tr>
<tr><td><input type="checkbox" name="chkHoursOfDay"/> Hours</td><td>from <html:text property="timeFilterStart" size="5"/> to <html:text property="timeFilterEnd" size="5"/></td></tr>
<tr><td><input type="checkbox" name="chkOther"/> Other</td><td><html:checkbox property="excludeHolidays"/> exclude holidays
 <html:checkbox property="showHealthyComputers"/> show healthy computers <html:checkbox property="showTrendLine"/> trend line
 top rows <html:text property="topNRows" size="4"/> legend <html:text property="legendLocation" size="8"/> event annotations <html:text property="numEventAnnotations" size="4"/></td></tr>
</table>
<input type="submit" name="webuiSubmit" value="Apply"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
