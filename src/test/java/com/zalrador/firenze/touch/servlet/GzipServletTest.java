package com.zalrador.firenze.touch.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.webui.controller.reports.ReportsTestSupport;
import com.zalrador.firenze.webui.utils.SimpleServletRequest;
import com.zalrador.firenze.webui.utils.SimpleServletResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.junit.Test;

public class GzipServletTest {

    /** A logged-in touch client's request: the gzip-encoded answer, decoded. */
    private static String get(String... nameValues) throws Exception {
        final Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < nameValues.length; i += 2) {
            params.put(nameValues[i], nameValues[i + 1]);
        }
        SimpleServletRequest req = new SimpleServletRequest() {
            public String getParameter(String name) {
                return params.get(name);
            }
        };
        HttpSession session = req.getSession(true);
        session.setAttribute("webuiUser", "admin");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SimpleServletResponse res = new SimpleServletResponse(out);
        new GzipServlet().doGet(req, res);

        assertEquals(out.toString("UTF-8"), 0x1f, out.toByteArray()[0] & 0xff); // gzip
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(out.toByteArray()));
        byte[] buf = new byte[4096];
        for (int n = in.read(buf); n > 0; n = in.read(buf)) json.write(buf, 0, n);
        return json.toString("UTF-8");
    }

    private static final String INSERT_EVENT = "INSERT INTO Events (DateTime, Application, Component, ManagedDevice, "
            + "Instance, MeasuredObject, Name, Severity, EventXml) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /** Stores a Critical Unix FileSystem event, ageMillis old, through st (prepared from INSERT_EVENT). */
    private static void storeEvent(PreparedStatement st, long ageMillis, String device, String object, String name,
            String brief) throws Exception {
        st.setTimestamp(1, new Timestamp(System.currentTimeMillis() - ageMillis));
        st.setString(2, "Unix");
        st.setString(3, "FileSystem");
        st.setString(4, device);
        st.setString(5, "");
        st.setString(6, object);
        st.setString(7, name);
        st.setString(8, "Critical");
        st.setString(9, "<Event Name=\"" + name + "\"><BriefText>" + brief + "</BriefText></Event>");
        st.executeUpdate();
    }

    /** A logged-in touch client gets the open events stored in the database as gzip-encoded JSON. */
    @Test
    public void eventsOfLastHoursAsGzippedJson() throws Exception {
        TestRepository.open();
        String device = "touch-web01-" + System.nanoTime();
        Connection conn = RdbControl.getConnection();
        PreparedStatement st = conn.prepareStatement(INSERT_EVENT);
        try {
            storeEvent(st, 60000, device, "/var", "FileSystemFull", "/var is 75% full");
        } finally {
            RdbUtils.cleanUpJdbc(null, st, conn);
        }

        String text;
        try {
            text = get("method", "events", "type", "Application", "hours", "2", "severity", "Critical,Major,Minor,Warning,Informational",
                    "maxEvents", "100", "minEventID", "0");
        } finally {
            Connection c = RdbControl.getConnection();
            PreparedStatement del = c.prepareStatement("DELETE FROM Events WHERE ManagedDevice = ?");
            del.setString(1, device);
            del.executeUpdate();
            RdbUtils.cleanUpJdbc(null, del, c);
        }
        JSONObject root = JSONObject.fromObject(text);
        assertTrue(text, root.toString().contains(device));
        assertTrue(text, root.toString().contains("FileSystemFull"));
        assertTrue(text, root.toString().contains("/var is 75% full"));
    }

    /** A refresh (minEventID above 0) brings back the events stored after the given id. */
    @Test
    public void refreshReturnsEventsNewerThanMinEventId() throws Exception {
        TestRepository.open();
        String device = "touch-web02-" + System.nanoTime();
        Connection conn = RdbControl.getConnection();
        PreparedStatement st = conn.prepareStatement(INSERT_EVENT);
        PreparedStatement max = conn.prepareStatement("SELECT MAX(Id) FROM Events WHERE ManagedDevice = ?");
        long minEventID;
        try {
            storeEvent(st, 120000, device, "/var", "FileSystemFull", "/var is 75% full");
            max.setString(1, device);
            ResultSet rs = max.executeQuery();
            rs.next();
            minEventID = rs.getLong(1);
            rs.close();
            storeEvent(st, 60000, device, "/tmp", "FileSystemAlmostFull", "/tmp is 90% full");
        } finally {
            RdbUtils.cleanUpJdbc(null, max, null);
            RdbUtils.cleanUpJdbc(null, st, conn);
        }

        String text;
        try {
            text = get("method", "events", "type", "Application", "hours", "2", "severity", "Critical,Major,Minor,Warning,Informational",
                    "maxEvents", "100", "minEventID", String.valueOf(minEventID));
        } finally {
            Connection c = RdbControl.getConnection();
            PreparedStatement del = c.prepareStatement("DELETE FROM Events WHERE ManagedDevice = ?");
            del.setString(1, device);
            del.executeUpdate();
            RdbUtils.cleanUpJdbc(null, del, c);
        }
        JSONObject root = JSONObject.fromObject(text);
        assertTrue(text, root.toString().contains("/tmp is 90% full"));
        assertFalse(text, root.toString().contains("/var is 75% full"));
    }

    /** A report run from the touch page comes back with its page, whose chart is fetched from the report's folder. */
    @Test
    public void reportRunAsGzippedJsonWithChartPath() throws Exception {
        ReportsTestSupport.startReportManager();
        String device = "touch-rpt01-" + System.nanoTime();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        ReportsTestSupport.storeDiskSample(device, "/srv", day + " 10:00:00", 1000, 600);
        String text;
        try {
            text = get("method", "runReport", "name", "UnixComprehensiveDisk", "params", "{}");
        } finally {
            ReportsTestSupport.removeRows(device);
        }

        JSONObject root = JSONObject.fromObject(text);
        String location = root.getString("location");
        String folder = location.split("/")[0];
        assertTrue(text, root.getString("html").contains(device));
        assertTrue(text, root.getString("html").contains("src=\"../reports/adhoc/" + folder + "/DiskUsageChart.png\""));
    }

    /** A syslog event list runs its query and shows each event's time of day. */
    @Test
    public void syslogEventsKeepTimeOfDay() throws Exception {
        TestRepository.open();
        String device = "touch-sys01-" + System.nanoTime();
        Timestamp at = new Timestamp((System.currentTimeMillis() - 3600000L) / 1000 * 1000);
        Connection conn = RdbControl.getConnection();
        PreparedStatement st = conn.prepareStatement(INSERT_EVENT);
        PreparedStatement upd = conn.prepareStatement("UPDATE Events SET DateTime = ? WHERE ManagedDevice = ?");
        try {
            storeEvent(st, 0, device, "/var", "FileSystemFull", "/var is 75% full");
            upd.setTimestamp(1, at);
            upd.setString(2, device);
            upd.executeUpdate();
        } finally {
            RdbUtils.cleanUpJdbc(null, upd, null);
            RdbUtils.cleanUpJdbc(null, st, conn);
        }

        String text;
        try {
            text = get("method", "events", "type", "SyslogLog", "hours", "2", "severity", "Critical",
                    "maxEvents", "100", "minEventID", "0");
        } finally {
            Connection c = RdbControl.getConnection();
            PreparedStatement del = c.prepareStatement("DELETE FROM Events WHERE ManagedDevice = ?");
            del.setString(1, device);
            del.executeUpdate();
            RdbUtils.cleanUpJdbc(null, del, c);
        }
        assertTrue(text, text.contains(device));
        assertTrue(text, text.contains(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(at)));
    }

    /** A relative time range with no time or day filter runs the report over the whole range. */
    @Test
    public void reportRunsWithRelativeRangeWithoutFilters() throws Exception {
        ReportsTestSupport.startReportManager();
        String device = "touch-rpt02-" + System.nanoTime();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        ReportsTestSupport.storeDiskSample(device, "/srv", day + " 10:00:00", 1000, 600);
        String text;
        try {
            text = get("method", "runReport", "name", "UnixComprehensiveDisk", "params", "{}",
                    "timeCondition", "{\"relativeRange\":{\"count\":7,\"type\":\"LastNDays\"}}");
        } finally {
            ReportsTestSupport.removeRows(device);
        }
        assertTrue(text, JSONObject.fromObject(text).getString("html").contains(device));
    }
}
