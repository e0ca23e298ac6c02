package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;

import org.junit.Assume;

/**
 * The web application home under target/ with the report stylesheets, the test repository, file system
 * samples stored as the consolidator stores them, and the report manager started on the shipped templates.
 */
public final class ReportsTestSupport {

    private static boolean started;

    /** The web application home the reports are written under; the stylesheets are copied in once. */
    public static synchronized File webappHome() throws Exception {
        if (System.getProperty("FIRENZE_WEBAPP_HOME") == null) {
            System.setProperty("FIRENZE_WEBAPP_HOME", new File("target/web2-test-webapp").getAbsolutePath());
        }
        File webapp = new File(System.getProperty("FIRENZE_WEBAPP_HOME")).getAbsoluteFile();
        Assume.assumeTrue(webapp.getPath().contains(File.separator + "target" + File.separator));
        for (String f : new String[] {"styles/xhtmlReports.xsl", "styles/reportstyles.css", "scripts/xmlreports.js"}) {
            File to = new File(webapp, f);
            if (!to.exists()) {
                to.getParentFile().mkdirs();
                Files.copy(new File("src/main/webapp/" + f).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        TestRepository.open();
        return webapp;
    }

    /** Starts the report manager as the web application's listener does, once per JVM. */
    public static synchronized File startReportManager() throws Exception {
        File webapp = webappHome();
        if (!started) {
            // the instance folder of each application, as the web UI ships them
            for (File app : new File("src/main/webapp/config/reports/instances/applications").listFiles())
                if (app.isDirectory())
                    new File(webapp, "config/reports/instances/applications/" + app.getName()).mkdirs();
            new File(webapp, "config/schedules").mkdirs();
            SolutionsManager.startup();
            ReportManager.startup(null);
            started = true;
        }
        return webapp;
    }

    /** One sample of a file system of a computer, at the given time. */
    public static void storeDiskSample(String device, String mount, String timestamp, int kbytes, int used) throws Exception {
        Connection conn = RdbControl.getConnection();
        Statement st = conn.createStatement();
        try {
            st.execute("CREATE TABLE IF NOT EXISTS D_UNIXFILESYSTEM (MEASUREDOBJECTID INTEGER, SAMPLETIME TIMESTAMP, "
                    + "KBYTES INTEGER, USEDKBYTES INTEGER, AVAILABLEKBYTES INTEGER, MOUNTEDON VARCHAR(255))");
            execute(conn, "INSERT INTO ManagedDevices (AgentId, ManagedDeviceDns) VALUES (?, ?)", 1, device);
            execute(conn, "INSERT INTO Collections (ManagedDeviceId, ConsolidationId, Instance, Deleted) SELECT ManagedDeviceId, ?, ?, ? "
                    + "FROM ManagedDevices WHERE ManagedDeviceDns = ?", 0, "", 0, device);
            String collection = "(SELECT MAX(CollectionId) FROM Collections c, ManagedDevices m WHERE c.ManagedDeviceId = m.ManagedDeviceId "
                    + "AND m.ManagedDeviceDns = ?)";
            execute(conn, "INSERT INTO MeasuredObjects (CollectionId, ObjectName) SELECT " + collection + ", ? FROM TrueTable", device, mount);
            execute(conn, "INSERT INTO D_UNIXFILESYSTEM SELECT (SELECT MAX(MeasuredObjectId) FROM MeasuredObjects WHERE CollectionId = "
                    + collection + "), ?, ?, ?, ?, ? FROM TrueTable", device, Timestamp.valueOf(timestamp), kbytes, used, kbytes - used, mount);
        } finally {
            RdbUtils.cleanUpJdbc(null, st, conn);
        }
    }

    /** Runs one statement with its values as parameters. */
    public static void execute(Connection conn, String sql, Object... values) throws Exception {
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            for (int i = 0; i < values.length; i++)
                ps.setObject(i + 1, values[i]);
            ps.execute();
        } finally {
            ps.close();
        }
    }

    /** Removes the rows stored for the computer, so that other tests of this JVM see the repository as before. */
    public static void removeRows(String device) throws Exception {
        Connection conn = RdbControl.getConnection();
        try {
            String md = "(SELECT ManagedDeviceId FROM ManagedDevices WHERE ManagedDeviceDns = ?)";
            String co = "(SELECT CollectionId FROM Collections WHERE ManagedDeviceId IN " + md + ")";
            String mo = "(SELECT MeasuredObjectId FROM MeasuredObjects WHERE CollectionId IN " + co + ")";
            execute(conn, "DELETE FROM D_UNIXFILESYSTEM WHERE MeasuredObjectId IN " + mo, device);
            execute(conn, "DELETE FROM MeasuredObjects WHERE CollectionId IN " + co, device);
            execute(conn, "DELETE FROM Collections WHERE ManagedDeviceId IN " + md, device);
            execute(conn, "DELETE FROM ManagedDevices WHERE ManagedDeviceDns = ?", device);
        } finally {
            RdbUtils.cleanUpJdbc(null, null, conn);
        }
    }

    /** The rolled-up statuses of a service condition of an SLA: one row per status, lasting the given minutes. */
    public static void storeSlaStatuses(String sla, String condition, String timestamp, int[] statuses, int[] minutes) throws Exception {
        Connection conn = RdbControl.getConnection();
        PreparedStatement csc = conn.prepareStatement("INSERT INTO ClusteredServiceConditions (Name, Service) VALUES (?, ?)");
        PreparedStatement row = conn.prepareStatement("INSERT INTO D_SlaStoreRollup (SampleTime, MeasuredObjectId, Status, "
                + "ConsecutiveMinutes, ResponseTime) SELECT ?, CscId, ?, ?, ? FROM ClusteredServiceConditions WHERE Name = ?");
        try {
            csc.setString(1, condition);
            csc.setString(2, sla);
            csc.executeUpdate();
            long t = Timestamp.valueOf(timestamp).getTime();
            for (int i = 0; i < statuses.length; i++) {
                row.setTimestamp(1, new Timestamp(t));
                row.setInt(2, statuses[i]);
                row.setInt(3, minutes[i]);
                row.setInt(4, 0);
                row.setString(5, condition);
                row.executeUpdate();
                t += minutes[i] * 60000L;
            }
        } finally {
            RdbUtils.cleanUpJdbc(null, csc, null);
            RdbUtils.cleanUpJdbc(null, row, conn);
        }
    }

    /** Removes the events of the computer and the statuses of the service condition stored above. */
    public static void removeEventsAndSlaStatuses(String device, String condition) throws Exception {
        Connection conn = RdbControl.getConnection();
        PreparedStatement events = conn.prepareStatement("DELETE FROM Events WHERE ManagedDevice = ?");
        PreparedStatement rows = conn.prepareStatement("DELETE FROM D_SlaStoreRollup WHERE MeasuredObjectId IN "
                + "(SELECT CscId FROM ClusteredServiceConditions WHERE Name = ?)");
        PreparedStatement csc = conn.prepareStatement("DELETE FROM ClusteredServiceConditions WHERE Name = ?");
        try {
            events.setString(1, device);
            events.executeUpdate();
            rows.setString(1, condition);
            rows.executeUpdate();
            csc.setString(1, condition);
            csc.executeUpdate();
        } finally {
            RdbUtils.cleanUpJdbc(null, events, null);
            RdbUtils.cleanUpJdbc(null, rows, null);
            RdbUtils.cleanUpJdbc(null, csc, conn);
        }
    }

    private ReportsTestSupport() {
    }
}
