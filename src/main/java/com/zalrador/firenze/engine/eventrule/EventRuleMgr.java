/*
 * Keeps the event rules in memory, loads them from the EventRules table, and routes each new event
 * to them. The constructor, reached through getInstance, reads the correlation window and every
 * stored rule; init then replays the events of that window through onNewEvent and sets the static
 * isInit flag, so init is meant to follow getInstance. Set, delete and refresh change the database
 * row and the in-memory map together, and setEventRule is built from deleteEventRule and
 * insertEventRule. A for-each rule holds its own per-device copies, which ForEachEventRuleCtrl
 * creates by calling back into insertEventRule.
 */
package com.zalrador.firenze.engine.eventrule;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.engine.DeleteEventRuleResponse;
import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.model.engine.EventCondition;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.common.model.engine.GetEventRuleStatusResponse;
import com.zalrador.firenze.common.model.engine.ListEventRulesResponse;
import com.zalrador.firenze.common.model.engine.SetEventRule;
import com.zalrador.firenze.common.model.engine.SetEventRuleResponse;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EventRuleMgr {

    /**
     * Config key for how many minutes back init replays stored events;
     * DEF_MAX_CORRELATION_HISTORY_MINUTES gives 75 when the key is unset.
     */
    private static final String PROP_MAX_CORRELATION_HISTORY_MINUTES = "MaxCorrelationHistoryMinutes";

    private static final Integer DEF_MAX_CORRELATION_HISTORY_MINUTES = new Integer(75);

    private static EventRuleMgr instance;

    /**
     * Top-level rules by name: plain rules and for-each primaries. Per-device secondaries, named
     * "primary#md", stay inside their primary's controller, so lookups, listings and deletes
     * through this map see only top-level names.
     */
    private final Hashtable<String, EventRuleCtrl> primaryEventRules = new Hashtable<String, EventRuleCtrl>();

    private int maxCorrelationMinutes = DEF_MAX_CORRELATION_HISTORY_MINUTES;

    /**
     * Static, and set only by init after the history replay, whether the replay succeeded or not.
     */
    private static boolean isInit;

    /**
     * A config failure here is only logged, so the instance may come up with no rules loaded when
     * the rules cannot be read; a single rule that cannot be loaded is skipped.
     */
    private EventRuleMgr() {
        try {
            maxCorrelationMinutes = FirenzeConfig.getIntProp(PROP_MAX_CORRELATION_HISTORY_MINUTES,
                                                             DEF_MAX_CORRELATION_HISTORY_MINUTES);
            loadEventRules();
        } catch (ConfigException ex) {
            StaticLogger.logError("Error starting EventRuleMgr", ex);
        }

    }

    public static boolean isInit() {
        return isInit;
    }

    public void init() {
        try {
            // With the default of 75 minutes the cutoff is now minus 75 × 60000 = 4,500,000 ms;
            // the long literal keeps the product in long arithmetic, so large settings do not
            // overflow int.
            loadEventHistory(new Timestamp(System.currentTimeMillis() - maxCorrelationMinutes * 60000L));
        } catch (ConfigException ex) {
            StaticLogger.logError("Error loading historic events for EventRuleMgr", ex);
        }
        isInit = true;
    }

    /**
     * Loads the EventRule definitions from the EventRules db table into memory.
     */
    private void loadEventRules() throws ConfigException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            conn = RdbControl.getConnection();
            stmt = conn.createStatement();
            // A secondary's name is its primary's name plus "#md", so sorting by name reads each
            // primary before its secondaries and initEventRule can find the primary when attaching
            // them.
            rs = stmt.executeQuery("select * from EventRules order by Name");
            while (rs.next()) {
                // A rule that cannot be loaded is logged and skipped; the others are still loaded.
                try {
                    EventRule eventRule = new EventRule(rs.getString("EventRuleXml"));
                    Date lastMod = rs.getDate("LastModified");
                    Date lastTriggered = rs.getDate("LastTriggered");
                    initEventRule(eventRule, lastMod, lastTriggered);
                } catch (Exception ex) {
                    StaticLogger.logError("Error loading EventRule " + rs.getString("Name"), ex);
                }
            }
        } catch (Exception ex) {
            // Reached when the connection, query or row reading fails; a single bad rule is
            // handled inside the loop.
            throw new ConfigException("Error loading EventRule definitions ", ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }

    }

    /**
     * Called from init(). Loads all events from the event table newer than the given time and processes them
     * with this EventRuleMgr.
     */
    private void loadEventHistory(Timestamp since) throws ConfigException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {

            conn = RdbControl.getConnection();
            stmt = conn.prepareStatement("select EventXml from Events where DateTime> ? order by DateTime");
            // Strictly newer than since and oldest first, so the rules see the history in the
            // order it happened.
            stmt.setTimestamp(1, new Timestamp(since.getTime()));
            rs = stmt.executeQuery();

            ArrayList eventsToExamine =  new ArrayList();
            while (rs.next()) {
                Event event = new Event(rs.getString(1));
                eventsToExamine.add(event);
            }
            // All rows are read and the result set closed before any event is processed, so it is
            // not held open while onNewEvent runs, which may write new per-device rules through
            // its own connections.
            rs.close();

            // process all the historical events after loading them all.
            for (Iterator iter = eventsToExamine.iterator(); iter.hasNext();) {
                // Every historic event starts its own empty correlation chain.
                onNewEvent((Event)iter.next(), new HashSet());
            }

        } catch (Exception ex) {
            throw new ConfigException("Error loading historical events", ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }
    }

    /**
     * Builds the controller for a rule and registers it. A for-each rule with no ForThisMd becomes
     * a primary. One that has an md is a secondary and is attached to the primary named by
     * getExternalName(). That primary must already be registered as a for-each rule, or the
     * secondary is refused with an EngineEventRuleException.
     */
    private EventRuleCtrl initEventRule(EventRule eventRule, Date lastMod, Date lastTriggered) throws EngineEventRuleException {
        try {
            EventRuleCtrl ctrl;
            if (eventRule.getIsForEachMd()) {
                // An empty or whitespace ForThisMd marks the for-each primary itself; a set value
                // marks a per-device copy made by ForEachEventRuleCtrl.
                if (StringUtils.isWhiteSpace(eventRule.getForThisMd())) {
                    ctrl = new ForEachEventRuleCtrl(this, eventRule, lastMod, lastTriggered);
                    // put replaces any controller already stored under the same name.
                    primaryEventRules.put(eventRule.getName(), ctrl);
                } else {
                    ctrl = new EventRuleCtrl(eventRule, lastMod, lastTriggered);
                    EventRuleCtrl primary = primaryEventRules.get(eventRule.getExternalName());
                    // A missing primary fails this test as well, since null is not an instance of
                    // any type.
                    if (!(primary instanceof ForEachEventRuleCtrl)) {
                        throw new FirenzeException("EventRule " + eventRule.getName() + " has no for-each primary "
                                                   + eventRule.getExternalName() + ".");
                    }
                    ((ForEachEventRuleCtrl)primary).addSecondary(ctrl);
                }
            } else {
                ctrl = new EventRuleCtrl(eventRule, lastMod, lastTriggered);
                primaryEventRules.put(eventRule.getName(), ctrl);
            }
            return ctrl;
        } catch (FirenzeException fe) {
            throw new EngineEventRuleException(fe);
        }
    }

    /**
     * Insert a new EventRule into the db.
     *
     * @param eventRule  required
     * @return the EventRuleCtrl that has been added for the new EventRule
     * @throws EngineEventRuleException on param error or db error; the rule is then neither in the db nor among the
     *                                  rules in memory (a per-device secondary stays with its primary).
     */
    EventRuleCtrl insertEventRule(EventRule eventRule) throws EngineEventRuleException {
        // The controller is created and registered before the row is written, so that it checks
        // the rule first; a later validation or database failure takes it out again.
        String xml = eventRule.toXml();
        // One timestamp is used for both the new controller and the row, so memory and database
        // hold the same modification time.
        Timestamp lastModified = new Timestamp(System.currentTimeMillis());

        EventRuleCtrl ctrl = initEventRule(eventRule, lastModified, null);

        Connection conn = null;
        PreparedStatement stmt = null;
        boolean inserted = false;
        try {
            conn = RdbControl.getConnection();
            // No column list is given, so the six values bind by position in the table's column
            // order: name, description, XML, last modified, last triggered (null for a new rule)
            // and schedule.
            stmt = conn.prepareStatement("insert into EventRules values (?,?,?,?,?,?)");
            String name = eventRule.getName();
            // Length limits: name 255, description 256, schedule 31 characters; a null description
            // or schedule skips its check.
            if (name.length() > 255) {
                throw new EngineEventRuleException("EventRule name '" + name + "' is too long.");
            }
            stmt.setString(1, name);
            String desc = eventRule.getDescription();
            if (desc != null && desc.length() > 256) {
                throw new EngineEventRuleException("EventRule description '" + desc + "' is too long.");
            }
            String sched = eventRule.getScheduleName();
            if (sched != null && sched.length() > 31) {
                throw new EngineEventRuleException("EventRule schedule '" + sched + "' is too long.");
            }
            stmt.setString(2, desc);
            stmt.setString(3, xml);
            stmt.setTimestamp(4, lastModified);
            stmt.setTimestamp(5, null);
            stmt.setString(6, sched);
            int rows = stmt.executeUpdate();
            if (rows != 1) {
                throw new EngineEventRuleException("Failed to insert EventRule '" + xml + "'");
            }
            inserted = true;
        } catch (RdbException ex) {
            throw new EngineEventRuleException("Error inserting event " + xml, ex);
        } catch (SQLException ex) {
            throw new EngineEventRuleException("Error inserting event " + xml, ex);
        } finally {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
            if (!inserted) {
                // The two-argument remove drops the name only while it still maps to this ctrl,
                // leaving any other controller under that name untouched.
                primaryEventRules.remove(eventRule.getName(), ctrl);
            }
        }
        return ctrl;
    }

    public synchronized SetEventRuleResponse setEventRule(SetEventRule request) throws FirenzeException {
        EventRule eventRule = request.getEventRule();
        setEventRule(eventRule);
        return new SetEventRuleResponse();
    }

    /**
     * The for-each md consistency check runs before the old rule is deleted. If the check fails,
     * the old rule is kept in memory and in the database. If the new rule then cannot be inserted
     * (unknown schedule, over-long text, db error), the old rule is inserted again.
     */
    private synchronized void setEventRule(EventRule eventRule) throws EngineEventRuleException {
        if (eventRule.getIsForEachMd()) {
            assertConsistentMds(eventRule);
        }
        // Only a top-level rule is found here; a per-device name such as "cpu#host1" gives null,
        // so nothing is deleted before the insert.
        EventRuleCtrl replaced = primaryEventRules.get(eventRule.getName());
        if (replaced != null) {
            deleteEventRule(eventRule.getName());
        }
        try {
            insertEventRule(eventRule);
        } catch (EngineEventRuleException ex) {
            if (replaced != null) {
                insertEventRule(replaced.getEventRule());
            }
            throw ex;
        }
    }

    /**
     * Sets again every stored rule whose Schedule column is one of the comma-separated names, so
     * each rule is rebuilt from its row. A null argument is refused before any database access.
     */
    public synchronized void refreshEventRulesSchedules(String schedules)   throws EngineEventRuleException {
        if (schedules == null)
            throw new EngineEventRuleException("Schedule " + schedules + " does not exist.");
        // Example: "nightly,weekend" splits into two names, which
        // StringUtils.listToSqlInExpression turns into the IN list.
        List<String> l = Arrays.asList(schedules.split(","));
        String sqlInExpression = "(" + StringUtils.listToSqlInExpression(l,true,"'") + ")";
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        ArrayList<EventRule> eventRulesToUpdate = new ArrayList<EventRule>();
        try {
            conn = RdbControl.getConnection();
            stmt = conn.createStatement();
            // The IN list is built into the SQL text rather than bound as parameters. Ordering by
            // name sets a "name#md" secondary again after its primary, as loadEventRules does.
            rs = stmt.executeQuery("select * from EventRules where Schedule in " + sqlInExpression + " order by Name");
            // All matching rows are read and the connection released before any rule is set;
            // setEventRule then opens its own connections for each delete and insert.
            while (rs.next()) {
                EventRule eventRule = new EventRule(rs.getString("EventRuleXml"));
                eventRulesToUpdate.add(eventRule);
            }
        } catch (Exception ex) {
            throw new EngineEventRuleException("Error refreshing EventRule schedules ", ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }
        ArrayList<EngineEventRuleException> exceptions = new ArrayList<EngineEventRuleException>();
        // A failing rule does not stop the loop; its exception is kept and the remaining rules are
        // still set.
        for (EventRule eRule: eventRulesToUpdate)
            try {
                setEventRule(eRule);
            } catch (EngineEventRuleException fe) {
                    exceptions.add(fe);
                }
            // After the loop, only the first collected failure is thrown; later ones are dropped.
            if (!exceptions.isEmpty())
                throw exceptions.get(0);

    }

    /**
     * Requires every condition of a for-each rule to name the same computer. Comparing each filter
     * with the one before is enough: "hostA", "hostA" passes, "hostA", "hostB" throws, and a rule
     * with no conditions passes.
     */
    private static void assertConsistentMds(EventRule eventRule) throws EngineEventRuleException {
        String previous = null;
        boolean first = true;
        for (EventCondition condition : eventRule.getEventCondition()) {
            String current = condition.getEventFilter().getComputer();
            if (!first && !mdDefsEqual(previous, current)) {
                throw new EngineEventRuleException("The EventRule cannot be processed because" +
                                                   " the ForEachMd attribute is set and the event filters have" +
                                                   " different computer values: '" + previous + "', '" + current + "'");
            }
            previous = current;
            first = false;
        }
    }

    /**
     * Two values that EventFilterCtrl.isNullOrDotStar both accepts count as equal; otherwise the
     * strings must match exactly.
     */
    private static boolean mdDefsEqual(String s1, String s2) {
        if (EventFilterCtrl.isNullOrDotStar(s1)) {
            return EventFilterCtrl.isNullOrDotStar(s2);
        }
        return s1.equals(s2);
    }

    public synchronized ListEventRulesResponse listEventRules(String pattern) throws FirenzeException {
        ListEventRulesResponse response = new ListEventRulesResponse();
        for (Iterator iter = primaryEventRules.values().iterator(); iter.hasNext();) {
            EventRuleCtrl ctrl = (EventRuleCtrl)iter.next();
            // A blank or null pattern lists every top-level rule; otherwise String.matches needs
            // the regex to match the whole name, so "disk.*" takes "diskFull" but not "myDisk".
            // Per-device secondaries are not listed.
            if (StringUtils.isWhiteSpace(pattern) || ctrl.getEventRule().getName().matches(pattern)) {
                response.addEventRule(ctrl.getEventRule());
            }
        }
        return response;
    }

    public synchronized GetEventRuleStatusResponse getEventRuleStatus(String pattern) throws FirenzeException {
        GetEventRuleStatusResponse response = new GetEventRuleStatusResponse();
        for (Iterator iter = primaryEventRules.values().iterator(); iter.hasNext();) {
            EventRuleCtrl ctrl = (EventRuleCtrl)iter.next();
            if (StringUtils.isWhiteSpace(pattern) || ctrl.getEventRule().getName().matches(pattern)) {
                // Same filtering as listEventRules, but collects each controller's status.
                response.addEventRuleStatus(ctrl.getStatus());
            }
        }
        return response;
    }

    public synchronized DeleteEventRuleResponse deleteEventRule(String name) throws EngineEventRuleException {
        EventRuleCtrl toDelete = primaryEventRules.get(name);
        // Only top-level names are found, so a per-device name is reported as not existing.
        if (toDelete == null) {
            throw new EngineEventRuleException("EventRule " + name + " does not exist.");
        }
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = RdbControl.getConnection();
            stmt = conn.prepareStatement("delete from EventRules where Name = ? or Name like ?");
            stmt.setString(1, name);
            // Also removes the rows of all per-device copies: deleting "cpu" matches "cpu" and
            // every "cpu#..." row.
            stmt.setString(2, name + "#" + '%');
            int rows = stmt.executeUpdate();
            if (rows < 1) {
                // No matching row is only logged; the rule still leaves memory below.
                StaticLogger.logError("Failed to delete EventRule '" + name + "' from db");
            }
            // Removing a for-each primary also drops the per-device controllers it holds.
            primaryEventRules.remove(name);
            return new DeleteEventRuleResponse();
        } catch (RdbException ex) {
            throw new EngineEventRuleException("Error deleting EventRule " + name, ex);
        } catch (SQLException ex) {
            throw new EngineEventRuleException("Error deleting EventRule " + name, ex);
        } finally {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }

    /**
     * Must consume raw events before notifications.
     */
    public synchronized boolean onNewEvent(Event event, Set correlatedEventChain) throws RdbException, FirenzeException {
        // First pass: rules that consume events. If any returns false the method stops and returns
        // false, so no later rule in either pass sees the event.
        for (Iterator iter = primaryEventRules.values().iterator(); iter.hasNext();) {
            EventRuleCtrl eRuleCtrl = (EventRuleCtrl)iter.next();
            if (eRuleCtrl.consumesEvents()) {
                // True when this rule's name is already in the chain passed in; the flag is handed
                // to the controller as is.
                boolean notifyNotConditionsOnly = correlatedEventChain.contains(eRuleCtrl.getEventRule().getName());
                if (!eRuleCtrl.onNewEvent(event, correlatedEventChain, notifyNotConditionsOnly)) {
                    return false;
                }
            }
        }
        // must consume notifications only after consuming raw events.
        for (Iterator iter = primaryEventRules.values().iterator(); iter.hasNext();) {
            EventRuleCtrl eRuleCtrl = (EventRuleCtrl)iter.next();
            if (!eRuleCtrl.consumesEvents()) {
                boolean notifyNotConditionsOnly = correlatedEventChain.contains(eRuleCtrl.getEventRule().getName());
                // Notification-only rules cannot stop processing; their result is ignored.
                eRuleCtrl.onNewEvent(event, correlatedEventChain, notifyNotConditionsOnly);
            }
        }
        return true;
    }

    public static synchronized EventRuleMgr getInstance() {
        // Created on first use; the constructor loads all rules from the database, so the first
        // call does database work while holding the class lock.
        if (instance == null) {
            instance = new EventRuleMgr();
        }

        return instance;
    }
}
