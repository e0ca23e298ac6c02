/*
 * publishes the application names as the APPLICATIONS request attribute and forwards to the
 * default view; nothing from the request or form is read.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.dataanalysis;

import com.zalrador.firenze.webui.controller.SolutionsManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * puts the list of application names on the data analysis page
 */
public class ManageDataAnalysisAction extends Action {
	@Override
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// a failure in the name lookup is not caught here and leaves execute, which declares
		// throws Exception.
		request.setAttribute("APPLICATIONS", SolutionsManager.getApplicationNames());
		return actionMapping.findForward("default");
	}
}
