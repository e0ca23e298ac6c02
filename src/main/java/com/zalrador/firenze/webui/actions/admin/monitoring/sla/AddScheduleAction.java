/*
 * Struts action that creates a maintenance schedule from ModifyScheduleForm and registers it with
 * the engine. A first visit resets the form to a new schedule. A submit validates the form, builds
 * the Schedule and registers it, then goes to "done" on success. Cancel goes straight to "done".
 * The "ADD" request attribute comes from isAdd so the shared page can render add mode.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.sla.ModifyScheduleForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * Action class to add monitoring schedules.
 */
public class AddScheduleAction extends Action
{
  /**
   * Hook that supplies the "ADD" request attribute; it is always true here, and a subclass can
   * override it.
   */
  protected Boolean isAdd(){	  
      return Boolean.TRUE;    
  } 
	
  public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) throws Exception
  {	  
    ModifyScheduleForm form = (ModifyScheduleForm)actionForm;
	if(!FunctionsManager.isAllowedForPackage(getClass())) {
 		return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
    }  
    req.setAttribute("ADD", isAdd());	    
    if(ActionUtils.isCancel(req)){      
        return actionMapping.findForward("done");      	     
    } else if(ActionUtils.isSubmit(req)){
        ActionErrors errs = form.validate(actionMapping, req, true);
        // Registration is attempted only when validation returned no errors.
        if(errs.isEmpty()){
          try{        	
        	  Schedule schedule = form.makeSchedule();
		      EngineManager.registerSchedule(schedule);
              ActionUtils.setStatus(req, "Schedule maintenance saved successfully");
              return actionMapping.findForward("done");
          } catch(FirenzeException e){
              // On a registration failure the flow continues to saveErrors below with the
              // still-empty error list, and the form page is shown again.
              ActionUtils.setError(req, e, "Unable to add schedule maintenance.");
	          ActionUtils.setStatus(req, "Adding schedule maintenance failed");           	        
          }
        }
        saveErrors(req, errs);
        ActionUtils.setStatus(req, "Adding schedule maintenance failed");
        return actionMapping.findForward("default");
    }else{  
      // setNewSchedule is called before loadSchedule to prepare the form for a blank entry.
      form.setNewSchedule();
      form.loadSchedule();
      return actionMapping.findForward("default");
    }
   
  }
      
}
