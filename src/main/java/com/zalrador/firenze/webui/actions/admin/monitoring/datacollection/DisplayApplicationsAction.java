/*
 * Read-only variant of the application management action: isModify returns false.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection;

public class DisplayApplicationsAction extends ManageApplicationsAction {

    protected Boolean isModify() {
        return Boolean.FALSE;
    }

}
