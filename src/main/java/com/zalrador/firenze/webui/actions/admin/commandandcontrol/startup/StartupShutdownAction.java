/*
 * Handles the stop, start, restart and startup-log buttons on a component page. The component is
 * looked up from the location, port and componentType parameters. The first button parameter
 * present picks the operation, which runs through ComponentInteractionManager, and the page then
 * forwards to success with the component's run state. Stopping the Web UI component is handed to a
 * delayed background thread and forwards to webuiRestart instead. Errors forward to error; a
 * cancel or an unknown component forwards to default.
 */
package com.zalrador.firenze.webui.actions.admin.commandandcontrol.startup;

import com.zalrador.firenze.common.error.ErrorResponseException;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.LogDelegate;
import com.zalrador.firenze.common.model.common.GetLogResponse;
import com.zalrador.firenze.common.model.webui.IComponent;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.components.ComponentInteractionManager;
import com.zalrador.firenze.webui.controller.components.ComponentRunStateCache;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StartupShutdownAction extends Action {
	/**
	 * Only the presence of these button parameters is checked, and they are tested in the order
	 * stop, start, restart, startup log.
	 */
	public static final String PARAM_STOP = "webuiStop";
	public static final String PARAM_START = "webuiStart";
	public static final String PARAM_RESTART = "webuiRestart";
	public static final String PARAM_STARTUP_LOG = "webuiStartupLog";

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {
    	
		String host = req.getParameter("location");
		String portStr = req.getParameter("port");
		String type = req.getParameter("componentType");
		// A non-numeric port, or a missing one (Integer.parseInt throws NumberFormatException for
		// null too), leaves port at 0, and that 0 is still used for the lookup whenever portStr is
		// present.
		int port = 0;
		try
		{
			port = Integer.parseInt(portStr);
		}
		catch(NumberFormatException nfe)
		{
		}
        
        if (ActionUtils.isCancel(req)) {
            ActionUtils.setStatus(req, "Canceled.");
            return actionMapping.findForward("default");
        }
        
        IComponent comp = null;
        if (host != null && portStr != null && type != null)
        {
        	comp = ComponentsManager.getComponent(host, port, type);
        }
        req.setAttribute("component", comp);
        
        if (comp != null)
        {
            req.setAttribute("location", host);
            req.setAttribute("port", new Integer(port));
            req.setAttribute("componentType", type);

    		try
    		{
    	        if (req.getParameter(PARAM_STOP) != null)
    	        {
    	        	// For the Web UI component the stop runs in a delayed thread and the request
    	        	// forwards to webuiRestart at once, skipping the run-state lookup below.
    	        	if (comp.getType().equals("Web UI"))
    	        	{
    	        		//same as restart
    	        		WebuiRestartThread t = new WebuiRestartThread(comp);
    	        		t.start();
    	        		return actionMapping.findForward("webuiRestart");
    	        	}
    	        	
    	        	ComponentInteractionManager.stopComponent(comp);
    	            ActionUtils.setStatus(req, "Component stopped.");
    	        }
    	        else if (req.getParameter(PARAM_START) != null)
    	        {
    	        	// Start stops the component first, so starting a running component acts as a
    	        	// restart.
    	        	ComponentInteractionManager.stopComponent(comp);
    	        	ComponentInteractionManager.startComponent(comp);
    	        	ActionUtils.setStatus(req, "Component started.");
    	        }
    	        else if (req.getParameter(PARAM_RESTART) != null)
    	        {
    	        	ComponentInteractionManager.restartComponent(comp);
    	        	ActionUtils.setStatus(req, "Component restarted.");
    	        }
    	        else if (req.getParameter(PARAM_STARTUP_LOG) != null)
                {
                	GetLogResponse glr = null;
                    try {
                        // The log file name is the WEBUI_MAPPING entry for the type plus
                        // _startup.txt, and the log source is keyed as host#port#type, e.g.
                        // srv1#8080#Rule Engine.
                        String startupLog =FirenzeLogManager.WEBUI_MAPPING.getProperty(type) + "_startup.txt";
                        LogDelegate delegate=new LogDelegate();
                        glr = delegate.getLogDWR(startupLog, host + "#" + portStr + "#" +type);
                    } catch (Exception e) {
                        // Any failure while fetching the log, not only a FirenzeException,
                        // forwards to error here with its own status text.
                        ActionUtils.setError(req, new FirenzeException(e), "Error getting log");
                        ActionUtils.setStatus(req, "Getting log failed");
                        return actionMapping.findForward("error");
                    }
                    String log = glr.getData();
                    req.setAttribute("startupLog", log);
                }
    		}
    		catch(ErrorResponseException ere)
    		{
    			// ErrorResponseException is handled before the general FirenzeException so that it
    			// keeps its own message.
    			ActionUtils.setError(req, ere, "Error returned from the application manager");
    			return actionMapping.findForward("error");
    		}
    		catch(FirenzeException nce)
    		{
    			ActionUtils.setError(req, nce, "Could not start the component");
    			return actionMapping.findForward("error");
    		}
    		// The run state is read after the operation, so it reflects the change; with no button
    		// parameter this just shows the current state.
    		IComponent component = ComponentsManager.getComponent(host, port, type);
    		String state =ComponentRunStateCache.getInstance().getComponentRunState(component);
    		req.setAttribute("running", state );
    		return actionMapping.findForward("success");
        }

        return actionMapping.findForward("default");
    }

	private static class WebuiRestartThread extends Thread
	{
    	IComponent component;
		WebuiRestartThread(IComponent component)
    	{
    		this.component = component;
    	}
    	
    	public void run()
    	{
    		// The one-second pause lets the action return its webuiRestart forward before the stop
    		// is sent; an interrupt only shortens the wait.
    		try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
    		
         	try {
				// Failures are only printed, since no request is left to report them to.
				ComponentInteractionManager.stopComponent(component);
			} catch (FirenzeIoException e) {
				e.printStackTrace();
			} catch (FirenzeException e) {
				e.printStackTrace();
			}
    	}
    }
}
