/*
 * Edits an existing maintenance schedule. Every request passes the permission check and copies
 * dayType and any scheduleName parameter into the form. A submit validates, rebuilds and
 * re-registers the schedule, reapplies it to the SLAs that use it, and refreshes the schedule
 * list. Any other non-cancel request points the form at the named schedule for display.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.sla.ModifyScheduleForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class ModifyScheduleAction extends AbstractAction{

	/**
	 * Exposed to the view as the ADD attribute; false because this action edits rather than
	 * creates.
	 */
	protected Boolean isAdd(){
		return Boolean.FALSE;
	}
			
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception
	{
		ModifyScheduleForm acctForm = ( ModifyScheduleForm )form;
		// check if user has this role for this function				
		if (!FunctionsManager.isAllowedForPackage(getClass()))
		{
			return new RedirectingActionForward( "/jsp/public/illegalAccess.jsp" );				
		}
		
		req.setAttribute("ADD", isAdd() );
		
		// Get the incoming day type;
		String dayType  = req.getParameter("dayType");
		// dayType is copied on every request, including cancel, and is null when the parameter is
		// absent.
		acctForm.setDayType(dayType);
		ArrayList<Schedule> listSchedule = new ArrayList<Schedule>();
		// get the reuqest parameter
		String scheduleName  = req.getParameter("scheduleName");		
		// Only a non-null name overwrites the form's value, so a submit without the parameter
		// keeps the name already in the form.
		if (scheduleName != null){
			acctForm.setScheduleName(scheduleName);		
		}		
		
		if ( ActionUtils.isCancel( req ) )
		{
			return mapping.findForward( "done" );
		}
		else if ( ActionUtils.isSubmit( req ) )
		{			
			// validate the form
			ActionErrors errs = acctForm.validate( mapping, req, false );
			if ( errs.isEmpty() )
			{
				try
				{
					// if everything is ok at this point, modify the object.
					Schedule schedule = acctForm.makeSchedule();
					EngineManager.registerSchedule(schedule);
					// After registering, the SLAs that reference this schedule by name are looked
					// up, and setMaintenanceSchedule is called only when that list is not empty.
					ArrayList<String> slaList = SlaManager.getInstance().getSlaListWithSchedule(schedule.getName());
					if (!slaList.isEmpty()){
						SlaManager.getInstance().setMaintenanceSchedule(schedule.getName(),slaList);
					}
					try {
						// A failure while relisting schedules is ignored and leaves the empty list
						// created above, so the save still reports success.
						listSchedule = new ArrayList<Schedule>(SlaManager.getInstance().listSlaUserSchedules());
					} catch (FirenzeException e) {
					}
					req.setAttribute("listSchedule", listSchedule);
					ActionUtils.setStatus( req, "Schedule " + schedule.getName() + " saved successfully" );					
					// set the status message to success and return done.
					return mapping.findForward( "done" );
				}
				catch ( FirenzeException e )
				{
					ActionUtils.setError( req, e, "Unable to modify schedule maintenance." );
					ActionUtils.setStatus( req, "Saving schedule failed" );
					
				}				
			}
			saveErrors(req, errs );
		    // Every submit that does not succeed ends here and skips the reload below, so the
		    // user's entries stay in the form.
		    return mapping.findForward( "default" );
		}
		// On a first visit the form is pointed at the requested schedule, and its details are
		// loaded only when the form then reports a selected schedule.
		acctForm.setSchedule( scheduleName );		
		
		// transfer control to jsp
		if (acctForm.getSchedule()!=null){
			acctForm.loadSchedule();
		}
		return mapping.findForward( "default" );
	}
}
