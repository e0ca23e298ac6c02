/*
 * Fallback converter: it writes any object as its toString, with null giving the text "null", and
 * reads text back as the same String.
 */
package com.zalrador.firenze.common.xml.bind;

public class ObjectConverter implements Converter {
    public String convertToXml(Object o) {
        return o == null ? "" + null : o.toString();
    }

    public Object convertFromXml(String s) throws ParseException {
        return s;
    }

    public Class getConversionClass() {
        return Object.class;
    }
}
