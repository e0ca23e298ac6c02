<%@ include file="/jsp/common/header.jspf" %>
<h2>Add SLA</h2>
<c:set var="slaAction" value="addSla"/>
<c:choose><c:when test="${empty requestScope.ModifySlaForm.tempSc}"><%@ include file="/jsp/Monitoring/ManageSla/slaFields.jspf" %></c:when>
<c:otherwise><%@ include file="/jsp/Monitoring/ManageSla/serviceCondition.jspf" %></c:otherwise></c:choose>
<%@ include file="/jsp/common/footer.jspf" %>
