/*
 * Renders the image files of one SLA's report. It copies status icons and layout images beside the
 * charts and draws SLA-level pie and bar charts. Then, per service condition, it draws a pie
 * chart, a timeline and one timeline per condition-of-service test, while feeding every
 * condition's samples into two shared multi-row timelines. The depth field selects which levels
 * run. timeCondition turns the SLA's collection schedule into excluded periods;
 * applyDateTimeFilter marks them in each sample map before addDataPoint turns the map into
 * timeline rows. setTimeCondition must be called before generateGraphs.
 */
package com.zalrador.firenze.webui.controller.consolidator;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.webui.controller.reports.Coordinates;
import com.zalrador.firenze.webui.graph.custom.sladashboard.DashboardGraphFactory;
import com.zalrador.firenze.webui.model.sla.ConditionOfServiceInfo;
import com.zalrador.firenze.webui.model.sla.ConditionOfServiceStatus;
import com.zalrador.firenze.webui.model.sla.ServiceConditionStatus;
import com.zalrador.firenze.webui.model.sla.SlaStatusDashboard;
import com.zalrador.firenze.webui.model.sla.SlaStoreRecordSet;
import com.zalrador.firenze.webui.model.sla.StatusValues;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;

public class SlaDashboardRunnerForReports extends SlaDashboardRunner {
    // indicates at what depth to generate graphs.
    // any charts at 'depth' or less shall be generated.
    protected int depth;
    // root directory
    protected File dashboardParent;
    // timecondition object to filter downtime records
    protected TimeCondition timeCondition;
    
    /**
     * Starts at depth 1, so without setDepth only the SLA-level charts and the two multi-row
     * timelines are drawn. dashboardParent captures the superclass's dashboardDirectory as it
     * stands right after super returns.
     */
    public SlaDashboardRunnerForReports(final Map slaMap, final File dbDir) {
        super(slaMap, dbDir);
        setDepth(1);
        dashboardParent = super.dashboardDirectory;
    }
    
    /**
     * In generateGraphs the SLA-level pie and bar charts run when depth is at most 2, and the
     * per-condition pie, timeline and test timelines run when it is at least 2. The two multi-row
     * timelines run at any depth.
     */
    public void setDepth(final int newDepth) {
        depth = newDepth;
    }
    
    /**
     * Must be set before generateGraphs, which calls getInverseQueryRepresentation on this value
     * outside any exception handler.
     */
    public void setTimeCondition(final TimeCondition tc) {
        timeCondition = tc;
    }
    
    /**
     * Resolved once at class load from the FIRENZE_WEBAPP_HOME system property. If the property is
     * unset, File ignores the null parent and these become paths relative to the working
     * directory.
     */
    protected static final File iconsDir = new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "images/icons");
    protected static final File imagesDir = new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "images");
    protected static final File layoutImagesDir = new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "layout-images");
    
    /**
     * Returns the Coordinates produced by the report multi-row timeline, or null when that step
     * throws a NullPointerException or a FirenzeException ends the loop first. slaName must be a
     * key of slaDashboardMap: otherwise statusDbr is null, the chart blocks swallow the
     * NullPointerException, but reading the service-condition list is outside any handler and
     * throws.
     */
    @Override
    public Coordinates generateGraphs(final String slaName) {
        // get sla status dashboard for this specific sla
        Coordinates coord = null;
        final SlaStatusDashboard statusDbr = (SlaStatusDashboard)slaDashboardMap.get(slaName);
        
        try {
            // All copies share one handler that ignores IOException, so the first failing copy
            // silently skips every copy after it. The six status icons go to dashboardDirectory,
            // the rest to dashboardParent.
            FirenzeFileIO.copyFile(new File(iconsDir, "sla_green.gif"), new File(dashboardDirectory, "sla_green.gif"));
            FirenzeFileIO.copyFile(new File(iconsDir, "sla_yellow.gif"), new File(dashboardDirectory, "sla_yellow.gif"));
            FirenzeFileIO.copyFile(new File(iconsDir, "sla_orange.gif"), new File(dashboardDirectory, "sla_orange.gif"));
            FirenzeFileIO.copyFile(new File(iconsDir, "sla_red.gif"), new File(dashboardDirectory, "sla_red.gif"));
            FirenzeFileIO.copyFile(new File(iconsDir, "sla_blue.gif"), new File(dashboardDirectory,"sla_blue.gif"));
            FirenzeFileIO.copyFile(new File(iconsDir, "sla_gray.gif"), new File(dashboardDirectory, "sla_gray.gif"));
            // images reused from the dashboard page
            FirenzeFileIO.copyFile(new File(iconsDir, "tree_downArrow.gif"), new File(dashboardParent, "tree_downArrow.gif"));
            FirenzeFileIO.copyFile(new File(iconsDir, "tree_rightArrow.gif"), new File(dashboardParent, "tree_rightArrow.gif"));
            FirenzeFileIO.copyFile(new File(imagesDir, "horizontal_best.gif"), new File(dashboardParent, "horizontal_best.gif"));
            FirenzeFileIO.copyFile(new File(imagesDir, "horizontal_worst.gif"), new File(dashboardParent, "horizontal_worst.gif"));
            FirenzeFileIO.copyFile(new File(imagesDir, "vertical_clustered.gif"), new File(dashboardParent, "vertical_clustered.gif"));
            FirenzeFileIO.copyFile(new File(imagesDir, "vertical_worst.gif"), new File(dashboardParent, "vertical_worst.gif"));
            FirenzeFileIO.copyFile(new File(layoutImagesDir, "sla-dashboard-separator.gif"), 
            				   new File(dashboardParent, "sla-dashboard-separator.gif"));
        } catch (IOException ioe) {
        }
        // A) Status pie chart and bar charts for the SLA:
        //    1) pie chart showing total status values of all SCs
        //    2) bar chart by hour of day
        //    3) bar chart by time period
        double good = new Double(0), degraded = new Double(0), unacceptable = new Double(0),
               down = new Double(0), maintsusp = new Double(0);
        StatusValues stValues;
        String chartName = "";
        
        // B) SLA status pie chart
        if (depth <= 2) {
            // Only NullPointerException and FirenzeException are caught, so a missing StatusValues
            // drops the pie chart silently while a drawing failure is printed.
            stValues = statusDbr.getStatusValues();
            try {
                good = new Double(stValues.getGoodValue()); degraded = new Double(stValues.getDegradedValue());
                unacceptable = new Double(stValues.getUnacceptableValue()); down = new Double(stValues.getDownValue());
                maintsusp = new Double(stValues.getMaintenanceSuspendedValue());
                // Every chart name starts from slaName, so SLAs whose names differ only in spaces
                // share the same output files.
                chartName = slaName + "__pieChart.png";
                chartName = chartName.replaceAll(" ", ""); // strip spaces
                
                DashboardGraphFactory.generatePieChart(new File(dashboardDirectory, chartName), good, degraded, unacceptable, down, maintsusp);
            } catch (FirenzeException ex) {
                ex.printStackTrace();
            } catch (NullPointerException exN) {}
        }
        // C.1) SLA status bar chart by hour of day
        if (depth <= 2) {
            int hour = 0;
            chartName = slaName + "__byHourBarChart.png";
            chartName = chartName.replaceAll(" ", ""); // strip spaces
            final DashboardGraphFactory.StatusBarGenerator barHourOfDay = DashboardGraphFactory.generateBarChart(new File(dashboardDirectory, chartName));
            try {
                // The bar position is the element's index, counted from hour 0, so the list's
                // order decides which hour each value lands on. An empty StatusValues still
                // advances the index and draws an all-zero bar, keeping later hours in place.
                final Iterator iter = statusDbr.availabilityByHourOfDay.iterator();
                while (iter.hasNext()) {
                    stValues = (StatusValues)iter.next();
                    if (stValues.isEmpty()) {
                        barHourOfDay.addDataPoint(hour, 0, 0, 0, 0, 0, 0);
                    } else {
                        good = new Double(stValues.getGoodValue()); degraded = new Double(stValues.getDegradedValue());
                        unacceptable = new Double(stValues.getUnacceptableValue()); down = new Double(stValues.getDownValue());
                        maintsusp = new Double(stValues.getMaintenanceSuspendedValue());
                        barHourOfDay.addDataPoint(hour, good, degraded, unacceptable, down, maintsusp, 0);
                    }
                    hour++;
                }
                // generate all the bars. We have done adding data
                barHourOfDay.generate();
            } catch (FirenzeException ex1) {
                ex1.printStackTrace();
            } catch (NullPointerException exN) {}
        }
        // C.2) SLA status bar chart by time period
        if (depth <= 2) {
            chartName = slaName + "__byPeriodBarChart.png";
            chartName = chartName.replaceAll(" ", ""); // strip spaces
            final DashboardGraphFactory.StatusBarGeneratorByDay barTimePeriod = DashboardGraphFactory.generateBarChartByDay(new File(dashboardDirectory, chartName));
            try {
                Date day;
                // Sentinels: first starts at the current time and last at the epoch, so any
                // non-empty day moves them. Days are cloned so the bounds do not share Date
                // objects with the map keys.
                Date firstDayOfNonEmptyData = new Date();
                Date lastDayOfNonEmptyData = new Date(0);
  
                final Iterator iter = statusDbr.availabilityByTimePeriodMap.entrySet().iterator();
                while (iter.hasNext()) {
                    final Map.Entry mapEntry = (Map.Entry)iter.next();
                    day = (Date)mapEntry.getKey();
                    stValues = (StatusValues)mapEntry.getValue();
                    if (stValues.isEmpty()) {
                        barTimePeriod.addDataPoint(day, 0, 0, 0, 0, 0, 0);
                    } else {
                        if (firstDayOfNonEmptyData.compareTo(day) > 0) {
                            firstDayOfNonEmptyData = (Date)day.clone();
                        }
                        if (lastDayOfNonEmptyData.compareTo(day) < 0) {
                            lastDayOfNonEmptyData = (Date)day.clone();
                        }
                        good = new Double(stValues.getGoodValue()); degraded = new Double(stValues.getDegradedValue());
                        unacceptable = new Double(stValues.getUnacceptableValue()); down = new Double(stValues.getDownValue());
                        maintsusp = new Double(stValues.getMaintenanceSuspendedValue());
                        barTimePeriod.addDataPoint(day, good, degraded, unacceptable, down, maintsusp, 0);
                    }
                }
                // fix the number of weeks to the actual span.
                final long diff = lastDayOfNonEmptyData.getTime() - firstDayOfNonEmptyData.getTime();
                // One plus the whole weeks between the first and last non-empty day. Days 10 days
                // apart give 864,000,000 / 604,800,000 = 1, so 2 weeks; the same day gives 1. With
                // no non-empty day the difference is a large negative number, weeks is not
                // positive, and numWeeks keeps its value.
                final int weeks = (int)(1 + (diff / (1000 * 60 * 60 * 24 * 7)));
                if (weeks > 0) {
                    barTimePeriod.numWeeks = weeks;
                }
                barTimePeriod.generate();
            } catch (FirenzeException ex1) {
                ex1.printStackTrace();
            } catch (NullPointerException exN) {}
        }
        
        // get user defined SLA calendar
        final UserServiceLevelAgreement sla = SlaManagerForReports.getInstance().getSla(slaName);
        // Must be non-null, since equalsIgnoreCase is called on it for each listed schedule.
        final String slaColSchName = sla.getCollectionSchedule();
        Schedule sch;
        String colSchedule = "";
        try {
            // Builds the schedule string as times of day, '#', then days of week. It uses all
            // seven days when there is no calendar, the whole day 00:00-24:00 when there are no
            // times, and the calendar's days when both are present. If no schedule matches or
            // listing fails, colSchedule stays empty.
            for (final Iterator it = SlaManagerForReports.getInstance().listSlaUserCollectionSchedules().iterator(); it.hasNext();) {
                sch = (Schedule)it.next();
                if (slaColSchName.equalsIgnoreCase(sch.getName())) {
                    if (sch.getTimesOfDay() != null) {
                        colSchedule = sch.getTimesOfDay() + "#1,2,3,4,5,6,7";
                    } else {
                        colSchedule = "00:00-24:00#1,2,3,4,5,6,7";
                    }
                    if ((sch.getTimesOfDay() != null) && (sch.getCalendar()!= null)) {
                        colSchedule = sch.getTimesOfDay() + "#" + sch.getCalendar().getDaysOfWeek();
                    }
                    // Rewriting 23:59 as 24:00 makes a range such as 08:00-23:59 reach the end of
                    // the day.
                    colSchedule = colSchedule.replace("23:59", "24:00");
                    break;
                }
            }
        } catch (FirenzeException ex3) {
            // unable to get SLA Collection Schedule.
        }
        // invert the schedule
        final SortedSet filterSet = timeCondition.getInverseQueryRepresentation(colSchedule);
        // bitmap of mulitple SC status timeline Graph for a SLA
        chartName = slaName + "__reportMultiTimeLineChart.png";
        chartName = chartName.replaceAll(" ", ""); // strip spaces
        
        // Both multi-row timelines get one row per service condition. The report variant is pinned
        // to width 720 like the per-condition timelines, while the long variant keeps whatever
        // width the generator starts with.
        final DashboardGraphFactory.TimelineGenerator slaReportMultiTimeline = DashboardGraphFactory.generateLongMultilineTimeline(new File(dashboardDirectory, chartName));
        slaReportMultiTimeline.reportWidth = 720;
        slaReportMultiTimeline.showDates = true;
        
        chartName = slaName + "__longMultiTimeLineChart.png";
        chartName = chartName.replaceAll(" ", ""); // strip spaces
        
        final DashboardGraphFactory.TimelineGenerator slaMultiTimeline = DashboardGraphFactory.generateLongMultilineTimeline(new File(dashboardDirectory, chartName));
        slaMultiTimeline.showDates = true;
        
        // loop over the service conditions
        ServiceConditionStatus scStatus;
        String scName;
        
        ArrayList scList = null;
        scList = statusDbr.getStatusServiceConditions();
        try {
            if ((scList != null) && !scList.isEmpty()) {
                final Iterator iter = scList.iterator();
                while (iter.hasNext()) {
                    // Fresh maps per service condition, since each becomes that condition's row.
                    // TreeMap orders samples by time, and a repeated sample time keeps the last
                    // status read.
                    final SortedMap slaReportMultiTimelineDataMap = new TreeMap();
                    final SortedMap slaMultiTimelineDataMap = new TreeMap();//initialise the data set
                    
                    scStatus = (ServiceConditionStatus)iter.next();
                    scName = scStatus.getName();
                    stValues = scStatus.getStatusValues();
                    // for depth > 1 produce these reports
                    if (depth >= 2) {
                        try {
                            good = new Double(stValues.getGoodValue());
                            degraded = new Double(stValues.getDegradedValue());
                            unacceptable = new Double(stValues.getUnacceptableValue());
                            down = new Double(stValues.getDownValue());
                            maintsusp = new Double(stValues.getMaintenanceSuspendedValue());
                            chartName = slaName + "__" +scName + "__pieChart.png";
                            chartName = chartName.replaceAll(" ", ""); // strip spaces
                            DashboardGraphFactory.generatePieChart(new File(dashboardDirectory, chartName), good, degraded, unacceptable, down, maintsusp);
                        } catch (NullPointerException exN) {}
                    }
                    // D) Timeline Graph
                    // for every SC in  the list generate one graph
                    //    generate a graph which shows the status of a SC
                    try {
                        chartName = slaName + "__" + scName + "__reportLongTimeLineChart.png";
                        chartName = chartName.replaceAll(" ", ""); // strip spaces
                        // Created for every condition, but its data map is filled and the chart
                        // drawn only at depth 2 or more.
                        final DashboardGraphFactory.TimelineGenerator scTimeLine = DashboardGraphFactory.generateLongTimeline(new File(dashboardDirectory, chartName));
                        final SortedMap dataMap = new TreeMap();
                        scTimeLine.reportWidth = 720;
                        scTimeLine.showDates = true;
                        Timestamp ts;
                        int status;
                        Iterator iterSc = scStatus.getHourAvailability().iterator();
                        while (iterSc.hasNext()) {
                            final SlaStoreRecordSet rs = (SlaStoreRecordSet)iterSc.next();
                            ts = rs.getSampleTime();
                            status = rs.getStatus();
                            slaMultiTimelineDataMap.put(ts, new Integer(status));
                            
                            slaReportMultiTimelineDataMap.put(ts, new Integer(status));
                            
                            if (depth >= 2) {
                                dataMap.put(ts, new Integer(status));
                            }
                        }
                        if (depth >= 2) {
                            // Filtering runs before addDataPoint so the zero-status period markers
                            // take part in row building.
                            applyDateTimeFilter(filterSet, dataMap);
                            addDataPoint(scName, dataMap, scTimeLine);
                            scTimeLine.generate();
                        }
                    } catch (NullPointerException exN) {}
                    // E) Timeline Graphs of CoS
                    // generate graphs for CoS of every MO of every CoS
                    if ((scStatus.getStatusTests() != null) && (depth >= 2)) {
                        final Iterator itI = scStatus.getStatusTests().iterator();
                        ConditionOfServiceInfo cosInfo;
                        ConditionOfServiceStatus cosStatus;
                        String testName;
                        while (itI.hasNext()) {
                            cosInfo = (ConditionOfServiceInfo)itI.next();
                            try {
                                final Iterator itT = cosInfo.getStatusTests().iterator();
                                while (itT.hasNext()) {
                                    cosStatus = (ConditionOfServiceStatus)itT.next();
                                    if (cosStatus.getHourAvailability() != null) {
                                        testName = cosStatus.getManagedDevice() + "_" + cosStatus.getMdNumber().toString() + "_" + cosStatus.getCosNumber().toString() + "_" + cosStatus.getMoNumber().toString();
                                        chartName = slaName + "__" + scName + "__" + testName + "__longTimeLineChart.png";
                                        chartName = chartName.replaceAll(" ", ""); // strip spaces
                                        
                                        final DashboardGraphFactory.TimelineGenerator cosTimeLine = DashboardGraphFactory.generateLongTimeline(new File(dashboardDirectory, chartName));
                                        final SortedMap cosTimeLineDataMap = new TreeMap();//initialise the data set
                                        cosTimeLine.reportWidth = 360;
                                        cosTimeLine.showDates = true;
                                        final Iterator iterH = cosStatus.getHourAvailability().iterator();
                                        while (iterH.hasNext()) {
                                            final SlaStoreRecordSet rsT = (SlaStoreRecordSet)iterH.next();
                                            cosTimeLineDataMap.put(rsT.getSampleTime(), new Integer(rsT.getStatus()));
                                        }
                                        applyDateTimeFilter(filterSet, cosTimeLineDataMap);
                                        addDataPoint(testName, cosTimeLineDataMap, cosTimeLine);
                                        cosTimeLine.generate();
                                    }
                                }
                            } catch (NullPointerException exN) {}
                        }
                    }
                    // Each condition's rows are added after its own charts, so when the loop ends
                    // both multi-row timelines hold one row per service condition in list order.
                    applyDateTimeFilter(filterSet, slaMultiTimelineDataMap);
                    addDataPoint(scName, slaMultiTimelineDataMap, slaMultiTimeline);
                    
                    applyDateTimeFilter(filterSet, slaReportMultiTimelineDataMap);
                    addDataPoint(scName, slaReportMultiTimelineDataMap, slaReportMultiTimeline);
                }
            }
            // The two generate calls are guarded separately, so a NullPointerException in the long
            // timeline does not stop the report timeline whose Coordinates are returned.
            try {
                slaMultiTimeline.generate();
            } catch (NullPointerException exN) {}
            try {
                
                coord = slaReportMultiTimeline.generate();
            } catch (NullPointerException exN) {}
        } catch (FirenzeException ex2) {
            ex2.printStackTrace();
        }
        return coord;
    }
    
    /**
     * Turns a time-sorted status map into timeline points, reading status 0 as a period marker.
     * The first 0 is emitted as is and opens a gap; while it is open, non-zero statuses are
     * emitted and remembered. The next 0 closes the gap by repeating the last remembered status
     * instead of 0. Trace: 3, 0, 0, 3 emits 3, 0, 3, 3, and 3, 0, 2, 0 emits 3, 0, 2, 2.
     * currentStatus starts at 0, so a map opening with two zeros emits 0 twice.
     */
    private void addDataPoint(final String name, final SortedMap dataMap, final DashboardGraphFactory.TimelineGenerator timeLine) {
        Date dt;
        Integer status;
        // a blank element must be entered at least once before every different color.
        boolean blank = false;
        // timeline - row
        int currentStatus = 0;
        final Iterator iter = dataMap.keySet().iterator();
        while (iter.hasNext()) {
            dt = (Date)iter.next();
            status = (Integer)dataMap.get(dt);
            if (!blank && (status.intValue() == 0)) {
                timeLine.addDataPoint(name, dt, status);
                blank = true;
            } else if (blank) {
                if (status.intValue() == 0) {
                    timeLine.addDataPoint(name, dt, currentStatus);
                    blank = false;
                } else {
                    currentStatus = status;
                    timeLine.addDataPoint(name, dt, currentStatus);
                }
            } else {
                timeLine.addDataPoint(name, dt, status);
                currentStatus = status;
            }
        }
    }
    
    /**
     * Marks excluded periods with zero-status points. Each entry's first field is a date, and a
     * second field of 'b' in any case makes it a begin, anything else an end. Begins and ends pair
     * up by position, only when both lists are non-empty and equally long. Each pair is clipped to
     * the map's first and last keys, and a non-empty clipped range gets a 0 at each end unless a
     * sample already sits there. Example: samples 08:00 to 18:00 with 12:00-13:00 excluded gain
     * zeros at 12:00 and 13:00, while 20:00-22:00 clips to nothing.
     */
    private void applyDateTimeFilter(final SortedSet filterSet, final SortedMap dataMap) {
        final ArrayList beginL = new ArrayList();
        final ArrayList endL = new ArrayList();
        Date dt;
        
        if (!dataMap.isEmpty() && !filterSet.isEmpty()) {
            try {
                Iterator iterF;
                for (iterF = filterSet.iterator(); iterF.hasNext();) {
                    final String[] rec = ((String)iterF.next()).split(";");
                    // All entries are parsed before any point is inserted, so one unparsable date
                    // leaves the map unchanged.
                    dt = DateTime.parseDate(rec[0]);
                    if (rec[1].equalsIgnoreCase("b")) {
                        beginL.add(new Timestamp(dt.getTime()));
                    } else {
                        endL.add(new Timestamp(dt.getTime()));
                    }
                }
                if (!beginL.isEmpty() && !endL.isEmpty()) {
                    if (beginL.size() == endL.size()) {
                        final Timestamp[] beginAr = (Timestamp[])beginL.toArray(new Timestamp[0]);
                        final Timestamp[] endAr = (Timestamp[])endL.toArray(new Timestamp[0]);
                        // The map keys must be Timestamps. Samples inside an excluded range stay
                        // in the map; only the boundary markers are added.
                        final Timestamp firstK = (Timestamp)dataMap.firstKey();
                        final Timestamp lastK = (Timestamp)dataMap.lastKey();
                        
                        for (int i = 0; i < beginAr.length; i++) {
                            final Timestamp maxTst = maxTimestamp(beginAr[i], firstK);
                            final Timestamp minTst = minTimestamp(endAr[i], lastK);
                            if (maxTst.before(minTst)) {
                                if (dataMap.get(maxTst) == null) {
                                    dataMap.put(maxTst, new Integer(0));
                                }
                                if (dataMap.get(minTst) == null) {
                                    dataMap.put(minTst, new Integer(0));
                                }
                            }
                        }
                    }
                }
            } catch (ParseException ex) {
                // do nothing
            }
        }
    }
    
    /**
     * On a tie this returns ts2, and so does maxTimestamp; the callers pass the data-map bound
     * second, so a tie picks that bound.
     */
    private Timestamp minTimestamp(final Timestamp ts1, final Timestamp ts2) {
        if (ts1.before(ts2)) {
            return ts1;
        } else {
            return ts2;
        }
    }
    
    private Timestamp maxTimestamp(final Timestamp ts1, final Timestamp ts2) {
        if (ts1.after(ts2)) {
            return ts1;
        } else {
            return ts2;
        }
    }
    
}
