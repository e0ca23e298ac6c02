<%@ include file="/jsp/common/header.jspf" %>
<c:set var="base" value="/Actions/ManageCorrelatedEvents"/><c:set var="kind" value="CorrelatedEvent"/><c:set var="saveAction" value="saveCorrelatedEvent"/>
<%@ include file="/jsp/Actions/ruleCopy.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
