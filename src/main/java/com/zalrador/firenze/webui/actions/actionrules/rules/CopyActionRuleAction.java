/*
 * Copies a stored event rule under a new name in two request steps, chosen by the "action"
 * parameter. With "default", the form is prefilled with a suggested name and the rule prefix. With
 * "saveActionRule" or "saveCorrelatedEvent", the new name is checked, the old rule is loaded, and
 * it is stored again under the new prefixed name. getPrefix decides which kind of rule every
 * lookup and store uses, and CopyCorrelatedEventAction overrides it with "Fze_CE_". Any other
 * action, or a save that fails validation, ends at the "reload" forward.
 */
package com.zalrador.firenze.webui.actions.actionrules.rules;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.ActionRulesManager;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.forms.actionrules.CopyActionRuleForm;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.EventRuleUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * Handles the 'copy' action for action rules.
 */
public class CopyActionRuleAction extends AbstractAction  {

	/**
	 * Kept for subclasses; the save handling in this class tracks validity in a local variable per request.
	 */
	protected boolean formValid;

	/**
	 * Every name this action looks up or stores starts with this prefix, so overriding it
	 * retargets the whole copy flow, including the package check in execute.
	 */
	protected String getPrefix() {
		return "Fze_AR_";
	}

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws FirenzeException {

		// correlated events are only available when the installed package allows them
		if (getPrefix().equalsIgnoreCase("Fze_CE_") && !FunctionsManager.isAllowedForPackage(this.getClass())) {
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
		}

		String requestAction = request.getParameter("action");

		if ("default".equalsIgnoreCase(requestAction)) {

			CopyActionRuleForm form = (CopyActionRuleForm) actionForm;
			String oldName = request.getParameter("oldName");
			// The suggested name is "Copy_of_" plus the old name, e.g. old name "Alarm" gives
			// "Copy_of_Alarm"; a missing oldName parameter gives "Copy_of_null".
			String newName = "Copy_of_" + oldName;
			form.setNewName(newName);

			// pass the rule prefix on so the page knows which kind of rule is copied
			form.setRulePrefix(getPrefix());
			request.setAttribute("attPrefix", getPrefix());

			return actionMapping.findForward(requestAction);
		}

		if ("saveCorrelatedEvent".equalsIgnoreCase(requestAction) || "saveActionRule".equalsIgnoreCase(requestAction)) {
			CopyActionRuleForm form = (CopyActionRuleForm) actionForm;
			String oldName = form.getOldName();
			String newName = form.getNewName();

			boolean formValid = true;

			// A blank name skips both later checks, so the user sees only "Required field." rather
			// than a lookup or pattern message.
			boolean nameWasBlank = StringUtils.isWhiteSpace(newName);

			if (nameWasBlank)	{
				formValid = false;
				request.setAttribute("nameError", "Required field.");
			}

			if (!nameWasBlank)	{
				EventRule eventRule = null;

				try {
					// A failing lookup is treated the same as "not found", so it does not block
					// the copy.
					eventRule = ActionRulesManager.getEventRule(getPrefix() + newName);
				}
				catch (FirenzeException fe) {	/* ignore */  }

				if (eventRule != null) {
					formValid = false;
					request.setAttribute("nameError", "Name '" + newName + "' already exists.  Please choose another name.");
				}
			}

			if (!nameWasBlank)	{
				StringBuffer	text = new StringBuffer();

				// isValidName writes its reason into text; because this check runs after the
				// duplicate check, its message replaces the earlier nameError when both fail.
				if (!EventRuleUtils.isValidName(newName, text))	{
					formValid = false;
					request.setAttribute("nameError", text.toString());
				}
			}

			if (formValid) {
				EventRule eventRule = null;

				try {
					// The source is looked up with the same prefix as the target; a failed or
					// empty load ends the request at "failure".
					eventRule = ActionRulesManager.getEventRule(getPrefix() + oldName);
				}
				catch (FirenzeException fe) {	/* ignore */  }

				if (eventRule == null) {
					formValid = false;
					request.setAttribute("nameError", "Name '" + oldName + "' could not be loaded.  Unable to copy it.");
					ActionUtils.setStatus(request, "Copying " + getPrefix() + oldName + " action rule failed");
					return actionMapping.findForward("failure");
				}

				// The loaded rule object is renamed before it is stored, e.g. prefix "Fze_AR_" and
				// new name "B" store it as "Fze_AR_B".
				eventRule.setName(getPrefix() + newName);

				try	{
					ActionRulesManager.setEventRule(eventRule);
					ActionUtils.setStatus(request, "Action rule " + eventRule.getName() + " copied successfully");
					return actionMapping.findForward("success");
				}
				catch (FirenzeException fe) {
					ActionUtils.setError(request, fe, "Errors while copying an action rule.");
					ActionUtils.setStatus(request, "Copying " + eventRule.getName() + " action rule failed");
					return actionMapping.findForward("failure");
				}
			}
		}

		// An invalid save reaches this point with nameError already set on the request, so the
		// reloaded page can show it.
		return actionMapping.findForward("reload");
	}
}
