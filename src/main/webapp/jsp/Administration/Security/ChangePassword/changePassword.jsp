<%@ include file="/jsp/common/header.jspf" %>
<h2>Change password</h2>
<html:form action="/Administration/Security/ChangePassword/changePassword">
<table>
<tr><td>Old password</td><td><html:password property="oldPassword"/></td></tr>
<tr><td>New password</td><td><html:password property="newPassword"/></td></tr>
<tr><td>New password again</td><td><html:password property="newPasswordAgain"/></td></tr>
<tr><td>Hint</td><td><html:text property="hint"/></td></tr>
</table>
<input type="submit" name="webuiSubmit" value="Change"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
