<%@ include file="/jsp/common/header.jspf" %>
<h2>Attributes of <c:out value="${sessionScope.ModifyAttributeForm.managedDevice}"/></h2>
<html:form action="/Monitoring/ManageDataCollection/ManageComputers/modifyAttribute">
<html:hidden property="managedDevice"/><html:hidden property="managedDeviceId"/>
<%@ include file="/jsp/Monitoring/ManageDataCollection/ManageComputers/attributeFields.jspf" %>
<input type="submit" name="webuiSubmit" value="Save"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
