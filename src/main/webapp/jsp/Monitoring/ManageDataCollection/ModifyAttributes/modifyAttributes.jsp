<%@ include file="/jsp/common/header.jspf" %>
<c:set var="ma" value="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ModifyAttributes"/>
<h2>Modify attributes</h2>
<c:set var="link" value="${ma}/modifyAttributes.do"/>
<%@ include file="/jsp/Monitoring/ManageDataCollection/ModifyAttributes/attributesTable.jspf" %>
<c:set var="form" value="${sessionScope.ModifyAttributeForm}"/>
<c:if test="${not empty form.managedDevice}">
<h3><c:out value="${form.managedDevice}"/></h3>
<html:form action="/Monitoring/ManageDataCollection/ModifyAttributes/modifyAttributes">
<html:hidden property="managedDevice"/><html:hidden property="managedDeviceId"/>
<c:forEach var="p" items="${paramValues.managedDevices}"><input type="hidden" name="managedDevices" value="<c:out value='${p}'/>"/></c:forEach>
<%@ include file="/jsp/Monitoring/ManageDataCollection/ManageComputers/attributeFields.jspf" %>
<input type="submit" name="webuiSubmit" value="Save"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</html:form>
</c:if>
<%@ include file="/jsp/common/footer.jspf" %>
