/*
 * Holds one dated report annotation with its id, entity, type code and summary, and orders
 * annotations by their date and time. The static map turns event severity names into the type
 * constants, with Minor and Warning sharing one code.
 */
package com.zalrador.firenze.webui.controller.reports;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReportAnnotation implements Comparable {
    public static final int TYPE_NEW = 0;
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_CONFIG = 2;
    public static final int TYPE_EVENT_CRITICAL = 3;
    public static final int TYPE_EVENT_MAJOR = 4;
    public static final int TYPE_EVENT_MINOR_OR_WARNING = 5;

    private static final Map<String, Integer> typeMap = new HashMap<String, Integer>();
    static {
        typeMap.put("Critical", TYPE_EVENT_CRITICAL);
        typeMap.put("Major", TYPE_EVENT_MAJOR);
        typeMap.put("Minor", TYPE_EVENT_MINOR_OR_WARNING);
        typeMap.put("Warning", TYPE_EVENT_MINOR_OR_WARNING);
    }

    /**
     * The lookup is case-sensitive; any other severity, or null, finds no entry, and unboxing that
     * null throws a NullPointerException.
     */
    public static int parseType(String severity) {
        return typeMap.get(severity);
    }

    private long id;
    private Date dateTime;
    private String entity;
    private int type;
    private String summary;

    public ReportAnnotation() {
    }

    public ReportAnnotation(long id, Date dateTime, String entity, int type, String summary) {
        this.id = id;
        this.dateTime = dateTime;
        this.entity = entity;
        this.type = type;
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public String getEntity() {
        return entity;
    }

    public Date getDateTime() {
        return dateTime;
    }

    /**
     * Both annotations need a non-null date, and the argument must be a ReportAnnotation or the
     * cast throws.
     */
    public int compareTo(Object o) {
        return getDateTime().compareTo(((ReportAnnotation) o).getDateTime());
    }
}
