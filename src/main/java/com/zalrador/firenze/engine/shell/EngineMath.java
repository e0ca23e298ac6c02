/*
 * Numeric helpers for the engine shell: rounding a double to a precision, either to fixed decimal
 * places or by leading digits, deciding when a value needs scientific notation, building an
 * ungrouped number format and parsing a whole string with it, and comparing mixed Number types.
 */
package com.zalrador.firenze.engine.shell;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

public class EngineMath
{
    /**
     * A magnitude above the ceiling, or nonzero and below the floor, makes useSciNotation return
     * true.
     */
    public final static double SCI_NOTATION_FLOOR = 0.000000001;
    public final static double SCI_NOTATION_CEILING = 1000000000;

    public static double round(double d, int prec, boolean useSciNotation)
    {
        // Starting from Double.toString keeps the printed decimal digits rather than the exact
        // binary value of d.
        BigDecimal bd = new BigDecimal(Double.toString(d));
        if (useSciNotation)
        {
            if (Math.abs(d) >= 1)
            {
                // For magnitudes of one or more, factor is the truncated base-10 exponent. For
                // 7.578125 with prec 1, factor is 0, so the value rounds to 7.6.
                long  factor = (long) (Math.log(Math.abs(d)) / Math.log(10));
                return (bd.divide(new BigDecimal(Double.toString(Math.pow(10,factor))), prec,
                    BigDecimal.ROUND_HALF_UP)).doubleValue() * Math.pow(10,factor);
            }
            else if (Math.abs(d) == 0)
            {
                return Math.abs(d);
            }
            else
            {
                // Below one, the scale grows as the value shrinks. For 0.00123, log10 is about
                // -2.91, minus 1 gives -3.91, which truncates to -3, so prec 2 becomes scale 5 and
                // the result is 0.00123.
                return (bd.divide(new BigDecimal("1"),prec-(int)((Math.log(Math.abs(d)) / Math.log(10)) - 1),
                    BigDecimal.ROUND_HALF_UP)).doubleValue();
            }
        }
        else
        {
            return (bd.divide(new BigDecimal("1"), prec, BigDecimal.ROUND_HALF_UP)).doubleValue();
        }
    }

    public static boolean useSciNotation(double dbl)
    {
         // Infinity and NaN never use scientific notation, and zero is excluded by the nonzero
         // test.
         if(Double.isInfinite(dbl) || Double.isNaN(dbl))
         {
             return false;
         }
         else
         {
             return (Math.abs(dbl) > SCI_NOTATION_CEILING ||
                     (Math.abs(dbl) > 0 && Math.abs(dbl) < SCI_NOTATION_FLOOR));
         }

    }

    public static NumberFormat getNumberFormat()
    {
        // Uses the default locale, with grouping separators turned off.
        NumberFormat nf=NumberFormat.getInstance();
        nf.setGroupingUsed(false);

        if (nf instanceof DecimalFormat)
        {
            DecimalFormatSymbols dfs = ((DecimalFormat)nf).getDecimalFormatSymbols();
            // Infinity and NaN are written and read as "INF" and "NaN" when the format is a
            // DecimalFormat.
            dfs.setInfinity("INF");
            dfs.setNaN("NaN");
            ((DecimalFormat)nf).setDecimalFormatSymbols(dfs);
        }

        return nf;
    }

    public static Number parseWholeStringToNumber(String str, NumberFormat format)
        throws ParseException
    {
        ParsePosition pos = new ParsePosition(0);
        Number value = format.parse(str, pos);
        // NumberFormat.parse stops at the first unparseable character, so "12abc" yields 12 with
        // index 2 and is rejected. A null value, when nothing parses, fails at index 0.
        if (value != null && pos.getIndex() == str.length())
        {
            return value;
        }
        else
        {
            throw new ParseException("Not all input string is used for parsing", pos.getIndex());
        }
    }

    public static int compare(Number a, Number b)
    {
        if (a instanceof Long && b instanceof Long)
        {
            long delta = a.longValue() - b.longValue();
            return (delta == 0) ? 0 : (delta > 0) ? 1 : -1;
        }
        else
        {
            // Any pair that is not two Longs is compared by double difference. If either value is
            // NaN, the result is -1.
            double delta = a.doubleValue() - b.doubleValue();
            return (delta == 0) ? 0 : (delta > 0) ? 1 : -1;
        }
    }

    /**
     * Prints sample rounding and notation results, including logarithms of zero, to standard
     * output.
     */
    public static void main(String[] args)
    {
        BigDecimal bd = new BigDecimal(Double.toString(0));
        System.out.println(bd.divide(new BigDecimal("1"),5,BigDecimal.ROUND_HALF_UP).doubleValue());
        System.out.println(useSciNotation(0.00000000));
        EngineMath enginemath = new EngineMath();
        double d = enginemath.round(7.578125,1,true);
        System.out.println(d);
        System.out.println( Math.abs(.00000001));
        System.out.println( Math.abs(.00000001) == 0);
        System.out.println( Math.abs(0.0));
        System.out.println( Math.abs(0.0) == 0);

        double e = enginemath.round(0.0,1,true);
        System.out.println(e);

        System.out.println(Math.log(0));
        System.out.println(Math.log(10));
        System.out.println((Math.log(0) / Math.log(10)));
        System.out.println((Math.log(0) / Math.log(10)) - 1);
        System.out.println(Math.log(Math.abs(0)) / Math.log(10) - 1);
        double f = 1-(int)(Math.log(Math.abs(0)) / Math.log(10) - 1);
        System.out.println(f);
        f = 1-(int)(Math.log(Math.abs(.00000001)) / Math.log(10) - 1);
        System.out.println(f);

}
}
