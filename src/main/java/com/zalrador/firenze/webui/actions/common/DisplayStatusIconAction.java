/*
 * Chooses which status icon view to show for one component, identified by the location, port and
 * componentType request parameters. The response is marked as not cacheable and the type is mapped
 * to a forward prefix. The component's run state is then read from ComponentRunStateCache, and the
 * forward name is the prefix plus a suffix for that state.
 */
package com.zalrador.firenze.webui.actions.common;

import com.zalrador.firenze.common.model.webui.IComponent;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.components.ComponentRunStateCache;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayStatusIconAction extends Action {
	
	/**
	 * SimpleDateFormat is not thread-safe, so every use of this shared instance is synchronized.
	 */
	private static final SimpleDateFormat httpDateFormat = new SimpleDateFormat(
			"E, d M y H:m:s z");

	public ActionForward execute(ActionMapping m, ActionForm form, 
    		HttpServletRequest req, HttpServletResponse res) 
    		throws Exception 
    {
    		String host = req.getParameter("location");
    		String portStr = req.getParameter("port");
    		String type = req.getParameter("componentType");
    		String now = req.getParameter("now");
    		
    		// since we don't want a cached state prevent it
    		res.setHeader("Expires", "Mon, Oct 2002 05:00:00 GMT");
    		synchronized (httpDateFormat) {
    			res.setHeader("Last-Modified", httpDateFormat.format(new Date()));
    		}
    		res.setHeader("Cache-Control", "no-store,no-cache,must-revalidate");
    		res.setHeader("Pragma", "no-cache");
    		
    		// An unrecognised type keeps the empty prefix, which gives forwards such as _running.
    		String prefix = "";
    		
    		if (type.equals("Upgrade Manager"))
    		{
    			prefix = "appman";
    		}
    		
    		
    		if (type.equals("Consolidator"))
    		{
    			prefix = "con";
    		}

    		if (type.equals("Rule Engine"))
    		{
    			prefix = "eng";
    		}

    		if (type.equals("Statistics Server"))
    		{
    			prefix = "ss"; 
    		}

    		if (type.equals("Web UI"))
    		{
    			prefix = "webui"; 
    		}
    		
    		// A missing or non-numeric port leaves port at 0, which skips the state lookup and
    		// ends at the failure forward.
    		int port = 0;
    		try {
    			port = Integer.parseInt(portStr);
    		} catch (NumberFormatException ex) {}
    			
    			
    		if (host != null && portStr != null && port != 0)
    		{
    			// The flag passed to getComponentRunState is true only when the request has no now
    			// parameter.
    			IComponent component = ComponentsManager.getComponent(host, port, type);

    			// if we did not clear the cache, and we did recently, 
    			// this will start a refresh
    			String curState = ComponentRunStateCache.getInstance()
    			    .getComponentRunState(component, now == null);

    			if (curState == null) 
    			{
    				// we don't know yet
    				return m.findForward("loading");
    			}
    			
    			if (curState.equals("Running"))
    			{
    				// For example, type Rule Engine in state Running gives the forward
    				// eng_running.
    				return m.findForward(prefix + "_running");
    			}
    			
    			if (curState.equals("Stopped"))
    			{
    				return m.findForward(prefix + "_stopped");
    			}

    			if (curState.equals("Startup"))
    			{
    				return m.findForward(prefix + "_starting");
    			}

    			if (curState.equals("Shutdown"))
    			{
    				return m.findForward(prefix + "_shutdown");
    			}
    			
    			// A running-process state shows the same icon as Startup.
    			if (curState.equals("Running_Process")) {
    				return m.findForward(prefix + "_starting");
    				
    			}
    		}
    			
    		// Reached when host or port is missing, or when the state matches none of those listed
    		// above.
    		return m.findForward(prefix + "_failure");
    			
	}
}
