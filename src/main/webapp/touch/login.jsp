<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%-- Touch login: logs in through the web2.0 login servlet, then goes on to the touch pages. --%>
<html>
<head><title>Login</title><meta name="viewport" content="width=device-width"></head>
<body style="font-family: sans-serif">
<h3>Login</h3>
<form method="post" action="<%= request.getContextPath() %>/web2.0/public/login" target="out">
Name <input type="text" name="name"><br>
Password <input type="password" name="password"><br>
<input type="submit" value="Log in">
</form>
<iframe name="out" style="width:100%;height:60px;border:0"></iframe>
<p><a href="<%= request.getContextPath() %>/touch/index.jsp">Continue</a></p>
</body>
</html>
