/*
 * Lists the event monitor configs that can be deleted and removes those the user submits. Cancel
 * forwards straight to "done". A submit removes each named config that still exists, sets a status
 * and forwards to "done". If a removal fails, an error is set and the list is shown again. The
 * list leaves out the built-in monitors, and SLA-type monitors when SLA is unlicensed.
 */
package com.zalrador.firenze.webui.actions.eventmonitor;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.EventMonitorConfig;
import com.zalrador.firenze.webui.controller.EventMonitorManager;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveEventMonitorsAction extends Action {

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
                                 HttpServletRequest req, HttpServletResponse res) throws Exception  {

        if (ActionUtils.isCancel(req)) {
            return actionMapping.findForward("done");
        }

        if (ActionUtils.isSubmit(req)) {
            // names is null when no config was checked; the success status is then still set.
            String[] names = req.getParameterValues("configs");
            try {
                if (names != null) {
                    for (String name: names) {
                        // A name with no matching config is skipped without error.
                        EventMonitorConfig config = EventMonitorManager.getEventMonitorConfig(name);
                        if (config != null) {
                            EventMonitorManager.removeEventMonitorConfig(config);
                        }
                    }
                }
                ActionUtils.setStatus(req, "Event monitors removed successfully.");
                return actionMapping.findForward("done");
            } catch (FirenzeException e) {
                ActionUtils.setError(req, e, "Unable to remove event monitors.");
                ActionUtils.setStatus(req, "Removing event monitors failed");
            }
        }

        // The configs are copied into an ArrayList because the list from Arrays.asList cannot
        // remove through its iterator.
        ArrayList<EventMonitorConfig> configs = new ArrayList<EventMonitorConfig>(Arrays.asList(
                EventMonitorManager.getEventMonitorConfigFiltered()));

        boolean slaLicense = LicenseManager.getLicense().getSlaEnabled();
        Iterator<EventMonitorConfig> iter = configs.iterator();
        while (iter.hasNext()) {
            EventMonitorConfig config = iter.next();
            if (!slaLicense && config.getType().equalsIgnoreCase("SLA")) {
                iter.remove();
            } else if (config.getName().equalsIgnoreCase("Applications") || config.getName().equalsIgnoreCase("SLA") || config.getName().equalsIgnoreCase("CorrelatedEvents") || config.getName().equalsIgnoreCase("WindowsEventLog") || config.getName().equalsIgnoreCase("SnmpTrapLog") || config.getName().equalsIgnoreCase("SyslogLog")){
                iter.remove();
            }//The built-in event monitors cannot be deleted
        }

        req.setAttribute("eventMonitors", configs.toArray(new EventMonitorConfig[0]));
        return actionMapping.findForward("default");
    }//End execute()

}
