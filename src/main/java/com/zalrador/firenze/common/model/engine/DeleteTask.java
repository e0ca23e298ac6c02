/*
 * Delete-task request whose getters replace blank settings with defaults and store them back:
 * execution becomes "Continue", while rules and schedule become "Delete".
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.DeleteTaskImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class DeleteTask extends DeleteTaskImpl {

	public String getRules() {
		// A blank rules value defaults to "Delete".
		if(StringUtils.isWhiteSpace(super.getRules()))super.setRules("Delete");
		 return super.getRules();
	}
	
	public String getExecution() {
		if(StringUtils.isWhiteSpace(super.getExecution()))super.setExecution("Continue");
		return super.getExecution();
	}
	
	public String getSchedule() {
		// Schedule shares the "Delete" default used for rules.
		if(StringUtils.isWhiteSpace(super.getSchedule()))super.setSchedule("Delete");
		return super.getSchedule();
	}
}
