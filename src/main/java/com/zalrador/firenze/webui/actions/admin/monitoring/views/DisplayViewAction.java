/*
 * Loads the view named by the name parameter after an access check. It puts the view and its
 * parameter list on the request and forwards to success, or to failure when the lookup throws.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.views;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * This action displays information for a given view
 *
 */
public class DisplayViewAction extends Action implements ViewsConstants {

	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(
		ActionMapping actionMapping,
		ActionForm actionForm,
		HttpServletRequest httpServletRequest,
		HttpServletResponse httpServletResponse) {
		
		if (!FunctionsManager.isAllowedForPackage(this.getClass())) {
			return new RedirectingActionForward(
					"/jsp/public/illegalAccess.jsp");
		}
		
		// Get the views's info
		String viewName = httpServletRequest.getParameter("name");
		View view = null;

		try {
			// The view attribute is set even when the lookup returns null, and the page then gets
			// no Parameters attribute.
			view = ViewManager.getView(viewName);
			httpServletRequest.setAttribute("View", view);
		} catch (FirenzeException ex) {
			ActionUtils.setError(httpServletRequest, ex, "Error loading the view");
			ActionUtils.setStatus(httpServletRequest, "Loading the view failed");
			return actionMapping.findForward("failure");
		}

		// Parameters are only exposed when the view exists and has a parameter holder.
		if (view != null && view.getParameters()!=null) {
			ArrayList parameters = view.getParameters().getParameter();
			httpServletRequest.setAttribute("Parameters", parameters);
		}

		return actionMapping.findForward("success");
	}

}
