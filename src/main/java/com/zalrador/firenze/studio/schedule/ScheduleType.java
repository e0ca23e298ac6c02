/*
 * Provides a fixed set of three schedule types as shared constants, each wrapping its display
 * name. toString returns that name, and parseType maps trimmed text back to the same instance.
 */
package com.zalrador.firenze.studio.schedule;

import java.util.Arrays;

public class ScheduleType {

    public static final ScheduleType STARTUP = new ScheduleType("StartUp");

    public static final ScheduleType ON_REQUEST = new ScheduleType("OnRequest");

    public static final ScheduleType SCHEDULED = new ScheduleType("Scheduled");

    public static final String[] ALL_TYPES = new String[]{STARTUP.type, ON_REQUEST.type, SCHEDULED.type,};

    private final String type;

    private ScheduleType(String type) {
        this.type = type;
    }

    public String toString() {
        return type;
    }

    /**
     * Matching is exact and case-sensitive after trimming: " Scheduled " gives SCHEDULED, but
     * "scheduled" throws and lists the legal names.
     */
    public static ScheduleType parseType(String s) throws IllegalArgumentException {
        s = s.trim();
        if (s.equals(STARTUP.type)) {
            return STARTUP;
        }
        if (s.equals(ON_REQUEST.type)) {
            return ON_REQUEST;
        }
        if (s.equals(SCHEDULED.type)) {
            return SCHEDULED;
        }
        throw new IllegalArgumentException("'" + s + "' is not a valid schedule type."
                + " The legal values are " + Arrays.asList(ALL_TYPES));
    }
}
