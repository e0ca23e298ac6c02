package com.zalrador.firenze.webui.actions.actionrules.rules;

/**
 * Lists correlated events in show mode.
 */
public class ListCorrelatedEventsAction extends ManageCorrelatedEventsAction {

	/**
	 * Show mode only; the listing itself is inherited.
	 */
	protected Boolean isAdd() {
		return false;
	}

	protected Boolean isShow() {
		return true;
	}
}
