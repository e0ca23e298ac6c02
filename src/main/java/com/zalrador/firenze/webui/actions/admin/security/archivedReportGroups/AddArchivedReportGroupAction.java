/*
 * Puts ModifyArchivedReportGroupAction into add mode, so it builds a new group and checks that its
 * name is free.
 */
package com.zalrador.firenze.webui.actions.admin.security.archivedReportGroups;

public class AddArchivedReportGroupAction extends ModifyArchivedReportGroupAction {

    //-- ModifyArchivedReportGroupAction Methods ----------------------------------------------------

    protected boolean isAddArchivedReportGroup() {
        return true;
    }

}
