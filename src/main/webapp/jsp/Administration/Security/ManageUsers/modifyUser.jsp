<%@ include file="/jsp/common/header.jspf" %>
<h2>Modify user <c:out value="${sessionScope.ModifyUserForm.name}"/></h2>
<c:set var="form" value="${sessionScope.ModifyUserForm}"/>
<html:form action="/Administration/Security/ManageUsers/modifyUser">
<html:hidden property="name"/>
<%@ include file="/jsp/Administration/Security/ManageUsers/userFields.jspf" %>
Confirm password <input type="password" name="confirmPassword"/>
<input type="submit" name="webuiSubmit" value="Save"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
