/*
 * Wraps one Event to tell whether it is still open, judged by its expiration date. It also
 * identifies the event's sequence by name, application, component, instance, measured object and
 * managed device name.
 */
package com.zalrador.firenze.webui.model;

import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.utils.StringUtils;

public class OpenEventKey {
    private Event event;

    public void setEvent(Event evt) {
        event = evt;
    }

    /**
     * Open means no expiration date, or one later than now; isClosed is the exact complement.
     */
    public boolean isOpen() {
        if (event.getExpirationDate() == null) {
            return true;
        } else {
            return (event.getExpirationDate().getTime() > System.currentTimeMillis());
        }
    }

    public boolean isClosed() {
        if (event.getExpirationDate() == null) {
            return false;
        } else {
            return (event.getExpirationDate().getTime() <= System.currentTimeMillis());
        }
    }

    public boolean isEventInSameSequence(Event other) {
        if (event == null) {
            return false;
        }
        return
            (StringUtils.equalsNullSafe(event.getName(), other.getName())) &&
            (StringUtils.equalsNullSafe(event.getApplication(), other.getApplication())) &&
            (StringUtils.equalsNullSafe(event.getComponent(), other.getComponent())) &&
            (StringUtils.equalsNullSafe(event.getInstance(), other.getInstance())) &&
            (StringUtils.equalsNullSafe(event.getMeasuredObject(), other.getMeasuredObject())) &&
            (StringUtils.equalsNullSafe(event.getManagedDeviceName(), other.getManagedDeviceName()));
    }

    /**
     * Concatenates the six fields with no separator; a null instance or measured object adds
     * nothing, e.g. "cpu", "app", "comp", null, null, "dev" gives "cpuappcompdev". An unset event
     * gives the empty string.
     */
    public String getKey() {
        if (event == null) {
            return "";
        }
        return
            event.getName() +
            event.getApplication() +
            event.getComponent() +
            (event.getInstance() != null  ? event.getInstance() : "") +
            (event.getMeasuredObject() != null ? event.getMeasuredObject() : "") +
            event.getManagedDeviceName();
    }
}
