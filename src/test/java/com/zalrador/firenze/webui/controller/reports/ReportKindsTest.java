package com.zalrador.firenze.webui.controller.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.actions.reporting.DrillDownAction;
import com.zalrador.firenze.webui.controller.ReportManager;

import java.awt.image.BufferedImage;
import java.io.File;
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
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.jstl.sql.Result;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One report of each kind the shipped templates hold, run by the report manager on rows stored for two computers:
 * the Unix file system report with its drill link, the report it links to, the Jsp-type report, the event report
 * and the SLA report.
 */
public class ReportKindsTest {

    private static final String WEB = "kinds-web01", DB = "kinds-db01", CONDITION = "KindsSla/1";

    /** The JSP each Jsp-type report was laid out by, with the request attributes it was given. */
    private static final List<Object[]> includes = new ArrayList<Object[]>();

    @BeforeClass
    public static void storeRows() throws Exception {
        ReportsTestSupport.startReportManager();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        ReportsTestSupport.storeDiskSample(WEB, "/", day + " 12:00:00", 4000, 3000);
        ReportsTestSupport.storeDiskSample(DB, "/", day + " 12:00:00", 4000, 1000);
        ReportsTestSupport.storeEvent(WEB, "DiskFull", "Critical", day + " 12:05:00");
        ReportsTestSupport.storeEvent(DB, "DiskFull", "Minor", day + " 12:06:00");
        ReportsTestSupport.storeSlaStatuses("KindsSla", CONDITION, day + " 10:00:00", new int[] {3, -1}, new int[] {45, 15});
        // the container that lays out Jsp-type reports: it records the JSP and the rows handed to it
        ReportManager.SERVLET_CONTEXT = (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
                new Class[] {ServletContext.class}, (p, m, a) -> !m.getName().equals("getRequestDispatcher") ? null
                        : Proxy.newProxyInstance(RequestDispatcher.class.getClassLoader(), new Class[] {RequestDispatcher.class},
                                (d, include, args) -> includes.add(new Object[] {a[0], ((HttpServletRequest) args[0]).getAttribute("DiskSpace"),
                                        ((HttpServletRequest) args[0]).getAttribute("DiskSpaceChart")})));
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
        HttpServletRequest link0 = WebuiTestSupport.request("/Reports/ReportRun/linkReport.do", session, params.toArray(new String[0]));
        // the link's parameters, named as the container names them
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, (p, m, a) -> m.getName().equals("getParameterNames")
                        ? Collections.enumeration(link0.getParameterMap().keySet()) : m.invoke(link0, a));
        assertEquals("run", new DrillDownAction().execute(WebuiTestSupport.mapping("run", "failure", "reportError"), null, req, null).getName());
        ReportInstance drilled = (ReportInstance) session.getAttribute((String) req.getAttribute("reportId"));

        ReportInfo detail = ReportManager.run(drilled);
        String detailHtml = html(detail, "UnixComputerDisk");
        assertTrue(detailHtml, detailHtml.contains(DB) && !detailHtml.contains(WEB));
        assertTrue(detailHtml, detailHtml.contains("src=\"ComputerDiskChart.png\""));
        assertEquals(1, bars(new File(detail.getOutputDir(), "ComputerDiskChart.png")));
    }

    /** The Jsp-type report hands its rows and its chart, keyed by computer and file system, to its JSP. */
    @Test
    public void jspReportLaysOutRowsAndChartByItsJsp() throws Exception {
        includes.clear();
        ReportInfo info = run("UnixDiskSpace");
        assertEquals(1, includes.size());
        assertEquals("/jsp/ReportsAndGraphs/applications/Unix/UnixDiskSpace.jsp", includes.get(0)[0]);
        Result rows = (Result) includes.get(0)[1];
        List<String> fileSystems = new ArrayList<String>();
        for (java.util.SortedMap row : rows.getRows())
            fileSystems.add((String) row.get("FILESYSTEM"));
        assertTrue(fileSystems.toString(), fileSystems.contains(WEB + ":/") && fileSystems.contains(DB + ":/"));
        assertEquals(new File(info.getOutputDir(), "DiskSpaceChart.png"), includes.get(0)[2]);
        assertEquals(2, bars((File) includes.get(0)[2]));
    }

    /** The event report counts the events of each computer by severity and lists them. */
    @Test
    public void eventReportChartsAndListsTheEvents() throws Exception {
        ReportInfo info = run("EventsComprehensive");
        String html = html(info, "EventsComprehensive");
        assertTrue(html, html.contains(WEB) && html.contains(DB) && html.contains("Critical") && html.contains("DiskFull"));
        assertTrue(html, html.contains("src=\"EventCountChart.png\""));
        assertEquals(2, bars(new File(info.getOutputDir(), "EventCountChart.png")));
    }

    /** The SLA report gives the time each service condition was good. */
    @Test
    public void slaReportGivesTheTimeGood() throws Exception {
        ReportInfo info = run("SlaStatus");
        String html = html(info, "SlaStatus");
        assertTrue(html, html.contains(CONDITION) && html.contains("75.0"));
        assertTrue(html, html.contains("src=\"ConditionStatusChart.png\""));
        assertEquals(1, bars(new File(info.getOutputDir(), "ConditionStatusChart.png")));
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
