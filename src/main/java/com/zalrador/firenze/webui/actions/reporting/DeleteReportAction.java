/*
 * Deletes a report instance, then forwards back to the report tree its template belongs to.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.forms.reporting.ReportInstanceForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteReportAction extends AbstractReportAction {

    public ActionForward execute(
            ActionMapping pActionMapping,
            ActionForm pActionForm,
            HttpServletRequest req,
            HttpServletResponse res) {

        ReportInstanceForm form = (ReportInstanceForm) pActionForm;

        // The delete runs only when saveChanges holds non-whitespace text or a delete parameter is
        // present, even an empty one; otherwise the action just forwards.
        if (!StringUtils.isWhiteSpace(req.getParameter("saveChanges")) || req.getParameter("delete") != null) {
            try {
                //remove any report stored in the session under this id
                String reportId = req.getParameter("reportId");
                // The session entry is cleared before the removal, so it is gone even if
                // ReportManager.remove then fails.
                if (reportId != null && req.getSession().getAttribute(reportId) != null) {
                    req.getSession().removeAttribute(reportId);
                }

                ReportManager.remove(form.getInstance(), true);
                ActionUtils.setStatus(req, "Report " + form.getInstance().getName() + " removed successfully");
            } catch (FirenzeException ex) {
                ActionUtils.setError(req, ex, "Error while deleting report.");
                ActionUtils.setStatus(req, "Removing report " + form.getInstance().getName() + " failed");
            }
        }

        // The forward matches the tree the report came from: report type exactly "SLA" goes to
        // defaultSla, and any type containing "Event" goes to defaultEvent. Any other type, or no
        // template at all, goes to default.
        if (form.getTemplate() != null) {
            String reportType = form.getTemplate().getReportType();
            if (StringUtils.equalsNullSafe(reportType, "SLA")) {
                return pActionMapping.findForward("defaultSla");
            }
            else if (reportType != null && reportType.indexOf("Event") != -1) {
                return pActionMapping.findForward("defaultEvent");
            }
            else {
                return pActionMapping.findForward("default");
            }
        }

        return pActionMapping.findForward("default");
    }

}
