/*
 * Turns an input string into either a formatted date or, for durations, a millisecond count. The
 * configured value picks the mode: the MILLIS or SECONDS keywords read the input as an epoch
 * number, and any other value is used as a SimpleDateFormat pattern. Duration formats parse in GMT
 * and return the raw millisecond count instead of a formatted date. When parsing fails, the
 * original input is returned if the format allows it; otherwise an exception is thrown. apply is
 * synchronized because the one SimpleDateFormat is shared across calls and is mutable.
 */
package com.zalrador.firenze.dc.gp;

import com.zalrador.firenze.common.model.common.DateTimeFormat;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Controller class for date-time conversions.
 * 
 */
public class DateTimeFormatCtrl implements ITransformationCtrl {

    /**
     * Both keywords are matched case-insensitively, so "millis" and "Seconds" also select the
     * numeric mode.
     */
    private static final String MILLIS = "MILLIS", SECONDS = "SECONDS";

    private final DateTimeFormat dateTimeFormat;
    private final SimpleDateFormat format;
    /**
     * Only read when format is null: true means the input counts milliseconds, false means
     * seconds.
     */
    private boolean millis;

    /**
     * Standard constructor.
     * 
     * @param dateTimeFormat The DateTimeFormat to encapsulate.
     */
    public DateTimeFormatCtrl(DateTimeFormat dateTimeFormat) {

        this.dateTimeFormat = dateTimeFormat;
        // A blank value is rejected before the keyword checks, so it never becomes an empty
        // pattern.
        if (StringUtils.isWhiteSpace(dateTimeFormat.getValue())) {
            throw new IllegalArgumentException("DateTimeFormat '" +
                                               dateTimeFormat +
                                               "' is invalid.");
        }

        if (dateTimeFormat.getValue().equalsIgnoreCase(MILLIS)) {
            format = null;
            millis = true;
        }
        else if (dateTimeFormat.getValue().equalsIgnoreCase(SECONDS)) {
            format = null;
            millis = false;
        }
        else {
            format = new SimpleDateFormat(dateTimeFormat.getValue());
        }
    }

    /**
     * synchronized because of {@link #format}
     * 
     * {@inheritDoc}
     */
    @Override
    public synchronized String apply(String input) {

        Date d;
        if (format != null) {
            try {
                // durations are parsed in GMT so that no timezone offset is
                // added to them
                if (dateTimeFormat.getDuration()) {
                    // The time zone stays set on this format for all later calls.
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                }

                d = DateTime.parseWholeStringToDate(input, format);

                // day in year is 1-based, so add the day that parsing leaves
                // out of a duration
                if (dateTimeFormat.getDuration()) {

                    // Only an uppercase D (day in year) in the pattern triggers this. For example,
                    // input "1" with pattern "D" parses to 1 January at 0 ms GMT, and adding one
                    // day gives 86400000.
                    if (dateTimeFormat.getValue().indexOf("D") >= 0) {
                        d = new Date(d.getTime() + 86400000L);
                    }
                }
            }
            catch (ParseException e) {
                if (dateTimeFormat.getIfParseFailsUseOriginal()) {
                    return input;
                }
                RuntimeException re = new IllegalArgumentException("Input " +
                                                                   input +
                                                                   " is not in valid format " +
                                                                   "specified by " +
                                                                   format.toPattern());
                re.initCause(e);
                throw re;
            }
        }
        else {
            long inputTime;
            try {
                inputTime = Long.parseLong(input);
            }
            catch (NumberFormatException e) {
                if (dateTimeFormat.getIfParseFailsUseOriginal()) {
                    return input;
                }
                throw e;
            }

            if (!millis) {
                // Seconds become milliseconds here, so "1500" gives 1500000.
                inputTime *= 1000L;
            }
            d = new Date(inputTime);
        }

        if (dateTimeFormat.getDuration()) {
            return d.getTime() + "";
        }
        return DateTime.formatDate(d);
    }
}
