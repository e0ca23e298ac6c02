<%@ include file="/jsp/common/header.jspf" %>
<h2>Add user</h2>
<c:set var="form" value="${sessionScope.AddUserForm}"/>
<html:form action="/Administration/Security/ManageUsers/addUser">
<table><tr><td>User name</td><td><html:text property="name"/></td></tr></table>
<%@ include file="/jsp/Administration/Security/ManageUsers/userFields.jspf" %>
<input type="submit" name="webuiSubmit" value="Add"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
