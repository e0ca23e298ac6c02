<%@ include file="/jsp/common/header.jspf" %>
<h2>Remove views</h2>
<c:set var="manage" value="${true}"/>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageViews/removeViews.do">
<%@ include file="/jsp/Monitoring/ManageViews/viewList.jspf" %>
<input type="submit" name="removeSubmit" value="Remove selected"/> <input type="submit" name="cancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
