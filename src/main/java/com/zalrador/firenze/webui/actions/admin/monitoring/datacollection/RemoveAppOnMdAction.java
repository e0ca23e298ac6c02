package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.Arrays;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles the remove-applications page. On submit it deletes whole managed devices and individual
 * collections, then re-registers SLAs if anything was deleted.
 */
public class RemoveAppOnMdAction extends Action {

    /**
     * Constant representing '#' symbol which is used as an application id  delimiter.
     */
    final private static Pattern SEPARATOR = Pattern.compile("#");

    /**
     * Perform action.
     *
     * @param actionMapping  The ActionMapping used to select this instance
     * @param actionForm     The ActionForm bean for this request (if any)
     * @param httpServletRequest  The HTTP request we are processing
     * @param httpServletResponse The HTTP response we are creating
     * @return The forward to the next Action or Page.
     */
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        // Submit is checked before cancel, so a request carrying both is treated as a submit. With
        // neither, the table is rebuilt and the default page is shown.
        if (ActionUtils.isSubmit(httpServletRequest)) {
            return doSubmit(actionMapping, actionForm, httpServletRequest, httpServletResponse);
        } else if (ActionUtils.isCancel(httpServletRequest)) {
            return doCancel(actionMapping, actionForm, httpServletRequest, httpServletResponse);
        } else {
            ManageApplicationsAction.setupTable(actionMapping, actionForm, httpServletRequest, httpServletResponse);
            return actionMapping.findForward("default");
        }
    }


    /**
     * Method for submit tasks.
     *
     * @param actionMapping  The ActionMapping used to select this instance
     * @param actionForm     The ActionForm bean for this request (if any)
     * @param req  The HTTP request we are processing
     * @param res The HTTP response we are creating
     * @return The forward to the next Action or Page.
     */
    private ActionForward doSubmit(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {

        //request parameters
        String[] managedDevices = req.getParameterValues("managedDevices");
        String[] removeApps = req.getParameterValues("remove");
        boolean isMds = false;
        boolean needUpdateSla = false;

        try {
            if (managedDevices != null) {
                isMds = true;
                // Duplicates are dropped so each device is deleted once.
                managedDevices = StringUtils.removeDuplicates(managedDevices);
                MonitoringController.getInstance().deleteManagedDevices(managedDevices);//deleting managed devices
                needUpdateSla = true;//sla needs to be updated in this case
            }

            // Each "remove" value has the form "md#app#instance". Missing trailing parts become
            // null, so "host1#db" gives app "db" and instance null.
            for (int i=0; removeApps != null && i<removeApps.length; i++) {//deleting collections on md'es
                String[] args = SEPARATOR.split(removeApps[i]);
                if (args != null)   {
                    String md = (args.length > 0)?args[0]:null;
                    // Collections of a device already deleted as a whole are skipped. The isMds
                    // check keeps a null managedDevices array away from Arrays.asList.
                    if (!isMds || !Arrays.asList(managedDevices).contains(md)) {
                        //the whole md was not removed above, so delete its collections
                        String app = (args.length > 1)?args[1]:null;
                        String instance = (args.length > 2)?args[2]:null;
                        MonitoringController.getInstance().deleteCollections(md, app, instance);
                        needUpdateSla = true;//sla needs to be updated
                    }
                }
            }

            // SLAs are re-registered once, after all deletions, and only if at least one deletion
            // ran. An exception midway leaves earlier deletions in place and skips this step.
            if (needUpdateSla) {
                SlaManager.getInstance().reregisterSla();
            }
            ActionUtils.setStatus(req,  "Applications removed successfully");
        } catch (FirenzeException e) {
            ActionUtils.setError(req, e, "Unable to remove applications");
            ActionUtils.setStatus(req,  "Removing applications failed");
        }

        //redirecting
        ActionForward oldForward = actionMapping.findForward("success");
        // The same success forward with "?doUpdate=yes" is used whether the removal worked or
        // failed. The status message carries the outcome.
        return ActionUtils.getNewActionForward(oldForward, "?doUpdate=yes");
    }


    /**
     * Method for cancel tasks.
     *
     * @param actionMapping  The ActionMapping used to select this instance
     * @param actionForm     The ActionForm bean for this request (if any)
     * @param req  The HTTP request we are processing
     * @param res The HTTP response we are creating
     * @return The forward to the next Action or Page.
     */
    private ActionForward doCancel(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {
        return actionMapping.findForward("cancel");
    }

}
