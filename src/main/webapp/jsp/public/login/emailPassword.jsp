<%@ include file="/jsp/common/header.jspf" %>
<h2>E-mail a new password</h2>
<form method="post" action="${pageContext.request.contextPath}/public/emailPassword.do">
User name <input type="text" name="name"/>
<input type="submit" name="webuiSubmit" value="Send"/>
</form>
<p><a href="${pageContext.request.contextPath}/public/index.do">Log in</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
