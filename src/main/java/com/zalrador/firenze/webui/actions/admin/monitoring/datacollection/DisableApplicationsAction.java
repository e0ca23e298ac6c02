/*
 * Suspends or resumes monitoring of applications on the managed devices posted as
 * "managedDevices", depending on which submit button was used. On success it logs the change and
 * forwards to "success" with "?doUpdate=yes" appended; a controller error goes to "failure".
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisableApplicationsAction extends Action {
    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {

        boolean disableEnable = false;
        // If both suspend and resume are posted, suspend wins because disableEnable depends only
        // on suspend being present.
        if (request.getParameter("suspend") != null || request.getParameter("resume") != null) {
            disableEnable = (request.getParameter("suspend") != null);
            String[] mds = request.getParameterValues("managedDevices");
            if (mds != null) {
                // Duplicates are removed so each device is passed to the controller once.
                mds = StringUtils.removeDuplicates(mds);

                try {
                    MonitoringController.getInstance().disableEnableApplications(mds, disableEnable);
                    logServer.log("Applications on computers " + StringUtils.join(mds, ",") + " were " + (disableEnable ? "suspended." : "resumed."));
                    ActionUtils.setStatus(request, "Applications " + (disableEnable ? "suspended" : "resumed") + " successfully");
                    ActionForward oldForward = actionMapping.findForward("success");
                    return ActionUtils.getNewActionForward(oldForward, "?doUpdate=yes");
                } catch (FirenzeException e) {
                    ActionUtils.setError(request, e, "Error " + (disableEnable ? "suspended" : "resumed") + " applications");
                    ActionUtils.setStatus(request, (disableEnable ? "Suspending" : "Resuming") + " applications failed");
                    return actionMapping.findForward("failure");
                }
            }
        }

        // Reached when neither button was posted or no devices were selected.
        return actionMapping.findForward("default");
    }

}
