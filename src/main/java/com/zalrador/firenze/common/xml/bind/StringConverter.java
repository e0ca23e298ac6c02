/*
 * Identity converter for String: both directions pass the text through, and null is written as
 * null.
 */
package com.zalrador.firenze.common.xml.bind;

public class StringConverter implements Converter {
    public String convertToXml(Object o) {
        return (String)o;
    }

    public Object convertFromXml(String s) throws ParseException {
        return s;
    }

    public Class getConversionClass() {
        return String.class;
    }
}
