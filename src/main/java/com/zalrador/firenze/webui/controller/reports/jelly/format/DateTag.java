/*
 * Formats a date taken from a Jelly expression and writes it as text. The pattern comes from the
 * format attribute if one is given, otherwise from the style attribute, otherwise it falls back to
 * DateTime.FULL. A null date writes nothing at all.
 */
package com.zalrador.firenze.webui.controller.reports.jelly.format;

import com.zalrador.firenze.common.utils.DateTime;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.jelly.expression.Expression;
import org.xml.sax.SAXException;

public class DateTag extends TagSupport 
{
    public static final String STYLE_BRIEF = "brief";
    public static final String STYLE_FULL = "full";
    public static final String STYLE_TIME = "time";

    private Expression value;
    private String format;
    private String style;

    public void doTag(XMLOutput output) throws MissingAttributeException, JellyTagException
    {
        // The expression must yield a Date or null; any other type fails this cast with a
        // ClassCastException.
        Date dateObj = (Date) value.evaluate(context);
        if (dateObj == null)
        {
            return;
        }
        SimpleDateFormat fmt = null;
        if (format != null)
        {
            // An explicit pattern builds a new formatter for this call only, so locking it below
            // never contends with other threads.
            fmt = new SimpleDateFormat(format);
        }
        else if (style != null)
        {
            // Style names are matched case-sensitively. An unknown style, such as "Brief", leaves
            // fmt null and so ends up with the FULL default below.
            if (style.equals(STYLE_BRIEF))
            {
                fmt = DateTime.DATE_ONLY;
            }
            else if (style.equals(STYLE_FULL))
            {
                fmt = DateTime.FULL;
            }
            else if (style.equals(STYLE_TIME))
            {
                fmt = DateTime.TIME_ONLY;
            }
        }
        if (fmt == null)
        {
            fmt = DateTime.FULL;
        }
        try
        {
            // shared formats are not thread-safe
            synchronized (fmt)
            {
                output.write(fmt.format(dateObj));
            }
        }
        catch (SAXException e)
        {
            throw new JellyTagException("Unable to write date.", e);
        }
    }

    public String getFormat()
    {
        return format;
    }

    public void setFormat(String format)
    {
        this.format = format;
    }

    public Expression getValue()
    {
        return value;
    }

    public void setValue(Expression value)
    {
        this.value = value;
    }

    public void setStyle(String style)
    {
        this.style = style;
    }

}
