/*
 * Read-only variant of the schedule list page: MANAGE defaults to false.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

public class DisplayScheduleAction  extends ManageScheduleAction{
	
	protected Boolean isManage(){
		return Boolean.FALSE;
	}
}
