/*
 * Struts action that creates an SLA dashboard configuration from SlaDashboardForm. A first visit
 * clears the name, description and selected devices, and cancel goes to "done". A submit validates
 * the form, builds a SlaDashboardConfig with one Sla per selected name and saves it through
 * SlaDashboardManager. Errors from validation or from saving return to the "default" page with a
 * status message.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaDashboardManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.sla.SlaDashboardForm;
import com.zalrador.firenze.webui.model.sla.Sla;
import com.zalrador.firenze.webui.model.sla.SlaDashboardConfig;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class AddSlaDashboardAction extends Action { 
  
  public ActionForward execute(ActionMapping actionMapping,ActionForm actionForm,HttpServletRequest request,HttpServletResponse response) {
		
	  	if(!FunctionsManager.isAllowedForPackage(this.getClass())) {
      		return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
        }	  	
	    SlaDashboardForm form=(SlaDashboardForm)actionForm;
	    if(ActionUtils.isCancel(request)){
	          return actionMapping.findForward("done");
	      }else if(ActionUtils.isSubmit(request)){
		    SlaDashboardConfig config = null;
            ActionErrors errs = new ActionErrors();			
			if(StringUtils.isWhiteSpace(form.getConfigName())) {
		      errs.add("name", new ActionError("AddSlaDashboardAction.name.empty"));
		    }else{		    	
			  // A lookup failure is ignored, and the name is then treated as free; a config that
			  // is found means the name is already taken.
			  try {
				config = SlaDashboardManager.getSlaDashboardConfig(form.getConfigName());
			  } catch (FirenzeException ex) {
			  }
		      if(config != null)
				  errs.add("name", new ActionError("AddSlaDashboardAction.name.duplicate", config.getName()));
		      // The name is checked both for duplicates and against the SLA-name rule, so several
		      // name errors can be reported together.
		      if (!ValidationUtils.isSlaname(form.getConfigName()))
		          errs.add("name", new ActionError("AddSlaDashboardAction.name.bad"));
			}
			// The description is optional; when given, it must pass the same rule as the name.
			if(!StringUtils.isWhiteSpace(form.getDescription()))
				if (!ValidationUtils.isSlaname(form.getDescription()))
				      errs.add("description", new ActionError("AddSlaDashboardAction.description.bad"));
			// At least one SLA must be selected.
			if(form.getManagedDevicesCollection() == null || form.getManagedDevicesCollection().isEmpty())
			  errs.add("managedDevices", new ActionError("AddSlaDashboardAction.Slas.empty"));
			
			// Every check above runs before this point, so all errors are shown at once rather
			// than only the first.
			if(errs.size()>0){
		      	saveErrors(request, errs);
		        ActionUtils.setStatus(request, "Adding SLA Dashboard failed");
		        return actionMapping.findForward("default");		          
		    }else{
			  // A fresh config is built from the form only after validation passes, replacing any
			  // config found during the duplicate lookup.
			  config = new SlaDashboardConfig();
			  config.setName(form.getConfigName());
			  config.setDescription(form.getDescription());
			  config.setRefreshTime(form.getRefresh());
			  config.setTimeFilter(form.getTimeFilter());
			  config.clearSlas();
			  
			  ArrayList<Sla> slaMds = new ArrayList<Sla>();
		      // Each selected item must be a String holding an SLA name, or the cast throws
		      // ClassCastException; only the name is set on each Sla.
		      for(Object md : form.getManagedDevicesCollection()){		          
		          Sla sla = new Sla();
		          sla.setName((String)md);
		          slaMds.add(sla);
			  }			  
		      config.addAllSla(slaMds);
		      
		      try {
				// A save failure keeps the user on the form with the error; success goes to
				// "done".
				SlaDashboardManager.addSlaDashboardConfig(config);
		      } catch (FirenzeException ex) {
				 ActionUtils.setError(request, ex, "Error adding sla dashboard");
			     ActionUtils.setStatus(request, "Adding SLA Dashboard "+config.getName() +" failed");
		         return actionMapping.findForward("default");
		      }
		      ActionUtils.setStatus(request, "SLA Dashboard "+config.getName()+" added successfully");
		      return actionMapping.findForward("done");
		    }		  
	    }else{
		  // The fields are cleared so that values left on the form do not prefill the page for a
		  // new dashboard.
		  form.setConfigName("");
		  form.setDescription("");
		  form.clearManagedDevices();
	      return actionMapping.findForward("default");
	    }		
		
  }
    
}
