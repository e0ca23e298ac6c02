<%@ include file="/jsp/common/header.jspf" %>
<h2>Modify action rule <c:out value="${requestScope.ModifyActionRuleForm.internalName}"/></h2>
<html:form action="/Actions/ManageActionRules/modifyActionRule">
<html:hidden property="internalName"/>
<%@ include file="/jsp/Actions/ManageActionRules/ruleFields.jspf" %>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
