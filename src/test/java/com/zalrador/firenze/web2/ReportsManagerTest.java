package com.zalrador.firenze.web2;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.OutputFile;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.reports.ReportsTestSupport;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONObject;

import org.junit.Test;

public class ReportsManagerTest {

    /** The web2 report call runs the default instance of a report on stored rows and hands back its page under adhoc/. */
    @Test
    public void runsDefaultInstanceToAdhocPage() throws Exception {
        File webapp = ReportsTestSupport.startReportManager();
        String device = "web2rpt-web01-" + System.nanoTime();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        ReportsTestSupport.storeDiskSample(device, "/opt", day + " 09:00:00", 8000, 2000);
        try {
            String page = ReportsManager.runReportDWR("UnixComprehensiveDisk", new JSONObject(), null, null);

            assertTrue(page, page.endsWith("/UnixComprehensiveDisk.html"));
            String html = new String(Files.readAllBytes(new File(webapp, "reports/adhoc/" + page).toPath()), "ISO-8859-1");
            assertTrue(html, html.contains(device));
            assertTrue(html, html.contains("/opt"));
        } finally {
            ReportsTestSupport.removeRows(device);
        }
    }

    /** A report name that no template has is refused with an error, not a page. */
    @Test
    public void unknownReportIsRefused() throws Exception {
        ReportsTestSupport.startReportManager();
        try {
            ReportsManager.runReportDWR("NoSuchReport", new JSONObject(), null, null);
            fail("an unknown report ran");
        } catch (FirenzeException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("Error running report"));
        }
    }

    /** A drill-down from a report folder takes its time range; a folder outside the reports folder is refused. */
    @Test
    public void parentFolderOutsideReportsIsRefused() throws Exception {
        File webapp = ReportsTestSupport.startReportManager();
        String device = "web2rpt-web02-" + System.nanoTime();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        ReportsTestSupport.storeDiskSample(device, "/opt", day + " 09:00:00", 8000, 2000);
        try {
            String page = ReportsManager.runReportDWR("UnixComprehensiveDisk", new JSONObject(), null, null);
            File parent = new File(webapp, "reports/adhoc/" + page).getParentFile();
            assertTrue(ReportsManager.runReportDWR("UnixComprehensiveDisk", new JSONObject(), parent.getAbsolutePath(), null)
                    .endsWith("/UnixComprehensiveDisk.html"));

            File outside = Files.createTempDirectory("parent").toFile();
            for (File f : parent.listFiles())
                if (f.isFile()) Files.copy(f.toPath(), new File(outside, f.getName()).toPath());
            try {
                ReportsManager.runReportDWR("UnixComprehensiveDisk", new JSONObject(), outside.getAbsolutePath(), null);
                fail("a folder outside the reports folder was read");
            } catch (FirenzeException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().contains("Invalid report directory"));
            }
        } finally {
            ReportsTestSupport.removeRows(device);
        }
    }

    /** A run that writes no page under the name its template gives is answered with an error at once. */
    @Test(timeout = 30000)
    public void runWithoutItsPageIsRefused() throws Exception {
        ReportsTestSupport.startReportManager();
        OutputFile html = ReportManager.getReportTemplates().getReportTemplate("UnixComprehensiveDisk").getOutputFile().get(0);
        html.setName("UnixComprehensiveDiskSummary.html");
        try {
            ReportsManager.runReportDWR("UnixComprehensiveDisk", new JSONObject(), null, null);
            fail("a run without its page was answered");
        } catch (FirenzeException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Cannot find output file"));
        } finally {
            html.setName("UnixComprehensiveDisk.html");
        }
    }

    /** Printing a JSP report whose page came out empty gives an empty print copy, answered with an error at once. */
    @Test(timeout = 30000)
    public void emptyPrintCopyIsRefused() throws Exception {
        File webapp = ReportsTestSupport.startReportManager();
        String dirName = "UnixDiskSpace-default-" + System.nanoTime();
        File dir = new File(webapp, "reports/adhoc/" + dirName);
        dir.mkdirs();
        try (Writer w = new FileWriter(new File(dir, "instance.xml"))) {
            ReportManager.getDefaultReportInstances().getReportInstance("UnixDiskSpace", "default").toXml(w);
        }
        new File(dir, "UnixDiskSpace.html").createNewFile();
        try {
            ReportsManager.printReportDWR(dirName);
            fail("an empty print copy was answered");
        } catch (FirenzeException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("Error while creating report print version"));
        }
    }
}
