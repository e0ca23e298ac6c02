package com.zalrador.firenze.web2.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.webui.controller.reports.ReportsTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ReportsServletTest {

    private static final String DEVICE = "rpt-web01";
    private static String today;

    /** File system samples of one computer, stored as the consolidator stores them, and the shipped Unix template. */
    @BeforeClass
    public static void storeRows() throws Exception {
        File home = Web2TestSupport.webappHome();
        File templates = new File(home, "web2.0/templates");
        templates.mkdirs();
        Files.copy(new File("src/main/webapp/web2.0/templates/Unix.xml").toPath(), new File(templates, "Unix.xml").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        TestRepository.open();
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Connection conn = RdbControl.getConnection();
        Statement st = conn.createStatement();
        try {
            st.execute("CREATE TABLE IF NOT EXISTS D_UNIXFILESYSTEM (MEASUREDOBJECTID INTEGER, SAMPLETIME TIMESTAMP, "
                    + "KBYTES INTEGER, USEDKBYTES INTEGER, AVAILABLEKBYTES INTEGER, MOUNTEDON VARCHAR(255))");
            ReportsTestSupport.execute(conn, "INSERT INTO ManagedDevices (AgentId, ManagedDeviceDns) VALUES (?, ?)", 1, DEVICE);
            ReportsTestSupport.execute(conn, "INSERT INTO Collections (ManagedDeviceId, ConsolidationId, Instance, Deleted) SELECT ManagedDeviceId, ?, ?, ? "
                    + "FROM ManagedDevices WHERE ManagedDeviceDns = ?", 0, "", 0, DEVICE);
            String collection = "(SELECT MAX(CollectionId) FROM Collections c, ManagedDevices m WHERE c.ManagedDeviceId = m.ManagedDeviceId "
                    + "AND m.ManagedDeviceDns = ?)";
            ReportsTestSupport.execute(conn, "INSERT INTO MeasuredObjects (CollectionId, ObjectName) SELECT " + collection + ", ? FROM TrueTable", DEVICE, "/");
            ReportsTestSupport.execute(conn, "INSERT INTO MeasuredObjects (CollectionId, ObjectName) SELECT " + collection + ", ? FROM TrueTable", DEVICE, "/var");
            String mo = "(SELECT MeasuredObjectId FROM MeasuredObjects WHERE CollectionId = " + collection + " AND ObjectName = ?)";
            Timestamp sample = Timestamp.valueOf(today + " 00:30:00");
            ReportsTestSupport.execute(conn, "INSERT INTO D_UNIXFILESYSTEM SELECT " + mo + ", ?, ?, ?, ?, ? FROM TrueTable",
                    DEVICE, "/", sample, 1000, 250, 750, "/");
            ReportsTestSupport.execute(conn, "INSERT INTO D_UNIXFILESYSTEM SELECT " + mo + ", ?, ?, ?, ?, ? FROM TrueTable",
                    DEVICE, "/var", sample, 2000, 1500, 500, "/var");
        } finally {
            RdbUtils.cleanUpJdbc(null, st, conn);
        }
    }


    /** Removes the rows stored for the computer, so that other tests of this JVM see the repository as before. */
    @AfterClass
    public static void removeRows() throws Exception {
        ReportsTestSupport.removeRows(DEVICE);
    }

    private static String post(String... nameValues) throws Exception {
        String[] common = {"startdate", today, "enddate", today, "starthour", "0", "endhour", "24", "excludeddays", "",
                "appname", "Unix", "instanced", "false"};
        String[] all = new String[common.length + nameValues.length];
        System.arraycopy(common, 0, all, 0, common.length);
        System.arraycopy(nameValues, 0, all, common.length, nameValues.length);
        return Web2TestSupport.post(new ReportsServlet(), all);
    }

    /** The summary tab of the Unix template gives the most and average used space of the computer. */
    @Test
    public void summaryStatsOfStoredRows() throws Exception {
        JSONObject root = JSONObject.fromObject(post("op", "GetSummaryStats", "devicenamelist", DEVICE));
        assertEquals(1, root.getInt("tabCount"));
        assertTrue(root.getBoolean("tab0dataFound"));
        JSONArray row = JSONArray.fromObject(root.getString("tab0stats")).getJSONArray(0);
        assertEquals(DEVICE, row.getString(0));
        assertEquals(75.0, Double.parseDouble(row.getString(1)), 0.001);
        assertEquals(50.0, Double.parseDouble(row.getString(2)), 0.001);
    }

    /** The detailed list tab gives one row per file system of the computer. */
    @Test
    public void detailedListOfStoredRows() throws Exception {
        JSONObject root = JSONObject.fromObject(post("op", "GetDetailedStats", "devicename", DEVICE, "instancename", ""));
        JSONArray rows = JSONArray.fromObject(root.getString("tab0stats"));
        assertEquals(2, rows.size());
        assertEquals("List", root.getString("tab0chartType"));
    }

    /** A date that is no date is refused before any query runs. */
    @Test
    public void badDateIsRefused() throws Exception {
        JSONObject root = JSONObject.fromObject(Web2TestSupport.post(new ReportsServlet(), "op", "GetSummaryStats",
                "startdate", "yesterday", "enddate", today, "starthour", "0", "endhour", "24"));
        assertTrue(root.getBoolean("error"));
    }

    /** A scheduled report sent by mail gets its attachment, named after the subject, in the report's own folder. */
    @Test
    public void mailedScheduledCsvIsAttachedFromItsFolder() throws Exception {
        File dir = new File(Web2TestSupport.webappHome(), "reports/scheduled/Reports_2026-01-04_00-10-00");
        long n = System.nanoTime();
        post("op", "SaveCsvToFile", "username", "admin", "filename", "mailed-" + n, "directoryname", dir.getName(),
                "exportReport", "false", "scheduled", "true", "sendEmail", "true", "csvData", "host,used\nweb01,42\n",
                "toaddresses", "ops@localhost", "fromaddress", "webui@localhost", "subject", "Disk usage " + n);
        assertEquals("host,used\nweb01,42\n", new String(Files.readAllBytes(new File(dir, "Diskusage" + n + ".csv").toPath()), "UTF-8"));
    }

    /** A scheduled report's export copy goes to a folder under the reports folder; a folder outside it is refused. */
    @Test
    public void exportOutsideReportsFolderIsRefused() throws Exception {
        File home = Web2TestSupport.webappHome();
        long n = System.nanoTime();
        File outside = new File(home.getParentFile(), "export-" + n);
        String answer = post("op", "SaveCsvToFile", "username", "admin", "filename", "export-" + n, "directoryname", "Reports_2026-01-05_00-10-00",
                "exportReport", "true", "exportPath", outside.getPath(), "exportFilename", "disk.csv", "scheduled", "true", "sendEmail", "false",
                "csvData", "host,used\nweb01,42\n");
        assertFalse(new File(outside, "disk.csv").exists());
        assertTrue(JSONObject.fromObject(answer).getBoolean("error"));
        post("op", "SaveCsvToFile", "username", "admin", "filename", "export-" + n, "directoryname", "Reports_2026-01-05_00-10-00",
                "exportReport", "true", "exportPath", "exports-" + n, "exportFilename", "disk.csv", "scheduled", "true", "sendEmail", "false",
                "csvData", "host,used\nweb01,42\n");
        assertEquals("host,used\nweb01,42\n", new String(Files.readAllBytes(new File(home, "reports/exports-" + n + "/disk.csv").toPath()), "UTF-8"));
    }

    /** A chart report shows its title and legend as the text posted; a chart drawn with other than chart elements is refused. */
    @Test
    public void chartTitleAndLegendAreStoredAsText() throws Exception {
        long n = System.nanoTime();
        String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"60\" height=\"40\"><rect x=\"0\" y=\"0\" width=\"10\" height=\"10\" fill=\"steelblue\"/></svg>";
        post("op", "CreateChartFile", "username", "admin", "filename", "chart-" + n + ".xhtml", "directoryname", "", "exportReport", "false",
                "scheduled", "false", "titleHtml", "Disk <b>usage</b>", "svgCode", svg, "legendTable", "web01 & web02");
        String xhtml = new String(Files.readAllBytes(new File(Web2TestSupport.webappHome(), "reports/adhoc/admin/chart-" + n + ".xhtml").toPath()), "UTF-8");
        assertTrue(xhtml, xhtml.contains("Disk &lt;b&gt;usage&lt;/b&gt;") && xhtml.contains("web01 &amp; web02") && xhtml.contains(svg));
        assertTrue(JSONObject.fromObject(post("op", "CreateChartFile", "username", "admin", "filename", "chart-b-" + n + ".xhtml", "directoryname", "",
                "exportReport", "false", "scheduled", "false", "titleHtml", "Disk", "svgCode", "<svg><b>usage</b></svg>", "legendTable", "")).getBoolean("error"));
    }

    /** An operation the servlet does not know is answered with an error, not an empty body. */
    @Test
    public void unknownOperationIsAnsweredWithError() throws Exception {
        assertTrue(JSONObject.fromObject(post("op", "GetNoSuchStats")).getBoolean("error"));
    }
}
