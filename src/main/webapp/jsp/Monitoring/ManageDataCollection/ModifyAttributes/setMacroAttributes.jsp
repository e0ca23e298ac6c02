<%@ include file="/jsp/common/header.jspf" %>
<h2>Set attributes on several computers</h2>
<html:form action="/Monitoring/ManageDataCollection/ModifyAttributes/setMacroAttributes">
<input type="hidden" name="tableType" value="<c:out value='${requestScope.tableType}'/>"/>
<%@ include file="/jsp/Monitoring/ManageDataCollection/ModifyAttributes/computers.jspf" %>
<p>The checked attributes are set on the checked computers.</p>
<c:set var="macro" value="${true}"/>
<%@ include file="/jsp/Monitoring/ManageDataCollection/ManageComputers/attributeFields.jspf" %>
<input type="submit" name="setMacroAttrSubmit" value="Set"/> <input type="submit" name="setMacroAttrCancel" value="Cancel"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
