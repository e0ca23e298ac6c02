package com.zalrador.firenze.common.logging;

import com.zalrador.firenze.common.utils.FirenzeConstants;

import java.util.logging.LogRecord;

/**
 * Writes only the escaped message, without the date or any exception.
 */
public class TextOnlyFormatter extends PlainFormatter {
    /**
     * Formats the <b>record </b> into the plain text.
     * 
     * @param record
     *            The <b>record </b> to format.
     * @return The formatted text.
     */
    @Override
    public String format(LogRecord record) {
        return escape(record.getMessage()) + FirenzeConstants.NEWLINE;
    }

}
