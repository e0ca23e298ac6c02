<%@ include file="/jsp/common/header.jspf" %>
<h2>Remove SLAs</h2>
<c:set var="manage" value="${true}"/><c:set var="slaBox" value="slas"/>
<form method="post" action="${pageContext.request.contextPath}/Monitoring/ManageSla/removeSla.do">
<%@ include file="/jsp/Monitoring/ManageSla/slaList.jspf" %>
<input type="submit" name="webuiSubmit" value="Remove selected"/> <input type="submit" name="webuiCancel" value="Cancel"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
