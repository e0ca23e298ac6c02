/*
 * Specializes ModifyCorrelatedEventAction for adding, with isAdd TRUE and isShow FALSE, and
 * exposes a fixed list of five severity labels.
 */
package com.zalrador.firenze.webui.actions.actionrules.rules;

public class AddCorrelatedEventAction extends ModifyCorrelatedEventAction {
	
	public static final String EVENT_RULE_SEVERITIES[] = { "(all Severities)", 
		"Warning or higher", "Minor or higher",
		"Major or higher", "Critical" };
	
	protected Boolean isAdd() {
		return(Boolean.TRUE);
	}
	
	protected Boolean isShow() {
		return(Boolean.FALSE);
	}

}
