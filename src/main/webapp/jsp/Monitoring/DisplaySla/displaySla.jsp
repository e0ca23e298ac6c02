<%@ include file="/jsp/common/header.jspf" %>
<h2>SLAs</h2>
<c:set var="manage" value="${requestScope.MANAGE == true}"/><c:set var="slaBox" value="slas"/>
<%@ include file="/jsp/Monitoring/ManageSla/slaList.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
