<%@ include file="/jsp/common/header.jspf" %>
<h2>Run reports</h2>
<c:set var="treeMode" value="run"/>
<%@ include file="/jsp/Reports/reportTree.jspf" %>
<%@ include file="/jsp/common/footer.jspf" %>
