/*
 * Shows the parent action's computer page in read-only mode.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection.computers;

public class DisplayComputerAction extends ManageComputerAction {

	@Override
	protected Boolean isModify() {
		return Boolean.FALSE;
	}

}
