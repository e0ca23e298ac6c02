/*
 * Deletes selected SLA dashboard configurations after a permission check. Each submitted name is
 * looked up and removed if found, and the action then returns "done". A FirenzeException stops the
 * loop and reports failure. Any other request, or a failure, shows the default view with the
 * remaining configurations.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaDashboardManager;
import com.zalrador.firenze.webui.model.sla.SlaDashboardConfig;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class RemoveSlaDashboardsAction extends Action
{

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception	
	{
		// check if user has this role for this function				
		if (!FunctionsManager.isAllowedForPackage(getClass()))
		{
			return new RedirectingActionForward( "/jsp/public/illegalAccess.jsp" );				
		}
		
		if ( ActionUtils.isCancel( req ) )
		{
			return mapping.findForward( "done" );
		}
		else if ( ActionUtils.isSubmit( req ) )
		{			
			String[] names  = req.getParameterValues("configs");
			
			if (names != null) {
				try
				{
					// Configurations removed before an exception stay removed.
					for ( String name : names)
					{
						SlaDashboardConfig config = SlaDashboardManager.getSlaDashboardConfig(name);
						// Names with no matching configuration are skipped without an error.
						if (config != null) {
							SlaDashboardManager.removeSlaDashboardConfig(config);
						}
					}
					ActionUtils.setStatus( req, "SLA dashboards removed successfully" );
					return mapping.findForward( "done" );
				}
				catch ( FirenzeException e )
				{				
					ActionUtils.setError( req, e, "Unable to remove Sla dashboards." );
					ActionUtils.setStatus( req, "Removing SLA dashboards failed" );				
				}
			}
		}
		
		SlaDashboardConfig[] configArray = SlaDashboardManager.getSlaDashboardConfig();
		
		// A null array from SlaDashboardManager becomes an empty list, so the view always receives
		// an array, possibly of length zero.
		ArrayList<SlaDashboardConfig> configList = new ArrayList<SlaDashboardConfig>();
		if (configArray != null  ) {
			configList = new ArrayList<SlaDashboardConfig>(Arrays.asList(configArray));
		}
		
		// The list round trip copies the configurations into a new array instead of handing the
		// manager's array to the view.
		req.setAttribute("slaDashboardConfigs", configList.toArray(new SlaDashboardConfig[0]) );
		
		return mapping.findForward( "default" );	
	}	
	
}
