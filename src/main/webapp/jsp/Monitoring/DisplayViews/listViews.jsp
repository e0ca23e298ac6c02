<%@ include file="/jsp/common/header.jspf" %>
<h2>Views</h2>
<c:set var="manage" value="${false}"/>
<%@ include file="/jsp/Monitoring/ManageViews/viewList.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
