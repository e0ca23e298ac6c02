package com.zalrador.firenze.webui.actions.actionrules.rules;

/**
 * Displays the contents of the current action rule.
 */
public class DisplayActionRuleAction extends ModifyActionRuleAction {

	/**
	 * Same form as modify, but neither add nor edit mode.
	 */
	protected Boolean isAdd() {
		return false;
	}

	protected Boolean isShow() {
		return true;
	}
}
