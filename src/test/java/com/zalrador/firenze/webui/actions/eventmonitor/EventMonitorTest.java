package com.zalrador.firenze.webui.actions.eventmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.engine.rdb.EventsTable;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ActionRulesManager;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.EventMonitorManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.forms.eventmonitor.EventMonitorForm;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessages;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The event monitor's events from the database (EventMonitorManager's DWR query, as the page
 * polls it), and acknowledging one: the engine (started as EngineMain builds it behind its licence
 * check) moves it into EventShutoff, and the monitor shows it acknowledged by the user, until it is
 * enabled again. Event monitor configurations saved, chosen and removed; query results exported as
 * CSV; event details e-mailed to a listener on 127.0.0.1; the action rules that acted on an event.
 */
public class EventMonitorTest {

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        EngineTestHome.start();
        ComponentsManager.startup();
        ComponentsManager.getDefaultRulesEngine().setPort(Integer.getInteger("TcpPort").intValue());
        ViewManager.startup();
        EventMonitorManager.startup();
    }

    private static Event find(boolean showAcknowledged) throws Exception {
        EventMonitorManager.FoldedEventHolder holder = EventMonitorManager.getFoldedEventsDWR("Application", true, false,
                false, showAcknowledged, showAcknowledged, "", "", "Unix", "Critical,Major", "1440", true, false,
                ViewManager.DEFAULT_VIEW);
        for (Iterator it = holder.getFoldedEvents().iterator(); it.hasNext();) {
            com.zalrador.firenze.webui.model.FoldedEvent fe = (com.zalrador.firenze.webui.model.FoldedEvent) it.next();
            if ("LoadHigh".equals(fe.getDefaultEvent().getName()))
                return fe.getDefaultEvent();
        }
        return null;
    }

    @Test
    public void eventsAreListedAcknowledgedAndEnabledAgain() throws Exception {
        Event event = new Event();
        event.setApplication("Unix");
        event.setComponent("Cpu");
        event.setManagedDeviceName("127.0.0.1");
        event.setInstance("");
        event.setMeasuredObject("cpu0");
        event.setName("LoadHigh");
        event.setSeverity("Critical");
        event.setBriefText("load is high");
        Date now = new Date();
        event.setDateTime(now);
        EventsTable.insertEvent(now, "Unix", "Cpu", "127.0.0.1", "", "cpu0", "LoadHigh", "Critical", event.toXml(), null, null);

        Event listed = find(false);
        assertEquals("127.0.0.1", listed.getManagedDeviceName());

        EngineManager.disableEvent(listed.getId(), 2, "admin", "looking at it");
        Connection conn = EngineTestHome.db();
        try {
            PreparedStatement st = conn.prepareStatement("select WebuiUser, Expiration from EventShutoff where Name = ?");
            st.setString(1, "LoadHigh");
            ResultSet rs = st.executeQuery();
            assertTrue(rs.next());
            assertEquals("admin", rs.getString(1));
            assertTrue(rs.getTimestamp(2) != null);
        } finally {
            conn.close();
        }
        Event acknowledged = find(true);
        assertTrue(acknowledged.getDisabled());
        assertEquals("admin", acknowledged.getUser());

        EngineManager.enableEvent(acknowledged.getId());
        conn = EngineTestHome.db();
        try {
            PreparedStatement st = conn.prepareStatement("select Id from EventShutoff where Name = ?");
            st.setString(1, "LoadHigh");
            assertFalse(st.executeQuery().next());
        } finally {
            conn.close();
        }
    }

    private static void insert(String name, String actionRules) throws Exception {
        Event event = new Event();
        event.setApplication("Unix");
        event.setComponent("FileSystem");
        event.setManagedDeviceName("localhost");
        event.setInstance("");
        event.setMeasuredObject("/var");
        event.setName(name);
        event.setSeverity("Major");
        event.setBriefText(name + " on /var");
        if (actionRules != null)
            event.setActionRules(actionRules);
        Date now = new Date();
        event.setDateTime(now);
        EventsTable.insertEvent(now, "Unix", "FileSystem", "localhost", "", "/var", name, "Major", event.toXml(), null, null);
    }

    private static String savedMonitors() throws Exception {
        return new String(Files.readAllBytes(new File(WebuiTestSupport.webappHome, "config/webui_eventmonitors.xml").toPath()), "ISO-8859-1");
    }

    private static HttpSession adminSession() throws Exception {
        HttpSession session = WebuiTestSupport.session();
        User admin = PrivilegeManager.getUser("admin");
        session.setAttribute("webuiUser", admin);
        session.setAttribute("webuiRole", PrivilegeManager.getRole(admin.getRole()));
        return session;
    }

    @Test
    public void monitorConfigIsSavedChosenAndRemoved() throws Exception {
        EventMonitorManager.saveConfigDWR(new ArrayList(Arrays.asList("localhost")), "Unix", "FileSystem", true, false, "60",
                "Critical,Major", "1440", ViewManager.DEFAULT_VIEW, "Application", "", true, false, false, false,
                "file system events", "UnixDisks", false);
        assertTrue(savedMonitors().contains("Name=\"UnixDisks\""));

        // the monitor page loads the chosen configuration into its form, then stops at the SLA licence flag
        HttpSession session = adminSession();
        HttpServletRequest open = WebuiTestSupport.request("/Dashboards/EventRunGroup/eventMonitor.do", session,
                "action", "changeConfig", "configName", "UnixDisks");
        EventMonitorForm form = new EventMonitorForm();
        assertEquals("failure", new EventMonitorAction().execute(WebuiTestSupport.mapping("default", "failure"), form, open, null).getName());
        assertEquals("FileSystem", form.getComponent());
        assertEquals("Critical,Major", form.getSeverity());
        assertEquals("Getting events failed", open.getAttribute("webuiRequestStatus"));
        // the list of monitors to choose from holds the built-in SLA monitor: refused at the same flag
        HttpServletRequest choose = WebuiTestSupport.request("/Dashboards/EventRunGroup/chooseEventMonitor.do", session);
        new ChooseEventMonitorAction().execute(WebuiTestSupport.mapping("default"), null, choose, null);
        assertEquals("Loading event monitors list failed", choose.getAttribute("webuiRequestStatus"));

        // a monitor that a user is restricted to stays
        User admin = PrivilegeManager.getUser("admin");
        admin.setEventMonitorRestriction("UnixDisks");
        try {
            EventMonitorManager.deleteConfigDWR("UnixDisks");
            fail();
        } catch (FirenzeException inUse) {
            assertTrue(savedMonitors().contains("Name=\"UnixDisks\""));
        } finally {
            admin.setEventMonitorRestriction(null);
        }
        HttpServletRequest remove = WebuiTestSupport.request("/Dashboards/EventRunGroup/removeEventMonitors.do", session,
                "webuiSubmit", "Remove", "configs", "UnixDisks");
        assertEquals("done", new RemoveEventMonitorsAction().execute(WebuiTestSupport.mapping("default", "done"), null, remove, null).getName());
        assertNull(EventMonitorManager.getEventMonitorConfig("UnixDisks"));
        assertFalse(savedMonitors().contains("UnixDisks"));
    }

    @Test
    public void queryResultIsExportedAsCsv() throws Exception {
        insert("VarFull", null);
        String query = "select Name, ManagedDevice from Events where Name = 'VarFull'";
        HttpServletRequest html = WebuiTestSupport.request("/Dashboards/EventRunGroup/runQuery.do", WebuiTestSupport.session(), "query", query);
        assertEquals("default", new RunQueryAction().execute(WebuiTestSupport.mapping("default"), null, html, null).getName());
        assertEquals(1, ((com.zalrador.firenze.webui.model.QueryInfo) html.getAttribute("result")).getResultSupport().getRowCount());

        final StringWriter body = new StringWriter();
        final PrintWriter writer = new PrintWriter(body);
        HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
                new Class[] {HttpServletResponse.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        return "getWriter".equals(m.getName()) ? writer : null;
                    }
                });
        HttpServletRequest csv = WebuiTestSupport.request("/Dashboards/EventRunGroup/runQuery.do", WebuiTestSupport.session(),
                "query", query, "format", "csv");
        assertNull(new RunQueryAction().execute(WebuiTestSupport.mapping("default"), null, csv, res));
        String[] lines = body.toString().split("\r?\n");
        assertEquals(2, lines.length);
        assertEquals("NAME,MANAGEDDEVICE", lines[0].toUpperCase());
        assertEquals("VarFull,localhost", lines[1]);

        HttpServletRequest bad = WebuiTestSupport.request("/Dashboards/EventRunGroup/runQuery.do", WebuiTestSupport.session(),
                "query", "select Nothing from Events");
        new RunQueryAction().execute(WebuiTestSupport.mapping("default"), null, bad, null);
        assertEquals("Executing query failed", bad.getAttribute("webuiRequestStatus"));
    }

    /**
     * A related event's filter, the Where of its event XML (column = 'value' conditions), lists the events it
     * names; a filter of another shape is refused.
     */
    @Test
    public void relatedEventFilterListsItsEvents() throws Exception {
        insert("VarRelated", null);
        assertEquals(1, EventMonitorManager.getFoldedEventsDWR("Application", false, false, false, false, false,
                "Name=&apos;VarRelated&apos; and ManagedDevice=&apos;localhost&apos;", "", "", "", "1440", true, false,
                ViewManager.DEFAULT_VIEW).getFoldedEvents().size());
        try {
            EventMonitorManager.getFoldedEventsDWR("Application", false, false, false, false, false,
                    "Id = (select max(Id) from Events)", "", "", "", "1440", true, false, ViewManager.DEFAULT_VIEW);
            fail("not a filter");
        } catch (FirenzeException expected) {
        }
    }

    @Test
    public void eventDetailsAreEmailed() throws Exception {
        final ServerSocket server = new ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"));
        StringBuffer received = WebuiTestSupport.mailServer(server);
        FirenzeConfig.setProperty("UseMailServer", "true");
        FirenzeConfig.setProperty("MailServer", "127.0.0.1");
        FirenzeConfig.setProperty("MailServerPort", Integer.toString(server.getLocalPort()));
        try {
            HttpServletRequest bad = WebuiTestSupport.request("/Dashboards/EventRunGroup/emailEventDetails.do", WebuiTestSupport.session(),
                    "webuiSubmit", "Send", "toAddresses", "operators", "fromAddress", "webui@localhost", "configType", "Application");
            new EmailEventDetailsAction().execute(WebuiTestSupport.mapping("default"), null, bad, null);
            assertEquals(1, ((ActionMessages) bad.getAttribute(Globals.ERROR_KEY)).size("toAddresses"));
            assertEquals("", bad.getAttribute("resultMsg"));

            HttpServletRequest send = WebuiTestSupport.request("/Dashboards/EventRunGroup/emailEventDetails.do", WebuiTestSupport.session(),
                    "webuiSubmit", "Send", "toAddresses", "ops@example.org", "fromAddress", "webui@localhost", "subject", "VarFull on localhost",
                    "configType", "Application", "name", "VarFull", "computer", "localhost", "severity", "Major", "text", "/var is full");
            new EmailEventDetailsAction().execute(WebuiTestSupport.mapping("default"), null, send, null);
            assertEquals("Email sent.", send.getAttribute("resultMsg"));
            for (int i = 0; i < 100 && received.indexOf("QUIT") < 0; i++)
                Thread.sleep(100);
            String mail = received.toString();
            assertTrue(mail, mail.contains("RCPT TO:<ops@example.org>") && mail.contains("Subject: VarFull on localhost")
                    && mail.contains("Name: VarFull<br>") && mail.contains("Full Text: /var is full"));
        } finally {
            server.close();
            FirenzeConfig.setProperty("UseMailServer", "false");
        }
    }

    @Test
    public void eventShowsTheActionRulesThatActedOnIt() throws Exception {
        EventRule rule = new EventRule("<EventRule Name=\"Fze_AR_VarWatch\" Description=\"watch /var\"><CorrelatedEventDefinition Component=\"FileSystem\" ManagedDeviceName=\"localhost\" Severity=\"Major\"/><EventConditionAlgebra/><EventCondition Name=\"c1\" MinEvents=\"1\" PastMinutes=\"0\">"
                + "<EventFilter Application=\"Unix\" Component=\"FileSystem\"/></EventCondition></EventRule>");
        ActionRulesManager.setEventRule(rule);
        try {
            insert("VarWatched", "Fze_AR_VarWatch");
            Connection conn = EngineTestHome.db();
            String id;
            try {
                PreparedStatement st = conn.prepareStatement("select Id from Events where Name = ?");
                st.setString(1, "VarWatched");
                ResultSet rs = st.executeQuery();
                assertTrue(rs.next());
                id = rs.getString(1);
            } finally {
                conn.close();
            }
            Event details = EngineManager.getEventDetails(id);
            assertEquals(1, details.getActionRuleDetails().size());
            assertEquals(Arrays.asList("Fze_AR_VarWatch", "VarWatch", "watch /var"), Arrays.asList((String[]) details.getActionRuleDetails().iterator().next()));
        } finally {
            ActionRulesManager.deleteEventRule("Fze_AR_VarWatch");
        }
    }
}
