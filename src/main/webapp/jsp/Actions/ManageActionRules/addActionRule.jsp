<%@ include file="/jsp/common/header.jspf" %>
<h2>Add action rule</h2>
<html:form action="/Actions/ManageActionRules/addActionRule">
<%@ include file="/jsp/Actions/ManageActionRules/ruleFields.jspf" %>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
