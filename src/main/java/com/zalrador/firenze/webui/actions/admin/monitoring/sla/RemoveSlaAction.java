/*
 * Deletes selected SLAs after a permission check and then tries to delete their collection
 * schedules. A collection schedule is queued only for an SLA whose category is not "Default" and
 * whose schedule SlaManager reports as not in use, checked with that SLA's name. On success the
 * action returns "done"; otherwise it shows the default view with fresh SLA status.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class RemoveSlaAction extends Action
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
			String[] slaNames  = req.getParameterValues("slas");

			if (slaNames != null) {
				try
				{	
					ArrayList<String> removedSchedules = new ArrayList<String>();

					// Each SLA is read before removeSlas deletes it, because the collection
					// schedule name comes from the SLA itself.
					for (String name : slaNames){
						UserServiceLevelAgreement sla = SlaManager.getInstance().getSla(name);
						if (!"Default".equalsIgnoreCase(sla.getCategory())){
							if (!SlaManager.getInstance().isCollectionScheduleInUse(sla.getCollectionSchedule(), sla.getName()) ){
								removedSchedules.add( sla.getCollectionSchedule() );
							}							
						}
					}
					// All selected SLAs are removed in one call; a FirenzeException here skips the
					// schedule cleanup and reports failure.
					SlaManager.getInstance().removeSlas(slaNames);
					for (Object schName : removedSchedules){
						// A failure to remove one collection schedule is ignored, so the rest are
						// still tried and the status still reports success.
						try{
							SlaManager.getInstance().removeSlaCollectionSchedule(((String) schName));
						}catch (FirenzeException e1){							
						}
					}
					ActionUtils.setStatus( req, "SLAs removed successfully." );
					return mapping.findForward( "done" );
				}
				catch ( FirenzeException e )
				{				
					ActionUtils.setError( req, e, "Unable to remove SLAs." );
					ActionUtils.setStatus( req, "Removing SLAs failed" );				
				}
			}
		}
		
		
		req.setAttribute("slaStatus", SlaManager.getInstance().getSlaStatus());
		
		return mapping.findForward( "default" );	
	}	
	
}
