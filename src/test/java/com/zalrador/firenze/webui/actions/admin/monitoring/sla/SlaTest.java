package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaDashboardManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaHolidaysManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.controller.reports.ReportAnnotation;
import com.zalrador.firenze.webui.forms.admin.monitoring.sla.CollectionScheduleForm;
import com.zalrador.firenze.webui.forms.admin.monitoring.sla.ModifyScheduleForm;
import com.zalrador.firenze.webui.forms.admin.monitoring.sla.ModifySlaForm;
import com.zalrador.firenze.webui.forms.admin.monitoring.sla.ScheduleSlaMaintenanceForm;
import com.zalrador.firenze.webui.forms.admin.monitoring.sla.SlaDashboardForm;
import com.zalrador.firenze.webui.model.sla.SlaDashboardConfig;
import com.zalrador.firenze.webui.model.sla.UserServiceCondition;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessages;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Adding an SLA: AddSlaAction is behind the SLA licence, so the SLA it builds is handed to
 * SlaManager, which stores it and registers it with a Consolidator (its own process, see
 * WebuiTestSupport.startConsolidator); the Engine is started as EngineMain builds it. The other SLA
 * screens (schedules, maintenance, holidays, annotations, modify/remove, SLA dashboards) are driven
 * through their actions after the licence check and read back from the database, the store or the
 * Consolidator.
 */
public class SlaTest {

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        EngineTestHome.start();
        WebuiTestSupport.startConsolidator();
        ComponentsManager.getDefaultRulesEngine().setPort(Integer.getInteger("TcpPort").intValue());
        SlaManager.startup();
    }

    @Test
    public void addedSlaIsAConsolidatorService() throws Exception {
        addSla("WebShop", "shop up");

        assertEquals("shop up", SlaManager.getInstance().getSla("WebShop").getDescription());
        assertEquals("shop up", query("select Description from Services where Name = ?", "WebShop"));
    }

    private static String query(String sql, Object... values) throws Exception {
        Connection conn = EngineTestHome.db();
        try {
            PreparedStatement ps = conn.prepareStatement(sql);
            for (int i = 0; i < values.length; i++)
                ps.setObject(i + 1, values[i]);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } finally {
            conn.close();
        }
    }

    private static String errors(HttpServletRequest req) {
        ActionMessages errs = (ActionMessages) req.getAttribute(Globals.ERROR_KEY);
        return (errs == null ? "" : errs.toString()) + req.getAttribute("webuiRequestStatus");
    }

    private static HttpServletRequest request(String path, String... params) {
        HttpSession session = WebuiTestSupport.session();
        User user = new User();
        user.setName("admin");
        user.setFullName("Admin");
        session.setAttribute("webuiUser", user);
        return WebuiTestSupport.request(path, session, params);
    }

    /** an SLA with its own collection schedule, as AddSlaAction registers a new one */
    private static void addSla(String name, String description) throws Exception {
        UserServiceLevelAgreement sla = new UserServiceLevelAgreement();
        sla.setName(name);
        sla.setDescription(description);
        CollectionScheduleForm scheduleForm = new CollectionScheduleForm();
        scheduleForm.setInterval(new Integer(300));
        Schedule runSchedule = scheduleForm.makeSchedule();
        sla.setCollectionSchedule(runSchedule.getName());
        EngineManager.registerSchedule(runSchedule);
        SlaManager.getInstance().addSla(sla);
    }

    @Test
    public void schedulesAreAddedModifiedAndRemoved() throws Exception {
        ModifyScheduleForm form = new ModifyScheduleForm();
        assertEquals("default", new AddScheduleAction().execute(WebuiTestSupport.mapping("default", "done"), form,
                request("/Monitoring/ManageSchedule/addSchedule.do"), null).getName());
        assertEquals("Schedule1", form.getName());
        form.setName("Night Shift");
        form.setStartTimeHours("22");
        form.setEndTimeHours("23");
        form.setEndDate("2030-12-31 00:00:00");
        assertEquals("done", new AddScheduleAction().execute(WebuiTestSupport.mapping("default", "done"), form,
                request("/Monitoring/ManageSchedule/addSchedule.do", "webuiSubmit", "Save"), null).getName());
        Schedule stored = new Schedule(query("select ScheduleXml from Schedules where ScheduleName = ?", "SLA_NightShift"));
        assertEquals("22:00-23:59", stored.getTimesOfDay());
        assertEquals(DateTime.parseDate("2030-12-31 00:00:00"), stored.getCalendar().getEndDate());

        // a name already taken
        HttpServletRequest again = request("/Monitoring/ManageSchedule/addSchedule.do", "webuiSubmit", "Save");
        assertEquals("default", new AddScheduleAction().execute(WebuiTestSupport.mapping("default", "done"), form, again, null).getName());
        assertTrue(errors(again), errors(again).contains("CreateScheduleForm.name.taken"));

        HttpServletRequest list = request("/Monitoring/ManageSchedule/manageSchedule.do");
        new ManageScheduleAction().execute(WebuiTestSupport.mapping("default"), null, list, null);
        assertEquals(1, ((Collection<?>) list.getAttribute("listSchedule")).size());

        // an SLA in maintenance under it
        addSla("NightSla", "NightSla");
        UserServiceLevelAgreement sla = SlaManager.getInstance().getSla("NightSla");
        sla.setMaintenanceSchedule("SLA_NightShift");
        SlaManager.getInstance().addSla(sla);
        assertEquals("SLA_NightShift", query("select MaintenanceSchedule from Services where Name = ?", "NightSla"));

        // modify: the page loads the stored schedule, the submit saves it under the same name and hands it to the SLA
        ModifyScheduleForm modify = new ModifyScheduleForm();
        new ModifyScheduleAction().execute(WebuiTestSupport.mapping("default", "done"), modify,
                request("/Monitoring/ManageSchedule/modifySchedule.do", "scheduleName", "SLA_NightShift"), null);
        assertEquals("22", modify.getStartTimeHours());
        modify.setStartTimeHours("21");
        assertEquals("done", new ModifyScheduleAction().execute(WebuiTestSupport.mapping("default", "done"), modify,
                request("/Monitoring/ManageSchedule/modifySchedule.do", "webuiSubmit", "Save"), null).getName());
        assertEquals("21:00-23:59", new Schedule(query("select ScheduleXml from Schedules where ScheduleName = ?", "SLA_NightShift")).getTimesOfDay());
        assertEquals("1", query("select count(*) from Schedules where ScheduleName like ? escape ?", "SLA$_%", "$"));

        // a schedule an SLA uses stays
        HttpServletRequest inUse = request("/Monitoring/ManageSchedule/removeSchedule.do", "webuiSubmit", "Remove", "schedules", "SLA_NightShift");
        assertEquals("default", new RemoveScheduleAction().execute(WebuiTestSupport.mapping("default", "done"), null, inUse, null).getName());
        assertTrue(errors(inUse), errors(inUse).contains("ModifyScheduleForm.schedule.inUse"));
        sla.setMaintenanceSchedule(null);
        SlaManager.getInstance().addSlaToStore(sla);
        assertEquals("done", new RemoveScheduleAction().execute(WebuiTestSupport.mapping("default", "done"), null,
                request("/Monitoring/ManageSchedule/removeSchedule.do", "webuiSubmit", "Remove", "schedules", "SLA_NightShift"), null).getName());
        assertEquals("0", query("select count(*) from Schedules where ScheduleName = ?", "SLA_NightShift"));
    }

    @Test
    public void modifiedScheduleKeepsItsDates() throws Exception {
        ModifyScheduleForm form = new ModifyScheduleForm();
        form.setName("Dated");
        form.setStartDate("2030-01-01 00:00:00");
        form.setEndDate("2030-06-30 00:00:00");
        new AddScheduleAction().execute(WebuiTestSupport.mapping("default", "done"), form,
                request("/Monitoring/ManageSchedule/addSchedule.do", "webuiSubmit", "Save"), null);
        ModifyScheduleForm modify = new ModifyScheduleForm();
        new ModifyScheduleAction().execute(WebuiTestSupport.mapping("default", "done"), modify,
                request("/Monitoring/ManageSchedule/modifySchedule.do", "scheduleName", "SLA_Dated"), null);
        modify.setEndTimeHours("18");
        assertEquals("done", new ModifyScheduleAction().execute(WebuiTestSupport.mapping("default", "done"), modify,
                request("/Monitoring/ManageSchedule/modifySchedule.do", "webuiSubmit", "Save"), null).getName());
        Schedule stored = new Schedule(query("select ScheduleXml from Schedules where ScheduleName = ?", "SLA_Dated"));
        new RemoveScheduleAction().execute(WebuiTestSupport.mapping("default", "done"), null,
                request("/Monitoring/ManageSchedule/removeSchedule.do", "webuiSubmit", "Remove", "schedules", "SLA_Dated"), null);
        assertEquals("00:00-18:59", stored.getTimesOfDay());
        assertEquals(DateTime.parseDate("2030-01-01 00:00:00"), stored.getCalendar().getStartDate());
        assertEquals(DateTime.parseDate("2030-06-30 00:00:00"), stored.getCalendar().getEndDate());
    }

    @Test
    public void maintenanceWindowSuspendsTheSla() throws Exception {
        addSla("Suspended", "Suspended");
        ScheduleSlaMaintenanceForm form = new ScheduleSlaMaintenanceForm();
        form.setSlaNames(new String[] {"Suspended"});
        form.setReason("patching");
        form.setStartTime("2030-01-02 10:00");
        form.setEndTime("2030-01-02 09:00");
        HttpServletRequest backwards = request("/Monitoring/ManageSla/scheduleMaintenance.do", "webuiSubmit", "Save");
        assertEquals("default", new ScheduleMaintenanceAction().execute(WebuiTestSupport.mapping("default", "done"), form, backwards, null).getName());
        assertTrue(errors(backwards), errors(backwards).contains("ScheduleSlaMaintenanceForm.startEndDate.after"));

        form.setEndTime("2030-01-02 12:00");
        assertEquals("done", new ScheduleMaintenanceAction().execute(WebuiTestSupport.mapping("default", "done"), form,
                request("/Monitoring/ManageSla/scheduleMaintenance.do", "webuiSubmit", "Save"), null).getName());
        String scheduleName = SlaManager.getInstance().getSla("Suspended").getSuspendSchedule();
        assertEquals("patching", SlaManager.getInstance().getSla("Suspended").getSuspendReason());
        Schedule stored = new Schedule(query("select ScheduleXml from Schedules where ScheduleName = ?", scheduleName));
        assertEquals(DateTime.parseDate("2030-01-02 12:00"), stored.getCalendar().getEndDate());
        assertTrue(new String(Files.readAllBytes(new File(WebuiTestSupport.webappHome, "config/webui_slaStore.xml").toPath()),
                "ISO-8859-1").contains(scheduleName));

        HttpServletRequest page = request("/Monitoring/ManageSla/scheduleMaintenance.do");
        new ScheduleMaintenanceAction().execute(WebuiTestSupport.mapping("default", "done"), new ScheduleSlaMaintenanceForm(), page, null);
        assertTrue(((Map<?, ?>) page.getAttribute("slaStatus")).containsKey("Suspended"));
        assertTrue(page.getAttribute("slaSuspension") instanceof Collection);
    }

    @Test
    public void holidaysAreStoredAndReplaced() throws Exception {
        HttpServletRequest bad = request("/Monitoring/ManageSla/addHolidays.do", "webuiSubmit", "Save", "holidays", "2030-12-25,25.12.2030");
        assertEquals("default", new AddHolidaysAction().execute(WebuiTestSupport.mapping("default", "done"), null, bad, null).getName());
        assertTrue(errors(bad), errors(bad).contains("Holidays.format"));
        assertNull(SlaHolidaysManager.getHolidays());

        assertEquals("done", new AddHolidaysAction().execute(WebuiTestSupport.mapping("default", "done"), null,
                request("/Monitoring/ManageSla/addHolidays.do", "webuiSubmit", "Save", "holidays", "2030-12-25"), null).getName());
        assertEquals("done", new AddHolidaysAction().execute(WebuiTestSupport.mapping("default", "done"), null,
                request("/Monitoring/ManageSla/addHolidays.do", "webuiSubmit", "Save", "holidays", "2030-12-25,2031-01-01"), null).getName());
        HttpServletRequest page = request("/Monitoring/ManageSla/addHolidays.do");
        new AddHolidaysAction().execute(WebuiTestSupport.mapping("default", "done"), null, page, null);
        assertEquals("2030-12-25,2031-01-01", page.getAttribute("holidaysList"));
        assertEquals("1", query("select count(*) from InternalStateParameters where Name = ?", "SlaHolidaysSchedule"));
    }

    @Test
    public void annotationsAreStoredReadAndDeleted() throws Exception {
        long when = DateTime.parseDate("2030-03-04 10:15").getTime();
        SlaAnnotations.set("WebShop", 7001, when, ReportAnnotation.TYPE_COMMENT, "router swap");
        ReportAnnotation[] found = SlaAnnotations.get("WebShop", when - 60000, when + 60000);
        assertEquals(1, found.length);
        assertEquals("router swap", found[0].getSummary());
        assertEquals(new Date(when), new Date(found[0].getDateTime().getTime()));
        SlaAnnotations.deleteAnnotation(7001);
        assertEquals(0, SlaAnnotations.get("WebShop", when - 60000, when + 60000).length);
    }

    @Test
    public void slaIsModifiedAndRemoved() throws Exception {
        addSla("Changing", "Changing");
        UserServiceCondition condition = new UserServiceCondition();
        condition.setName("web");
        SlaManager.getInstance().getSla("Changing").addUserServiceCondition(condition);
        ModifySlaForm form = new ModifySlaForm();
        form.reset(null, request("/Monitoring/ManageSla/modifySla.do"));
        assertEquals("default", new ModifySlaAction().execute(WebuiTestSupport.mapping("default", "serviceCondition", "done"), form,
                request("/Monitoring/ManageSla/modifySla.do", "slaName", "Changing"), null).getName());
        assertEquals("Changing", form.getSla().getName());
        form.getSla().setDescription("changed");
        HttpServletRequest save = request("/Monitoring/ManageSla/modifySla.do", "currentScreen", "default", "action_submit", "Save");
        String forward = new ModifySlaAction().execute(WebuiTestSupport.mapping("default", "serviceCondition", "done"), form, save, null).getName();
        assertEquals(errors(save), "done", forward);
        assertEquals("changed", query("select Description from Services where Name = ?", "Changing"));

        String collectionSchedule = SlaManager.getInstance().getSla("Changing").getCollectionSchedule();
        assertEquals("done", new RemoveSlaAction().execute(WebuiTestSupport.mapping("default", "done"), null,
                request("/Monitoring/ManageSla/removeSla.do", "webuiSubmit", "Remove", "slas", "Changing"), null).getName());
        assertNull(SlaManager.getInstance().getSla("Changing"));
        assertNull(query("select Name from Services where Name = ?", "Changing"));
        assertEquals("0", query("select count(*) from Schedules where ScheduleName = ?", collectionSchedule));
    }

    @Test
    public void slaDashboardsAreAddedListedAndRemoved() throws Exception {
        SlaDashboardManager.startup();
        SlaDashboardForm form = new SlaDashboardForm();
        form.setConfigName("Shop board");
        form.setRefresh("60");
        form.setTimeFilter("today");
        HttpServletRequest noSla = request("/Dashboards/SlaDashboards/addSlaDashboard.do", "webuiSubmit", "Save");
        assertEquals("default", new AddSlaDashboardAction().execute(WebuiTestSupport.mapping("default", "done"), form, noSla, null).getName());
        assertTrue(errors(noSla), errors(noSla).contains("AddSlaDashboardAction.Slas.empty"));

        form.setManagedDevices(new String[] {"WebShop"});
        assertEquals("done", new AddSlaDashboardAction().execute(WebuiTestSupport.mapping("default", "done"), form,
                request("/Dashboards/SlaDashboards/addSlaDashboard.do", "webuiSubmit", "Save"), null).getName());
        HttpServletRequest choose = request("/Dashboards/SlaDashboards/chooseSlaDashboard.do");
        new ChooseSlaDashboardAction().execute(WebuiTestSupport.mapping("default"), null, choose, null);
        boolean listed = false;
        for (SlaDashboardConfig c : (SlaDashboardConfig[]) choose.getAttribute("slaDashboardConfigs"))
            listed |= c.getName().equals("Shop board");
        assertTrue(listed);
        assertTrue(new String(Files.readAllBytes(new File(WebuiTestSupport.webappHome, "config/webui_sladashboards.xml").toPath()), "ISO-8859-1").contains("Shop board"));

        assertEquals("done", new RemoveSlaDashboardsAction().execute(WebuiTestSupport.mapping("default", "done"), null,
                request("/Dashboards/SlaDashboards/removeSlaDashboards.do", "webuiSubmit", "Remove", "configs", "Shop board"), null).getName());
        assertNull(SlaDashboardManager.getSlaDashboardConfig("Shop board"));
    }

    /** The detail page of an SLA that is not in the store opens empty. */
    @Test
    public void unknownSlaDetailOpensEmpty() throws Exception {
        assertEquals("default", new SlaDashboardDetailAction().execute(WebuiTestSupport.mapping("default"), null,
                request("/Dashboards/SlaDashboards/slaDashboardDetail.do", "slaName", "NoSuchSla"), null).getName());
    }
}
