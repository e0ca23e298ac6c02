package com.zalrador.firenze.webui.controller.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.reports.Query;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

public class XmlGeneratorTest {

    private static final String DEVICE = "xmlgen-web01";

    private static void copy(String from, File to) throws Exception {
        to.getParentFile().mkdirs();
        Files.copy(new File(from).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Removes the rows stored for the computer, so that other tests of this JVM see the repository as before. */
    static void removeRows(String device) throws Exception {
        Connection conn = RdbControl.getConnection();
        Statement st = conn.createStatement();
        try {
            String md = "(SELECT ManagedDeviceId FROM ManagedDevices WHERE ManagedDeviceDns = '" + device + "')";
            String co = "(SELECT CollectionId FROM Collections WHERE ManagedDeviceId IN " + md + ")";
            String mo = "(SELECT MeasuredObjectId FROM MeasuredObjects WHERE CollectionId IN " + co + ")";
            st.execute("DELETE FROM D_UNIXFILESYSTEM WHERE MeasuredObjectId IN " + mo);
            st.execute("DELETE FROM MeasuredObjects WHERE CollectionId IN " + co);
            st.execute("DELETE FROM Collections WHERE ManagedDeviceId IN " + md);
            st.execute("DELETE FROM ManagedDevices WHERE ManagedDeviceDns = '" + device + "'");
        } finally {
            RdbUtils.cleanUpJdbc(null, st, conn);
        }
    }

    private static ReportTemplate template;

    /** Rows stored for a computer, the report stylesheets, and the shipped Unix disk report template. */
    @BeforeClass
    public static void storeRowsAndLoadTemplate() throws Exception {
        if (System.getProperty("FIRENZE_WEBAPP_HOME") == null) {
            System.setProperty("FIRENZE_WEBAPP_HOME", new File("target/web2-test-webapp").getAbsolutePath());
        }
        File webapp = new File(System.getProperty("FIRENZE_WEBAPP_HOME")).getAbsoluteFile();
        Assume.assumeTrue(webapp.getPath().contains(File.separator + "target" + File.separator));
        if (!new File(webapp, "styles/xhtmlReports.xsl").exists()) {
            for (String f : new String[] {"styles/xhtmlReports.xsl", "styles/reportstyles.css", "scripts/xmlreports.js"}) {
                copy("src/main/webapp/" + f, new File(webapp, f));
            }
        }
        TestRepository.open();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        Connection conn = RdbControl.getConnection();
        Statement st = conn.createStatement();
        try {
            st.execute("CREATE TABLE IF NOT EXISTS D_UNIXFILESYSTEM (MEASUREDOBJECTID INTEGER, SAMPLETIME TIMESTAMP, "
                    + "KBYTES INTEGER, USEDKBYTES INTEGER, AVAILABLEKBYTES INTEGER, MOUNTEDON VARCHAR(255))");
            st.execute("INSERT INTO ManagedDevices (AgentId, ManagedDeviceDns) VALUES (1, '" + DEVICE + "')");
            st.execute("INSERT INTO Collections (ManagedDeviceId, ConsolidationId, Instance, Deleted) SELECT ManagedDeviceId, 0, '', 0 "
                    + "FROM ManagedDevices WHERE ManagedDeviceDns = '" + DEVICE + "'");
            String collection = "(SELECT MAX(CollectionId) FROM Collections c, ManagedDevices m WHERE c.ManagedDeviceId = m.ManagedDeviceId "
                    + "AND m.ManagedDeviceDns = '" + DEVICE + "')";
            st.execute("INSERT INTO MeasuredObjects (CollectionId, ObjectName) SELECT " + collection + ", '/home' FROM TrueTable");
            st.execute("INSERT INTO D_UNIXFILESYSTEM SELECT (SELECT MAX(MeasuredObjectId) FROM MeasuredObjects WHERE ObjectName = '/home'), "
                    + "TIMESTAMP '" + day + " 12:00:00', 4000, 3000, 1000, '/home' FROM TrueTable");
        } finally {
            RdbUtils.cleanUpJdbc(null, st, conn);
        }

        template = loadTemplate();
    }

    private static ReportTemplate loadTemplate() throws Exception {
        File templates = new File("dist/applications/Unix/reports/templates").getAbsoluteFile();
        XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
        xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.reports");
        ReportTemplate t = (ReportTemplate) xutil.unmarshal(new File(templates, "UnixComprehensiveDisk.xml").toURL());
        t.getLayout().setWorkingDir(templates);
        return t;
    }

    @AfterClass
    public static void removeRows() throws Exception {
        removeRows(DEVICE);
    }

    private static ReportInstance instance() {
        ReportInstance instance = new ReportInstance();
        instance.setName("default");
        instance.setQueryParameters(template.getQueries().getQueryParameters());
        return instance;
    }

    /** Rows stored for a computer come out of the Unix disk report as an HTML table with its chart. */
    @Test
    public void diskReportRunsFromRowsToHtmlWithTableAndChart() throws Exception {
        File out = Files.createTempDirectory(new File("target").toPath(), "reports").toFile();
        ReportInfo info = new XmlGenerator().generate(out, instance(), template);

        File dir = info.getOutputDir();
        String html = new String(Files.readAllBytes(new File(dir, "UnixComprehensiveDisk.html").toPath()), "ISO-8859-1");
        assertTrue(html, html.contains("<table class=\"dataTable\">"));
        assertTrue(html, html.contains(DEVICE));
        assertTrue(html, html.contains("/home"));
        assertTrue(html, html.contains("src=\"DiskUsageChart.png\""));
        BufferedImage chart = ImageIO.read(new File(dir, "DiskUsageChart.png"));
        assertEquals(500, chart.getWidth());
        assertTrue(new File(dir, "instance.xml").exists());
    }

    /** A scheduled run of the report writes its batch copy, with the links taken out, beside the report. */
    @Test
    public void scheduledRunWritesBatchOutput() throws Exception {
        ReportInstance instance = instance();
        Schedule schedule = new Schedule();
        schedule.setName("EveryHour");
        instance.setSchedule(schedule);
        File out = Files.createTempDirectory(new File("target").toPath(), "reports").toFile();

        File dir = new ReportInstanceTask("Xml", out, instance, template).runReport();

        String batch = new String(Files.readAllBytes(new File(dir, "UnixComprehensiveDisk_batch.html").toPath()), "ISO-8859-1");
        assertTrue(batch, batch.contains(DEVICE));
        assertTrue(batch, !batch.contains("href"));
        assertTrue(new File(dir, "UnixComprehensiveDisk_batch1.html").exists());
    }
    /** Runs the report and returns the error it stops with; no HTML may be left behind. */
    private static String failure(ReportInstance instance, ReportTemplate t) throws Exception {
        File out = Files.createTempDirectory(new File("target").toPath(), "reports").toFile();
        try {
            new XmlGenerator().generate(out, instance, t);
        } catch (FirenzeException e) {
            for (File dir : out.listFiles()) {
                assertTrue(!new File(dir, "UnixComprehensiveDisk.html").exists());
            }
            return e.getMessage();
        }
        throw new AssertionError("the report ran");
    }

    /**
     * A query the database refuses, and a template whose query names a parameter that neither it nor the
     * instance gives, stop the report with an error naming the statement.
     */
    @Test
    public void failingQueryAndMissingParameterStopTheReport() throws Exception {
        ReportTemplate broken = loadTemplate();
        Query query = (Query) broken.getQueries().getQuery().get(0);
        query.setSql(query.getSql().replace("D_UNIXFILESYSTEM", "D_UNIXNOSUCHTABLE"));
        assertTrue(failure(instance(), broken).contains("D_UNIXNOSUCHTABLE"));

        ReportTemplate unfilled = loadTemplate();
        query = (Query) unfilled.getQueries().getQuery().get(0);
        query.setSql(query.getSql().replace("d.KBYTES > 0", "d.KBYTES > $MIN_KBYTES$"));
        String message = failure(instance(), unfilled);
        assertTrue(message, message.contains("$MIN_KBYTES$"));
    }
}
