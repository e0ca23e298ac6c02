<%@ include file="/jsp/common/header.jspf" %>
<h2>New report <c:out value="${requestScope.ReportInstanceForm.template.description}"/></h2>
<html:form action="/Reports/ReportRun/createReport">
<%@ include file="/jsp/Reports/ReportRun/instanceFields.jspf" %>
<input type="submit" name="runConfigure" value="Run"/> <input type="submit" name="save" value="Save"/>
<input type="submit" name="saveRun" value="Save and run"/> <input type="submit" name="batch" value="Batch"/>
<input type="submit" name="cancel" value="Cancel"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
