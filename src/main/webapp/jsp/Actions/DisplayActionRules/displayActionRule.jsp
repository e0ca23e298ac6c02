<%@ include file="/jsp/common/header.jspf" %>
<%@ include file="/jsp/Actions/ruleView.jspf" %>
<p><a href="${pageContext.request.contextPath}/Actions/DisplayActionRules/listActionRules.do">All action rules</a></p>
<%@ include file="/jsp/common/footer.jspf" %>
