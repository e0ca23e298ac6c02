/*
 * lists the default parameter values for an application, narrowed by task and rule. The
 * application, task and rule come from the request or, when absent, from values remembered
 * earlier: the last application, and the session keys webuiLastTask and webuiLastRule, with "*"
 * when nothing is stored. The chosen values are echoed back as attributes, together with whether
 * the application has monitored apps.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.dataanalysis;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.RuleParameter;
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

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * the action to show default parameters values
 * input params:
 * 	application
 * 	task
 * 	rule
 */
public class ShowParametersAction extends AbstractAction {
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("APPLICATIONS", SolutionsManager.getApplicationComponents().getApplication());
		String application = getParamOrAttribute(request, "application");
		String task = getParamOrAttribute(request, "task");
		String rule = getParamOrAttribute(request, "rule");
		// with no application given, the last one is used, but SLA and Correlated Event are
		// swapped for the first other application in the list; if every application has one of
		// those names, the last one is kept.
		if(application == null){
			application = ActionUtils.getLastApplication(request);
			if(application.equalsIgnoreCase("SLA") || application.equalsIgnoreCase("Correlated Event")){
				final Iterator iter = SolutionsManager.getApplicationComponents().getApplication().iterator();
				while (iter.hasNext()) {
					final Application app = (Application)iter.next();
					if(!app.getName().equalsIgnoreCase("SLA") && !app.getName().equalsIgnoreCase("Correlated Event")){
						application = app.getName();
						break;
					}
				}
			}
		}
		if(application != null){
			// an explicit task is remembered in the session; a missing one falls back to the
			// remembered task, so no session value gives "*" and a stored "T1" gives "T1". The
			// rule below is handled the same way.
			if(task == null){
				task = "*";
				final String lastTask = (String)request.getSession().getAttribute("webuiLastTask");
				if(lastTask != null){
					task = lastTask;
				}
			}else{
				request.getSession().setAttribute("webuiLastTask", task);
			}
			if(rule == null){
				rule = "*";
				final String lastRule = (String)request.getSession().getAttribute("webuiLastRule");
				if(lastRule != null){
					rule = lastRule;
				}
			}else{
				request.getSession().setAttribute("webuiLastRule", rule);
			}
		}
		request.setAttribute("application", application);
		request.setAttribute("task", task);
		request.setAttribute("rule", rule);
		request.setAttribute("isMonitoredApps", Boolean.TRUE);
		// isMonitoredApps starts true and turns false when the controller returns null or an empty
		// collection.
		final Collection col = MonitoringController.getInstance().getMonitoredApps(application);
		if(col == null || col.isEmpty()){
			request.setAttribute("isMonitoredApps", Boolean.FALSE);
		}

		RuleParameter[] params = null;
		final ActionErrors errs = ActionUtils.checkApplicationNotEmpty(application);
		if(errs.isEmpty()){
			try{
				params = EngineManager.listDefaultParameters(application, task, rule);
			}catch(FirenzeException ex){
				ActionUtils.setError(request, ex, "Error while getting properties list");
				ActionUtils.setStatus(request, "Getting properties list failed");
			}
			// the list attributes are set only for a non-empty result, so a failed lookup and an
			// empty one both leave them unset.
			if(params != null && params.length > 0){
				request.setAttribute("RULEPARAMETERS", Arrays.asList(params));
				request.setAttribute("RULEPARAMETERS_SIZE", new Integer(params.length));
			}
		}else{
			if(application != null){ // hide first message
				saveErrors(request, errs);
			}
		}
		return actionMapping.findForward("reload");
	}
}
