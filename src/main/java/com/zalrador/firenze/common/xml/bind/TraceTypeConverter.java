/*
 * Maps TraceType values to and from XML text through toString and TraceType.parse. Both a wrong
 * argument class and unparseable text become an XmlUtilException with a descriptive message.
 */
package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class TraceTypeConverter implements Converter {
    public String convertToXml(Object o) throws XmlUtilException {

        try {
            return ((TraceType) o).toString();
        } catch (ClassCastException ex) {
            throw new XmlUtilException(StringUtils.replace("Object of class $1 passed to converter for class $2",
                            o.getClass().getName(), TraceType.class.getName()), ex);
        }
    }

    public Object convertFromXml(String s) throws XmlUtilException {
        try {
            return TraceType.parse(s);
        } catch (IllegalArgumentException ex) {
            throw new XmlUtilException(StringUtils.replace("Unable to parse string  \"$1\" into a TraceType", s), ex);

        }
    }

    public Class getConversionClass() {
        return TraceType.class;
    }
}
