<%@ include file="/jsp/common/header.jspf" %>
<c:set var="taskPath" value="${pageContext.request.contextPath}/Monitoring/ManageTasks/taskStatus.do"/>
<c:set var="manage" value="${true}"/>
<%@ include file="/jsp/Monitoring/ManageTasks/tasks.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
