/*
 * Formats a value as a whole number, rounding fractional input. It uses the grouping and
 * maximum-integer-digit settings inherited from NumberTag and ignores that class's fraction-digit
 * settings.
 */
package com.zalrador.firenze.webui.controller.reports.jelly.format;

import java.text.NumberFormat;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.XMLOutput;
import org.xml.sax.SAXException;

/**
 * This implementation of NumberTag will round the value to the nearest integer
 */
public class IntegerTag extends NumberTag
{
    @Override
    public void doTag(XMLOutput output) throws MissingAttributeException, JellyTagException
    {
        NumberFormat fmt = NumberFormat.getIntegerInstance();
        if (getMaxIntegerDigits() != null)
        {
            // Extra high-order digits are dropped, not rounded: with a maximum of 2, the value
            // 1235 prints as "35".
            fmt.setMaximumIntegerDigits(getMaxIntegerDigits().intValue());
        }
        fmt.setGroupingUsed(isGroupingUsed());

        Object val = getValue().evaluate(context);
        String out = null;
        if (val == null)
        {
            out = "";
        }
        else if (val instanceof Integer)
        {
            out = fmt.format((Integer) val);
        }
        else
        {
            // Values other than Integer, including Long and Double, go through their string form.
            String num = val.toString();
            long i;
            try
            {
                i = Long.parseLong(num);
                out = fmt.format(i);
            }
            catch (NumberFormatException e)
            {
                try
                {
                    // Text that is not a whole number, such as "1234.5", is parsed as a double and
                    // rounded half up by Math.round, giving 1235; "-2.5" gives -2.
                    double v = Double.parseDouble(num);
                    i = Math.round(v);
                    out = fmt.format(i);
                }
                catch (NumberFormatException nfe)
                {
                    // Text that is not a number at all is written unchanged.
                    out = num;
                }
            }
        }
        try
        {
            output.write(out);
        }
        catch (SAXException e)
        {
            throw new JellyTagException("Unable to write number.", e);
        }
    }
}
