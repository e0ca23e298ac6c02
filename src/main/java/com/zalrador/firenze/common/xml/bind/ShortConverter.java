/*
 * Converts short values. Writing requires a Short, and reading parses decimal text with the Short
 * constructor: "12" gives 12, while "abc" or the out-of-range "70000" becomes a ParseException.
 */
package com.zalrador.firenze.common.xml.bind;

public class ShortConverter implements Converter {
    public String convertToXml(Object o) {
        return ((Short) o).toString();
    }

    public Object convertFromXml(String s) throws ParseException {
        try {
            return new Short(s);
        } catch (NumberFormatException ex) {
            throw new ParseException("Error converting Short", ex);
        }
    }

    public Class getConversionClass() {
        return short.class;
    }

    /** Same as the enclosing converter, but returns the Short.class object instead of short.class */
    public static class ShortClassConverter extends ShortConverter {
        @Override
        public Class getConversionClass() {
            return Short.class;
        }
    }
}
