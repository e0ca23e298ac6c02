package com.zalrador.firenze.web2.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.web2.ExtjsScheduleReportsTask;

import java.io.File;
import java.nio.file.Files;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

public class ScheduleServletTest {

    private static JSONObject findScheduled(String description) throws Exception {
        JSONObject all = JSONObject.fromObject(Web2TestSupport.post(new ScheduleServlet(), "op", "GetAllScheduledReports"));
        JSONArray folded = all.getJSONArray("foldedStats");
        for (int i = 0; i < folded.size(); i++) {
            if (description.equals(folded.getJSONObject(i).getString("description"))) return folded.getJSONObject(i);
        }
        return null;
    }

    /** A report added to the schedule is listed, its configuration is returned, and it can be removed again. */
    @Test
    public void addListGetAndDeleteScheduledReport() throws Exception {
        Web2TestSupport.webappHome();
        String description = "disk usage " + System.nanoTime();
        ScheduleServlet servlet = new ScheduleServlet();
        Web2TestSupport.post(servlet, "op", "AddReportToSchedule", "appName", "Unix", "user", "admin",
                "deviceName", "web01", "type", "Summary", "isGraph", "false", "description", description,
                "pastNDays", "7", "startHour", "0", "endHour", "24");

        JSONObject listed = findScheduled(description);
        String id = listed.getString("reportid");
        assertEquals(36, id.length());
        assertEquals(0, listed.getInt("count"));

        JSONObject config = JSONObject.fromObject(Web2TestSupport.post(servlet, "op", "GetReportConfig", "id", id));
        assertEquals("web01", config.getString("deviceName"));
        assertEquals("7", config.getString("pastNDays"));

        Web2TestSupport.post(servlet, "op", "DeleteReportFromSchedule", "id", id);
        assertEquals(null, findScheduled(description));
        // a report id that does not exist gives no configuration
        assertEquals("", Web2TestSupport.post(servlet, "op", "GetReportConfig", "id", id));
    }

    /** A saved CSV of a scheduled report lands in its dated folder, where the schedule lists it. */
    @Test
    public void savedScheduledCsvIsListedUnderItsReport() throws Exception {
        File home = Web2TestSupport.webappHome();
        String description = "scheduled csv " + System.nanoTime();
        ScheduleServlet servlet = new ScheduleServlet();
        Web2TestSupport.post(servlet, "op", "AddReportToSchedule", "appName", "Unix", "user", "admin",
                "type", "Summary", "isGraph", "false", "description", description, "pastNDays", "1");
        String id = findScheduled(description).getString("reportid");
        try {
            String saved = Web2TestSupport.post(new ReportsServlet(), "op", "SaveCsvToFile", "startdate", "2026-01-01",
                    "enddate", "2026-01-02", "starthour", "0", "endhour", "24", "username", "admin", "filename", id,
                    "directoryname", "Reports_2026-01-03_00-10-00", "exportReport", "false", "scheduled", "true",
                    "sendEmail", "false", "csvData", "host,used\nweb01,42\n");
            File csv = new File(home, "reports/scheduled/Reports_2026-01-03_00-10-00/" + id + ".csv");
            assertEquals("host,used\nweb01,42\n", new String(Files.readAllBytes(csv.toPath()), "UTF-8"));
            assertTrue(saved, JSONObject.fromObject(saved).getString("uri").endsWith("/Reports_2026-01-03_00-10-00/" + id + ".csv"));

            JSONObject listed = findScheduled(description);
            assertEquals(1, listed.getInt("count"));
        } finally {
            Web2TestSupport.post(servlet, "op", "DeleteReportFromSchedule", "id", id);
        }
    }

    /** When the report page gives no output, the scheduled-reports task logs the run and marks the report failed. */
    @Test
    public void scheduledTaskMarksReportFailedWithoutOutput() throws Exception {
        File home = Web2TestSupport.webappHome();
        String description = "failing " + System.nanoTime();
        ScheduleServlet servlet = new ScheduleServlet();
        Web2TestSupport.post(servlet, "op", "AddReportToSchedule", "appName", "Unix", "user", "admin",
                "type", "Summary", "isGraph", "true", "description", description, "pastNDays", "1");
        String id = findScheduled(description).getString("reportid");
        File scheduled = new File(home, "reports/scheduled");
        try {
            new ExtjsScheduleReportsTask().run();
            File fail = null;
            File log = null;
            for (File dir : scheduled.listFiles()) {
                if (new File(dir, id + ".FAIL").exists()) {
                    fail = new File(dir, id + ".FAIL");
                    log = new File(dir, "log.txt");
                }
            }
            assertTrue(fail != null);
            assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains(id + ": failed"));
            assertEquals(0, ScheduleServlet.curSchedReportArgs.size());
        } finally {
            Web2TestSupport.post(servlet, "op", "DeleteReportFromSchedule", "id", id);
        }
    }
}
