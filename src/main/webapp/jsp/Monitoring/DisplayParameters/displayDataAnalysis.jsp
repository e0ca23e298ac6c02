<%@ include file="/jsp/common/header.jspf" %>
<c:set var="ctx" value="${pageContext.request.contextPath}/Monitoring"/>
<h2>Data analysis</h2>
<p><a href="${ctx}/ManageParameters/showParameters.do">Default values of the parameters</a>
| <a href="${ctx}/DisplayTasks/taskStatus.do">Tasks</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
