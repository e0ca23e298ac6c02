<%@ include file="/jsp/common/header.jspf" %>
<h2>Add widget to <c:out value="${requestScope.configName}"/></h2>
<html:form action="/Dashboards/StatisticDashboards/addWidget">
<c:forEach var="p" items="configName,idxR,newRow,rowName,rowNames"><c:if test="${not empty requestScope[p]}"><input type="hidden" name="${p}" value="<c:out value='${requestScope[p]}'/>"/></c:if></c:forEach>
<%@ include file="/jsp/Dashboards/StatisticDashboards/widgetFields.jspf" %>
<tr><th>Computer</th><td><input type="text" name="managedDevice"/></td></tr>
</table>
<input type="submit" name="add" value="Add"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
