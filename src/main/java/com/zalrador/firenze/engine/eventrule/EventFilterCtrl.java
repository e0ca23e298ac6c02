/*
 * Decides whether an event passes a condition's filter by matching regular expressions against the
 * event's name, application, component, severity, managed device, instance and measured object.
 * Each pattern is compiled once in the constructor. A field that is null or exactly ".*" gets no
 * pattern and accepts any value. EventConditionCtrl calls matches for each event and forwards its
 * computer and application pre-checks here.
 */
package com.zalrador.firenze.engine.eventrule;

import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.model.engine.EventFilter;

import java.util.regex.Pattern;

public class EventFilterCtrl {
    private final EventFilter eventFilter;
    private final EventConditionCtrl owner;
    
    private final Pattern namePattern; 
    private final Pattern applicationPattern; 
    private final Pattern componentPattern; 
    private final Pattern severityPattern; 
    private final Pattern computerPattern; 
    private final Pattern instancePattern; 
    private final Pattern measuredObjectPattern;

    
    public EventFilterCtrl(EventFilter eventFilter, EventConditionCtrl owner) {
        this.eventFilter = eventFilter;
        this.owner = owner;
        // Pattern.compile throws PatternSyntaxException on invalid filter text, so a bad filter
        // fails when the control is built rather than when an event arrives.
        namePattern = isNullOrDotStar(eventFilter.getEventName()) ? null : Pattern.compile(eventFilter.getEventName()); 
        applicationPattern = isNullOrDotStar(eventFilter.getApplication()) ? null : Pattern.compile(eventFilter.getApplication()); 
        componentPattern = isNullOrDotStar(eventFilter.getComponent()) ? null : Pattern.compile(eventFilter.getComponent()); 
        severityPattern = isNullOrDotStar(eventFilter.getSeverity()) ? null :Pattern.compile(eventFilter.getSeverity()); 
        computerPattern = isNullOrDotStar(eventFilter.getComputer()) ? null :Pattern.compile(eventFilter.getComputer()); 
        instancePattern = isNullOrDotStar(eventFilter.getInstance()) ? null :Pattern.compile(eventFilter.getInstance()); 
        measuredObjectPattern = isNullOrDotStar(eventFilter.getMeasuredObject()) ? null :Pattern.compile(eventFilter.getMeasuredObject());
    }

    public static boolean isNullOrDotStar(String s) {
        return s == null || s.equals(".*");
    }

    public boolean couldMatchComputer(String computer) {
        return matches(computerPattern, computer);
    }

    public boolean couldMatchApplication(String application) {
        return matches(applicationPattern, application);
    }

    /**
     * All fields must match. An event whose instance is "defaultInstance" also passes when the
     * instance pattern accepts the empty string, so a filter for a blank instance catches default
     * instances.
     */
    public boolean matches(Event event) {
        return matches(namePattern, event.getName()) &&
            matches(applicationPattern, event.getApplication()) &&
            matches(componentPattern, event.getComponent()) &&
            matches(severityPattern, event.getSeverity()) &&
            matches(computerPattern, event.getManagedDeviceName()) &&
            (
                this.matches(instancePattern, event.getInstance()) || 
                ("defaultInstance".equals(event.getInstance()) && this.matches(instancePattern, ""))
            ) &&
            matches(measuredObjectPattern, event.getMeasuredObject());
    }

    /**
     * Uses whole-string matching, so "cpu" does not match "cpu0". A null pattern accepts anything,
     * and a null value is tested as the empty string.
     */
    public static boolean matches(Pattern p, String s) {
        if (p == null)
            return true;
        if (s == null)
            s = "";
        return p.matcher(s).matches();
    }
    
}
