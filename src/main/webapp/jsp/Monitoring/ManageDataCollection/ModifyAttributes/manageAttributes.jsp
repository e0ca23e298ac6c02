<%@ include file="/jsp/common/header.jspf" %>
<c:set var="ma" value="${pageContext.request.contextPath}/Monitoring/ManageDataCollection/ModifyAttributes"/>
<h2>Computer attributes</h2>
<form method="post" action="${ma}/displayAttributes.do">
<%@ include file="/jsp/Monitoring/ManageDataCollection/ModifyAttributes/computers.jspf" %>
<input type="submit" value="Display"/>
<input type="submit" formaction="${ma}/modifyAttributes.do" value="Modify"/>
<input type="submit" formaction="${ma}/setMacroAttributes.do" value="Set values on all"/>
<input type="submit" formaction="${ma}/copyAttributes.do" value="Copy from one"/>
<input type="submit" formaction="${ma}/showAttributes.do" value="Show"/> <select name="attribute"><c:forTokens var="f" delims="," items="operatingSystem,version,processor,processorCount,cpuSpeed,memory,storage,location,timeZone,primaryUse,primaryApp,secondaryApp,tertiaryApp,division,department,administrator,contactEmail,user1,user2,user3"><option><c:out value="${f}"/></option></c:forTokens></select>
<input type="submit" formaction="${ma}/modifyAttributes.do" name="removeComputers" value="Remove computers"/>
</form>
<%@ include file="/jsp/common/footer.jspf" %>
