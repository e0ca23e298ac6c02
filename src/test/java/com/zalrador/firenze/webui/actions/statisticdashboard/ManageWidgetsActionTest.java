package com.zalrador.firenze.webui.actions.statisticdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.StatisticDashboardManager;
import com.zalrador.firenze.webui.forms.statisticdashboard.ModifyWidgetForm;
import com.zalrador.firenze.webui.model.dashboard.StatisticDashboardConfig;
import com.zalrador.firenze.webui.model.dashboard.Widget;
import com.zalrador.firenze.webui.model.dashboard.WidgetRow;

import java.io.File;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class ManageWidgetsActionTest {

    /** When the dashboards cannot be written, saving says so and keeps the edited dashboard for another try. */
    @Test
    public void failedSaveKeepsTheEditedDashboard() throws Exception {
        WebuiTestSupport.startManagers();
        StatisticDashboardManager.startup();
        HttpSession session = WebuiTestSupport.session();
        StatisticDashboardConfig config = new StatisticDashboardConfig();
        config.setName("Edited");
        session.setAttribute("stDbConfig", config);
        File file = new File(WebuiTestSupport.webappHome, "config/webui_dashboards.xml");
        File kept = new File(file.getPath() + ".kept");
        Files.move(file.toPath(), kept.toPath());
        file.mkdir(); // a folder where the file should be: it cannot be written
        try {
            HttpServletRequest save = WebuiTestSupport.request("/Dashboards/StatisticDashboards/manageWidgets.do", session, "webuiSubmit", "Save");
            assertEquals("default", new ManageWidgetsAction().execute(WebuiTestSupport.mapping("default", "done"), null, save, null).getName());
            assertEquals("Saving statistic dashboard Edited failed", save.getAttribute("webuiRequestStatus"));
            assertNotNull(session.getAttribute("stDbConfig"));
        } finally {
            file.delete();
            Files.move(kept.toPath(), file.toPath());
        }
        // once the file can be written again, saving the kept dashboard stores it
        HttpServletRequest again = WebuiTestSupport.request("/Dashboards/StatisticDashboards/manageWidgets.do", session, "webuiSubmit", "Save");
        assertEquals("done", new ManageWidgetsAction().execute(WebuiTestSupport.mapping("default", "done"), null, again, null).getName());
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("Edited"));
        StatisticDashboardManager.removeStatisticDashboardConfig(StatisticDashboardManager.getStatisticDashboardConfig("Edited"));
    }

    /** A widget modified while the manage screen holds its copy stays modified when that screen is saved later. */
    @Test
    public void modifiedWidgetSurvivesALaterManageSave() throws Exception {
        WebuiTestSupport.startManagers();
        StatisticDashboardManager.startup();
        StatisticDashboardConfig config = new StatisticDashboardConfig();
        config.setName("Tuned");
        WidgetRow row = new WidgetRow();
        row.addWidget(new Widget());
        config.addWidgetRow(row);
        StatisticDashboardManager.addStatisticDashboardConfig(config);
        HttpSession session = WebuiTestSupport.session();
        session.setAttribute("webuiCurrentView", new View());
        new ManageWidgetsAction().execute(WebuiTestSupport.mapping("default", "done"), null,
                WebuiTestSupport.request("/Dashboards/StatisticDashboards/manageWidgets.do", session, "configName", "Tuned"), null);
        ModifyWidgetForm form = new ModifyWidgetForm();
        form.setWarningValue("90");
        new ModifyWidgetAction().execute(WebuiTestSupport.mapping("default", "done"), form, WebuiTestSupport.request(
                "/Dashboards/StatisticDashboards/modifyWidget.do", session, "configName", "Tuned", "idxR", "0", "idxW", "0", "webuiSubmit", "Save"), null);
        new ManageWidgetsAction().execute(WebuiTestSupport.mapping("default", "done"), null,
                WebuiTestSupport.request("/Dashboards/StatisticDashboards/manageWidgets.do", session, "webuiSubmit", "Save"), null);
        StatisticDashboardConfig saved = StatisticDashboardManager.getStatisticDashboardConfig("Tuned");
        assertEquals("90", saved.getWidgetRowByIndex(0).getWidgetByIndex(0).getWarningValue());
        StatisticDashboardManager.removeStatisticDashboardConfig(saved);
    }
}
