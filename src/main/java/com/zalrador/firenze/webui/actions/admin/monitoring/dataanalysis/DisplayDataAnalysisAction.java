/*
 * Forwards every request straight to the "default" mapping, with no access check and no form or
 * request handling.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.dataanalysis;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayDataAnalysisAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// There is no failure path here, so the mapping must define a "default" forward.
		return mapping.findForward("default");
	}

}
