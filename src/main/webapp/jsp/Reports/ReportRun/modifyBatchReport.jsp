<%@ include file="/jsp/common/header.jspf" %>
<h2>Batch report <c:out value="${requestScope.ReportInstanceForm.template.description}"/> <c:out value="${requestScope.ReportInstanceForm.instanceName}"/></h2>
<html:form action="/Reports/ReportRun/modifyBatchReport">
<%@ include file="/jsp/Reports/ReportRun/batchFields.jspf" %>
<input type="submit" name="save" value="Save"/> <input type="submit" name="cancel" value="Cancel"/>
</html:form>
<%@ include file="/jsp/common/footer.jspf" %>
