/*
 * Deletes the correlated events the user selected, working the same way as the action-rule removal
 * but with the "Fze_CE_" prefix. It adds a package permission check that redirects to the
 * illegal-access page before any lookup. execute loads the current list into ACTIONRULES, then
 * routes by parameter: "cancel" first, then "removeSubmit" to doSubmit, otherwise "reload".
 * doSubmit adds the prefix to each submitted name, deletes the events one by one, and reports
 * success or the first error through ActionUtils.
 */
package com.zalrador.firenze.webui.actions.actionrules.rules;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.ActionRulesManager;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * Handles the deletion of one or more correlated events.
 */
public class RemoveCorrelatedEventAction extends AbstractAction  {

	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
	                             HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws FirenzeException {

		// The check is done before the list is loaded, so a denied caller gets neither the event
		// list nor any deletion.
		if (!FunctionsManager.isAllowedForPackage(this.getClass())) {
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
		}

		try {
			// Loaded first so every later forward except the permission redirect and a load
			// failure has ACTIONRULES available.
			Collection ars = ActionRulesManager.listEventRules("Fze_CE_.+");
			httpServletRequest.setAttribute("ACTIONRULES", ars);
		}
		catch (FirenzeException ex) {
            ActionUtils.setError(httpServletRequest, ex, "Error loading correlated events");
            ActionUtils.setStatus(httpServletRequest, "Loading correlated events were failed");
			return actionMapping.findForward("failure");
		}

		// a cancel button was pushed, process no further
		if (httpServletRequest.getParameter("cancel") != null) {
			return actionMapping.findForward("cancel");
		}
		if (httpServletRequest.getParameter("removeSubmit") != null) {
			return doSubmit(actionMapping, actionForm, httpServletRequest, httpServletResponse);
		}
		return actionMapping.findForward("reload");
	}

	private ActionForward doSubmit(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest,
	                               HttpServletResponse httpServletResponse) {

		// The submitted names carry no prefix, e.g. "Link1" is deleted as "Fze_CE_Link1".
		String[] items = httpServletRequest.getParameterValues("names");

		// A null selection skips deletion but still reports success.
		if (items != null) {
			try {
				// The first failed delete stops the loop and leads to "failure"; events already
				// deleted earlier in this request stay deleted as far as this code is concerned.
				for (int i = 0; i < items.length; i++) {
					ActionRulesManager.deleteEventRule("Fze_CE_" + items[i]);
				}
			}
			catch (FirenzeException ex) {
	            ActionUtils.setError(httpServletRequest, ex, "Error removing correlated event");
                ActionUtils.setStatus(httpServletRequest, "Removing correlated events were failed");
				return actionMapping.findForward("failure");
			}
		}

        ActionUtils.setStatus(httpServletRequest, "Correlated events removed successfully");
		return actionMapping.findForward("success");
	}
}
