<%@ include file="/jsp/common/header.jspf" %>
<c:set var="form" value="${sessionScope.ConfigureCollectionForm}"/>
<c:set var="self" value="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ManageApplications/configureCollection.do"/>
<h2>Configure collection <c:out value="${form.application} ${form.component}"/> on <c:out value="${form.managedDevice} (${form.instance})"/></h2>
<p>Agent <c:out value="${requestScope.collection.agent}"/></p>
<html:form action="/Monitoring/ManageDataCollection/ManageApplications/configureCollection">
<html:hidden property="application"/><html:hidden property="managedDevice"/><html:hidden property="component"/><html:hidden property="instance"/>
<input type="hidden" name="MODIFY" value="<c:out value='${requestScope.MODIFY}'/>"/>
<c:if test="${requestScope.showEnabled}"><p>Enabled <input type="checkbox" name="enabled" value="true" <c:if test="${form.enabled}">checked</c:if>/><input type="hidden" name="enabled" value="false"/></p></c:if>
<c:if test="${requestScope.showParameters}">
<table border="1" id="parameters"><tr><th>Statistic</th><th>Operator</th><th>Value</th><th></th></tr>
<c:forEach var="p" items="${form.params.parameter}" varStatus="s"><tr>
<td><html:select property="params.parameter[${s.index}].name"><option value=""></option><c:forEach var="n" items="${requestScope.columnNamesMap}"><option value="<c:out value='${n.key}'/>" <c:if test="${n.key == p.name}">selected</c:if>><c:out value="${n.value}"/></option></c:forEach></html:select></td>
<td><html:text property="params.parameter[${s.index}].operator" size="6"/></td><td><html:text property="params.parameter[${s.index}].value"/></td>
<td><input type="submit" name="removeParameter" value="Remove" formaction="${self}?paramIndex=${s.index}"/></td></tr></c:forEach>
</table>
<input type="submit" name="addParameter" value="Add filter"/> <input type="submit" name="preview" value="Preview"/>
</c:if>
<input type="submit" name="webuiSubmit" value="Save"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</html:form>
<h3>Statistics</h3>
<c:set var="stats" value="${requestScope.statistics}"/>
<%@ include file="/jsp/Monitoring/ManageDataCollection/ManageApplications/statistics.jspf" %>
<c:if test="${requestScope.showParameters}"><h3>With the filters</h3>
<c:set var="stats" value="${requestScope.filteredStatistics}"/>
<%@ include file="/jsp/Monitoring/ManageDataCollection/ManageApplications/statistics.jspf" %></c:if>
<%@ include file="/jsp/common/footer.jspf" %>
