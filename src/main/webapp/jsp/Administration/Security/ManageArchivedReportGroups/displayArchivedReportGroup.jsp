<%@ include file="/jsp/common/header.jspf" %>
<c:set var="editable" value="${false}"/>
<c:set var="arg" value="${requestScope.archivedReportGroup}"/>
<h2>Archived report group <c:out value="${arg.name}"/></h2>
<p id="description"><c:out value="${arg.description}"/></p>
<h3>Archived reports in the group</h3>
<%@ include file="/jsp/Administration/Security/ManageArchivedReportGroups/reportTree.jspf" %>
<c:url var="here" value="/Administration/Security/ManageArchivedReportGroups/displayArchivedReportGroup.do"><c:param name="name" value="${arg.name}"/></c:url>
<p><c:if test="${not empty requestScope.prev}"><a href="${here}&amp;direction=previous">Previous</a></c:if>
<c:if test="${not empty requestScope.next}"><a href="${here}&amp;direction=next">Next</a></c:if>
<c:url var="modify" value="/Administration/Security/ManageArchivedReportGroups/modifyArchivedReportGroup.do"><c:param name="archivedReportGroup" value="${arg.name}"/></c:url><a href="${modify}">Modify</a>
<a href="${pageContext.request.contextPath}/Administration/Security/ManageArchivedReportGroups/listArchivedReportGroups.do">All archived report groups</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
