<%@ include file="/jsp/common/header.jspf" %>
<h2>Add widget to <c:out value="${requestScope.configName}"/></h2>
<html:form action="/Dashboards/StatisticDashboards/addWidget">
<c:forEach var="p" items="configName,idxR,newRow,rowName,rowNames"><c:if test="${not empty requestScope[p]}"><input type="hidden" name="${p}" value="<c:out value='${requestScope[p]}'/>"/></c:if></c:forEach>
<%@ include file="/jsp/Dashboards/StatisticDashboards/widgetFields.jspf" %>
<tr><th>Computer</th><td><input type="text" name="managedDevice" value="<c:out value='${param.managedDevice}'/>"/> <input type="submit" value="List its measured objects"/></td></tr>
<c:if test="${not empty requestScope.measuredObjects}">
<tr><th>Measured objects</th><td id="measuredObjects"><c:forEach var="mdInst" items="${requestScope.measuredObjects}"><c:forEach var="mo" items="${mdInst.value}">
<label><input type="checkbox" name="measuredObject" value="<c:out value='${mdInst.key}#${mo}'/>"/> <c:out value="${mo}"/> (<c:out value="${mdInst.key}"/>)</label><br/>
</c:forEach></c:forEach></td></tr>
</c:if>
</table>
<input type="submit" name="add" value="Add"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
