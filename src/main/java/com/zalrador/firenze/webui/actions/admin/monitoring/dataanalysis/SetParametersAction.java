/*
 * lets a user add, edit and delete the rule parameters of one application from a single page, all
 * through execute. An add is handled first, so the list that loadParams loads afterwards already
 * holds the new parameter. Then at most one of modify, save, remove or cancel is handled against
 * that freshly loaded array, each addressed by an index into it. loadParams publishes the list and
 * its size as request attributes that the reloaded page reads.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.dataanalysis;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.dataanalysis.SetParametersForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SetParametersAction extends AbstractAction {
	/**
	 * adds, modifies and removes the parameters of an application
	 * and puts the parameter list on a page
	 *
	 * input params:
	 * 		addParam
	 * 		modifyParam
	 * 		saveParam
	 * 				paramIndex
	 * 		cancelModify
	 * 		cancelAdd
	 * 		removeParam
	 */
	public ActionForward execute(ActionMapping actionMapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		final SetParametersForm paramsForm = (SetParametersForm)form;
		request.setAttribute("APPLICATION", paramsForm.getApplication());
		// a submit or cancel button skips all handling and goes straight to the cancel forward.
		if(!ActionUtils.isSubmit(request) && !ActionUtils.isCancel(request)){
			if(request.getParameter("addParam") != null){
				// the form is validated by hand with a null mapping; on errors nothing is sent to
				// the engine, but the list is still loaded below.
				final ActionErrors errs = paramsForm.validate(null, request);
				if(errs != null && !errs.isEmpty()){
					saveErrors(request, errs);
					request.setAttribute("SetParametersForm", paramsForm); // keep the entered values to show with the validation errors
				}else{
					try{
						final RuleParameter param = paramsForm.toRuleParameter();
						EngineManager.addParameter(param);
						// dropping the form attribute after a successful add means the page is not
						// given the entered values again.
						request.removeAttribute("SetParametersForm");
					}catch(FirenzeException ex){
						ActionUtils.setError(request, ex, "");
						ActionUtils.setStatus(request, "Adding parameter "+paramsForm.getName()+" failed");
					}
				}
			}
			RuleParameter[] params;
			try{
				params = loadParams(paramsForm, request);
			}catch(FirenzeException e){
				ActionUtils.setError(request, e, "Error loading parameters");
				ActionUtils.setStatus(request, "Loading parameters failed");
				return actionMapping.findForward("failure");
			}
			if(paramMatches("modifyParam", request)){
				final int paramIndex = getParamIndex(request, "modifyParam");
				// an index at or past params.length is ignored and the page just reloads.
				if(paramIndex < params.length){
					request.setAttribute("CURRENTPARAM", params[paramIndex]);
					request.setAttribute("PARAMINDEX", new Integer(paramIndex));
				}
			}else if(request.getParameter("saveParam") != null){
				if(request.getParameter("paramIndex") != null){
					// a non-numeric paramIndex throws NumberFormatException, which is not caught
					// in this method.
					final int paramIndex = Integer.parseInt(request.getParameter("paramIndex"));
					if(paramIndex < params.length){
						params[paramIndex].setCurrentValue(paramsForm.getValue());
						try{
							// saving reuses addParameter with the existing parameter, which now
							// carries the current value taken from the form.
							EngineManager.addParameter(params[paramIndex]);
							request.removeAttribute("SetParametersForm");
						}catch(FirenzeException ex){
							ActionUtils.setError(request, ex, "");
							ActionUtils.setStatus(request, "Adding parameter "+params[paramIndex].getName()+" failed");
						}
					}
				}
			}else if(paramMatches("removeParam", request)){
				final int paramIndex = getParamIndex(request, "removeParam");
				if(paramIndex < params.length){
					try{
						EngineManager.deleteParameter(params[paramIndex]);
						// reloading after the delete overwrites the list attributes so the page no
						// longer shows the removed parameter; the returned array is not needed.
						loadParams(paramsForm, request);
					}catch(FirenzeException ex){
						ActionUtils.setError(request, ex, "");
						ActionUtils.setStatus(request, "Deleting parameter "+params[paramIndex]+" failed");
					}
				}
			}else if(paramMatches("cancelModify", request) || paramMatches("cancelAdd", request)){
				request.removeAttribute("SetParametersForm");
			}
			return actionMapping.findForward("reload");
		}
		return actionMapping.findForward("cancel");
	}

	/**
	 * parameters whose context value StringUtils.isNullString accepts get that value set to null,
	 * and their names are collected in a TreeSet, so sorted and without duplicates, into
	 * RULEPARAMETERS_ADD, which is set only when at least one exists; for example b and a with no
	 * context value and c with one give [a, b].
	 */
	private RuleParameter[] loadParams(SetParametersForm params, HttpServletRequest request) throws FirenzeException{
		final RuleParameter[] params1 = EngineManager.listParameters(params.getApplication());
		final Set paramsSet = new TreeSet();
		for(int i=0; i<params1.length; i++){
			if(StringUtils.isNullString(params1[i].getRuleParameterContext().getValue())){
				params1[i].getRuleParameterContext().setValue(null);
				paramsSet.add(params1[i].getName());
			}
		}
		request.setAttribute("RULEPARAMETERS", params1);
		if(paramsSet.size() > 0){
			request.setAttribute("RULEPARAMETERS_ADD", paramsSet);
		}
		request.setAttribute("RULEPARAMETERS_SIZE", new Integer(params1.length));
		return params1;
	}

}
