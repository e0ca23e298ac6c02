/*
 * Holds one repository schedule: its name, the raw schedule XML and who last changed it, when and
 * why. The constructor rejects bad names and a null timestamp, so every instance has a checked
 * name and a modification time. Equality and hashing use the name alone, and toModelObject parses
 * the XML into the model-layer Schedule.
 */
package com.zalrador.firenze.common.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.sql.Timestamp;

/** Simple bean representing a Schedule stored in the repository.
 *
 */
public class Schedule {
    private final String name;
    private final String xml;


    private Timestamp lastModTime;

    private String lastModUser;
    private String lastModComment;

    /**
     * The name must pass isValidObjectName and be at most 31 characters; the XML, user and comment
     * are stored unchecked and may be null.
     */
    public Schedule(String scheduleName, String scheduleXml, Timestamp lastModTime, String lastModUser, String lastModComment) throws FirenzeException {

        if (!FirenzeUtils.isValidObjectName(scheduleName)) {
            throw new FirenzeException(scheduleName + " is not a valid Schedule name.  " + "Object names must not exceed 31 characters, must consist only of alphas, numerics and the underscore and must not begin with a number.");
        }
        if (scheduleName.length() > 31) {
            throw new FirenzeException("Schedule names may contain31 characters.  The invalid name, with " + scheduleName.length() + " characters was " + scheduleName);
        }
        if (lastModTime == null) {
            throw new FirenzeException("LastModTime may not be null");
        }
        name = scheduleName;
        xml = scheduleXml;
        this.lastModTime = lastModTime;
        this.lastModUser = lastModUser;
        this.lastModComment = lastModComment;
    }

    public String getName() {
        return name;
    }


    public String getXml() {
        return xml;
    }

    public String getLastModUser() {
        return lastModUser;
    }

    public String getLastModComment() {
        return lastModComment;
    }

    public Timestamp getLastModTime() {
        return lastModTime;
    }

    /**
     * Parses the stored XML on each call, so malformed XML surfaces here as an XmlUtilException
     * rather than at construction.
     */
    public com.zalrador.firenze.common.model.common.Schedule toModelObject() throws XmlUtilException {
        return new com.zalrador.firenze.common.model.common.Schedule(getXml());
    }

    /**
     * Compares names only and case-sensitively, so two schedules with different XML but the same
     * name are equal, which matches hashCode.
     */
    public boolean equals(Object o) {
        if (!(o instanceof Schedule)) {
            return false;
        }
        Schedule schedule = (Schedule) o;
        return name.equals(schedule.name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return "Schedule[ Name=" + name + ", xml=" + xml + "]";
    }

}
