<%@ include file="/jsp/common/header.jspf" %>
<h2>Manage configuration</h2>
<c:set var="base" value="${pageContext.request.contextPath}/Administration/CommandAndControl/ManageConfiguration/manageConfiguration.do"/>
<form method="get" action="${base}">
<%@ include file="/jsp/Administration/CommandAndControl/componentChoice.jspf" %>
<label><input type="checkbox" name="advanced" value="true" <c:if test="${requestScope.advanced}">checked</c:if>/>advanced</label>
<input type="submit" value="Load configuration"/>
</form>
<c:set var="form" value="${sessionScope.ManageConfigurationForm}"/>
<c:if test="${not empty requestScope.componentType and not empty form.properties}">
<form method="post" action="${base}">
<input type="hidden" name="location" value="<c:out value='${requestScope.location}'/>"/>
<input type="hidden" name="port" value="<c:out value='${requestScope.port}'/>"/>
<input type="hidden" name="componentType" value="<c:out value='${requestScope.componentType}'/>"/>
<input type="hidden" name="advanced" value="<c:out value='${requestScope.advanced}'/>"/>
<table border="1" id="properties">
<tr><th>Property</th><th>Value</th><th>Description</th></tr>
<c:forEach var="p" items="${form.properties}" varStatus="s"><c:if test="${requestScope.advanced or p.visibility != 'Admin'}">
<tr><td><c:out value="${p.name}"/><c:if test="${p.setOnReboot}"> (on restart)</c:if></td>
<td><c:choose><c:when test="${p.modifiable}"><input type="${p.encrypted ? 'password' : 'text'}" name="property[${s.index}].value" value="<c:out value='${p.value}'/>"/></c:when><c:otherwise><c:out value="${p.value}"/></c:otherwise></c:choose></td>
<td><c:out value="${p.description}"/></td></tr></c:if></c:forEach>
</table>
<c:if test="${requestScope.manageConfigShowCommonProps}">
<h3>Settings common to all components</h3>
<table border="1" id="commonProperties">
<c:forEach var="p" items="${form.commonProperties}" varStatus="s">
<tr><td><c:out value="${p.name}"/></td><td><input type="${p.encrypted ? 'password' : 'text'}" name="commonProperty[${s.index}].value" value="<c:out value='${p.value}'/>"/></td></tr>
</c:forEach>
</table>
</c:if>
<p><input type="submit" name="webuiSubmit" value="Save"/> <input type="submit" name="webuiCancel" value="Cancel"/></p>
</form>
</c:if>
<%@ include file="/jsp/common/footer.jspf" %>
