/*
 * Runs the inherited report configuration flow as a new-report action.
 */
package com.zalrador.firenze.webui.actions.reporting;

public class CreateReportAction extends ConfigureReportAction {
	
	protected boolean isNewReportAction() {
		return true;
	}
}
