/*
 * Runs one event rule: it builds a condition control for each named condition, sends incoming
 * events to them, and fires when the rule's condition algebra is satisfied. Conditions call
 * conditionSatisfied back on this object. That call refreshes every condition, checks the algebra
 * and, on success, fires. Firing persists the trigger time, builds a correlated event (stored only
 * when the rule defines one), runs the optional action and resets the conditions that are not
 * negated. The rule lock guards firing and status reads, and sinceDate and lastTriggered advance
 * only through fire.
 */
package com.zalrador.firenze.engine.eventrule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.CorrelatedEventDefinition;
import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.model.engine.EventCondition;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.common.model.engine.EventRuleStatus;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.Schedule;
import com.zalrador.firenze.common.rdb.SchedulesTable;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.engine.rdb.EventsTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class EventRuleCtrl {
	
    private final EventRule eRule;
	private final CorrelatedEventDefinition ceDef;
    private final Date lastModDateTime;
    private Date lastTriggered = null;
    /**
     * Start of the period the next correlated event covers: the last trigger time, or the
     * modification time if the rule has never fired.
     */
    private Date sinceDate; 
	protected final EventConditionCtrl[] conditionCtrls; 
    /**
     * Keyed by condition name. A repeated name replaces the earlier control, so conditionCtrls
     * holds one control per distinct name, in the table's iteration order.
     */
    private final Hashtable conditionCtrlsByName = new Hashtable();
	private final EventConditionAlgebraCtrl eventConditionAlgebraCtrl;
	private final EventActionCtrl eventActionCtrlOrNull;
    private final FirenzeSchedule schedule; 
    
    /**
     * Set by onNewEvent before any condition can call back, because createCorrelatedEvent adds to
     * it when the rule fires.
     */
    private Set eventChain;
	
    protected EventRuleCtrl(EventRule eRule, Date lastModified, Date lastTriggered) throws FirenzeException {
        this.eRule = eRule;
        if (eRule.getCorrelatedEventDefinition() != null)
            eRule.getCorrelatedEventDefinition().validate();
        this.ceDef = eRule.getCorrelatedEventDefinition();
		lastModDateTime = lastModified;
		this.lastTriggered = lastTriggered;
        this.sinceDate = lastTriggered == null ? lastModDateTime : lastTriggered;
        if (StringUtils.isWhiteSpace(eRule.getScheduleName()))
            schedule = null;
        else {
            Schedule schedule = SchedulesTable.getSchedule(eRule.getScheduleName());
            if (schedule == null)
                throw new FirenzeException("Error initializing Event Rule " + eRule.getName() + ", can't get schedule " + eRule.getScheduleName());
            // A named schedule that cannot be found aborts construction. Without a schedule name,
            // every event date is accepted.
            this.schedule = new FirenzeSchedule(SchedulesTable.getSchedule(eRule.getScheduleName()).toModelObject());
        }
        Set nottedCtrls = eRule.getEventConditionAlgebra().getNottedCtrls();
        for (Iterator iter = eRule.getEventCondition().iterator(); iter.hasNext();) {
            EventCondition item = (EventCondition)iter.next();
            // Each condition starts counting from the rule's sinceDate. It is negated when the
            // algebra lists its name.
            EventConditionCtrl ctrl = new EventConditionCtrl(item, this, nottedCtrls.contains(item.getName()), sinceDate);
            this.conditionCtrlsByName.put(item.getName(), ctrl);
        }
        this.conditionCtrls = (EventConditionCtrl[])conditionCtrlsByName.values().toArray(new EventConditionCtrl[conditionCtrlsByName.size()]);
        this.eventConditionAlgebraCtrl = new EventConditionAlgebraCtrl(eRule.getEventConditionAlgebra(), conditionCtrls);
        eventActionCtrlOrNull = eRule.getEventAction() == null ? null : new EventActionCtrl(eRule.getEventAction(), this);
    }

    
    
    /**
     * Ignores events at or before the last trigger, unless the manager is initialising, and events
     * outside the schedule. The && short-circuits, so once a condition returns false (the rule
     * fired and consumes events) the remaining conditions never see the event. With
     * notifyOnlyNotCtrls, only negated conditions are fed.
     */
    boolean onNewEvent(Event event, Set eventChain, boolean notifyOnlyNotCtrls) throws RdbException, FirenzeException {
        this.eventChain = eventChain;
        boolean retVal = true; 
        if ((lastTriggered == null || EventRuleMgr.isInit() || event.getDateTime().after(lastTriggered)) &&
                (schedule == null || schedule.includesDate(event.getDateTime())))
            for (int i = 0; i < conditionCtrls.length; ++i)
                if ((conditionCtrls[i].isNotted() || !notifyOnlyNotCtrls))
                    retVal = retVal && conditionCtrls[i].onNewEvent(event);
        return retVal;
    }   

    public EventRule getEventRule() {
        return eRule;
    }
    
    /**
     * Refreshes every condition first, so conditions that were not just notified also drop
     * aged-out events before the algebra reads them. Returning false tells the notifying condition
     * that the event was consumed.
     */
    synchronized boolean conditionSatisfied(Event triggeringEvent) throws RdbException, FirenzeException {
        for (int i = 0; i < conditionCtrls.length; i++) {
            conditionCtrls[i].updateSatisfaction();
        }
        if (isAlgebraSatisfied()) {
            fire(triggeringEvent);
            if (consumesEvents())
                return false;
        }
        return true;
    }

    private synchronized boolean isAlgebraSatisfied() {
        return eventConditionAlgebraCtrl.isSatisfied();
    }

    public boolean consumesEvents() {
        return eRule.consumesEvents();
    }
    
    /**
     * Order matters: the correlated event is built from the old sinceDate and the conditions'
     * current state, and only afterwards are sinceDate advanced and the conditions reset. Negated
     * conditions are not reset, so they keep their counts across triggers.
     */
    private synchronized void fire(Event triggeringEvent) throws RdbException, FirenzeException {
        lastTriggered = triggeringEvent.getDateTime();
        this.updateDb(lastTriggered);
        CorrelatedEvent event = createCorrelatedEvent(sinceDate, triggeringEvent, ceDef != null);
        sinceDate = lastTriggered;
        if (eventActionCtrlOrNull != null)
            eventActionCtrlOrNull.fire(event, triggeringEvent);
        for (int i = 0; i < conditionCtrls.length; i++) {
            if (!conditionCtrls[i].isNotted())
                conditionCtrls[i].reset(lastTriggered);
        }
    }

    /**
     * Exactly one EventRules row must change; a missing or duplicated rule name raises an error.
     */
    private void updateDb(Date lastTriggered) throws RdbException, FirenzeException, FirenzeException {
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = RdbControl.getConnection();
            stmt = conn.prepareStatement("update EventRules set LastTriggered =? where Name = ?");
            stmt.setTimestamp(1, new Timestamp(lastTriggered.getTime()));
            stmt.setString(2, eRule.getName());
            int rows = stmt.executeUpdate();
            if (rows != 1)
                throw new FirenzeException("Failed to update trigger date for EventRule '" + eRule.getName() + "'");
        } catch (SQLException ex) {
            throw new FirenzeException("Error update trigger  date for EventRule '" + eRule.getName() + "'", ex);
        } finally { RdbUtils.cleanUpJdbc(null, stmt, conn); }
        
    }

    private CorrelatedEvent createCorrelatedEvent(Date from, Event triggeringEvent, boolean insert) throws FirenzeException {
        String nameNotPerMd = eRule.getName();
        // A '#' after the first character ends the name added to the chain, so "Disk#web01" is
        // recorded as "Disk". A name starting with '#' is kept whole.
        if (nameNotPerMd.indexOf("#") > 0)
            nameNotPerMd = nameNotPerMd.substring(0, nameNotPerMd.indexOf("#"));
        eventChain.add(nameNotPerMd);        
        CorrelatedEvent ced = new CorrelatedEvent(from, triggeringEvent, eRule, conditionCtrlsByName);
        if (insert)
            EventsTable.insertEvent(ced.getDateTime(),
                    ced.getApplication(), ced.getComponent(), ced.getManagedDeviceName(),
                    ced.getInstance(), ced.getMeasuredObject(),
                    ced.getName(), ced.getSeverity(),
                    ced.toXml(), ced.getExpirationDate(), null, eventChain);
        return ced;
    }


    
    /**
     * Name and modification date are fixed, so they are read outside the lock. Each condition
     * status re-ages its window, so reading status can change the conditions' counts.
     */
    public EventRuleStatus getStatus() {
        EventRuleStatus status = new EventRuleStatus(); 
        status.setName(eRule.getName());
		status.setLastModified(lastModDateTime);
		synchronized(this) {
	        status.setLastTriggered(lastTriggered);
	        for (int i = 0; i < conditionCtrls.length; i++) {
	            status.addEventConditionStatus(conditionCtrls[i].getStatus());
	        }
		} 
        return status; 
    }
}
