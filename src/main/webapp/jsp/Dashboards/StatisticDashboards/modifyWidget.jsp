<%@ include file="/jsp/common/header.jspf" %>
<h2>Modify widget of <c:out value="${requestScope.configName}"/></h2>
<html:form action="/Dashboards/StatisticDashboards/modifyWidget">
<c:forEach var="p" items="configName,idxR,idxW"><input type="hidden" name="${p}" value="<c:out value='${requestScope[p]}'/>"/></c:forEach>
<%@ include file="/jsp/Dashboards/StatisticDashboards/widgetFields.jspf" %>
<tr><th>Computer</th><td><html:text property="managedDevice"/></td></tr>
<tr><th>Instance</th><td><html:text property="instance"/></td></tr>
<tr><th>Measured object</th><td><html:text property="measuredObject"/></td></tr>
</table>
<input type="submit" name="webuiSubmit" value="Save"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
