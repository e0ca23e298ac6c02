package com.zalrador.firenze.webui.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The severity choices of an event rule, in the order of the labels the rule screens show
 * ("(all Severities)", "Warning or higher", ...). The index is what the forms store; the value is the
 * regular expression that the event filter matches event severities with; the name is the plain
 * severity.
 */
public enum SeverityUtils {
    ALL(0, "All", ".*"),
    WARNING(1, "Warning", "Critical|Major|Minor|Warning"),
    MINOR(2, "Minor", "Critical|Major|Minor"),
    MAJOR(3, "Major", "Critical|Major"),
    CRITICAL(4, "Critical", "Critical");

    private final int index;
    private final String name;
    private final String value;

    private SeverityUtils(int index, String name, String value) {
        this.index = index;
        this.name = name;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /** the choices by index */
    public static final SeverityUtils[] SEVERITIES_ARRAY = values();

    /** value (regular expression) to Integer index */
    public static final Map SEVERITIES_VALUE_MAP = new HashMap();

    static {
        for (int i = 0; i < SEVERITIES_ARRAY.length; i++)
            SEVERITIES_VALUE_MAP.put(SEVERITIES_ARRAY[i].getValue(), new Integer(i));
    }
}
