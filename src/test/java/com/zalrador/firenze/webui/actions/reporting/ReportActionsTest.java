package com.zalrador.firenze.webui.actions.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.model.reports.OutputFile;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.controller.reports.ReportInstanceTask;
import com.zalrador.firenze.webui.controller.reports.ReportsTestSupport;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.digester.Digester;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ConfigRuleSet;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The reporting actions on rows stored for a computer, each run through execute() with the mapping
 * that struts-config.xml gives it, the way Struts chains them after the log-in filter.
 */
public class ReportActionsTest {

    private static final String DEVICE = "rpt-actions-web01";

    /** the report schedule the web application ships */
    private static final String NIGHTLY = "Daily at 11:50pm";

    private static ModuleConfig struts;

    private static HttpSession session;

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        File schedules = new File(WebuiTestSupport.webappHome, "config/schedules");
        schedules.mkdirs();
        Files.copy(new File("src/main/webapp/config/schedules/DailyAt1150pm.xml").toPath(), new File(schedules, "DailyAt1150pm.xml").toPath());
        ReportsTestSupport.startReportManager();
        new File(WebuiTestSupport.webappHome, "layout-images").mkdirs();
        Files.copy(new File("src/main/webapp/layout-images/report-banner-print.gif").toPath(),
                new File(WebuiTestSupport.webappHome, "layout-images/report-banner-print.gif").toPath());
        ViewManager.startup();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        ReportsTestSupport.storeDiskSample(DEVICE, "/var", day + " 10:00:00", 8000, 6000);

        Digester digester = new Digester();
        digester.setValidating(false);
        digester.register("-//Apache Software Foundation//DTD Struts Configuration 1.2//EN",
                Action.class.getResource("/org/apache/struts/resources/struts-config_1_2.dtd").toString());
        digester.push(new ModuleConfigImpl(""));
        digester.addRuleSet(new ConfigRuleSet());
        struts = (ModuleConfig) digester.parse(new File("src/main/webapp/WEB-INF/struts-config.xml"));

        session = WebuiTestSupport.session();
        session.setAttribute("webuiCurrentView", ViewManager.getView(ViewManager.DEFAULT_VIEW));
    }

    @AfterClass
    public static void removeRows() throws Exception {
        ReportsTestSupport.removeRows(DEVICE);
    }

    /** A request that also lists its parameter names, as DrillDownAction reads them. */
    private static HttpServletRequest request(String path, String... params) {
        final HttpServletRequest base = WebuiTestSupport.request(path + ".do", session, params);
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class[] {HttpServletRequest.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                        return method.getName().equals("getParameterNames")
                                ? Collections.enumeration(base.getParameterMap().keySet()) : method.invoke(base, args);
                    }
                });
    }

    private static ActionMapping mapping(String path) {
        ActionMapping mapping = (ActionMapping) struts.findActionConfig(path);
        assertNotNull(path, mapping);
        return mapping;
    }

    /** Runs the action of the path as Struts does: its form reset and filled from the request, then execute. */
    private static ActionForward run(String path, HttpServletRequest req) throws Exception {
        ActionMapping mapping = mapping(path);
        ActionForm form = null;
        if (mapping.getName() != null) {
            boolean inSession = "session".equals(mapping.getScope());
            form = (ActionForm) (inSession ? session.getAttribute(mapping.getAttribute()) : req.getAttribute(mapping.getAttribute()));
            if (form == null) {
                form = (ActionForm) Class.forName(struts.findFormBeanConfig(mapping.getName()).getType()).newInstance();
                if (inSession)
                    session.setAttribute(mapping.getAttribute(), form);
                else
                    req.setAttribute(mapping.getAttribute(), form);
            }
            form.reset(mapping, req);
            BeanUtils.populate(form, req.getParameterMap());
        }
        Action action = (Action) Class.forName(mapping.getType()).newInstance();
        HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
                new Class[] {HttpServletResponse.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
        return action.execute(mapping, form, req, res);
    }

    /** Follows a forward to another action of the same request, as a forward to a .do path does. */
    private static ActionForward follow(ActionForward forward, HttpServletRequest req) throws Exception {
        assertNotNull(forward);
        assertTrue(forward.getPath(), forward.getPath().endsWith(".do"));
        return run(forward.getPath().substring(0, forward.getPath().length() - 3), req);
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
    }

    private static File outputDir(HttpServletRequest req) {
        return (File) session.getAttribute(req.getAttribute("reportId") + "_outputDir");
    }

    /** Runs the default Unix disk report from the report list and returns the request of the run. */
    private static HttpServletRequest runDefaultReport() throws Exception {
        HttpServletRequest open = request("/Reports/ReportRun/runReport", "instance", "UnixComprehensiveDisk--default", "run", "true");
        ActionForward forward = run("/Reports/ReportRun/runReport", open);
        assertEquals("default", forward.getName());
        assertEquals(Boolean.TRUE, open.getAttribute("reload"));
        HttpServletRequest report = request("/Reports/ReportRun/runReport", "action", "report", "reportId", (String) open.getAttribute("reportId"));
        forward = run("/Reports/ReportRun/runReport", report);
        assertEquals("frames", forward.getName());
        return report;
    }

    /**
     * A report run from the list writes its HTML with the stored rows, and drilling down from it
     * opens a new report tab that runs the drilled report with the parent's parameters.
     */
    @Test
    public void runReportAndDrillDown() throws Exception {
        HttpServletRequest report = runDefaultReport();
        File dir = outputDir(report);
        String html = read(new File(dir, "UnixComprehensiveDisk.html"));
        assertTrue(html, html.contains(DEVICE));
        assertTrue(html, html.contains("/var"));
        assertEquals(session.getAttribute(report.getAttribute("reportId") + "_reportUrl"), report.getAttribute("reportUrl"));

        Thread.sleep(1100); // report folders are named to the second
        HttpServletRequest drill = request("/Reports/ReportRun/linkReport", "reportTemplate", "UnixComprehensiveDisk",
                "parentInstanceDir", dir.getPath());
        ActionForward forward = run("/Reports/ReportRun/linkReport", drill);
        assertEquals("run", forward.getName());
        String drillId = (String) drill.getAttribute("reportId");
        forward = follow(forward, drill);
        assertEquals("default", forward.getName());
        assertEquals(Boolean.TRUE, drill.getAttribute("reload"));

        HttpServletRequest drilled = request("/Reports/ReportRun/runReport", "action", "report", "reportId", drillId);
        assertEquals("frames", run("/Reports/ReportRun/runReport", drilled).getName());
        assertTrue(read(new File(outputDir(drilled), "UnixComprehensiveDisk.html")).contains(DEVICE));

        String reportId = (String) report.getAttribute("reportId");
        // changing the first tab's time range and running it again leaves the stored report as it was
        HttpServletRequest modify = request("/Reports/ReportRun/modifyReport", "reportId", reportId);
        assertEquals("default", run("/Reports/ReportRun/modifyReport", modify).getName());
        HttpServletRequest rerun = request("/Reports/ReportRun/modifyReport", "reportId", reportId, "relativeCount", "2", "runConfigure", "Run");
        assertEquals("default", follow(run("/Reports/ReportRun/modifyReport", rerun), rerun).getName());
        assertEquals(2, ((ReportInstance) session.getAttribute(reportId)).getTimeCondition().getRelativeRange().getCount());
        assertEquals(7, ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "default")
                .getTimeCondition().getRelativeRange().getCount());

        // the e-mail page of a report tab keeps the tab open
        HttpServletRequest email = request("/Reports/ReportRun/runReport", "action", "email", "reportId", drillId);
        assertEquals("email", run("/Reports/ReportRun/runReport", email).getName());
        assertNotNull(session.getAttribute(drillId + "_outputDir"));

        // back from the drilled tab returns to its parent tab
        HttpServletRequest back = request("/Reports/ReportRun/runReport", "action", "back", "reportId", drillId);
        assertEquals("frames", run("/Reports/ReportRun/runReport", back).getName());
        assertEquals(report.getAttribute("reportId"), back.getAttribute("reportId"));
    }

    private static File instanceFile(String instance) {
        return new File(WebuiTestSupport.webappHome, "config/reports/instances/applications/Unix/UnixComprehensiveDisk_" + instance + ".xml");
    }

    /** Opens the configure page of the default disk report and returns the report id of the copy it edits. */
    private static String configure() throws Exception {
        HttpServletRequest open = request("/Reports/ReportRun/configureReport", "instance", "UnixComprehensiveDisk--default", "configure", "true");
        assertEquals("default", run("/Reports/ReportRun/configureReport", open).getName());
        return (String) open.getAttribute("reportId");
    }

    /**
     * Customising the default report under a new name stores a new instance with the changed time
     * range and leaves the default as it was; save and run goes on to run it; deleting it removes its
     * file, and the last instance of a report cannot be deleted.
     */
    @Test
    public void customiseStoresInstanceAndDeleteRemovesIt() throws Exception {
        String id = configure();
        HttpServletRequest save = request("/Reports/ReportRun/configureReport", "reportId", id, "instanceName", "Last3Days",
                "relativeCount", "3", "save", "Save");
        ActionForward forward = run("/Reports/ReportRun/configureReport", save);
        assertEquals("success", forward.getName());
        assertTrue(forward.getRedirect());
        String xml = read(instanceFile("Last3Days"));
        assertTrue(xml, xml.contains("Name=\"Last3Days\""));
        assertTrue(xml, xml.matches("(?s).*Count=\"3\".*"));
        assertEquals(7, ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "default")
                .getTimeCondition().getRelativeRange().getCount());

        // the configure reports page changes the time range of the reports chosen in its tree
        String configure = "/Reports/ConfigureReports/index";
        HttpServletRequest sample = request(configure, "instanceSample", "UnixComprehensiveDisk--Last3Days");
        assertEquals("default", run(configure, sample).getName());
        assertEquals("UnixComprehensiveDisk--Last3Days", sample.getAttribute("selectedInstance"));
        HttpServletRequest modify = request(configure, "webuiSubmit", "Save", "action", "modify", "instance", "UnixComprehensiveDisk--Last3Days",
                "chkDateRange", "on", "timeRangeType", "relative", "relativeType", "LastNDays", "relativeCount", "5");
        assertEquals("success", run(configure, modify).getName());
        assertTrue(read(instanceFile("Last3Days")).matches("(?s).*Count=\"5\".*"));

        // save and run: the saved instance runs in a report tab
        HttpServletRequest saveRun = request("/Reports/ReportRun/configureReport", "reportId", configure(), "instanceName", "Last2Days",
                "relativeCount", "2", "saveRun", "Save and run");
        forward = follow(run("/Reports/ReportRun/configureReport", saveRun), saveRun);
        assertEquals("default", forward.getName());
        assertEquals(Boolean.TRUE, saveRun.getAttribute("reload"));
        assertTrue(instanceFile("Last2Days").exists());

        for (String name : new String[] {"Last3Days", "Last2Days"}) {
            HttpServletRequest delete = request("/Reports/ReportRun/deleteReport", "instance", "UnixComprehensiveDisk--" + name, "delete", "Delete");
            assertEquals("default", run("/Reports/ReportRun/deleteReport", delete).getName());
            assertTrue(!instanceFile(name).exists());
        }
        HttpServletRequest last = request("/Reports/ReportRun/deleteReport", "instance", "UnixComprehensiveDisk--default", "delete", "Delete");
        run("/Reports/ReportRun/deleteReport", last);
        assertNotNull(last.getAttribute("EXCEPTION"));
        assertNotNull(ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "default"));
    }

    /**
     * A report configured for batch output is saved with its schedule and mail recipients and
     * scheduled; the schedule page takes it out of the schedule again, and refuses a bad address
     * without changing any report.
     */
    @Test
    public void batchSchedulesReportAndSchedulePageUnschedules() throws Exception {
        int scheduled = ReportManager.getScheduledReports().length;
        String id = configure();
        HttpServletRequest batch = request("/Reports/ReportRun/configureReport", "reportId", id, "batch", "Batch");
        ActionForward forward = run("/Reports/ReportRun/configureReport", batch);
        assertEquals("default", follow(forward, batch).getName());
        assertNotNull(batch.getAttribute("reportArchivedReportGroups"));

        HttpServletRequest save = request("/Reports/ReportRun/batchReport", "reportId", id, "instanceName", "NightlyDisk", "runBatch", "true",
                "scheduleName", NIGHTLY, "email", "ops@example.org", "save", "Save");
        run("/Reports/ReportRun/batchReport", save);
        assertEquals(null, save.getAttribute("EXCEPTION"));
        String xml = read(instanceFile("NightlyDisk"));
        assertTrue(xml, xml.contains("Name=\"" + NIGHTLY + "\""));
        assertTrue(xml, xml.contains("ops@example.org"));
        assertEquals(scheduled + 1, ReportManager.getScheduledReports().length);

        HttpServletRequest bad = request("/Reports/ScheduleReports/index", "webuiSubmit", "Save", "instance", "UnixComprehensiveDisk--NightlyDisk",
                "runBatch", "true", "scheduleName", NIGHTLY, "email", "not an address");
        assertEquals("default", run("/Reports/ScheduleReports/index", bad).getName());
        assertTrue(read(instanceFile("NightlyDisk")).contains("ops@example.org"));

        HttpServletRequest off = request("/Reports/ScheduleReports/index", "webuiSubmit", "Save", "instance", "UnixComprehensiveDisk--NightlyDisk",
                "runBatch", "false");
        assertEquals("success", run("/Reports/ScheduleReports/index", off).getName());
        assertEquals(scheduled, ReportManager.getScheduledReports().length);
        assertTrue(!read(instanceFile("NightlyDisk")).contains("Name=\"" + NIGHTLY + "\""));
        ReportManager.remove(ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "NightlyDisk"), false);
    }

    /**
     * A scheduled run of a batch report is archived; the archive page lists it and gives its print
     * copy, refuses a folder that is not one of its runs, and mails the run to the addresses given,
     * through the mail server the settings name; a bad address sends nothing.
     */
    @Test
    public void archivedRunIsShownAndMailed() throws Exception {
        ReportInstance instance = (ReportInstance) ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "default").clone();
        instance.setName("Archived");
        instance.setBatch(Boolean.TRUE);
        instance.setSchedule(ReportManager.getSchedule(NIGHTLY));
        java.util.List<IScheduledTask> before = java.util.Arrays.asList(ReportManager.getScheduledReports());
        ReportManager.addReportInstance(instance, null);
        try {
            for (IScheduledTask t : ReportManager.getScheduledReports())
                if (!before.contains(t))
                    ((ReportInstanceTask) t.getTask()).run();

            HttpServletRequest show = request("/Reports/ReportView/showArchiveReport", "instance", "UnixComprehensiveDisk--Archived");
            assertEquals("default", run("/Reports/ReportView/showArchiveReport", show).getName());
            java.util.List archived = (java.util.List) show.getAttribute("archivedReports");
            assertEquals(1, archived.size());
            File dir = ((com.zalrador.firenze.webui.actions.reporting.run.ArchivedReport) archived.get(0)).getReportDir();
            assertTrue(read(new File(dir, "UnixComprehensiveDisk.html")).contains(DEVICE));

            HttpServletRequest print = request("/Reports/ReportView/showArchiveReport", "instance", "UnixComprehensiveDisk--Archived",
                    "action", "print", "reportDir", dir.getPath());
            assertEquals("print", run("/Reports/ReportView/showArchiveReport", print).getName());
            String printUrl = (String) print.getAttribute("reportUrl_print");
            assertTrue(printUrl, new File(WebuiTestSupport.webappHome, printUrl).isFile());

            HttpServletRequest elsewhere = request("/Reports/ReportView/showArchiveReport", "instance", "UnixComprehensiveDisk--Archived",
                    "action", "print", "reportDir", WebuiTestSupport.webappHome.getPath());
            assertEquals("default", run("/Reports/ReportView/showArchiveReport", elsewhere).getName());
            assertEquals(null, elsewhere.getAttribute("reportUrl_print"));

            HttpServletRequest page = request("/Reports/ReportView/showArchiveReport", "instance", "UnixComprehensiveDisk--Archived",
                    "action", "email", "reportDir", dir.getPath());
            assertEquals("email", run("/Reports/ReportView/showArchiveReport", page).getName());

            ServerSocket server = new ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"));
            String useMailServer = FirenzeConfig.getStringProp("UseMailServer", "true");
            try {
                FirenzeConfig.setProperty("UseMailServer", "true");
                FirenzeConfig.setProperty("MailServer", "127.0.0.1");
                FirenzeConfig.setProperty("MailServerPort", Integer.toString(server.getLocalPort()));
                StringBuffer received = WebuiTestSupport.mailServer(server);
                HttpServletRequest bad = request("/Reports/ReportView/showArchiveReport", "instance", "UnixComprehensiveDisk--Archived",
                        "action", "email", "reportDir", dir.getPath(), "webuiSubmit", "Send", "toAddresses", "nobody",
                        "fromAddress", "reports@example.org", "format", "HTML");
                assertEquals("email", run("/Reports/ReportView/showArchiveReport", bad).getName());

                HttpServletRequest mail = request("/Reports/ReportView/showArchiveReport", "instance", "UnixComprehensiveDisk--Archived",
                        "action", "email", "reportDir", dir.getPath(), "webuiSubmit", "Send", "toAddresses", "ops@example.org",
                        "fromAddress", "reports@example.org", "subject", "Disk report", "message", "Please check the disks", "format", "HTML");
                ActionForward sent = run("/Reports/ReportView/showArchiveReport", mail);
                assertEquals(String.valueOf(mail.getAttribute("EXCEPTION")), "default", sent.getName());
                for (int i = 0; i < 50 && received.indexOf("QUIT") < 0; i++)
                    Thread.sleep(100);
                String text = received.toString();
                assertTrue(text, text.contains("RCPT TO:<ops@example.org>"));
                assertTrue(text, !text.contains("nobody"));
                assertTrue(text, text.contains("Subject: Disk report"));
                assertTrue(text, text.contains("Please check the disks"));
                assertTrue(text, text.contains(DEVICE));
            } finally {
                FirenzeConfig.setProperty("UseMailServer", useMailServer);
                server.close();
            }
        } finally {
            ReportManager.remove(instance, false);
        }
    }

    /**
     * The remove page takes the factory default of a report away while another instance is left, the
     * restore page brings it back, and the last instance of a report is refused.
     */
    @Test
    public void removeAndRestoreDefaultReports() throws Exception {
        ReportInstance spare = (ReportInstance) ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "default").clone();
        spare.setName("Spare");
        ReportManager.addReportInstance(spare, null);

        HttpServletRequest remove = request("/Reports/RemoveReports/index", "saveChanges", "yes", "instance", "UnixComprehensiveDisk--default");
        assertEquals("success", run("/Reports/RemoveReports/index", remove).getName());
        assertEquals(null, ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "default"));

        HttpServletRequest restore = request("/Reports/RestoreDefaultReports/index", "webuiSubmit", "Restore", "template", "Unix#UnixComprehensiveDisk");
        assertEquals("success", run("/Reports/RestoreDefaultReports/index", restore).getName());
        assertNotNull(ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "default"));
        assertNotNull(ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "Spare"));

        remove = request("/Reports/RemoveReports/index", "saveChanges", "yes", "instance", "UnixComprehensiveDisk--Spare");
        run("/Reports/RemoveReports/index", remove);
        assertTrue(!instanceFile("Spare").exists());
        HttpServletRequest last = request("/Reports/RemoveReports/index", "saveChanges", "yes", "instance", "UnixComprehensiveDisk--default");
        run("/Reports/RemoveReports/index", last);
        assertNotNull(last.getAttribute("EXCEPTION"));
        assertNotNull(ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "default"));
    }

    /**
     * An archived report group made on the security pages with a batch report checked is offered
     * checked on that report's batch page; the report leaves the group when it stops being a batch
     * report, and the group can then be removed.
     */
    @Test
    public void archivedReportGroupHoldsBatchReport() throws Exception {
        ReportInstance instance = (ReportInstance) ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "default").clone();
        instance.setName("Grouped");
        instance.setBatch(Boolean.TRUE);
        instance.setSchedule(ReportManager.getSchedule(NIGHTLY));
        ReportManager.addReportInstance(instance, null);
        String groups = "/Administration/Security/ManageArchivedReportGroups/";
        HttpServletRequest add = request(groups + "addArchivedReportGroup", "webuiSubmit", "Save", "archivedReportGroup", "Ops",
                "description", "operations", "nullReportsMeansNone", "true", "reportsChecked", "Unix#UnixComprehensiveDisk#Grouped");
        assertEquals("success", run(groups + "addArchivedReportGroup", add).getName());
        assertEquals("Ops", com.zalrador.firenze.webui.controller.PrivilegeManager.getArchivedReportGroupsByReport("Unix", "UnixComprehensiveDisk", "Grouped"));

        HttpServletRequest page = request("/Reports/ReportRun/batchReport", "instance", "UnixComprehensiveDisk--Grouped", "batch", "Batch");
        assertEquals("default", run("/Reports/ReportRun/batchReport", page).getName());
        assertEquals("true", ((java.util.Map) page.getAttribute("reportArchivedReportGroups")).get("Ops"));

        HttpServletRequest off = request("/Reports/ScheduleReports/index", "webuiSubmit", "Save", "instance", "UnixComprehensiveDisk--Grouped",
                "runBatch", "false");
        assertEquals("success", run("/Reports/ScheduleReports/index", off).getName());
        assertEquals("", com.zalrador.firenze.webui.controller.PrivilegeManager.getArchivedReportGroupsByReport("Unix", "UnixComprehensiveDisk", "Grouped"));

        HttpServletRequest remove = request(groups + "removeArchivedReportGroups", "webuiSubmit", "Remove", "archivedReportGroups", "Ops");
        assertEquals("success", run(groups + "removeArchivedReportGroups", remove).getName());
        assertEquals(null, com.zalrador.firenze.webui.controller.PrivilegeManager.getArchivedReportGroup("Ops"));
        ReportManager.remove(ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "Grouped"), false);
    }

    /**
     * "One report for all", copied from the default disk report for a computer chosen on the copy
     * page, is listed and runs with that computer's rows only.
     */
    @Test
    public void copiedReportRunsForTheChosenComputers() throws Exception {
        String other = "rpt-actions-db01";
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        ReportsTestSupport.storeDiskSample(other, "/home", day + " 10:00:00", 8000, 2000);
        try {
            HttpServletRequest copy = request("/Reports/ReportRun/copyReport", "instance", "UnixComprehensiveDisk--default", "copy", "true",
                    "reportType", "multi", "newReportName", "WebOnly", "managedDevices", DEVICE, "webuiSubmit", "Copy");
            assertEquals("success", run("/Reports/ReportRun/copyReport", copy).getName());
            assertNotNull(ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "WebOnly"));

            HttpServletRequest open = request("/Reports/ReportRun/runReport", "instance", "UnixComprehensiveDisk--WebOnly", "run", "true");
            assertEquals("default", run("/Reports/ReportRun/runReport", open).getName());
            HttpServletRequest report = request("/Reports/ReportRun/runReport", "action", "report", "reportId", (String) open.getAttribute("reportId"));
            assertEquals("frames", run("/Reports/ReportRun/runReport", report).getName());
            String html = read(new File(outputDir(report), "UnixComprehensiveDisk.html"));
            assertTrue(html, html.contains(DEVICE));
            assertTrue(html, !html.contains(other));
        } finally {
            ReportsTestSupport.removeRows(other);
            ReportInstance copied = ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "WebOnly");
            if (copied != null)
                ReportManager.remove(copied, false);
        }
    }

    /** A run that writes no page under the name its template gives shows an error at once, not a tab on a missing page. */
    @Test(timeout = 30000)
    public void runWithoutItsPageShowsError() throws Exception {
        OutputFile html = ReportManager.getReportTemplates().getReportTemplate("UnixComprehensiveDisk").getOutputFile().get(0);
        html.setName("UnixComprehensiveDiskSummary.html");
        try {
            HttpServletRequest open = request("/Reports/ReportRun/runReport", "instance", "UnixComprehensiveDisk--default", "run", "true");
            assertEquals("default", run("/Reports/ReportRun/runReport", open).getName());
            HttpServletRequest report = request("/Reports/ReportRun/runReport", "action", "report", "reportId", (String) open.getAttribute("reportId"));
            ActionForward forward = run("/Reports/ReportRun/runReport", report);
            assertNotNull(report.getAttribute("EXCEPTION"));
            assertTrue(forward.getName(), !"frames".equals(forward.getName()));
        } finally {
            html.setName("UnixComprehensiveDisk.html");
            session.removeAttribute("EXCEPTION");
        }
    }

    /** Printing a report tab whose JSP page came out empty offers no print copy, at once. */
    @Test(timeout = 30000)
    public void emptyPrintCopyIsNotOffered() throws Exception {
        File dir = new File(WebuiTestSupport.webappHome, "reports/adhoc/UnixDiskSpace-default-" + System.nanoTime());
        dir.mkdirs();
        try (Writer w = new FileWriter(new File(dir, "instance.xml"))) {
            ReportManager.getDefaultReportInstances().getReportInstance("UnixDiskSpace", "default").toXml(w);
        }
        new File(dir, "UnixDiskSpace.html").createNewFile();
        session.setAttribute("990001_outputDir", dir);
        HttpServletRequest print = request("/Reports/ReportRun/runReport", "action", "print", "reportId", "990001");
        assertEquals("print", run("/Reports/ReportRun/runReport", print).getName());
        assertEquals(null, print.getAttribute("reportUrl_print"));
    }

    /** The configure reports page gives a report stored without a time range the range set on its date tab. */
    @Test
    public void configureReportsAddsTimeRangeToReportWithoutOne() throws Exception {
        ReportInstance noTime = (ReportInstance) ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "default").clone();
        noTime.setName("NoTime");
        noTime.getQueryParameters().removeQueryParameter(noTime.getQueryParameters().getQueryParameter("TIME_CONDITION"));
        ReportManager.addReportInstance(noTime, null);
        try {
            String configure = "/Reports/ConfigureReports/index";
            assertEquals("default", run(configure, request(configure, "instanceSample", "UnixComprehensiveDisk--NoTime")).getName());
            HttpServletRequest modify = request(configure, "webuiSubmit", "Save", "action", "modify", "instance", "UnixComprehensiveDisk--NoTime",
                    "chkDateRange", "on", "timeRangeType", "relative", "relativeType", "LastNDays", "relativeCount", "5");
            assertEquals("success", run(configure, modify).getName());
            assertEquals(5, ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "NoTime")
                    .getTimeCondition().getRelativeRange().getCount());
            assertTrue(read(instanceFile("NoTime")).matches("(?s).*Count=\"5\".*"));
        } finally {
            ReportManager.remove(ReportManager.getReportInstances().getReportInstance("UnixComprehensiveDisk", "NoTime"), false);
        }
    }

    /** A report without a name is not saved: the configure page reports the missing name. */
    @Test
    public void reportWithoutNameIsNotSaved() throws Exception {
        String id = configure();
        ((ReportInstance) session.getAttribute(id)).setName(null);
        HttpServletRequest save = request("/Reports/ReportRun/configureReport", "reportId", id, "save", "Save");
        assertEquals("default", run("/Reports/ReportRun/configureReport", save).getName());
        assertNotNull(save.getAttribute(org.apache.struts.Globals.ERROR_KEY));
        assertTrue(!instanceFile("null").exists());
    }
}
