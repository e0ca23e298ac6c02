package com.zalrador.firenze.webui.actions.admin.monitoring.views;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.HashMap;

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
 * This action takes a list of views which need to be removed 
 * and then removes them
 */
public class RemoveViewsAction
	extends Action
	implements ViewsConstants {

	public ActionForward execute(
		ActionMapping actionMapping,
		ActionForm actionForm,
		HttpServletRequest httpServletRequest,
		HttpServletResponse httpServletResponse) {
		
		if (!FunctionsManager.isAllowedForPackage(this.getClass())) {
			return new RedirectingActionForward(
					"/jsp/public/illegalAccess.jsp");
		}

		try {
			httpServletRequest.setAttribute("Views", ViewManager.getViews().getView());
		} catch (FirenzeException ex1) {
			ActionUtils.setError(httpServletRequest, ex1, "Error loading view");
			ActionUtils.setStatus(httpServletRequest, "Loading view failed");
			return actionMapping.findForward("failure");
		}

		// Cancel is checked after the view list is loaded, so the list attribute is set on every
		// path.
		if (httpServletRequest.getParameter("cancel") != null) {
			return actionMapping.findForward("cancel");
		}

		if (httpServletRequest.getParameter("removeSubmit") != null){
			return doSubmit(actionMapping, actionForm, httpServletRequest, httpServletResponse);
		}
		else {
			return actionMapping.findForward("initial");
		}
	}

	private ActionForward doSubmit(
		ActionMapping actionMapping,
		ActionForm actionForm,
		HttpServletRequest httpServletRequest,
		HttpServletResponse httpServletResponse) {
		
		String[] views = httpServletRequest.getParameterValues("names");
		ActionErrors errs = new ActionErrors();
		//Check the privileges
		HashMap restrictUsers = null;
		try {	
			restrictUsers = PrivilegeManager.getRestrictedUsers();
			}
		catch(FirenzeException ex1) {}		
		try {			for (int i = 0; views != null && i < views.length; i++){
				if(restrictUsers != null && !restrictUsers.isEmpty()){
					// Views referenced by restricted users are skipped and reported; the others in
					// the same request are still removed.
					if(restrictUsers.get(views[i])!= null) {
					errs.add("name" + views[i] , new ActionError("RemoveViewsAction.name.userExists",restrictUsers.get(views[i])));
				} else 
					ViewManager.removeView(ViewManager.getView(views[i]));
				}
				else 
					ViewManager.removeView(ViewManager.getView(views[i]));
			}
		} catch (FirenzeException ex) {
			ActionUtils.setError(httpServletRequest, ex, "Error removing view");
			ActionUtils.setStatus(httpServletRequest, "Removing view failed");
			return actionMapping.findForward("failure");
		}
		// Any skipped view sends the user back to the selection page with the errors.
		if (errs.size() > 0) {
			saveErrors(httpServletRequest, errs);						
	        return actionMapping.findForward("initial");
		}
		else {
			ActionUtils.setStatus(httpServletRequest, "View removed successfully");
			return actionMapping.findForward("success");
	}
	}

}
