package com.zalrador.firenze.common.logging;

import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeConstants;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * A formatter that writes the date, the message and any stack trace as plain text.
 * 
 */
public class PlainFormatter extends Formatter {
    /**
     * Formats the <b>record </b> into the plain text.
     * 
     * @param record
     *            The <b>record </b> to format.
     * @return The formatted text.
     */
    @Override
    public String format(LogRecord record) {
        String exceptionString;
        // A thrown exception is appended after ": " with its full stack trace.
        if (record.getThrown() == null) {
            exceptionString = "";
        } else {
            StringWriter st = new StringWriter();
            record.getThrown().printStackTrace(new PrintWriter(st));
            exceptionString = ": " + st.toString();
        }

        // The timestamp is taken at format time, not from the record's own time.
        return DateTime.formatDate(new Date(), DateTime.FULL_LOCAL) + "  "
                + escape(record.getMessage()) + escape(exceptionString)
                + FirenzeConstants.NEWLINE;
    }

    /**
     * Escapes a string. Add tab after new line.
     * 
     * @param orig
     *            The non-escaped string.
     * @return The escaped string.
     */
    public String escape(String orig) {
        // Null passes through, and is written as "null" once concatenated.
        if (orig == null) {
            return null;
        }

        StringBuffer s = new StringBuffer();

        boolean appendTab = false;
        for (int i = 0; i < orig.length(); i++) {
            char c = orig.charAt(i);
            if (appendTab && c != '\n') {
                appendTab = false;
                s.append('\t');
            } else if (c == '\r' || c == '\n') {
                appendTab = true;
            }
            s.append(c);
        }

        return s.toString();
    }
}
