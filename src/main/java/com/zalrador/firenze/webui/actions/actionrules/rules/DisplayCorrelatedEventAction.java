package com.zalrador.firenze.webui.actions.actionrules.rules;

/**
 * Displays the contents of the current correlated event.
 */
public class DisplayCorrelatedEventAction extends ModifyCorrelatedEventAction {

	/**
	 * Read-only view; neither add nor edit mode.
	 */
	protected Boolean isAdd() {
		return false;
	}

	protected Boolean isShow() {
		return true;
	}
}
