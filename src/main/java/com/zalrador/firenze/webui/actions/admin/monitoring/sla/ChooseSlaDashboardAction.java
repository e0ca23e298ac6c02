/*
 * Guards the SLA dashboard chooser page with a per-package permission check. It records whether
 * the page is in manage mode and puts every SLA dashboard configuration into the request before
 * forwarding to the default view.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaDashboardManager;
import com.zalrador.firenze.webui.model.sla.SlaDashboardConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class ChooseSlaDashboardAction extends Action
{
	/**
	 * Gives the manage flag used when the request carries no MANAGE parameter; overriding it
	 * changes that default.
	 */
	protected Boolean isManage(){
		return Boolean.TRUE;
	}
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception	
	{
		// check if user has this role for this function				
		if (!FunctionsManager.isAllowedForPackage(getClass()))
		{
			return new RedirectingActionForward( "/jsp/public/illegalAccess.jsp" );				
		}
		// A MANAGE request parameter wins over isManage and is stored as its raw String, so the
		// attribute holds either a String such as "false" or a Boolean.
		if (req.getParameter("MANAGE")!=null){
			req.setAttribute("MANAGE", req.getParameter("MANAGE"));
		}else {
			req.setAttribute("MANAGE", this.isManage());	
		}
		SlaDashboardConfig[] configs = SlaDashboardManager.getSlaDashboardConfig();
		req.setAttribute("slaDashboardConfigs", configs);
		return mapping.findForward( "default" );		
	}
	
}
