/*
 * Lists and saves the default rule parameters for an application, task and rule. The selection
 * comes from the request; otherwise the last application is used, along with the task and rule
 * remembered in the session, and explicit task and rule values are stored back in the session.
 * Alongside the parameters it exposes the application list, the matching action rules and whether
 * the application has monitored apps. When saveChanges is present, each submitted value is
 * validated on a clone. Failures become per-parameter Struts errors plus a summary, and changed
 * values are saved only when no error remains, forwarding to success; otherwise the page reloads.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.dataanalysis;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.model.ss.Application;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListParametersAction extends AbstractAction {

  public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
    HttpServletRequest request, HttpServletResponse response) throws Exception {

    // get all the applications
    request.setAttribute("APPLICATIONS", SolutionsManager.getApplicationComponents().getApplication());

    String application = getParamOrAttribute(request, "application");
    String task = getParamOrAttribute(request, "task");
    String rule = getParamOrAttribute(request, "rule");    

    // Fall back to the last application, skipping SLA and Correlated Event
if (application == null)
{
	application = ActionUtils.getLastApplication(request);
	
	// When the last application is SLA or Correlated Event, the first other application in the
	// list is used instead; if every application is one of those two, the last one stays.
	if (  application.equalsIgnoreCase("SLA") || application.equalsIgnoreCase("Correlated Event") ) 
	{
	   Iterator iter = SolutionsManager.getApplicationComponents().getApplication().iterator();
	   while (iter.hasNext())
	   {
		 	Application app = (Application) iter.next();
		 	if (app.getName().equalsIgnoreCase("SLA") ||
		 			app.getName().equalsIgnoreCase("Correlated Event")) {
		 		continue;
		 	}
		 	application = app.getName();
		 	break;
	   }
	}
}
    
    // Remembered values are read or written only when an application is known; an explicit task or
    // rule is stored for later requests, and a missing one falls back to the stored value or "*".
    if (application != null)
    {
	    if (task == null)
	    {
	    	task = "*";
	    	String lastTask = (String) request.getSession().getAttribute("webuiLastTask");
	        if (lastTask != null) {
	        	task = lastTask;
	        }
	    } else {
	    	request.getSession().setAttribute("webuiLastTask", task);
	    }
	    if (rule == null)
	    {
	    	rule = "*";
	    	String lastRule = (String) request.getSession().getAttribute("webuiLastRule");
	    	if (lastRule != null) {
	    		rule = lastRule;
	    	}
	    } else {
	    	request.getSession().setAttribute("webuiLastRule", rule);
	    }
    }
    request.setAttribute("application", application);
    request.setAttribute("task", task);
    request.setAttribute("rule", rule);
    request.setAttribute("showDetail", request.getParameter("showDetail"));

    // Collects the selection's event rules whose names match the given pattern and tells the page
    // whether any exist.
    Collection ars = SolutionsManager.getAllEventRules(application, task, rule, "Fze_AR_.+").values();
    request.setAttribute("ACTIONRULES", ars);
    request.setAttribute("isActionRules", ars.size() > 0);
  	request.setAttribute("isMonitoredApps", true);
  	// isMonitoredApps starts true and turns false when the controller returns null or an empty
  	// collection.
  	Collection col = MonitoringController.getInstance().getMonitoredApps(application);
  	if (col == null || col.isEmpty()) {
  		request.setAttribute("isMonitoredApps", false);
  	}
    
    //List rule parameters
    RuleParameter[] params = null;

    // Parameters are listed only when the application check passes; its errors are saved for
    // display only when the application is non-null.
    ActionErrors errs = ActionUtils.checkApplicationNotEmpty(application);
    if (errs.isEmpty()) {
      try
      {
        params = EngineManager.listDefaultParameters(application, task, rule);
      } catch (FirenzeException fe) {
        ActionUtils.setError(request, fe, "Error while getting properties list");
        ActionUtils.setStatus(request, "Getting properties list failed");
      }

      if (params != null && params.length > 0) {
        request.setAttribute("RULEPARAMETERS", Arrays.asList(params));
        request.setAttribute("RULEPARAMETERS_SIZE", new Integer(params.length));
      }
    } else {
      if (application != null)
    	  saveErrors(request, errs);
    }

    ActionErrors actionErrors = new ActionErrors();
    if (request.getParameter("saveChanges") != null) {

      RuleParameters saveParams = new RuleParameters();
      boolean error = false;

      // If the listing failed, params is null and the loop does nothing, so nothing is saved.
      for (int paramIndex = 0; params != null && paramIndex < params.length; paramIndex++) {
        RuleParameter param = params[paramIndex];
        String paramValue = request.getParameter(param.getName());
        if (paramValue != null) {
          //Check if validation passes
          try {
            RuleParameter validParam = param.clone();
            validParam.setCurrentValue(paramValue);
            validParam.validate();
          } catch (ValidateException ve) {
            // Setting the rejected value on the parameter makes the check below see it as
            // unchanged, so an invalid value is never queued for saving, while the listed
            // parameter shows what was submitted.
            saveValidationError(actionErrors, param, ve);
            param.setCurrentValue(paramValue);
          }

          //Add changed values to the list to save
          if (!error && !paramValue.equals(param.getCurrentValue())) {
            param.setCurrentValue(paramValue);
            saveParams.addRuleParameter(param);
          }
        }

      }
      // One summary error under propertyErrors is added when any field failed, alongside the
      // per-field ones.
      if (actionErrors != null && !actionErrors.isEmpty())
      {
        actionErrors.add("propertyErrors", new ActionError(
                    "ListParametersAction.propertyErrors"));
      }
      // For Transaction all validation errors are discarded, so the valid changed values are saved
      // anyway; rejected values still aren't queued, since they were set as current above.
      if (application.equalsIgnoreCase("Transaction")) {
        actionErrors.clear(); 
      }    	
      saveErrors(request, actionErrors);
      try {
        // Saving happens only with no errors and at least one changed value; otherwise, or when
        // setParameters fails, the page reloads.
        if (actionErrors != null && actionErrors.isEmpty() && saveParams.getRuleParameter().size() > 0) {
          saveParams.setCount(saveParams.getRuleParameter().size());
          EngineManager.setParameters(saveParams);
          ActionUtils.setStatus(request, "Parameters saved successfully");
          return actionMapping.findForward("success");
        }
      } catch (FirenzeException fe) {
        ActionUtils.setError(request, fe, "Save Default Values Failure");
        ActionUtils.setStatus(request, "Saving default value failed");
      }
    }

    return actionMapping.findForward("reload");
  }

  /**
   * Adds an error keyed by the parameter's name, or "newParam" when no parameter is given, using
   * the message key ListParametersAction.validationError with the exception message as its
   * argument.
   */
  private void saveValidationError(ActionErrors errors, RuleParameter param,
    ValidateException e) {
    String errorMsg = e.getMessage();
    String paramProperty;
    if (param == null) paramProperty = "newParam";
    else paramProperty = param.getName();

    errors.add(paramProperty, new ActionError(
        "ListParametersAction.validationError", errorMsg));
  }

  /**
   * Maps null to the empty string and returns any other value unchanged.
   */
  private String emptyNullString(String s) {
    if (s == null) return "";
    return s;
  }
}
