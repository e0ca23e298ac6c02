/*
 * Provides the event monitor list for the chooser view. It reads the logged-in User from the
 * session: a non-blank restriction limits the list to that single named monitor, and otherwise the
 * filtered list of all monitors is used. The result goes out as an EventMonitorConfig array in
 * "eventMonitors". A FirenzeException records an error and a failure status through ActionUtils,
 * and the view is forwarded to in either case.
 */
package com.zalrador.firenze.webui.actions.eventmonitor;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.EventMonitorConfig;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.EventMonitorManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChooseEventMonitorAction extends Action {

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest req, HttpServletResponse res) {

        try {
        	// Set to "Ok" before any lookup, so the success path needs no further status update;
        	// the catch block reports the failure.
        	req.setAttribute("webuiRequestStatus", "Ok");
    		// Lets this request skip the usual timeout handling.
    		req.setAttribute("ignoreTimeout","true");
        	
        	ArrayList configs = new ArrayList<>();
    		// Expects the User to be stored in the session under "webuiUser".
    		User user = (User)req.getSession().getAttribute("webuiUser");
    		// if there's a restriction on this user, it will be the name of an Event Monitor
    		String eventMonitor = user.getEventMonitorRestriction();               
    		if ( !StringUtils.isWhiteSpace(eventMonitor) ) {
    			// if there is a restriction, place this single Event Monitor in the arraylist
    			configs = new ArrayList<EventMonitorConfig>(Arrays.asList(new EventMonitorConfig[] { EventMonitorManager.getEventMonitorConfig(eventMonitor) }));
    		} else {
    			// if there's no restriction, return all event monitors
        		configs = new ArrayList<EventMonitorConfig>(Arrays.asList(EventMonitorManager.getEventMonitorConfigFiltered()));
    		}
        	// The view receives a typed array, not the list.
        	req.setAttribute("eventMonitors", (EventMonitorConfig[]) (configs.toArray(new EventMonitorConfig[0])));

        } catch (FirenzeException e) {
            ActionUtils.setError(req, e, "Error loading event monitors list");
            ActionUtils.setStatus(req, "Loading event monitors list failed");
        }


        return actionMapping.findForward("default");
    }

}
