/*
 * Handles submission of the batch-report form. After a package-level permission check, it
 * validates the form with validateBatch and then saves the report, cancels, or redisplays the form
 * with errors. The session key reportId + "_run" is set while the form is being handled and is
 * removed after a save attempt.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.forms.reporting.ReportInstanceForm;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class ModifyBatchReportAction extends AbstractReportAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) {
		// Callers not allowed for this class's package are redirected to the illegal-access page
		// before the form is touched.
		if  (! FunctionsManager.isAllowedForPackage(getClass()))
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
		final ReportInstanceForm ri = (ReportInstanceForm) form;
		ActionErrors actionErrors = null;
        boolean formValid = true;
		req.setAttribute("ReportInstanceForm", ri);
		// The form is also stored under the Struts html tag library's default bean key, so form
		// tags on the page bind to it.
		req.setAttribute("org.apache.struts.taglib.html.BEAN", ri);
		
		req.setAttribute("RUNREPORT", Boolean.TRUE);
		// If coming for a saved report...
		final String reportId = WebuiUtils.getParamOrAttribute(req, "reportId");
        if (reportId != null)
        	req.getSession().setAttribute(reportId + "_run", "run");

		if (ri != null) {			
			// Validate required fields/parameters
			actionErrors = ri.validateBatch(null, req);
			if (actionErrors != null && actionErrors.isEmpty() == false)
				formValid = false;
		}

		// Saving needs both a "save" parameter and a valid form. A failed save is reported through
		// the error and status messages but still forwards to "run".
		if (req.getParameter("save") != null && formValid) {
			try {
				saveReport(ri, req, res);
				ActionUtils.setStatus(req, "Report " + ri.getInstance().getName() + " saved successfully");
			} catch (FirenzeException ex) {
				ActionUtils.setError(req, ex, "Error while saving report " + ri.getInstance().getName() + ".");
				ActionUtils.setStatus(req, "Saving report " + ri.getInstance().getName() + " failed");
			}
			if (reportId != null)
            	req.getSession().removeAttribute(reportId + "_run");
            req.setAttribute("run", "run");
			return mapping.findForward("run");
		} 
		// Cancel skips any save and goes straight to "run", valid form or not.
		if (req.getParameter("cancel") != null) {
			req.setAttribute("run", "run");
			return mapping.findForward("run");
		}

		// Reached when nothing else applied; validation errors are saved so the "default" forward
		// can show them.
		if (!formValid || (actionErrors != null && actionErrors.isEmpty() == false)) {
			saveErrors(req, actionErrors);
			ActionUtils.setStatus(req, "Saving report " + ri.getInstance().getName() + " failed");
		}		
		return mapping.findForward("default");
	}
}
