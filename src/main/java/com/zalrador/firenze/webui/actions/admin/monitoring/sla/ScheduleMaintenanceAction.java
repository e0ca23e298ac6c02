/*
 * Handles the SLA maintenance page. After a permission check, a cancel returns to "done", a submit
 * validates the form and asks the SLA manager to suspend the selected SLAs between the given start
 * and end times, and an "activate" request reactivates them. Both the submit and the activate
 * paths record the acting user as full name followed by login in parentheses. A successful path
 * forwards to "done". A validation or manager failure, or a plain first display, puts the
 * suspension history and current SLA status on the request and shows the default view.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.sla.ScheduleSlaMaintenanceForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class ScheduleMaintenanceAction extends Action {
    @Override
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) throws Exception {

        // The permission check runs before the form is even cast, so a caller without rights for
        // this action's package is redirected to the illegal-access page whatever parameters were
        // sent.
        if (!FunctionsManager.isAllowedForPackage(getClass())) {
            return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
        }

        ScheduleSlaMaintenanceForm form = (ScheduleSlaMaintenanceForm) actionForm;

        // Cancel is tested before submit, so a request carrying both is treated as a cancel and
        // nothing is scheduled.
        if (ActionUtils.isCancel(req)) {
            return actionMapping.findForward("done");
        }

        if (ActionUtils.isSubmit(req)) {
            // Only an empty error set lets the schedule call run; otherwise the errors are saved
            // and the page is shown again.
            ActionErrors errs = form.validate(actionMapping, req);

            if (errs.isEmpty()) {
                User user = ActionUtils.getUser(req);
                // Example: a user with full name "Admin User" and login "admin" is recorded as
                // "Admin User (admin)".
                String userName = user.getFullName() + " (" + user.getName() + ")";

                try {
                    // A FirenzeException raised in this block leaves the user on the page with an
                    // error and a status message instead of forwarding to done.
                    SlaManager.getInstance().scheduleMaintenance(form.getSlaNames(), DateTime.parseDate(form.getStartTime()), DateTime.parseDate(form.getEndTime()), form.getReason(), userName);
                    ActionUtils.setStatus(req, "SLAs suspended successfully");
                    return actionMapping.findForward("done");
                }
                catch (FirenzeException ex) {
                    ActionUtils.setError(req, ex, "Unable to schedule maintenance.");
                    ActionUtils.setStatus(req, "Suspending SLAs failed");
                }
            }

            // Reached when validation failed or scheduling threw; the saved error set is what the
            // default page displays.
            saveErrors(req, errs);
        }
        // If the SLAs are currently suspended, a one second maintenance window
        // starting now switches them back to not suspended
        if (req.getParameter("activate") != null) {
            User user = ActionUtils.getUser(req);
            String userName = user.getFullName() + " (" + user.getName() + ")";
            String reason = "Activate";
            Date startDate = new Date();
            // The window lasts 1000 ms from the current time; for example, a start of 10:00:00.000
            // gives an end of 10:00:01.000.
            Date endDate = new Date(startDate.getTime() + 1000);
            try {
                SlaManager.getInstance().scheduleMaintenance(form.getSlaNames(), startDate, endDate, reason, userName);
                ActionUtils.setStatus(req, "SLAs activated successfully");
                return actionMapping.findForward("done");
            }
            catch (FirenzeException ex) {
                ActionUtils.setError(req, ex, "Unable to activate SLAs.");
                ActionUtils.setStatus(req, "Activating SLAs failed");
            }
        }

        // Both attributes are set on every path that reaches the default view, including failures,
        // so the page can show the history and the status.
        req.setAttribute("slaSuspension",SlaManager.getInstance().getSuspensionHistory() );
        req.setAttribute("slaStatus",SlaManager.getInstance().getSlaStatus());


        return actionMapping.findForward("default");
    }
}
