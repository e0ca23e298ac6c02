/*
 * Tracks one condition of an event rule: it counts the events that pass its filter, keeps their
 * dates in a sliding time window, and reports the condition satisfied once the count reaches the
 * condition's minimum. EventRuleCtrl creates one instance per condition and feeds it events
 * through onNewEvent. When a condition that is not negated becomes satisfied, it calls back into
 * the owning rule, and the rule may fire and then reset it. For conditions whose events must be
 * consecutive, the allowed gap between events comes from the task schedule and the collector file
 * for the application and component. That gap is cached statically and shared by all instances.
 */
package com.zalrador.firenze.engine.eventrule;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.model.engine.EventCondition;
import com.zalrador.firenze.common.model.engine.EventConditionStatus;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventConditionCtrl {
    /**
     * DOTALL lets the pattern span line breaks, and the pattern must match the whole file. Because
     * the leading .* is greedy, the captured digits come from the last Interval element in the
     * file.
     */
    private static final Pattern INTERVAL_PATTERN = Pattern.compile(".*<Interval>(\\d+)</Interval>.*", Pattern.DOTALL);
    /**
     * Cache of the maximum gap in milliseconds, keyed by "application,component" and shared by
     * every instance.
     */
    private static HashMap<String, Long> intervals = new HashMap<String, Long>();
    
    public static final String PROP_CONSECUTIVE_EVENT_TIME_FACTOR = "ConsecutiveEventTimeFactor";

    
    
    /**
     * Multiplies the schedule interval to give the maximum gap. The static block replaces it from
     * configuration, and on a ConfigException the 1.5 default stays and the error is logged.
     */
    private static double consecutiveEventTimeFactor = 1.5;
    
    
    static  {
        try {
            consecutiveEventTimeFactor = FirenzeConfig.getDoublePropNonNegative(PROP_CONSECUTIVE_EVENT_TIME_FACTOR, consecutiveEventTimeFactor);
        } catch(ConfigException e) {
            StaticLogger.logError("Using default value", e);
        }
    }

    private final EventCondition eventCondition;
    private final EventRuleCtrl owner;
    private final EventFilterCtrl eventFilterCtrl;
    /**
     * Dates of matched events, sorted in ageOutEvents. Its size is kept equal to numEvents by
     * every method that changes either one.
     */
    private final ArrayList matchedEventDates = new ArrayList();
    
    /**
     * True when the rule's algebra negates this condition. Such a condition counts matches but
     * never tags events or notifies the owning rule; the algebra reads its state instead.
     */
    private final boolean isNotted;
    
    private int numEvents;
    /**
     * Set only for consecutive conditions needing more than one event; otherwise it stays 0 and is
     * not read.
     */
    private long maxMillisBetweenEvents;
    private boolean satisfied;

    /**
     * Start of the counting window. It only moves forward in ageOutEvents, or is replaced by
     * reset.
     */
    private Date sinceDate;
    
    private Event satisfyingEvent;
    

    public EventConditionCtrl(EventCondition eventCondition, EventRuleCtrl owner, boolean isNotted, Date sinceDate) throws FirenzeException {
        this.eventCondition = eventCondition;
        this.owner = owner;
        this.sinceDate = sinceDate;
        // Names containing '.' or '$' are rejected before any other setup.
        if (eventCondition.getName().indexOf(".") >= 0)
            throw new FirenzeException("EventCondition names may not include the . character");
        if (eventCondition.getName().indexOf("$") >= 0)
            throw new FirenzeException("EventCondition names may not include the $ character");
        
        // The interval lookup may query the database and read a file, so it is done once here, and
        // only when the gap check will be used.
        if (eventCondition.getConsecutive() && eventCondition.getMinEvents() > 1)  
            maxMillisBetweenEvents = lookupMaxInterval(eventCondition);
        eventFilterCtrl = new EventFilterCtrl(eventCondition.getEventFilter(), this);
        this.isNotted = isNotted;
    }

    // Maximum allowed gap between consecutive events, cached per application and component
    private static long lookupMaxInterval(EventCondition eventCondition) throws FirenzeException {
        String app = eventCondition.getEventFilter().getApplication();
        String comp = eventCondition.getEventFilter().getComponent();
        if (StringUtils.isWhiteSpace(app) || "Correlated Event".equals(app))
            throw new FirenzeException("Application '" + app +
            		"' is not compatible with the filter requirement that events occur consecutively.");
        if (StringUtils.isWhiteSpace(comp))
            throw new FirenzeException("Component '" + comp +
            		"' is not compatible with the filter requirement that events occur consecutively.");
        String key = app + "," + comp;
        if (!intervals.containsKey(key)) {
            int intervalSeconds = getTaskIntervalFor(app, comp);
            intervalSeconds = Math.max(intervalSeconds, getCollectionIntervalFor(app, comp));
            if (intervalSeconds == 0)
                throw new FirenzeException("Schedule interval could not be found for " + app + " and component " + comp);
            intervals.put(key, (long)(intervalSeconds * 1000 * consecutiveEventTimeFactor));
        }
        return intervals.get(key);
    }

    public boolean isNotted() {
        return isNotted;
    }


    /**
     * Returns the interval of the first schedule joined to a task for the application whose
     * component is null or equal to comp. Rows whose task XML names a different non-blank
     * component are skipped. It returns 0, after logging, when no row yields an interval. The JDBC
     * resources are closed in finally on every path.
     */
    private static int getTaskIntervalFor(String app, String comp) throws FirenzeException {
        String selectSchedulesByTasks = "Select TaskXml, ScheduleXml from Tasks, Schedules where Application=? and (Component is null or Component =? ) and Tasks.ScheduleName=Schedules.ScheduleName";
        
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            conn = RdbControl.getConnection();
            stmt = conn.prepareStatement(selectSchedulesByTasks);
            stmt.setString(1, app);
            stmt.setString(2, comp);
            
            rs = stmt.executeQuery();
            Integer scheduleInterval = null;
            while (rs.next()) {
                String taskXml = rs.getString("TaskXml");
                Task task = new Task(taskXml);
                if (!StringUtils.isWhiteSpace(task.getComponent()) && !comp.equals(task.getComponent())) {
                    continue;
                }
                Schedule schedule = new Schedule(rs.getString("ScheduleXml"));
                if (scheduleInterval == null && schedule.getInterval() != null) {
                    scheduleInterval = schedule.getInterval();
                    break;
                }
            }
            if (scheduleInterval == null) {
                StaticLogger.logError("No task could be found for application " + app + " and component " + comp + " 0 will be retuned for scheduleInterval");
                return 0;
            }
            return scheduleInterval;
        } catch (SQLException ex) {
            throw new FirenzeException("Error selecting task for device for application " + app + " and component " + comp, ex);
        } finally { 
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }
    }

    /**
     * Reads applications/<app>/collections/<app>_<comp>.xml under the Firenze home. It returns 0
     * when the file has no Interval element. Any failure, including a missing file or digits too
     * large for an int, is wrapped in a FirenzeException.
     */
    private static int getCollectionIntervalFor(String app, String comp) throws FirenzeException {
        File collectionFile = new File(FirenzeUtils.getFirenzeHome(), "applications/" + app +
                "/collections/" + app + "_" + comp + ".xml");
        try {
            String xml = FirenzeFileIO.fileToString(collectionFile);
            Matcher m = INTERVAL_PATTERN.matcher(xml);
            if (!m.matches())
                return 0;
            return Integer.parseInt(m.group(1));
        } catch (Exception e) {
            throw new FirenzeException("Failed to read collector definition at " + collectionFile.getAbsolutePath(), e);
        }
    }

    public EventCondition getEventCondition() {
        return eventCondition;
    }

    /**
     * Returns false only when this event made the owning rule fire and that rule consumes events.
     * The caller uses that to stop passing the event on. Events that fail the filter leave the
     * state untouched and return true.
     */
    public boolean onNewEvent(Event event) throws RdbException, FirenzeException {
        if (eventFilterCtrl.matches(event)) {
            if (!isNotted()) {
                // A condition that is not negated records its rule's external name on the event,
                // joined with '|'. The name is skipped when the existing text already contains it
                // anywhere.
                String eRuleName = owner.getEventRule().getExternalName();
                if (event.getActionRules() == null) 
                    event.setActionRules(eRuleName);
                else if (event.getActionRules().lastIndexOf(eRuleName) < 0)
                    event.setActionRules(event.getActionRules() + "|" + eRuleName);
            }
            // Counting, re-evaluation and the callback happen under this instance's lock, so
            // concurrent events cannot interleave between the count and the check.
            synchronized (this) {
                numEvents++;
                matchedEventDates.add(event.getDateTime());
                updateSatisfaction();
                if (isSatisfied()) {
                    satisfyingEvent = event;
                    if (!isNotted)
                        return owner.conditionSatisfied(event);
                }
            }
        }
        return true;
    }

    public boolean couldMatchComputer(String computer) {
        return eventFilterCtrl.couldMatchComputer(computer);
    }

    public boolean couldMatchApplication(String application) {
        return eventFilterCtrl.couldMatchApplication(application);
    }

    /**
     * Ages out old dates first, so satisfaction always reflects the current window. Dropping below
     * the minimum also forgets the satisfying event.
     */
    void updateSatisfaction() {
        ageOutEvents();
        if (numEvents >= eventCondition.getMinEvents()) {
            if (!satisfied) {
                satisfied = true;
            }
        } else {
            satisfied = false;
            satisfyingEvent = null;
        }
        
    }
    
    public Event getSatisfyingEvent() {
        return satisfyingEvent;
    }

    public boolean isSatisfied() {
        return satisfied;
    }


    /**
     * Runs only when the window start (now minus pastMinutes) is later than sinceDate. For
     * example, with pastMinutes 10 at 12:00 and sinceDate 11:45, sinceDate becomes 11:50 and an
     * 11:47 date is removed. If the window has not moved, neither this removal nor the gap trim
     * runs.
     */
    private synchronized void ageOutEvents() {
        Collections.sort(matchedEventDates);
        Date oldestAllowed = new Date((System.currentTimeMillis() - eventCondition.getPastMinutes() * 60000L));
        if (oldestAllowed.after(sinceDate)) {
            sinceDate = oldestAllowed;
            Iterator iter = matchedEventDates.iterator();
            while (iter.hasNext()) {
                Date eventDate = (Date)iter.next();
                if (!eventDate.before(sinceDate))
                    break;
                iter.remove();
                --numEvents;
            }
            // Drop everything up to the last gap that breaks the consecutive sequence
            if (eventCondition.getConsecutive() && eventCondition.getMinEvents() > 1)  {
                for (int i = matchedEventDates.size() - 2; i >= 0; --i) {
                    Date before = (Date)matchedEventDates.get(i);
                    Date after = (Date)matchedEventDates.get(i  + 1);
                    if (before.getTime() + maxMillisBetweenEvents < after.getTime()) {
                        // Searches from the newest dates, so this is the last gap. Keeps only the
                        // run after it, then stops.
                        matchedEventDates.subList(0, i + 1).clear();
                        numEvents = matchedEventDates.size();
                        break;
                    }
                }
            }
                
        }
    }
    
    
    
    
    /**
     * Called by the owning rule after it fires, with the trigger time, so counting restarts from
     * that moment.
     */
    synchronized void reset(Date date) {
        matchedEventDates.clear();
        numEvents = 0;
        satisfied = false;
        sinceDate = date;
    }
    
    /**
     * Refreshes satisfaction before reading it, so the status shows the aged-out window rather
     * than the state left by the last event.
     */
    public synchronized EventConditionStatus getStatus() {
        EventConditionStatus status = new EventConditionStatus(); 
        status.setEventConditionName(eventCondition.getName());
        synchronized(this) {
            updateSatisfaction();
            status.setSatisfied(isSatisfied());
            status.setSinceDateTime(sinceDate);
            status.setNumEvents(numEvents);
        } 
        return status; 
    }

    
}
