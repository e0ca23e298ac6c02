/*
 * Groups several Event objects under one representative, the first in the list, so repeated events
 * can be shown as one entry with a count. FoldedEventKey wraps that representative and bases
 * equality and hashing on its name, application, component and managed device name, so keys can be
 * compared or used in hash-based collections. getKey repoints the shared key at the current first
 * event on every call.
 */
package com.zalrador.firenze.webui.model;

import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FoldedEvent {

    private ArrayList events = new ArrayList();
    private FoldedEventKey key = new FoldedEventKey();
    /**
     * Refreshed only by setEvents and addEvent; changes made through the list returned by
     * getEvents leave it unchanged.
     */
    private int eventCount = 0;

    public List getEvents() {
        return events;
    }

    public void setEvents(ArrayList events) {
        this.events = events;
        this.eventCount = events.size();
    }

    public void addEvent(Event ev) {
        this.events.add(ev);
        this.eventCount = events.size();
    }

    /**
     * Throws IndexOutOfBoundsException while the list is empty, and getDisabled and getKey both
     * depend on it.
     */
    public Event getDefaultEvent() {
        return (Event) getEvents().get(0);
    }

    public int getEventCount() {
        return eventCount;
    }

    public boolean getDisabled(){
        return getDefaultEvent().getDisabled();
    }

    public FoldedEventKey getKey() {
        key.setDefaultEvent(getDefaultEvent());
        return key;
    }

    public void setKey(FoldedEventKey key) {
        this.key = key;
    }

    public static class FoldedEventKey {

        Event defaultEvent=null;

        public void setDefaultEvent(Event evt) {
            defaultEvent=evt;
        }

        public Event getDefaultEvent() {
            return defaultEvent;
        }

        public FoldedEventKey() {
        }

        /**
         * Each accessor reads through the current default event, which must be set before use.
         */
        public String getName() {
            return getDefaultEvent().getName();
        }

        public String getApplication() {
            return getDefaultEvent().getApplication();
        }

        public String getComponent() {
            return getDefaultEvent().getComponent();
        }

        public String getManagedDevice() {
            return getDefaultEvent().getManagedDeviceName();
        }

        public String getEventObject() {
            return getDefaultEvent().getEventObject();
        }

        /**
         * The event object is not compared, so two keys whose events differ only there are equal.
         */
        public boolean equals(Object obj) {
            if (obj instanceof FoldedEventKey) {
                FoldedEventKey other = (FoldedEventKey) obj;

                return (StringUtils.equalsNullSafe(getName(), other.getName()))
                    && (StringUtils.equalsNullSafe(getApplication(), other.getApplication()))
                    && (StringUtils.equalsNullSafe(getComponent(), other.getComponent()))
                    && (StringUtils.equalsNullSafe(getManagedDevice(), other.getManagedDevice()));
            }
            return false;
        }

        /**
         * Null fields hash to zero, consistent with equals, which accepts nulls.
         */
        public int hashCode() {
            return hashOf(getName()) + hashOf(getApplication()) + hashOf(getComponent())
                + hashOf(getManagedDevice());
        }

        private static int hashOf(String s) {
            return s == null ? 0 : s.hashCode();
        }

    }

}
