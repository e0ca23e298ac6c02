/*
 * Converts Property.Visibility values to XML strings through toString and back through
 * Property.Visibility.parse, wrapping a wrong argument type or an unparseable string in
 * XmlUtilException; getConversionClass reports the handled type.
 */
package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

/**
 * Converts Property.Visibility values to and from their XML string form.
 */
public class VisibilityConverter implements Converter
{
    public String convertToXml(Object o) throws XmlUtilException
    {
        try
        {
            // A non-Visibility argument fails the cast, and the message names both its class and
            // the expected one.
            return ((Property.Visibility)o).toString();
        }
        catch (ClassCastException ex)
        {
            throw new XmlUtilException(
                StringUtils.replace("Object of class $1 passed to converter for class $2",
                        o.getClass().getName(), Property.Visibility.class.getName()), ex);
        }
    }

    public Object convertFromXml(String s) throws XmlUtilException
    {
        try
        {
            // Only IllegalArgumentException from parse is wrapped; the message quotes the rejected
            // string.
            return Property.Visibility.parse(s);
        }
        catch (IllegalArgumentException ex)
        {
            throw new XmlUtilException(
                    StringUtils.replace("Unable to parse string  \"$1\" into a Visibility",
                        s), ex);
        }
    }

    public Class getConversionClass()
    {
        return Property.Visibility.class;
    }
}
