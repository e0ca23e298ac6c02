package com.zalrador.firenze.webui.controller.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.actions.reporting.DrillDownAction;
import com.zalrador.firenze.webui.controller.ReportManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reports of the shipped templates, run by the report manager on rows stored for two computers: the Unix file
 * system report with its drill link, the report it links to, and the SLA report (its templates loaded apart).
 */
public class ReportKindsTest {

    private static final String WEB = "kinds-web01", DB = "kinds-db01", CONDITION = "KindsSla/1";

    @BeforeClass
    public static void storeRows() throws Exception {
        ReportsTestSupport.startReportManager();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        ReportsTestSupport.storeDiskSample(WEB, "/", day + " 12:00:00", 4000, 3000);
        ReportsTestSupport.storeDiskSample(DB, "/", day + " 12:00:00", 4000, 1000);
        ReportsTestSupport.storeSlaStatuses("KindsSla", CONDITION, day + " 10:00:00", new int[] {3, -1}, new int[] {45, 15});
    }

    @AfterClass
    public static void removeRows() throws Exception {
        ReportsTestSupport.removeRows(WEB);
        ReportsTestSupport.removeRows(DB);
        ReportsTestSupport.removeEventsAndSlaStatuses(WEB, CONDITION);
        ReportsTestSupport.removeEventsAndSlaStatuses(DB, CONDITION);
    }

    private static ReportInfo run(String template) throws Exception {
        ReportInstance instance = (ReportInstance) ReportManager.getDefaultReportInstances().getReportInstance(template, "default").clone();
        return ReportManager.run(instance);
    }

    private static String html(ReportInfo info, String template) throws Exception {
        return new String(Files.readAllBytes(new File(info.getOutputDir(), template + ".html").toPath()), "ISO-8859-1");
    }

    /**
     * The runs of coloured pixels along the row of the chart a little above its domain axis, a gap narrower than
     * the highlight of a bar joining two runs: one per bar.
     */
    private static int bars(File png) throws Exception {
        BufferedImage image = ImageIO.read(png);
        int y = image.getHeight() * 3 / 4, runs = 0, last = -100;
        for (int x = 0; x < image.getWidth(); x++) {
            int rgb = image.getRGB(x, y), r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
            if (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 60) {
                if (x - last > 50) runs++;
                last = x;
            }
        }
        return runs;
    }

    /**
     * The same file system of two computers is two bars of the chart and two rows, each computer linking to the
     * report of its own file systems; following the link runs that report for that computer alone.
     */
    @Test
    public void diskReportDrillsDownToOneComputer() throws Exception {
        ReportInfo info = run("UnixComprehensiveDisk");
        String html = html(info, "UnixComprehensiveDisk");
        assertEquals(2, bars(new File(info.getOutputDir(), "DiskUsageChart.png")));
        Matcher link = Pattern.compile("href=\"/webui/Reports/ReportRun/linkReport\\.do\\?([^\"]*MANAGED_DEVICES=" + DB + ")\"").matcher(html);
        assertTrue(html, link.find());

        HttpSession session = WebuiTestSupport.session();
        List<String> params = new ArrayList<String>();
        for (String p : link.group(1).replace("&amp;", "&").split("&")) {
            params.add(URLDecoder.decode(p.substring(0, p.indexOf('=')), "UTF-8"));
            params.add(URLDecoder.decode(p.substring(p.indexOf('=') + 1), "UTF-8"));
        }
        final HttpServletRequest link0 = WebuiTestSupport.request("/Reports/ReportRun/linkReport.do", session, params.toArray(new String[0]));
        // the link's parameters, named as the container names them
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) throws Exception {
                        return m.getName().equals("getParameterNames") ? Collections.enumeration(link0.getParameterMap().keySet()) : m.invoke(link0, a);
                    }
                });
        assertEquals("run", new DrillDownAction().execute(WebuiTestSupport.mapping("run", "failure", "reportError"), null, req, null).getName());
        ReportInstance drilled = (ReportInstance) session.getAttribute((String) req.getAttribute("reportId"));

        ReportInfo detail = ReportManager.run(drilled);
        String detailHtml = html(detail, "UnixComputerDisk");
        assertTrue(detailHtml, detailHtml.contains(DB) && !detailHtml.contains(WEB));
        assertTrue(detailHtml, detailHtml.contains("src=\"ComputerDiskChart.png\""));
        assertEquals(1, bars(new File(detail.getOutputDir(), "ComputerDiskChart.png")));
    }

    /** The SLA report gives the time each service condition was good. */
    @Test
    public void slaReportGivesTheTimeGood() throws Exception {
        ReportInfo info = run("SlaStatus");
        String html = html(info, "SlaStatus");
        assertTrue(html, html.contains(CONDITION) && html.contains("75.0"));
    }

    /** Restoring the default reports of an application none was ever saved or deleted for keeps its report listed. */
    @Test
    public void restoringDefaultsWhereNoReportWasSaved() throws Exception {
        java.util.HashMap<String, String> all = new java.util.HashMap<String, String>();
        all.put("SLA", "all");
        ReportManager.restoreDefaultInstances(all);
        assertTrue(ReportManager.getReportInstances().getReportInstance("SlaStatus", "default") != null);
    }
}
