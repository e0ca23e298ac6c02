package com.zalrador.firenze.webui.actions.actionrules.rules;

/**
 * Handles the 'copy' action for correlated events.
 */
public class CopyCorrelatedEventAction extends CopyActionRuleAction  {

	/**
	 * Stores copies under the correlated-event prefix; this also turns on the package check in the
	 * parent's execute.
	 */
	protected String getPrefix() {
		return "Fze_CE_";
	}
}
