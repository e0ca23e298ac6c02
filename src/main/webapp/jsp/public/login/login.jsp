<%@ include file="/jsp/common/header.jspf" %>
<h2>Log in</h2>
<c:if test="${not empty requestScope.hintWasAsked}"><p id="hint">Password hint: <c:out value="${requestScope.hint}"/></p></c:if>
<form method="post" action="${pageContext.request.contextPath}/public/login.do">
<table>
<tr><td>User name</td><td><input type="text" name="name" value="<c:out value='${param.name}'/>"/></td></tr>
<tr><td>Password</td><td><input type="password" name="password"/></td></tr>
</table>
<input type="hidden" name="hitEnter" value=""/>
<input type="submit" name="login" value="Log in"/> <input type="submit" name="showHint" value="Show hint"/>
</form>
<p><a href="${pageContext.request.contextPath}/jsp/public/login/emailPassword.jsp">Forgot your password?</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
