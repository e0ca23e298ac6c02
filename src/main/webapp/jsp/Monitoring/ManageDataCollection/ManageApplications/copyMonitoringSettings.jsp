<%@ include file="/jsp/common/header.jspf" %>
<%@ taglib uri="/WEB-INF/tld/webui.tld" prefix="fze" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<c:set var="form" value="${sessionScope.CopyMonitoringSettingsForm}"/>
<c:set var="self" value="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ManageApplications/copyMonitoringSettings.do"/>
<h2>Copy monitoring settings</h2>
<html:form action="/Monitoring/ManageDataCollection/ManageApplications/copyMonitoringSettings">
<input type="hidden" name="serializedTree" value="<fze:serialize value='${form.trees}'/>"/>
<p>Application <html:text property="application"/>
<c:if test="${form.appConfig.registerSeparately}">component <html:select property="component"><c:forEach var="c" items="${form.collections}"><html:option value="${c.collection.component}"/></c:forEach></html:select></c:if>
<input type="submit" name="change" value="Change"/></p>
<p>Source: <c:out value="${form.fromMd} ${form.fromInstance}"/></p>
<c:set var="copyTree" value="${form.trees[0]}" scope="request"/>
<style>#fromTree tr { display: table-row !important; }</style>
<fze:newTree treeProperty="copyTree" prefix="fromTree" menuVar="item" recreateState="false">
<c:out value="${item.title}"/>
<c:if test="${treeIsLeaf}"><c:set var="id" value="${fn:substringAfter(nodeId, 'fromTree')}"/>
<input type="submit" name="checkbox_fromTree${id}" value="Use as source" formaction="${self}?showParams=checkbox_fromTree${id}"/>
<label><input type="checkbox" name="checkbox_toTree${id}"/> copy to</label></c:if>
</fze:newTree>
<c:set var="from" value="${form.fromMonitoredApplication}"/>
<c:if test="${not empty from}">
<table border="1">
<tr><th>Copy properties</th><td><c:forEach var="p" items="${from.properties.property}"><label><html:multibox property="propertyNames" value="${p.name}"/> <c:out value="${p.name}"/></label> </c:forEach></td></tr>
<tr><th>Copy enabled state</th><td><c:forEach var="c" items="${form.optionalComponents}"><label><html:multibox property="copyEnabled" value="${c}"/> <c:out value="${c}"/></label> </c:forEach></td></tr>
<tr><th>Clear parameters</th><td><c:forEach var="c" items="${form.enumeratedComponents}"><label><html:multibox property="clearExistingParameters" value="${c}"/> <c:out value="${c}"/></label> </c:forEach></td></tr>
<tr><th>Copy parameters</th><td><c:forEach var="cs" items="${from.collectionSettings}"><c:forEach var="p" items="${cs.parameters.parameter}" varStatus="s">
<label><input type="checkbox" name="params(<c:out value='${cs.component}'/>)" value="${s.index}"/> <c:out value="${cs.component}: ${p.name} ${p.operator} ${p.value}"/></label><br/></c:forEach></c:forEach></td></tr>
</table>
<input type="hidden" name="actionFormResetMultibox" value="propertyNames"/><input type="hidden" name="actionFormResetMultibox" value="copyEnabled"/><input type="hidden" name="actionFormResetMultibox" value="clearExistingParameters"/>
</c:if>
<input type="submit" name="webuiSubmit" value="Copy"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
