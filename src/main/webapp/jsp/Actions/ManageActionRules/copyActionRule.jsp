<%@ include file="/jsp/common/header.jspf" %>
<c:set var="base" value="/Actions/ManageActionRules"/><c:set var="kind" value="ActionRule"/><c:set var="saveAction" value="saveActionRule"/>
<%@ include file="/jsp/Actions/ruleCopy.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
