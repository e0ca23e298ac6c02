/*
 * Lists every view for the views admin page after an access check. It puts the list on the request
 * and routes to the add or remove page when the matching button was pressed, or to success
 * otherwise. If loading the list fails, it records the error and forwards to failure.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.views;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * This Action will list all views
 */
public class ListViewsAction extends Action implements ViewsConstants{

public ActionForward execute(
		ActionMapping actionMapping,
		ActionForm actionForm,
		HttpServletRequest httpServletRequest,
		HttpServletResponse httpServletResponse) {
	
	if (!FunctionsManager.isAllowedForPackage(this.getClass())) {
		return new RedirectingActionForward(
				"/jsp/public/illegalAccess.jsp");
	}

	// The view name is read from a request header, not from a parameter.
	String viewName = httpServletRequest.getHeader("viewName");
	ActionErrors err = new ActionErrors();
	View view = null;

	if (viewName != null) {
		try {
			view = ViewManager.getView(viewName);
		}
		catch (FirenzeException ex) {
			err.add("viewName", new ActionError("ListViews.name.noViewExists" + " - Error is " + ex.toString()));
		}
	}

	try {
		// Loading the list comes before the button checks, so a failure here goes to failure even
		// when add or remove was pressed.
		httpServletRequest.setAttribute("Views", ViewManager.getViews().getView());
	} catch (FirenzeException ex) {
		ActionUtils.setError(httpServletRequest, ex, "Error getting the view");
		ActionUtils.setStatus(httpServletRequest, "Getting the view failed");
		return actionMapping.findForward("failure");
	}

	// When both buttons are present, addView is checked first and wins.
	if (httpServletRequest.getParameter("addView") != null) {
		return actionMapping.findForward("addView");
	}

	if (httpServletRequest.getParameter("removeView") != null) {
		return actionMapping.findForward("removeView");
	}

	return actionMapping.findForward("success");
}

}
