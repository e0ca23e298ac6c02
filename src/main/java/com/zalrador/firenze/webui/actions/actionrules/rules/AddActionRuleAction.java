/*
 * Specializes ModifyActionRuleAction for adding: isAdd answers TRUE and isShow answers FALSE.
 */
package com.zalrador.firenze.webui.actions.actionrules.rules;

public class AddActionRuleAction extends ModifyActionRuleAction {
	
	protected Boolean isAdd() {
		return(Boolean.TRUE);
	}
	
	protected Boolean isShow() {
		return(Boolean.FALSE);
	}

}
