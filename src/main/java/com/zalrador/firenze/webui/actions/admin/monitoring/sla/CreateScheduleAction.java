/*
 * Handles the create-schedule form after the permission check. A cancel returns to "done", and a
 * submit validates the form, builds a Schedule, logs its XML and registers it with the engine. Any
 * other request just shows the form. Validation errors and a caught registration failure both
 * bring the user back to the "default" view.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.sla.CreateScheduleForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class CreateScheduleAction extends Action
{
	/**
	 * Receives the XML form of each schedule before it is registered.
	 */
	private static final FirenzeLogger logServer = ServerLogger.getLogger();
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();
	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();


	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception
	{
		// check if user has this role for this function				
		if (!FunctionsManager.isAllowedForPackage(getClass()))
		{
			return new RedirectingActionForward( "/jsp/public/illegalAccess.jsp" );				
		}
		
		CreateScheduleForm acctForm = ( CreateScheduleForm )form;
		
		// Cancel is checked before submit, so a request flagged as both is treated as a cancel.
		if ( ActionUtils.isCancel( req ) )
		{
			return mapping.findForward( "done" );
		}
		else if ( ActionUtils.isSubmit( req ) )
		{			
			// validate the form
			ActionErrors errs = acctForm.validate( mapping, req );			
			if ( errs.isEmpty() )
			{
				try
				{
					// Building and registering sit inside the try, so a FirenzeException from
					// these calls records an error and a status and then falls through to
					// redisplay the form.
					Schedule s = acctForm.makeSchedule();
					logServer.log( s.toXml() );
					// if everything is ok at this point, create the object.
					EngineManager.registerSchedule(s);
					ActionUtils.setStatus( req, "Schedule created successfully." );
					// set the status message to success and return done.
					return mapping.findForward( "done" );
				}
				catch ( FirenzeException e )
				{
					ActionUtils.setError( req, e, "Unable to register new schedule." );
					ActionUtils.setStatus( req, "Creating schedule failed" );						
				}
			}
			// Reached either with validation errors or after a caught registration failure, in
			// which case errs is empty.
			saveErrors(req, errs );
		}
		// transfer control to jsp
		return mapping.findForward( "default" );
	}

}
