<%@ include file="/jsp/common/header.jspf" %>
<h2>Help contents</h2>
<%@ include file="/jsp/Help/searchForm.jspf" %>
<c:if test="${not empty requestScope.searchException}"><p class="error">The help index cannot be read: <c:out value="${requestScope.searchException.message}"/></p></c:if>
<c:if test="${not empty param.search and not empty param.searchText}">
<p><c:out value="${requestScope.totalHitCount}"/> pages found</p>
<ul id="searchResults">
<c:forEach var="r" items="${requestScope.searchResults}"><li><a href="${pageContext.request.contextPath}/help${r.url}"><c:out value="${r.title}"/></a>: <c:out value="${r.summary}"/></li></c:forEach>
</ul>
</c:if>
<%-- The help tree of HelpMenuAction: help/other topics, then the web UI functions; operations are leaves (MenuItem). --%>
<ul id="helpTree">
<c:forEach var="a" items="${requestScope.helpMenuTree.children}"><li><c:set var="node" value="${a}"/><%@ include file="/jsp/Help/helpNode.jspf" %>
<ul><c:forEach var="b" items="${a.children}"><li><c:set var="node" value="${b}"/><%@ include file="/jsp/Help/helpNode.jspf" %>
<ul><c:forEach var="c2" items="${b.children}"><li><c:set var="node" value="${c2}"/><%@ include file="/jsp/Help/helpNode.jspf" %>
<c:if test="${c2['class'].simpleName != 'MenuItem'}"><ul><c:forEach var="d" items="${c2.children}"><li><c:set var="node" value="${d}"/><%@ include file="/jsp/Help/helpNode.jspf" %>
<c:if test="${d['class'].simpleName != 'MenuItem'}"><ul><c:forEach var="e" items="${d.children}"><li><c:set var="node" value="${e}"/><%@ include file="/jsp/Help/helpNode.jspf" %></li></c:forEach></ul></c:if>
</li></c:forEach></ul></c:if>
</li></c:forEach></ul>
</li></c:forEach></ul>
</li></c:forEach>
</ul>
<%@ include file="/jsp/common/footer.jspf" %>
