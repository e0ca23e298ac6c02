/*
 * Formats a value from a Jelly expression as a decimal number in the default locale and writes it
 * as text. Numbers are formatted directly, other values are parsed from their string form, and
 * null writes an empty string. IntegerTag reuses the value and digit settings through the getters.
 */
package com.zalrador.firenze.webui.controller.reports.jelly.format;

import java.text.NumberFormat;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.jelly.expression.Expression;
import org.xml.sax.SAXException;

public class NumberTag extends TagSupport
{
    private Expression value;
    private Integer maxIntegerDigits;
    private Integer maxFractionDigits;
    private Integer minFractionDigits;
    private boolean groupingUsed = true;

    public void doTag(XMLOutput output) throws MissingAttributeException, JellyTagException
    {
        NumberFormat fmt = NumberFormat.getNumberInstance();
        if (maxFractionDigits != null)
        {
            fmt.setMaximumFractionDigits(maxFractionDigits.intValue());
        }
        else
        {
            // Both fraction limits default to 1, so without attributes every value shows exactly
            // one decimal. For example, 3 prints as "3.0" and 1234.56 prints as "1,234.6" in an
            // English locale.
            fmt.setMaximumFractionDigits(1);
        }
        // The minimum is set after the maximum, and NumberFormat raises the maximum when the
        // minimum exceeds it. So maxFractionDigits=0 with no minFractionDigits still shows one
        // decimal.
        if (minFractionDigits != null)
        {
            fmt.setMinimumFractionDigits(minFractionDigits.intValue());
        }
        else
        {
            fmt.setMinimumFractionDigits(1);
        }
        if (maxIntegerDigits != null)
        {
            // Extra high-order digits are dropped rather than rounded: with a maximum of 2, 1234.5
            // prints as "34.5".
            fmt.setMaximumIntegerDigits(maxIntegerDigits.intValue());
        }
        fmt.setGroupingUsed(groupingUsed);

        Object val = value.evaluate(context);
        String out = null;
        if (val == null)
        {
            out = "";
        }
        else if (val instanceof Number)
        {
            out = fmt.format((Number) val);
        }
        else
        {
            String num = val.toString();
            double v;
            try
            {
                // A string such as "12.34" parses and prints as "12.3" under NumberFormat's
                // half-even rounding. Text that is not a number is written as it stands.
                v = Double.parseDouble(num);
                out = fmt.format(v);
            }
            catch (NumberFormatException e)
            {
                out = num;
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

    public Integer getMaxFractionDigits()
    {
        return maxFractionDigits;
    }

    public void setMaxFractionDigits(Integer maxFractionDigits)
    {
        this.maxFractionDigits = maxFractionDigits;
    }

    public Integer getMinFractionDigits()
    {
        return minFractionDigits;
    }

    public void setMinFractionDigits(Integer minFractionDigits)
    {
        this.minFractionDigits = minFractionDigits;
    }

    public Integer getMaxIntegerDigits()
    {
        return maxIntegerDigits;
    }

    public void setMaxIntegerDigits(Integer maxIntegerDigits)
    {
        this.maxIntegerDigits = maxIntegerDigits;
    }

    public Expression getValue()
    {
        return value;
    }

    public void setValue(Expression value)
    {
        this.value = value;
    }

    public boolean isGroupingUsed()
    {
        return groupingUsed;
    }

    public void setGroupingUsed(boolean newValue)
    {
        groupingUsed = newValue;
    }
}
