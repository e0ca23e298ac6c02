package com.zalrador.firenze.web2;

import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.engine.rdb.EventsTable;
import com.zalrador.firenze.web2.servlet.LoginServlet;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.reports.ReportsTestSupport;
import com.zalrador.firenze.webui.utils.SimpleServletResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web2 and touch managers called as the browser calls them: a session logged in through the web2 login servlet,
 * then DWR plain calls through the log-in filter to DWR's own servlet, configured as src/main/webapp/WEB-INF/web.xml
 * configures it (WEB-INF/dwr.xml).
 */
public class Web2DwrTest {

    private static HttpSession session;

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        EngineTestHome.start();
        TestRepository.open();
        ComponentsManager.startup();
        ComponentsManager.getDefaultRulesEngine().setPort(Integer.getInteger("TcpPort").intValue());

        session = WebuiTestSupport.session();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SimpleServletResponse res = new SimpleServletResponse(out);
        new LoginServlet().doPost(WebuiTestSupport.request("/web2.0/public/login", session, "name", "admin", "password", "firenze"), res);
        res.getWriter().flush();
        assertTrue(out.toString("UTF-8"), session.getAttribute("webuiUser") != null);
    }

    /** An event stored as the engine stores it is listed, read in full (web2 and touch), acknowledged and then listed as suppressed. */
    @Test
    public void eventsListedAndAcknowledged() throws Exception {
        String device = "dwr-ev01-" + System.nanoTime();
        Event event = new Event();
        event.setApplication("Unix");
        event.setComponent("FileSystem");
        event.setManagedDeviceName(device);
        event.setInstance("");
        event.setMeasuredObject("/home");
        event.setName("FileSystemFull");
        event.setSeverity("Critical");
        event.setBriefText("/home is full");
        event.setFullText("/home on the computer is full");
        Date now = new Date();
        event.setDateTime(now);
        EventsTable.insertEvent(now, "Unix", "FileSystem", device, "", "/home", "FileSystemFull", "Critical", event.toXml(), null, null);
        try {
            String events = WebuiTestSupport.dwrCall(session, "EventsManager", "getEventsDWR", "string:Application", "number:2", "number:100");
            assertTrue(events, events.contains("Computer:\"" + device + "\""));
            Matcher id = Pattern.compile("\\{id:\"(\\d+)\",Application:\"Unix\",Component:\"FileSystem\",Computer:\"" + device).matcher(events);
            assertTrue(events, id.find());
            assertTrue(WebuiTestSupport.dwrCall(session, "EventsManager", "getFullTextDWR", "string:" + id.group(1)).contains("\"\\/home on the computer is full\""));
            assertTrue(WebuiTestSupport.dwrCall(session, "EventsManagerTouch", "getFullTextDWR", "number:" + id.group(1)).contains("\"\\/home on the computer is full\""));

            String ack = WebuiTestSupport.dwrCall(session, "EventsManager", "suppressEventDWR", "string:" + id.group(1), "number:2", "string:admin");
            assertTrue(ack, ack.contains("{SuppressedEvent:{Result:\"Success\"}}"));
            String suppressed = WebuiTestSupport.dwrCall(session, "EventsManager", "getSuppressedEventsDWR", "number:2", "number:100");
            assertTrue(suppressed, suppressed.contains(device));
        } finally {
            EngineTestHome.sql("DELETE FROM EventShutoff WHERE ManagedDevice = ?", device);
            EngineTestHome.sql("DELETE FROM Events WHERE ManagedDevice = ?", device);
        }
    }

    /** Dashboards sent as a JavaScript array are saved for the user and come back as nested objects and arrays. */
    @Test
    public void dashboardsSavedAndRead() throws Exception {
        String user = "dwr-dashboard-user";
        File saved = new File(FirenzeUtils.getFirenzeHome(), "tomcat/webapps/webui/web2.0/dashboards/" + user + ".xml");
        try {
            String answer = WebuiTestSupport.dwrCall(session, "CollectionsManager", "updateDashboardsDWR", "string:" + user,
                    "array:[reference:c0-e1]", "c0-e1=string:" + URLEncoder.encode("Servers;Disk full;Unix;Disk;DiskFull;web01,web02", "UTF-8"));
            assertTrue(answer, answer.contains("handleCallback(\"0\",\"0\""));
            String dashboards = WebuiTestSupport.dwrCall(session, "CollectionsManager", "getDashboardsDWR", "string:" + user);
            assertTrue(dashboards, dashboards.contains("Name:\"Servers\",Problems:[{"));
            assertTrue(dashboards, dashboards.contains("Computers:\"web01,web02\""));
        } finally {
            saved.delete();
        }
    }

    /** With no licence the licence screen's read is refused, and the browser is told why. */
    @Test
    public void licenceInfoIsRefusedUnlicensed() throws Exception {
        String answer = WebuiTestSupport.dwrCall(session, "LicensingManager", "getLicenseInfoDWR");
        assertTrue(answer, answer.contains("handleException(\"0\",\"0\",{javaClassName:\"com.zalrador.firenze.common.error.FirenzeException\","
                + "message:\"A valid license is not loaded.\"})"));
    }

    /** A discovery over 127.0.0.1 by the Statistics Server answers with its list, and its progress comes back as an object. */
    @Test
    public void discoveryAndProgress() throws Exception {
        int port = WebuiTestSupport.startStatisticsServer();
        ComponentsManager.getDefaultStatisticsServer().setLocation("127.0.0.1");
        ComponentsManager.getDefaultStatisticsServer().setPort(port);
        String found = WebuiTestSupport.dwrCall(session, "DiscoveryManager", "discoverComputersDWR", "string:Unix", "string:127.0.0.1", "string:127.0.0.2", "string:", "string:dwr1");
        assertTrue(found, found.contains("handleCallback(\"0\",\"0\",{DiscoveredComputers:"));
        String progress = WebuiTestSupport.dwrCall(session, "DiscoveryManager", "getDiscoveryProgressDWR");
        assertTrue(progress, progress.matches("(?s).*handleCallback\\(\"0\",\"0\",\\{error:0,id:\"\\w*\",num:\\d+,remaining:\\d+\\}\\).*"));
    }

    /** A report run with the request's parameters and a time range sent as JavaScript objects shows the rows of that range. */
    @Test
    public void reportRunForTimeRange() throws Exception {
        File webapp = ReportsTestSupport.startReportManager();
        String device = "dwr-rpt-" + System.nanoTime();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        ReportsTestSupport.storeDiskSample(device, "/srv", day + " 09:00:00", 8000, 2000);
        try {
            String answer = WebuiTestSupport.dwrCall(session, "ReportsManager", "runReportDWR", "string:UnixComprehensiveDisk",
                    "Object_Object:{queryParameter_SHOW_HEALTHY:reference:c0-e1}", "null:null",
                    "Object_Object:{absoluteRange:reference:c0-e2}", "c0-e1=string:true",
                    "c0-e2=Object_Object:{startDate:reference:c0-e3,endDate:reference:c0-e4,timeFilter:reference:c0-e5}",
                    "c0-e3=string:" + day + "%2000%3A00%3A00", "c0-e4=string:" + day + "%2023%3A59%3A59",
                    "c0-e5=Object_Object:{start:reference:c0-e6,end:reference:c0-e7}", "c0-e6=string:8", "c0-e7=string:17");
            Matcher page = Pattern.compile("handleCallback\\(\"0\",\"0\",\"([^\"]*UnixComprehensiveDisk.html)\"\\)").matcher(answer);
            assertTrue(answer, page.find());
            String html = new String(Files.readAllBytes(new File(webapp, "reports/adhoc/" + page.group(1).replace("\\/", "/")).toPath()), "ISO-8859-1");
            assertTrue(html, html.contains(device));
            assertTrue(html, html.contains("Time range: " + day + " from 8:00 to 17:00"));
        } finally {
            ReportsTestSupport.removeRows(device);
        }
    }

    /** A call with no one logged in is turned away by the log-in filter before it reaches DWR. */
    @Test
    public void callWithoutLoginIsRefused() throws Exception {
        HttpSession loggedIn = session;
        session = WebuiTestSupport.session();
        try {
            String answer = WebuiTestSupport.dwrCall(session, "EventsManager", "getEventsDWR", "string:Application", "number:2", "number:100");
            assertTrue(answer, answer.startsWith("DWREngine._handleInvalidSession();"));
        } finally {
            session = loggedIn;
        }
    }
}
