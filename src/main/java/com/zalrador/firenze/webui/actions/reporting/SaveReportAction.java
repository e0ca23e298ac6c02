/*
 * Saves the form's report instance when the request has a "save" parameter, recording a success or
 * failure status that names the instance. It then returns to the list page for the template's
 * report type. Exactly "SLA" leads to defaultSla and a type containing "Event" to defaultEvent.
 * Any other type, or no template, leads to default.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.forms.reporting.ReportInstanceForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveReportAction extends AbstractReportAction {

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {

	ReportInstanceForm form = (ReportInstanceForm) actionForm;

        // Only whether "save" is present matters, not its value; without it the action just
        // forwards to a list page.
        if(req.getParameter("save") != null) {
            try {
               // saveReport comes from the base class; a FirenzeException from it is turned into
               // an error message and a failure status, and the forward is still chosen below.
               saveReport(form, req, res);
                ActionUtils.setStatus(req, "Report "+((ReportInstanceForm) actionForm).getInstance().getName() + " saved successfully");
            }
            catch(FirenzeException ex) {
                ActionUtils.setError(req, ex, "Error while saving report "+((ReportInstanceForm) actionForm).getInstance().getName()+".");
                ActionUtils.setStatus(req, "Saving report "+((ReportInstanceForm) actionForm).getInstance().getName()+" failed");
            }
        }

        if(form.getTemplate() != null) {
            String reportType = form.getTemplate().getReportType();
            if(StringUtils.equalsNullSafe(reportType, "SLA"))
                return actionMapping.findForward("defaultSla");
            else if(reportType != null && reportType.indexOf("Event") != -1)
                return actionMapping.findForward("defaultEvent");
            else
                return actionMapping.findForward("default");
        }
        else
            return actionMapping.findForward("default");
    }
}
