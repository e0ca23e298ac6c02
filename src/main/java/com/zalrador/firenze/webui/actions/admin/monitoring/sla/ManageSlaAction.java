/*
 * Shows SLA status after a permission check, putting the manage flag and SlaManager's current SLA
 * status into the request for the default view. DisplaySlaAction reuses it with manage mode off.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class ManageSlaAction extends Action
{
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
		// A MANAGE parameter overrides isManage and is stored as a String, so the view may see
		// either a String or a Boolean.
		if (req.getParameter("MANAGE")!=null){
			req.setAttribute("MANAGE", req.getParameter("MANAGE"));
		}else {
			req.setAttribute("MANAGE", this.isManage());	
		}
		
		req.setAttribute("slaStatus", SlaManager.getInstance().getSlaStatus());
			
		return mapping.findForward( "default" );		
	}
	
}
