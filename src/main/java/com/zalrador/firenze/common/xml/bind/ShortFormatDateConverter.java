/*
 * Overrides both directions of FirenzeDateConverter while keeping its handling of nulls and its
 * parsing, and registers the result for ShortFormatDate values.
 */
package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.model.ShortFormatDate;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Date;

/**
 * Writes dates with the date-only format and reads them back as ShortFormatDate.
 */
public class ShortFormatDateConverter extends FirenzeDateConverter {

    @Override
    public String convertToXml(Object o) throws XmlUtilException{
        // Null goes to the parent class, so nulls are written the same way as by the other date
        // converters.
        if (o == null)
            return super.convertToXml(o);
        try {
            return DateTime.formatDate((Date) o, DateTime.DATE_ONLY);
        } catch (ClassCastException ex) {
            throw new XmlUtilException(StringUtils.replace("Object of class $1 passed to converter for class $2",
                            o.getClass().getName(), Date.class.getName()), ex);
        }
    }

    @Override
    public Object convertFromXml(String s) throws XmlUtilException {
        // A null parse result stays null instead of being wrapped.
        Date date = (Date) super.convertFromXml(s);
        return date == null ? null : new ShortFormatDate(date);
    }

    @Override
    public Class getConversionClass() {
        return ShortFormatDate.class;
    }
}
