package com.zalrador.firenze.webui.controller.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportInstances;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.webui.controller.ReportManager;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class ReportsRunnerTest {

    /**
     * A report instance scheduled through the report manager gets a task; when the task runs, its output is
     * archived under the reports folder, where the archive listing finds it and its instance is read back.
     */
    @Test
    public void scheduledReportIsArchivedAndOpensAgain() throws Exception {
        ReportsTestSupport.startReportManager();
        String device = "sched-web01-" + System.nanoTime();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        ReportsTestSupport.storeDiskSample(device, "/data", day + " 08:00:00", 2000, 500);
        ReportTemplate template = ReportManager.getReportTemplates().getReportTemplate("UnixComprehensiveDisk");
        ReportInstance instance = (ReportInstance) ReportManager.getDefaultReportInstances()
                .getReportInstance("UnixComprehensiveDisk", "default").clone();
        instance.setName("nightly" + System.nanoTime());
        instance.setBatch(Boolean.TRUE);
        Schedule schedule = new Schedule();
        schedule.setName("Nightly");
        schedule.setTimeOfDay("03:00");
        instance.setSchedule(schedule);
        List<IScheduledTask> before = Arrays.asList(ReportManager.getScheduledReports());
        try {
            ReportManager.scheduleReport(instance);
            IScheduledTask task = null;
            for (IScheduledTask t : ReportManager.getScheduledReports()) {
                if (!before.contains(t)) task = t;
            }
            ((ReportInstanceTask) task.getTask()).run();

            File[] archived = ReportManager.getArchivedReports(template, instance);
            assertEquals(1, archived.length);
            String html = new String(Files.readAllBytes(new File(archived[0], "UnixComprehensiveDisk.html").toPath()), "ISO-8859-1");
            assertTrue(html, html.contains(device));
            assertEquals(instance.getName(), ReportManager.getGeneratedReportInstance(archived[0]).getName());
        } finally {
            ReportManager.cancelScheduledReport(instance);
            ReportsTestSupport.removeRows(device);
        }
    }

    /** A stored instance without a batch flag is passed over, and the batch instance after it is still scheduled. */
    @Test
    public void instanceWithoutBatchFlagDoesNotStopScheduling() throws Exception {
        File webapp = ReportsTestSupport.startReportManager();
        ReportInstance unflagged = (ReportInstance) ReportManager.getDefaultReportInstances()
                .getReportInstance("UnixComprehensiveDisk", "default").clone();
        unflagged.setName("unflagged" + System.nanoTime());
        unflagged.setBatch(null);
        ReportInstance batch = (ReportInstance) unflagged.clone();
        batch.setName("batch" + System.nanoTime());
        batch.setBatch(Boolean.TRUE);
        Schedule schedule = new Schedule();
        schedule.setName("Nightly");
        schedule.setTimeOfDay("03:00");
        batch.setSchedule(schedule);
        ReportInstances instances = new ReportInstances();
        instances.addReportInstance(unflagged);
        instances.addReportInstance(batch);

        ReportsRunner runner = new ReportsRunner(webapp, null, instances);
        try {
            assertEquals(1, runner.getScheduledReports().length);
        } finally {
            runner.cancelReport(batch);
        }
    }
}
