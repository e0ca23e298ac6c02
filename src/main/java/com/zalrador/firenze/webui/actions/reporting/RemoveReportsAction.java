/*
 * Shows a tree of report instances to choose for deletion and removes the chosen ones. A request
 * with blank "saveChanges" and no submit only builds the tree for the requested report type, which
 * defaults to "Application Reports". A later submit reads each "instance" value in the form
 * "template--instance" and removes the matching instance through ReportManager. Cancel returns
 * without removing anything.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportInstances;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Provides catching the request for removing report instances
 * and removing the selected instances through ReportManager
 */
public class RemoveReportsAction extends ReportTreeActions {

    private static String componentsMenu = "Components";

    @Override
    protected boolean isAllInstances() {
        return false;
    }

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {
        // The tree attribute is cleared so only the display path below puts a tree on the request.
        req.removeAttribute("reportTree");
        req.setAttribute("helpUri", "/Reports/RemoveReports/index.do");
        if (ActionUtils.isCancel(req)) {
            return actionMapping.findForward("success");
        } else if (StringUtils.isWhiteSpace(req.getParameter("saveChanges")) && !ActionUtils.isSubmit(req)) {
            String reportType = req.getParameter("reportType");
            if(reportType == null) {
                reportType = "Application Reports";
            }
            Tree reportTree = makeReportTree(reportType, true, true);
            req.setAttribute("reportType", reportType);
            req.setAttribute("reportTree", reportTree);
            return actionMapping.findForward("default");
        }

        ArrayList<String> instancesList = new ArrayList<String>();
        if (req.getParameterValues("instance") != null) {
            instancesList = new ArrayList<String>(
                    Arrays.asList(req.getParameterValues("instance")));
        }

        ReportInstances instances = ReportManager.getReportInstances();
        for (String templateInstance : instancesList) {			
            // Values are split on "--"; "Avail--weekly" gives template "Avail" and instance
            // "weekly". A value without "--" is skipped, and for "a--b--c" only "a" and "b" are
            // used.
            String names[] = templateInstance.split("--");
            String tName = names.length > 0 ? names[0] : null;
            String iName = names.length > 1 ? names[1] : null;
            if (tName != null && iName != null) {
            	ReportInstance instance =  instances.getReportInstance(tName, iName);            	
	    		try {
	    			// A failure for one instance is recorded as an error, and the loop goes on
	    			// with the remaining instances.
	    			ReportManager.remove(instance, true);
	    		} catch (FirenzeException ex) {
	    			ActionUtils.setError(req, ex, "Error while deleting " + instance.getReportTemplate() + "--" + instance.getName() + " report.");
	    		}
            }
        }
        // The success status is set even when some removals recorded errors.
        ActionUtils.setStatus(req, "Reports removed sucessfully.");
        return actionMapping.findForward("success");
    }
}
