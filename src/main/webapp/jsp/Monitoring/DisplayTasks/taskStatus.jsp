<%@ include file="/jsp/common/header.jspf" %>
<c:set var="taskPath" value="${pageContext.request.contextPath}/Monitoring/DisplayTasks/taskStatus.do"/>
<c:set var="manage" value="${false}"/>
<%@ include file="/jsp/Monitoring/ManageTasks/tasks.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
