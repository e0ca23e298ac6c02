<%@ include file="/jsp/common/header.jspf" %>
<h2>Add view</h2>
<c:set var="viewAction" value="addView"/>
<%@ include file="/jsp/Monitoring/ManageViews/viewFields.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
