package com.zalrador.firenze.webui.controller.reports.handler;

import static org.junit.Assert.assertEquals;

import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.reports.AbsoluteRange;
import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.QueryParameters;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.model.reports.TimeFilter;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.controller.reports.macrohandler.DiskHandler;
import com.zalrador.firenze.webui.utils.SimpleResultSet;
import com.zalrador.firenze.webui.utils.SimpleResultSetColumn;
import com.zalrador.firenze.webui.utils.SimpleResultSetMetaData;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/** Report handlers run on result sets and NetFlow hour files made here. */
public class ReportHandlersTest {

    private static final String DEVICE = "handlers-nf01";

    @BeforeClass
    public static void home() throws Exception {
        if (System.getProperty("FIRENZE_HOME") == null) {
            System.setProperty("FIRENZE_HOME", new File("target/handlers-home").getAbsolutePath());
        }
        write("\\ss\\config\\NetFlowApplications.txt", "web,80\n");
    }

    /** A file under the home as the handlers name it, backslashes and all. */
    private static void write(String path, String text) throws Exception {
        File file = new File(FirenzeUtils.getFirenzeHome().getAbsolutePath() + path);
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }

    private static String hourFile(Calendar cal) {
        return "\\ss\\log\\" + DEVICE + "\\" + new SimpleDateFormat("yyyyMMdd_HH").format(cal.getTime()) + "_netflow.txt";
    }

    private static void writeHour(Calendar cal, String text) throws Exception {
        write(hourFile(cal), text);
    }

    private static QueryConfig[] deviceQuery(String begin, String end) {
        SimpleResultSet names = new SimpleResultSet(new SimpleResultSetMetaData(new SimpleResultSetColumn[] {new SimpleResultSetColumn("Name", Types.VARCHAR)}));
        names.addRow(new ArrayList(Arrays.asList(DEVICE)));
        TimeFilter hours = new TimeFilter();
        hours.setStart("0");
        hours.setEnd("24");
        AbsoluteRange range = new AbsoluteRange();
        range.setStartDate(begin);
        range.setEndDate(end);
        range.setTimeFilter(hours);
        TimeCondition condition = new TimeCondition();
        condition.setAbsoluteRange(range);
        QueryParameter parameter = new QueryParameter();
        parameter.setName(QueryParameter.TIME_CONDITION);
        parameter.setTimeCondition(condition);
        QueryParameters parameters = new QueryParameters();
        parameters.getQueryParameter().add(parameter);
        QueryConfig config = new QueryConfig(null, null, names, parameters);
        config.setName("DeviceNameQuery");
        return new QueryConfig[] {config};
    }

    private static ResultSet query(String sql) throws Exception {
        Connection conn = DriverManager.getConnection("jdbc:h2:mem:");
        return conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).executeQuery(sql);
    }

    private static QueryConfig named(String name, ResultSet rs) {
        QueryConfig config = new QueryConfig(null, null, rs, null);
        config.setName(name);
        return config;
    }

    private static int rows(ResultSet rs) throws Exception {
        int n = 0;
        while (rs.next()) n++;
        return n;
    }

    /** The megabytes of all rows of a NetFlow chart. */
    private static double megabytes(ResultSet rs) throws Exception {
        double mb = 0;
        while (rs.next()) mb += rs.getDouble(2);
        return mb;
    }

    /** An end date before the begin date gives an empty chart at once; the same day as both gives that day. */
    @Test(timeout = 20000)
    public void netFlowChartsWithEndBeforeBegin() throws Exception {
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 6, 10, 0);
        writeHour(day, "10:00,10.0.0.1,80,10.0.0.2,5000,6,10,1048576\n");
        ResultSetHandler[] handlers = {new NetFlowAppChartHandler(), new NetFlowConvChartHandler(), new NetFlowDestinationChartHandler(),
                new NetFlowProtChartHandler(), new NetFlowSourceChartHandler()};
        for (int i = 0; i < handlers.length; i++) {
            assertEquals(handlers[i].getClass().getName(), 0, megabytes(handlers[i].getResultSet(deviceQuery("2024-03-06", "2024-03-05"), null)), 0);
            assertEquals(handlers[i].getClass().getName(), 1, megabytes(handlers[i].getResultSet(deviceQuery("2024-03-06", "2024-03-06"), null)), 0);
        }
    }

    /** A short line in the current or last hour's file is skipped, the lines after it still counted. */
    @Test
    public void netFlowHourChartsSkipAShortLine() throws Exception {
        String lines = "10:00,10.0.0.1\n10:01,10.0.0.1,80,10.0.0.2,5000,6,10,1048576\n";
        Calendar last = Calendar.getInstance();
        last.add(Calendar.HOUR_OF_DAY, -1);
        writeHour(Calendar.getInstance(), lines);
        writeHour(last, lines);
        ResultSetHandler[] handlers = {new NetFlowAppCurHourChartHandler(), new NetFlowConvCurHourChartHandler(),
                new NetFlowDestinationCurHourChartHandler(), new NetFlowProtCurHourChartHandler(), new NetFlowSourceCurHourChartHandler(),
                new NetFlowAppLastHourChartHandler(), new NetFlowConvLastHourChartHandler(), new NetFlowDestinationLastHourChartHandler(),
                new NetFlowProtLastHourChartHandler(), new NetFlowSourceLastHourChartHandler()};
        for (int i = 0; i < handlers.length; i++) {
            assertEquals(handlers[i].getClass().getName(), 1, megabytes(handlers[i].getResultSet(deviceQuery("", ""), null)), 0);
        }
    }

    /** A short line in a day's hour file is skipped, the lines after it still counted. */
    @Test
    public void netFlowDayChartsSkipAShortLine() throws Exception {
        String lines = "10:00,10.0.0.1\n10:01,10.0.0.1,80,10.0.0.2,5000,6,10,1048576\n";
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 8, 10, 0);
        writeHour(day, lines);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.HOUR_OF_DAY, -1);
        new File(FirenzeUtils.getFirenzeHome().getAbsolutePath() + hourFile(last)).delete();
        writeHour(Calendar.getInstance(), lines);
        // The totals chart lists the device folder by its backslashed name, then reads each file as written above.
        File dir = new File(FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\log\\" + DEVICE);
        dir.mkdirs();
        new File(dir, "20240308_10_netflow.txt").createNewFile();
        ResultSetHandler[] handlers = {new NetFlowAppChartHandler(), new NetFlowConvChartHandler(), new NetFlowDestinationChartHandler(),
                new NetFlowProtChartHandler(), new NetFlowSourceChartHandler(), new NetFlowAppCurDayChartHandler(),
                new NetFlowConvCurDayChartHandler(), new NetFlowDestinationCurDayChartHandler(), new NetFlowProtCurDayChartHandler(),
                new NetFlowSourceCurDayChartHandler(), new NetFlowTotalsChartHandler()};
        for (int i = 0; i < handlers.length; i++) {
            assertEquals(handlers[i].getClass().getName(), 1, megabytes(handlers[i].getResultSet(deviceQuery("2024-03-08", "2024-03-08"), null)), 0);
        }
    }

    /** An hour with no flows has no file: each application is still listed, at zero. */
    @Test
    public void netFlowAppHourChartsListAppsOfAnHourWithoutFile() throws Exception {
        Calendar last = Calendar.getInstance();
        last.add(Calendar.HOUR_OF_DAY, -1);
        new File(FirenzeUtils.getFirenzeHome().getAbsolutePath() + hourFile(Calendar.getInstance())).delete();
        new File(FirenzeUtils.getFirenzeHome().getAbsolutePath() + hourFile(last)).delete();
        assertEquals(1, rows(new NetFlowAppCurHourChartHandler().getResultSet(deviceQuery("", ""), null)));
        assertEquals(1, rows(new NetFlowAppLastHourChartHandler().getResultSet(deviceQuery("", ""), null)));
    }

    /** An hour file with a malformed line is closed all the same. */
    @Test
    public void netFlowChartsCloseAMalformedFile() throws Exception {
        File fds = new File("/proc/self/fd");
        org.junit.Assume.assumeTrue(fds.isDirectory());
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 7, 10, 0);
        writeHour(day, "10:00,10.0.0.1,80,10.0.0.2,5000,6,x,y\n");
        ResultSetHandler[] handlers = {new NetFlowAppChartHandler(), new NetFlowConvChartHandler(), new NetFlowDestinationChartHandler(),
                new NetFlowProtChartHandler(), new NetFlowSourceChartHandler()};
        int open = fds.list().length;
        for (int i = 0; i < handlers.length; i++) {
            handlers[i].getResultSet(deviceQuery("2024-03-07", "2024-03-07"), null);
        }
        assertEquals(open, fds.list().length);
    }

    /** Hours missing between two samples get a zero count each, and no hour comes twice. */
    @Test
    public void criticalEventsFillMissingHoursOnce() throws Exception {
        ResultSet rs = new CriticalEventsTimeHandler().getResultSet(new QueryConfig[] {named("CriticalEventsTimeQuery", query(
                "SELECT * FROM (VALUES (TIMESTAMP '2024-03-05 10:00:00', 2.0), (TIMESTAMP '2024-03-05 13:00:00', 5.0)) AS T(SampleTime, CriticalCount)"))}, null);
        double[] counts = {2, 0, 0, 5};
        for (int i = 0; i < counts.length; i++) {
            rs.next();
            assertEquals(counts[i], rs.getDouble(2), 0);
        }
        assertEquals(false, rs.next());
    }

    @Test
    public void topNRowsGivesNRows() throws Exception {
        QueryHandler handler = new QueryHandler();
        handler.addQueryResultSet("Rows");
        Properties props = new Properties();
        props.setProperty("TopNRows", "3");
        handler.setProperties(new FirenzeProperties());
        handler.getProperties().addProperties(props);
        assertEquals(3, rows(new TopNRowsHandler().getResultSet(new QueryConfig[] {named("Rows", query("SELECT X FROM SYSTEM_RANGE(1, 5)"))}, handler)));
    }

    /** A device whose only sample is the last row still has its row. */
    @Test
    public void uptimeKeepsTheLastDevice() throws Exception {
        ResultSet rs = new UptimeHandler().getResultSet(new QueryConfig[] {named("UptimeQuery", query("SELECT * FROM (VALUES "
                + "('a', 1, TIMESTAMP '2024-03-05 10:00:00'), ('a', 0, TIMESTAMP '2024-03-05 10:30:00'), ('a', 0, TIMESTAMP '2024-03-05 10:40:00'), "
                + "('b', 1, TIMESTAMP '2024-03-05 10:00:00')) AS T(ManagedDevice, Status, SampleTime)"))}, null);
        rs.next();
        assertEquals("a", rs.getString(1));
        assertEquals(75.0, rs.getDouble(2), 0.001);
        assertEquals(true, rs.next());
        assertEquals("b", rs.getString(1));
        assertEquals(false, rs.next());
    }

    /** The ALL_DISKS macro of an application without disk objects, or of none, lists no disks. */
    @Test
    public void allDisksOfAnApplicationWithoutDisksIsEmpty() {
        assertEquals(0, new DiskHandler().getMacroValues("ALL_DISKS", "Oracle", null).length);
        assertEquals(0, new DiskHandler().getMacroValues("ALL_DISKS", null, null).length);
    }
}
