/*
 * Reports whether the managed device on the host named by the location parameter is reachable,
 * using one of four forwards.
 */
package com.zalrador.firenze.webui.actions.common;

import com.zalrador.firenze.webui.controller.ConsolidatorManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class IsAliveManagedDeviceAction extends Action {
	
	public ActionForward execute(ActionMapping m, ActionForm form, 
    		HttpServletRequest req, HttpServletResponse res) 
    		throws Exception 
    {
    		String host = req.getParameter("location");
    	
    		Boolean isAlive = ConsolidatorManager.isAliveManagedDevice(host);
    		
    		// A null answer means the state is unknown, and it must be tested before the Boolean
    		// is unboxed below.
    		if (isAlive == null) {
    			return m.findForward("unknown");
    		}
    		
    		if (isAlive ) {
    			// A reachable device that is disabled shows disable instead of success.
    			if (ConsolidatorManager.isMdDisabled(host)) {
    				return m.findForward("disable");
    			}else {
    				return m.findForward("success");
    			}
    		}else {
    			return m.findForward("failure");
    		}
    			
	}
}
