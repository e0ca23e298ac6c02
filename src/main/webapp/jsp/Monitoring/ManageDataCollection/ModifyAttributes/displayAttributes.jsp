<%@ include file="/jsp/common/header.jspf" %>
<c:set var="ma" value="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ModifyAttributes"/>
<h2>Attributes</h2>
<c:set var="link" value="${ma}/displayAttributes.do"/>
<%@ include file="/jsp/Monitoring/ManageDataCollection/ModifyAttributes/attributesTable.jspf" %>
<c:set var="a" value="${requestScope.ATTRIBUTE}"/>
<c:if test="${not empty a}">
<h3><c:out value="${a.managedDeviceName}"/></h3>
<table border="1" id="attribute"><c:forTokens var="f" delims="," items="operatingSystem,version,processor,processorCount,cpuSpeed,memory,storage,location,timeZone,primaryUse,primaryApp,secondaryApp,tertiaryApp,division,department,administrator,contactEmail,user1,user2,user3">
<tr><th><c:out value="${f}"/></th><td><c:out value="${a[f]}"/></td></tr></c:forTokens></table>
</c:if>
<form method="post" action="${ma}/displayAttributes.do"><input type="submit" name="Done" value="Done"/></form>
<%@ include file="/jsp/common/footer.jspf" %>
