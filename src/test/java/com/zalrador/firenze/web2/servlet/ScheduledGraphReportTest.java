package com.zalrador.firenze.web2.servlet;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.web2.ExtjsScheduleReportsTask;
import com.zalrador.firenze.webui.controller.reports.ReportsTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServlet;

import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A scheduled graph report as the nightly task runs it: headless Chromium opens the schedule page, which fetches
 * the report's numbers and posts its chart; the web application is served by a small HTTP server handing the
 * page's posts to the web2 servlets.
 */
public class ScheduledGraphReportTest {

    private static final String DEVICE = "graph-web01";

    /** Chromium found on PATH: the class ran its setup, else it skipped itself. */
    private static boolean chromium;

    @BeforeClass
    public static void storeRows() throws Exception {
        // the task runs chromium from PATH
        for (String dir : System.getenv("PATH").split(File.pathSeparator))
            chromium |= new File(dir, "chromium").isFile();
        Assume.assumeTrue(chromium);
        File home = Web2TestSupport.webappHome();
        new File(home, "web2.0/templates").mkdirs();
        Files.copy(new File("src/main/webapp/web2.0/templates/Unix.xml").toPath(), new File(home, "web2.0/templates/Unix.xml").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        TestRepository.open();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        ReportsTestSupport.storeDiskSample(DEVICE, "/", day + " 12:00:00", 4000, 3000);
    }

    @AfterClass
    public static void removeRows() throws Exception {
        if (chromium) ReportsTestSupport.removeRows(DEVICE);
    }

    private static void answer(HttpExchange ex, String text) throws java.io.IOException {
        byte[] body = text.getBytes("UTF-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    /** The page's form post handed to the servlet, as the container would. */
    private static void post(HttpExchange ex, HttpServlet servlet) throws Exception {
        List<String> params = new ArrayList<String>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        FirenzeFileIO.copyStream(ex.getRequestBody(), body);
        for (String p : new String(body.toByteArray(), "UTF-8").split("&")) {
            if (p.isEmpty()) continue;
            int eq = p.indexOf('=');
            params.add(URLDecoder.decode(p.substring(0, eq), "UTF-8"));
            params.add(URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
        }
        answer(ex, Web2TestSupport.post(servlet, params.toArray(new String[0])));
    }

    /** The .xhtml of a scheduled graph report holds an SVG bar of the computer's most used file system space. */
    @Test
    public void graphReportFileHoldsSvgChartOfTheValues() throws Exception {
        File home = Web2TestSupport.webappHome();
        int port = FirenzeConfig.getIntProp("WebuiPort", new Integer(7228)).intValue();
        final String page = new String(Files.readAllBytes(new File("src/main/webapp/web2.0/index_schedule.jsp").toPath()), "ISO-8859-1")
                .replaceAll("<%@[^%]*%>", "").replaceAll("(?s)<%--.*?--%>", "");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/webui/web2.0/index_schedule.jsp", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                answer(ex, page);
            }
        });
        server.createContext("/webui/web2.0/schedule", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    post(ex, new ScheduleServlet());
                } catch (Exception e) {
                    answer(ex, "");
                }
            }
        });
        server.createContext("/webui/web2.0/reports", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    post(ex, new ReportsServlet());
                } catch (Exception e) {
                    answer(ex, "");
                }
            }
        });
        server.start();
        ScheduleServlet servlet = new ScheduleServlet();
        String description = "graph " + System.nanoTime();
        Web2TestSupport.post(servlet, "op", "AddReportToSchedule", "appName", "Unix", "user", "admin", "deviceName", DEVICE,
                "type", "Summary", "isGraph", "true", "description", description, "pastNDays", "1");
        String id = null;
        for (Object r : JSONObject.fromObject(Web2TestSupport.post(servlet, "op", "GetAllScheduledReports")).getJSONArray("foldedStats")) {
            if (description.equals(((JSONObject) r).optString("description"))) id = ((JSONObject) r).getString("reportid");
        }
        try {
            new ExtjsScheduleReportsTask().run();
            String xhtml = null;
            for (File dir : new File(home, "reports/scheduled").listFiles()) {
                if (new File(dir, id + ".xhtml").exists())
                    xhtml = new String(Files.readAllBytes(new File(dir, id + ".xhtml").toPath()), "UTF-8");
            }
            assertTrue(String.valueOf(xhtml), xhtml != null && xhtml.contains("<svg xmlns=\"http://www.w3.org/2000/svg\""));
            // one bar, the most used space of the computer's file systems: 3000 of 4000 KBytes
            assertTrue(xhtml, xhtml.matches("(?s).*<rect [^>]*><title>" + DEVICE + ": 75</title></rect>.*"));
            assertTrue(xhtml, xhtml.split("<rect ").length == 2);
        } finally {
            server.stop(0);
            Web2TestSupport.post(servlet, "op", "DeleteReportFromSchedule", "id", id);
        }
    }
}
