/*
 * Drives the upgrade page for the application managers. A changeSettings request fills
 * ChangeUpgradeSettingsForm from a manager's upgrade properties and shows the settings page. A
 * saveSettings request writes the form's five values back to that manager. A submit upgrades each
 * checked host#port entry: in delayed DoUpgradeTask threads when the default manager is a target,
 * and in the request thread otherwise. Paths that do not forward earlier end by listing the
 * available upgrades and reporting all collected errors together.
 */
package com.zalrador.firenze.webui.actions.admin.commandandcontrol.upgrades;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.webui.ApplicationManager;
import com.zalrador.firenze.common.model.webui.IComponent;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.WebuiOperationException;
import com.zalrador.firenze.webui.controller.components.ComponentInteractionManager;
import com.zalrador.firenze.webui.forms.admin.commandandcontrol.upgrades.ChangeUpgradeSettingsForm;
import com.zalrador.firenze.webui.model.AppmanUpgradeResponse;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ManageUpgradesAction extends Action {
    
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {
    	// Collects errors from both the upgrade attempts and the upgrade list so that they are
    	// reported once at the end; it is set on the request only when not empty.
    	WebuiOperationException wox = new WebuiOperationException("Error.webui.Upgrades.GetUpgradeInfoError", null);
    	String statusError = null;
        // A cancel is not acted on, so the request continues through the checks below.
        if (ActionUtils.isCancel(req)) {
            // TODO??? Do something here? At least forward user back to the previous page...
        }

        if (req.getParameter("changeSettings") != null)
        {
            String upgradeManager = req.getParameter("upgradeManager");
        	// With no form, the settings page is shown without being filled in.
        	if (actionForm != null)
        	{
        		ChangeUpgradeSettingsForm form = (ChangeUpgradeSettingsForm)actionForm;
        		initForm(req, upgradeManager, form);
        	}
        	return actionMapping.findForward("changeSettings");
        }

        if (req.getParameter("saveSettings") != null && actionForm != null)
        {
    		ChangeUpgradeSettingsForm form = (ChangeUpgradeSettingsForm)actionForm;
    		
    		ApplicationManager mgr = ComponentsManager.getApplicationManager(form.getUpgradeManager());
    		
    		try
    		{
    			// Each Property sent back is the manager's existing one with its value replaced
    			// from the form; only these five are placed in newProps and passed to
    			// setProperties.
    			FirenzeProperties upgradeManagerProps = ComponentInteractionManager.getProperties(mgr);
    			
    			FirenzeProperties newProps = new FirenzeProperties();
    			Property prop;
    			
	    		prop = upgradeManagerProps.getPropertyByName("AutoUpgrade");
	    		prop.setValue(form.getUpgradeAutomatically());
				newProps.addProperty(prop);
	    		prop = upgradeManagerProps.getPropertyByName("UpgradeServerUrl");
	    		prop.setValue(form.getUpgradeServer());
				newProps.addProperty(prop);
	    		prop = upgradeManagerProps.getPropertyByName("UpgradeDebug");
	    		prop.setValue(form.getUpgradeDebug());
				newProps.addProperty(prop);
	    		prop = upgradeManagerProps.getPropertyByName("CheckForUpdatesMinutes");
	    		prop.setValue(form.getCheckUpdateMinutes());
				newProps.addProperty(prop);
	    		prop = upgradeManagerProps.getPropertyByName("AutoUpgradeTime");
	    		prop.setValue(form.getAutoUpgradeTime());
				newProps.addProperty(prop);
				
				ComponentInteractionManager.setProperties(newProps, mgr);
				ActionUtils.setStatus(req, "Upgrade server settings saved successfully");
    		}
	    	catch(FirenzeException ex)
	    	{
	    		ActionUtils.setError(req, ex, "Unable to save upgrade manager settings");
	    		// A failed save returns to the settings page; a successful one falls through to
	    		// the submit check and the upgrade list.
	    		return actionMapping.findForward("changeSettings");
	    	}
        }

        if (ActionUtils.isSubmit(req))
        {
        	User user = (User)req.getSession().getAttribute("webuiUser");
			// Each checked value is host#port, e.g. srv1#8080 gives location srv1 and port 8080;
			// values without a # or with a non-numeric port are skipped with no error.
			String[] locations = req.getParameterValues("location");
			ArrayList threads = new ArrayList();
			boolean defaultManagerUpgraded = false;
			ApplicationManager defaultMgr = ComponentsManager.getDefaultApplicationManager();
			if (locations != null)
			{
				for (int i=0;i<locations.length;i++)
				{
					int delimiter = locations[i].indexOf('#');
					if (delimiter >= 0)
					{
						String location = locations[i].substring(0, delimiter);
						String portStr = locations[i].substring(delimiter+1);
						
						try
						{
							int port = Integer.parseInt(portStr);
							
							// Records that the default manager is among the targets, which decides
							// below whether the upgrades run in the background.
							if (StringUtils.equalsNullSafe(location, defaultMgr.getLocation())
								&& port == defaultMgr.getPort())
							{
								defaultManagerUpgraded = true;
							}

							try
							{
								// The tasks are only created here; none has been started yet.
								Thread t = doUpgrade(location, port, user.getEmailAddress());
								threads.add(t);
							}
							catch (FirenzeException mnfe){
								ActionUtils.setError(req, mnfe, "Error while starting upgrade thread");
							}
						}
						catch(NumberFormatException nfe){}
					}
				}
				// When the default manager is a target, every task is started and the request
				// forwards to success at once, skipping the upgrade list; each task waits 10
				// seconds before upgrading.
				if (defaultManagerUpgraded)
				{
					ActionUtils.setStatus(req, "Upgrades requested.  Will start in 10 seconds.");
					Iterator it = threads.iterator();
					while (it.hasNext())
					{
						Thread item = (Thread)it.next();
						item.start();
					}
					
					return actionMapping.findForward("success");
				}
				else
				{
					Iterator it = threads.iterator();
					while (it.hasNext())
					{
						// Otherwise the threads are never started, and each upgrade runs inside
						// this request using the task's component.
						DoUpgradeTask item = (DoUpgradeTask)it.next();
						try 
						{
	        				ComponentInteractionManager.doUpgrade(item.comp, user.getEmailAddress());
						} 
						catch (FirenzeException e) 
						{
							// An operation timeout means the upgrade is still going on remotely,
							// so it is reported as a status rather than an error; other failures
							// are collected, and statusError names the last failing location.
							if (e.getError().containsCause("Error.RequestDispatcher.OperationTimeout"))
			    			{
								ActionUtils.setStatus(req, "Upgrade to " + item.comp.getLocation() + " is continuing in the background.");
			    			}
			    			else
			    			{
			        			wox.addException(e);
			        			statusError = "Unable to perform upgrade on upgrade manager: " + item.comp.getLocation();
			    			}
						}
					}
				}
			}
        }
        
        AppmanUpgradeResponse[] appmanRes = ComponentInteractionManager.getUpgradesAvailableList();
        req.setAttribute("upgrades", appmanRes);
        
        //check for errors
        for (int i=0;i<appmanRes.length;i++)
        {
        	// Each entry may carry an error from getError and another from getAppError; both are
        	// added to wox.
        	if (appmanRes[i].getError() != null)
        		wox.addException(appmanRes[i].getError());
        	if (appmanRes[i].getAppError() != null)
        		wox.addException(appmanRes[i].getAppError());
        }
        if (!wox.isEmpty())
        {
        	// A failed upgrade's message replaces the generic one, but the same wox still carries
        	// every collected error.
        	if (statusError == null)
        		ActionUtils.setError(req, wox, "Errors while getting upgrade information");
        	else
        		ActionUtils.setError(req, wox, statusError);
        }

        return actionMapping.findForward("default");
    }

    /**
     * Fills the form from the manager's current properties; if reading fails, any fields already
     * set stay set and the error goes on the request.
     */
    private void initForm(HttpServletRequest req, String upgradeManager, ChangeUpgradeSettingsForm form)
    {
		ApplicationManager mgr = ComponentsManager.getApplicationManager(upgradeManager);
		FirenzeProperties props;
		try
		{
			props = ComponentInteractionManager.getProperties(mgr);
			form.setUpgradeServer(props.getPropertyByName("UpgradeServerUrl").getValue());
			form.setUpgradeAutomatically(props.getPropertyByName("AutoUpgrade").getValue());
			form.setUpgradeDebug(props.getPropertyByName("UpgradeDebug").getValue());
			form.setCheckUpdateMinutes(props.getPropertyByName("CheckForUpdatesMinutes").getValue());
			form.setAutoUpgradeTime(props.getPropertyByName("AutoUpgradeTime").getValue());
			form.setUpgradeManager(upgradeManager);
		}
		catch (FirenzeException e)
		{
			e.printStackTrace();
			ActionUtils.setError(req, e, "Error while getting upgrade manager settings");
		}
    }
    
	public DoUpgradeTask doUpgrade(String location, int port, String mailTo)
			throws FirenzeException {
		// The manager is found by location alone; the port is not used in this lookup.
		IComponent comp = ComponentsManager.getApplicationManager(location);
		return new DoUpgradeTask(comp, mailTo);
	}
    
    private class DoUpgradeTask extends Thread
    {
    	IComponent comp;
    	String mailTo;
    	
    	DoUpgradeTask(IComponent comp, String mailTo)
    	{
    		this.comp = comp;
    		this.mailTo = mailTo;
    	}
    	
    	/**
    	 * The 10-second sleep matches the status text shown to the user; an interrupt only
    	 * shortens it, and upgrade failures are dropped because no request is waiting for them.
    	 */
    	public void run()
    	{
    		try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
			}
			
         	try {
				ComponentInteractionManager.doUpgrade(comp, mailTo);
			} catch (FirenzeException e) {
			}
    	}
    }
}
