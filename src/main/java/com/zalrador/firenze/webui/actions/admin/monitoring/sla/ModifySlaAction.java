/*
 * Reuses the SLA add flow to edit an existing SLA. The first visit loads the named SLA into the
 * form, together with the templates and schedules the page needs. A submit registers the edited
 * SLA and reports the outcome.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.sla.ModifySlaForm;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionMapping;

public class ModifySlaAction extends AddSlaAction
{		
	
	@Override
	protected String doFirstHitActions(ActionMapping mapping, ModifySlaForm form, HttpServletRequest req, HttpServletResponse res)
	{
		// get parameters
		String slaName = req.getParameter("slaName");

		// set parameters
		req.setAttribute("SAMPLE", false);
		
		// get information from the server
		UserServiceLevelAgreement sla = SlaManager.getInstance().getSla(slaName);
		
		resetRealCluster(sla);
		
		// save sla into sla form
		form.setSla(sla);
		
		// place templates and schedules into request
		req.setAttribute("allTemplates", SlaManager.getInstance().getAllTemplates() );
		// The schedules are read back from the form, so they follow the SLA just set on it.
		req.setAttribute("slaSchedules", form.getSlaSchedules() );
		if (sla.getCategory()!=null && sla.getCategory().equalsIgnoreCase("Default")){
			req.setAttribute("SAMPLE", true);
		}
		
		return "default";
	}
	
	@Override
	protected String submitForm(ModifySlaForm form, HttpServletRequest req, HttpServletResponse res) throws FirenzeException
	{
		// Returns a forward name: "done" after a successful register, or "default" with an error
		// and a status set so the form is shown again.
		try
		{			
			registerSla(form);	
		}
		catch ( FirenzeException e )
		{
			ActionUtils.setError( req, e, "Error while modifying SLA." );
			ActionUtils.setStatus( req, "Saving SLA " + form.getSla().getName() + " failed" );
			return "default";			
		}
		
		ActionUtils.setStatus( req, "SLA " + form.getSla().getName() + " saved successfully" );		
		return "done";
	}

	@Override
	protected Boolean isAdd() {
		return false;
	}
}
