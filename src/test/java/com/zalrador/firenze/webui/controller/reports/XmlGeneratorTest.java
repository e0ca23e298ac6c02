package com.zalrador.firenze.webui.controller.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.reports.Query;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class XmlGeneratorTest {

    private static final String DEVICE = "xmlgen-web01";

    private static ReportTemplate template;

    /** Rows stored for a computer, the report stylesheets, and the shipped Unix disk report template. */
    @BeforeClass
    public static void storeRowsAndLoadTemplate() throws Exception {
        ReportsTestSupport.webappHome();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        ReportsTestSupport.storeDiskSample(DEVICE, "/home", day + " 12:00:00", 4000, 3000);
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
        ReportsTestSupport.removeRows(DEVICE);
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
        // the header names the report, its time range and when it ran
        assertTrue(html, html.contains("<h1>UnixComprehensiveDisk</h1>"));
        assertTrue(html, html.matches("(?s).*Time range: [^<]+<.*"));
        assertTrue(html, html.matches("(?s).*Generated: \\d[^<]+<.*"));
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
        Query query = broken.getQueries().getQuery().get(0);
        query.setSql(query.getSql().replace("D_UNIXFILESYSTEM", "D_UNIXNOSUCHTABLE"));
        assertTrue(failure(instance(), broken).contains("D_UNIXNOSUCHTABLE"));

        ReportTemplate unfilled = loadTemplate();
        query = unfilled.getQueries().getQuery().get(0);
        query.setSql(query.getSql().replace("d.KBYTES > 0", "d.KBYTES > $MIN_KBYTES$"));
        String message = failure(instance(), unfilled);
        assertTrue(message, message.contains("$MIN_KBYTES$"));
    }
}
