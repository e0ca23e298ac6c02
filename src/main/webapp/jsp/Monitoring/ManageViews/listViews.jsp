<%@ include file="/jsp/common/header.jspf" %>
<h2>Views</h2>
<c:set var="manage" value="${true}"/>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageViews/removeViews.do">
<%@ include file="/jsp/Monitoring/ManageViews/viewList.jspf" %>
<input type="submit" name="removeSubmit" value="Remove selected"/>
</form>
<p><a href="${pageContext.request.contextPath}/Monitoring/ManageViews/addView.do">Add view</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
