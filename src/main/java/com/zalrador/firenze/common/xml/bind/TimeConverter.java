/*
 * Writes a Time with its toString and reads text through the Time constructor; a
 * NumberFormatException becomes a ParseException whose message includes the rejected text.
 */
package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.model.Time;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class TimeConverter implements Converter {
    public String convertToXml(Object o) throws XmlUtilException {
        return ((Time) o).toString();
    }

    public Object convertFromXml(String s) throws XmlUtilException {
        try {
            return new Time(s);
        } catch (NumberFormatException ex) {
            throw new ParseException("Unable to parse string into time " + s, ex);
        }
    }

    public Class getConversionClass() {
        return Time.class;
    }
}
