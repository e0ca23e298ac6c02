/*
 * Deletes selected maintenance schedules after a permission check. On submit, each named schedule
 * is removed unless an SLA or an event rule still uses it, and each in-use name is reported as an
 * error. Unless every removal succeeds, the action reloads the user schedule list and shows the
 * default view.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.webui.controller.ActionRulesManager;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class RemoveScheduleAction extends Action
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
			// get the request parameter
			String[] scheduleNames  = req.getParameterValues("schedules");
			// With no schedules selected, a submit does nothing and just redisplays the list.
			if (scheduleNames !=null) {
				try
				{
					ActionErrors errs = new ActionErrors();
					// The schedules used by event rules are fetched once, before the loop, with
					// the pattern ".+", and each selected name is checked against that set.
					Set eventRulesScheduleInUse = ActionRulesManager.getSchedulesInUse ( ".+" );
					for (int idx =0 ; idx < scheduleNames.length; idx++){
						// Each name is checked and removed on its own, so earlier removals stay
						// when a later name is in use. Example: with A in use and B free, B is
						// deleted, A gets an error keyed by its name, and the status reports
						// failure.
						if (SlaManager.getInstance().isScheduleInUse(scheduleNames[idx])
								|| eventRulesScheduleInUse.contains(scheduleNames[idx]) ){
							errs.add(scheduleNames[idx], new ActionError("ModifyScheduleForm.schedule.inUse"));
						}else {
							SlaManager.getInstance().removeSlaMaintenanceSchedule(scheduleNames[idx]);
						}
					}
					if ( errs.isEmpty() ){
						ActionUtils.setStatus( req, "Maintenance schedules removed successfully." );
						return mapping.findForward( "done" );	
					}else {
						saveErrors(req, errs );
						ActionUtils.setStatus( req, "Removing maintenance schedules failed" );
					}
				}
				catch ( FirenzeException e )
				{				
					ActionUtils.setError( req, e, "Unable to remove maintenance schedules." );
					ActionUtils.setStatus( req, "Removing maintenance schedules failed" );				
				}
			}
		}
		// Also reached after errors or a caught exception; a failed listing leaves the attribute
		// null.
		ArrayList<Schedule> listSchedule = null;
		
		try {
			listSchedule = new ArrayList<Schedule>(SlaManager.getInstance().listSlaUserSchedules());
		} catch (FirenzeException e) {
		}
		req.setAttribute("listSchedule", listSchedule);
		return mapping.findForward( "default" );	
	}	
}
