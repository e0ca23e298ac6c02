<%@ include file="/jsp/common/header.jspf" %>
<c:set var="base" value="${pageContext.request.contextPath}/Administration/CommandAndControl/ManageUpgrades/manageUpgrades.do"/>
<c:choose>
<c:when test="${not empty param.changeSettings or (not empty param.saveSettings and not empty requestScope.EXCEPTION)}">
<c:set var="f" value="${requestScope.ChangeUpgradeSettingsForm}"/>
<h2>Upgrade settings of <c:out value="${f.upgradeManager}"/></h2>
<form method="post" action="${base}">
<input type="hidden" name="upgradeManager" value="<c:out value='${f.upgradeManager}'/>"/>
<table id="settings">
<tr><th>Upgrade server URL</th><td><input type="text" name="upgradeServer" size="50" value="<c:out value='${f.upgradeServer}'/>"/></td></tr>
<tr><th>Upgrade automatically</th><td><select name="upgradeAutomatically"><option <c:if test="${f.upgradeAutomatically == 'true'}">selected</c:if>>true</option><option <c:if test="${f.upgradeAutomatically != 'true'}">selected</c:if>>false</option></select></td></tr>
<tr><th>Automatic upgrade time</th><td><input type="text" name="autoUpgradeTime" value="<c:out value='${f.autoUpgradeTime}'/>"/></td></tr>
<tr><th>Check for updates every (minutes)</th><td><input type="text" name="checkUpdateMinutes" value="<c:out value='${f.checkUpdateMinutes}'/>"/></td></tr>
<tr><th>Upgrade debug</th><td><select name="upgradeDebug"><option <c:if test="${f.upgradeDebug == 'true'}">selected</c:if>>true</option><option <c:if test="${f.upgradeDebug != 'true'}">selected</c:if>>false</option></select></td></tr>
</table>
<p><input type="submit" name="saveSettings" value="Save"/> <input type="submit" name="webuiCancel" value="Cancel"/></p>
</form>
</c:when>
<c:otherwise>
<h2>Upgrades</h2>
<form method="post" action="${base}">
<table border="1" id="upgrades">
<tr><th></th><th>Upgrade manager</th><th>Upgrade information</th><th>Error</th><th></th></tr>
<c:forEach var="u" items="${requestScope.upgrades}">
<tr><td><input type="checkbox" name="location" value="<c:out value='${u.component.location}#${u.component.port}'/>"/></td>
<td><c:out value="${u.component.location}"/>:<c:out value="${u.component.port}"/></td>
<td><c:forEach var="p" items="${u.properties}"><c:out value="${p.key}"/> = <c:out value="${p.value}"/><br/></c:forEach></td>
<td><c:out value="${u.error.error.message}"/> <c:out value="${u.appError.error.message}"/></td>
<td><c:url var="settings" value="/Administration/CommandAndControl/ManageUpgrades/manageUpgrades.do"><c:param name="changeSettings" value="yes"/><c:param name="upgradeManager" value="${u.component.location}"/></c:url><a href="${settings}">Settings</a></td></tr>
</c:forEach>
</table>
<input type="submit" name="webuiSubmit" value="Upgrade selected"/>
</form>
</c:otherwise>
</c:choose>
<%@ include file="/jsp/common/footer.jspf" %>
