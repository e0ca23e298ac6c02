/*
 * Lists the statistic dashboard configurations for the chooser page. It sets the request attribute
 * MANAGE from the parameter of that name when present, otherwise from isManage().
 */
package com.zalrador.firenze.webui.actions.statisticdashboard;

import com.zalrador.firenze.webui.controller.StatisticDashboardManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChooseStatisticDashboardAction extends Action {

	/**
	 * Protected so that a subclass can return a different default. Here the default is TRUE.
	 */
	protected Boolean isManage(){
		return Boolean.TRUE;
	}
	
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse res) throws Exception {
		
		// A supplied parameter is stored as a String, and the default as a Boolean.
		if( req.getParameter("MANAGE") != null )
			req.setAttribute("MANAGE", req.getParameter("MANAGE"));
		else
			req.setAttribute("MANAGE", isManage());

		req.setAttribute("dashboards", StatisticDashboardManager.getStatisticDashboardConfig());
		return actionMapping.findForward("default");
	}
}
