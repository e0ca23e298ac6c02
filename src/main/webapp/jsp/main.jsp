<%@ include file="/jsp/common/header.jspf" %>
<h2>Welcome, <c:out value="${sessionScope.webuiUser.fullName}"/></h2>
<p>Choose a function from the menu.</p>
<%@ include file="/jsp/common/footer.jspf" %>
