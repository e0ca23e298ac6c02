/*
 * Shows the list of user maintenance schedules after a permission check. It stores the manage flag
 * and a copy of the schedules from SlaManager in the request for the default view.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class ManageScheduleAction extends Action
	{
		/**
		 * Default for the MANAGE attribute when the request has none; DisplayScheduleAction
		 * returns false here.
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
			// A MANAGE parameter, if present, is stored as its String value instead of the Boolean
			// from isManage.
			if (req.getParameter("MANAGE")!=null){
				req.setAttribute("MANAGE", req.getParameter("MANAGE"));
			}else {
				req.setAttribute("MANAGE", this.isManage());	
			}			
			ArrayList<Schedule> listSchedule = null;
			
			try {
				// The schedules are copied into a new ArrayList. If listing throws a
				// FirenzeException, listSchedule stays null and the page receives a null
				// attribute.
				listSchedule = new ArrayList<Schedule>(SlaManager.getInstance().listSlaUserSchedules());
			} catch (FirenzeException e) {
			}
			req.setAttribute("listSchedule", listSchedule);
				
			return mapping.findForward( "default" );		
		}
		
}
