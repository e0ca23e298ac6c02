/*
 * Deletes the action rules the user selected. The page submits names without their prefix, and
 * doSubmit adds "Fze_AR_" before each call to ActionRulesManager.deleteEventRule. execute first
 * reloads the current list into ACTIONRULES. It then chooses by request parameter: "cancel" wins
 * over "removeSubmit", and a request with neither goes to "reload".
 */
package com.zalrador.firenze.webui.actions.actionrules.rules;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.ActionRulesManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles the deletion of one or more action rules.
 */
public class RemoveActionRuleAction extends AbstractAction  {

	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
	                             HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws FirenzeException {

		try {
			// The list is loaded before the buttons are looked at, so the cancel and reload pages
			// also get ACTIONRULES; a load error ends the request at "failure" before anything is
			// deleted.
			Collection ars = ActionRulesManager.listEventRules("Fze_AR_.+");
			httpServletRequest.setAttribute("ACTIONRULES", ars);
		}
		catch (FirenzeException ex) {
            ActionUtils.setError(httpServletRequest, ex, "Error loading action rules");
            ActionUtils.setStatus(httpServletRequest, "Loading action rules were failed");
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

		// One "names" value arrives for each selected row; with none selected, this is null.
		String[] items = httpServletRequest.getParameterValues("names");

		// With no selection, nothing is deleted, but the success status and forward are still
		// used.
		if (items != null) {
			try {
				// Deletions run in request order, and the first error stops the loop; rules
				// already deleted in this request are not restored here.
				for (int i = 0; i < items.length; i++) {
					ActionRulesManager.deleteEventRule("Fze_AR_" + items[i]);
				}
			}
			catch (FirenzeException ex) {
	            ActionUtils.setError(httpServletRequest, ex, "Error removing action rule");
                ActionUtils.setStatus(httpServletRequest, "Removing action rule failed");
				return actionMapping.findForward("failure");
			}
		}

        ActionUtils.setStatus(httpServletRequest, "Action rule removed successfully");
		return actionMapping.findForward("success");
	}
}
