/*
 * Narrows the inherited report tree to SLA templates. makeReportTree is replaced so it adds a
 * single "Service Level Agreements" section, only when SLA templates exist and SlaManager reports
 * SLAs. Folder grouping and instance listing are inherited, with "Minor" templates that lack a
 * folder going under "Service Conditions".
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.model.Tree;

public class DefaultSlaReportsAction extends DefaultReportsAction {

    protected static final String COMPONENTS_MENU = "Service Conditions";

    @Override
    protected Boolean isCustomize() {
        return Boolean.FALSE;
    }

    @Override
    protected String getDefaultFolder() {
        return COMPONENTS_MENU;
    }

    @Override
    protected Tree makeReportTree() {
        Tree tree = new Tree();
        tree.setName("LongitudeSlaReports");
        tree.setTitle("Longitude SLA Reports");
        tree.setExpanded(true);
        tree.getKeyProperties().setProperty("type", "root");

        if (ReportManager.getSlaTemplates() != null  && SlaManager.getInstance().isSLAs()) {
            addApplicationTemplates(tree, "Service Level Agreements", ReportManager.getSlaTemplates());
        }

        return tree;
    }

}
