<%@ include file="/jsp/common/header.jspf" %>
<%@ taglib uri="/WEB-INF/tld/webui.tld" prefix="fze" %>
<c:set var="form" value="${requestScope.TestDataCollectionForm}"/>
<h2>Test collection <c:out value="${form.application} ${form.component}"/> on <c:out value="${form.managedDevice} (${form.instance})"/></h2>
<p>Agent <c:out value="${requestScope.collection.agent}"/></p>
<c:set var="stats" value="${requestScope.statistics}"/>
<%@ include file="/jsp/Monitoring/ManageDataCollection/ManageApplications/statistics.jspf" %>
<html:form action="/Monitoring/ManageDataCollection/ManageApplications/getStatistics">
<html:hidden property="application"/><html:hidden property="managedDevice"/><html:hidden property="component"/><html:hidden property="instance"/>
<input type="hidden" name="MODIFY" value="<c:out value='${requestScope.MODIFY}'/>"/>
<input type="hidden" name="PROPERTIES" value="<fze:serialize value='${form.props}'/>"/>
<table><c:forEach var="p" items="${form.props.property}" varStatus="s">
<tr><td><c:out value="${p.name}"/></td><td><c:choose><c:when test="${p.encrypted}"><html:password property="props.property[${s.index}].value"/></c:when>
<c:otherwise><html:text property="props.property[${s.index}].value" size="50"/></c:otherwise></c:choose></td></tr></c:forEach></table>
<c:if test="${requestScope.MODIFY}"><p>Enable the collection if the test succeeds <html:checkbox property="registerOnSuccess"/></p></c:if>
<input type="submit" name="setProps" value="Test"/>
</html:form>
<c:set var="back" value="${pageContext.request.contextPath}/Monitoring/DisplayDataCollection/DisplayApplications/displayApplications.do"/>
<c:if test="${requestScope.MODIFY}"><c:set var="back" value="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ManageApplications/manageApplications.do"/></c:if>
<p><a href="${back}?webuiDetails=yes&amp;managedDevices=<c:out value='${form.managedDevice}'/>&amp;application=<c:out value='${form.application}'/>">Back to the application</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
