<%@ include file="/jsp/common/header.jspf" %>
<h2>Modify view <c:out value="${requestScope.AddViewForm.oldViewName}"/></h2>
<c:set var="viewAction" value="modifyView"/>
<%@ include file="/jsp/Monitoring/ManageViews/viewFields.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
