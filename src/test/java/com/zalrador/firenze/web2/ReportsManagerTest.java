package com.zalrador.firenze.web2;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.controller.reports.ReportsTestSupport;

import java.io.File;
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
}
