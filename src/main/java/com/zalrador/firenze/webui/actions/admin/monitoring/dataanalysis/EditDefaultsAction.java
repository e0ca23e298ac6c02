/*
 * Edits the default values of a chosen set of rule parameters for one component. When the request
 * carries editDefaults, it lists the component's defaults and picks the ones named in the
 * comma-separated chosenParams, in that order, for redisplay. It then validates every submitted
 * value on a clone and saves only the changed values when none failed, forwarding to success.
 * Otherwise it rebuilds chosenParams from a RULEPARAMETERS request attribute. Each failure path
 * ends on the reload forward with an error set.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.dataanalysis;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditDefaultsAction extends AbstractAction {

  public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
    HttpServletRequest request, HttpServletResponse response) throws Exception {
    String application = getParamOrAttribute(request, "application");
    String component = getParamOrAttribute(request, "component");
    String paramName = getParamOrAttribute(request, "paramName");
    String chosenParams = getParamOrAttribute(request, "chosenParams");

    request.setAttribute("application", application);
    request.setAttribute("component", component);
    request.setAttribute("paramName", paramName);
    request.setAttribute("chosenParams", chosenParams);

    if (ActionUtils.isCancel(request)) {
      return actionMapping.findForward("success");
    }

    if (request.getParameter("editDefaults") != null) {
      //List rule parameters
      RuleParameter[] params = null;
      try {
        params = EngineManager.listDefaultParameters(application, component, paramName);
      } catch (FirenzeException fe) {
        //swallow this.
      }

      if (params != null && params.length > 0) {
        ArrayList paramsList = new ArrayList();
        // Example: chosenParams "a,c" against defaults a, b, c gives [a, c]; names with no
        // matching default are skipped, and the first default with a given name wins.
        StringTokenizer st = new StringTokenizer(chosenParams, ",");
        while (st.hasMoreTokens()) {
          String nextParam = st.nextToken();
          //Find that in param[]
          for (int paramIndex = 0; paramIndex < params.length; paramIndex++) {
            if (params[paramIndex].getName().equals(nextParam)) {
              paramsList.add(params[paramIndex]);
              break;
            }
          }
        }
        request.setAttribute("RULEPARAMETERS", paramsList);
        request.setAttribute("RULEPARAMETERS_SIZE", new Integer(paramsList.size()));
      }

      RuleParameters saveParams = new RuleParameters();
      String errors = "The following parameters had illegal values: ";
      boolean error = false;
      // params stays null here when the listing threw, because that exception was swallowed above;
      // nothing can be saved then.
      if (params == null) {
        errors = "The default parameters could not be listed.";
        error = true;
      }
      for (int i = 0; params != null && i < params.length; i++) {
        RuleParameter param = params[i];
        // Values are read from request parameters named after every default, not only the chosen
        // ones; a default with no such parameter is left as it is.
        String paramValue = request.getParameter(param.getName());

        if (paramValue != null) {
          //Check if validation passes
          try {
            // Validation runs on a clone, so a rejected value never reaches the listed default.
            RuleParameter validParam = param.clone();
            validParam.setCurrentValue(paramValue);
            validParam.validate();
          } catch (ValidateException ve) {
            errors +=
              param.getRuleParameterContext().getValue() + " ( " + ve.getMessage() + " ) ";
            error = true;
          }

          //Add changed values to the list as long as no validation error has occurred
          if (!error && !paramValue.equals(param.getCurrentValue())) {
            param.setCurrentValue(paramValue);
            saveParams.addRuleParameter(param);
          }
        }
      }
      try {
        // Throwing here sends both listing and validation failures through the same handler, which
        // sets the error and falls through to reload.
        if (error) throw new FirenzeException(errors);
        else {
          if (saveParams.getRuleParameter().size() > 0) {
            // The count is set to the list size just before sending.
            saveParams.setCount(saveParams.getRuleParameter().size());
            EngineManager.setParameters(saveParams);
          }
          ActionUtils.setStatus(request, "Parameters saved successfully");
          return actionMapping.findForward("success");
        }
      } catch (FirenzeException fe) {
        ActionUtils.setError(request, fe, "Save Default Values Failure");
      }
    } else {
      // Without editDefaults, the names come from a collection already in the request attributes;
      // e.g. parameters x and y give "x,y", and a missing collection gives an empty string.
      Collection ruleParams = (Collection) request.getAttribute("RULEPARAMETERS");
      chosenParams = "";
      if (ruleParams != null) {
        Iterator iter = ruleParams.iterator();
        while (iter.hasNext()) {
          RuleParameter param = (RuleParameter) iter.next();
          chosenParams += param.getName();
          if (iter.hasNext()) {
            chosenParams += ",";
          }
        }
      }
      request.setAttribute("chosenParams", chosenParams);
    }

    return actionMapping.findForward("reload");
  }

}
