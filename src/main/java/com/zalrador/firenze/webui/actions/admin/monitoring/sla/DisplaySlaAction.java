/*
 * Read-only variant of the SLA status page: MANAGE defaults to false.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

public class DisplaySlaAction extends ManageSlaAction
{
	protected Boolean isManage(){
		return Boolean.FALSE;
	}
}
