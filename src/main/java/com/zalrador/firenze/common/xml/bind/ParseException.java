/*
 * Raised by converters when text cannot become the target type; it keeps the original cause.
 */
package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.xml.XmlUtilException;

public class ParseException extends XmlUtilException {
    public ParseException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
