<%@ include file="/jsp/common/header.jspf" %>
<h2>Help</h2>
<c:url var="contents" value="/Help/helpMenu.do"><c:param name="topic" value="${requestScope.topic}"/></c:url>
<p><a href="${contents}">Help contents</a>
<c:if test="${not empty requestScope.topic}"><c:url var="page" value="/Help/helpContent.do"><c:param name="topic" value="${requestScope.topic}"/></c:url>| <a id="topic" href="${page}">Help on this screen</a></c:if></p>
<%@ include file="/jsp/Help/searchForm.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
