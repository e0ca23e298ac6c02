<%@ include file="/jsp/common/header.jspf" %>
<c:set var="editable" value="${false}"/>
<h2>Role <c:out value="${requestScope.role.name}"/></h2>
<p id="description"><c:out value="${requestScope.role.description}"/></p>
<p>Applications: <c:out value="${requestScope.applicationPolicy == 'DisplayRoleAction.AllowAll' ? 'all' : requestScope.applicationPolicy == 'DisplayRoleAction.AllowOnlyListed' ? 'only those ticked' : 'all except those not ticked'}"/>;
computers: <c:out value="${requestScope.managedDevicePolicy == 'DisplayRoleAction.AllowAll' ? 'all' : requestScope.managedDevicePolicy == 'DisplayRoleAction.AllowOnlyListed' ? 'only those ticked' : 'all except those not ticked'}"/></p>
<h3>Functions</h3>
<%@ include file="/jsp/Administration/Security/ManageRoles/functionTree.jspf" %>
<%@ include file="/jsp/Administration/Security/ManageRoles/accessLists.jspf" %>
<c:url var="here" value="/Administration/Security/ManageRoles/displayRole.do"><c:param name="name" value="${requestScope.role.name}"/></c:url>
<p><c:if test="${not empty requestScope.prev}"><a href="${here}&amp;direction=previous">Previous</a></c:if>
<c:if test="${not empty requestScope.next}"><a href="${here}&amp;direction=next">Next</a></c:if>
<c:url var="modify" value="/Administration/Security/ManageRoles/modifyRole.do"><c:param name="role" value="${requestScope.role.name}"/></c:url><a href="${modify}">Modify</a>
<a href="${pageContext.request.contextPath}/Administration/Security/ManageRoles/listRoles.do">All roles</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
