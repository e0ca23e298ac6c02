/*
 * shows every context-specific value of one parameter of an application component, with the
 * default value split out. The parameter list comes from EngineManager; the first entry whose
 * context value is a null string becomes DEFAULTPARAMETER and the rest go to RULEPARAMETERS.
 * CONTEXTCONFIG adds the context definitions for the component.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.dataanalysis;

import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * the action to show the context values of a parameter
 * input params:
 * 	application
 * 	task
 * 	rule
 * 	paramComponent
 * 	editParam
 */
public class ShowContextAction extends AbstractAction {
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
    	String application = getParamOrAttribute(request, "application");
    	String task = getParamOrAttribute(request, "task");
    	String rule = getParamOrAttribute(request, "rule");
    	final String paramComp = getParamOrAttribute(request, "paramComponent");
    	final String editParam = getParamOrAttribute(request, "editParam");
		// without editParam there is nothing to show, so the failure forward is taken before any
		// attribute is set.
		if(editParam == null){
			return actionMapping.findForward("failure");
		}
		// these three are set before the cancel check so the success forward taken on cancel still
		// knows the application, task and rule to return to.
		request.setAttribute("application", application);
		request.setAttribute("task", task);
		request.setAttribute("rule", rule);
		if(ActionUtils.isCancel(request)){
			return actionMapping.findForward("success");
		}
		request.setAttribute("paramComponent", paramComp);
		request.setAttribute("editParam", editParam);
		RuleParameter defaultParam = null;
		final RuleParameter[] params = EngineManager.listParameters(application, paramComp, editParam);
		for(int i=0; i<params.length; i++){
			if(StringUtils.isNullString(params[i].getRuleParameterContext().getValue())){
				defaultParam = params[i];
				break;
			}
		}
		// the copy is required because the fixed-size list from Arrays.asList would throw
		// UnsupportedOperationException on remove.
		final ArrayList paramsList = new ArrayList(Arrays.asList(params));
		if(defaultParam != null){
			paramsList.remove(defaultParam);
			request.setAttribute("DEFAULTPARAMETER", defaultParam); // just to show the default value
		}
		request.setAttribute("RULEPARAMETERS", paramsList);
		request.setAttribute("RULEPARAMETERS_SIZE", new Integer(paramsList.size()));
		// the scalar flag of the component's collector properties is passed on to the context
		// definition lookup.
		request.setAttribute("CONTEXTCONFIG", ConsolidatorManager.getContextDefinitions(application, paramComp, SolutionsManager.getCollectorProperties(application, paramComp).isScalar()));
		return actionMapping.findForward("reload");
	}
}
