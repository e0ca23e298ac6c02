<%@ include file="/jsp/common/header.jspf" %>
<%@ include file="/jsp/Actions/ruleView.jspf" %>
<p><a href="${pageContext.request.contextPath}/Actions/ManageActionRules/modifyActionRule.do?name=<c:out value='${f.myformname}'/>">Modify</a>
<a href="${pageContext.request.contextPath}/Actions/ManageActionRules/copyActionRule.do?action=default&amp;oldName=<c:out value='${f.myformname}'/>">Copy</a>
<a href="${pageContext.request.contextPath}/Actions/ManageActionRules/manageActionRules.do">All action rules</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
