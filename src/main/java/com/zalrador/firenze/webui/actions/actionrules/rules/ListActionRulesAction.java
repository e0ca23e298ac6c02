/*
 * Keeps the action-rule listing from its parent but reports show mode.
 */
package com.zalrador.firenze.webui.actions.actionrules.rules;

public class ListActionRulesAction extends ManageActionRulesAction {

	protected Boolean isAdd() {
		return false;
	}

	protected Boolean isShow() {
		return true;
	}
}
