/*
 * Divides two numbers given as text and formats the quotient with a fixed number of fraction
 * digits. The engine's NumberFormat both parses the inputs and formats the result, so its grouping
 * setting applies to both. Grouping is switched on only when a one-character separator is given.
 * The format switches to a "0E0" scientific pattern when EngineMath reports that the quotient
 * needs it.
 */
package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.engine.shell.EngineMath;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

public class Rate extends AbstractFunction {

    public Rate(Shell sh) throws EngineShellException {
        super(sh);
    }

    @Override // com.zalrador.firenze.engine.shell.function.AbstractFunction
    public String execute(String[] args) throws EngineShellException {
        if (args == null || args.length < 2 || args.length > 4) {
            throw new EngineShellException("Rate function takes 2-4 arguments.");
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                throw new EngineShellException("The " + i + "th argument is null.");
            }
        }
        // Zero means no separator was given, so grouping is turned off, and precision defaults to
        // 0 fraction digits.
        char separator = 0;
        int precision = 0;
        if (args.length >= 3) {
            try {
                precision = Integer.parseInt(args[2].trim());
                if (precision < 0) {
                    throw new EngineShellException("Negative precision argument.");
                }
                if (args.length == 4) {
                    if (args[3].length() != 1) {
                        throw new EngineShellException("Invalid separator string" + args[3] + ": separator can contains only one char.");
                    }
                    separator = args[3].charAt(0);
                }
            } catch (NumberFormatException ex) {
                throw new EngineShellException("Cannot convert precision argument into a number", ex);
            }
        }
        NumberFormat f = EngineMath.getNumberFormat();
        boolean decimalFormat = false;
        if (f instanceof DecimalFormat) {
            decimalFormat = true;
            // getDecimalFormatSymbols returns a copy, so the changed separator takes effect only
            // once the symbols are set back on the format.
            DecimalFormatSymbols dfs = ((DecimalFormat) f).getDecimalFormatSymbols();
            if (separator == 0) {
                f.setGroupingUsed(false);
            } else {
                dfs.setGroupingSeparator(separator);
                f.setGroupingUsed(true);
            }
            ((DecimalFormat) f).setDecimalFormatSymbols(dfs);
        }
        double numerator = 0.0d;
        double denominator = 0.0d;
        try {
            // parse reads from the start of the text and stops at the first character it cannot
            // use, so trailing characters are ignored, and only text with no leading number raises
            // ParseException.
            numerator = f.parse(args[0].trim()).doubleValue();
            denominator = f.parse(args[1].trim()).doubleValue();
        } catch (ParseException ex2) {
            throw new EngineShellException("Cannot convert Numerator or Denominator into numbers", ex2);
        }
        // A zero denominator gives infinity, or NaN for 0/0, instead of an error, and rounding is
        // then skipped so the format prints its infinity or NaN symbol.
        double rate = numerator / denominator;
        boolean useSciNotation = false;
        if (decimalFormat && EngineMath.useSciNotation(rate)) {
            useSciNotation = true;
            ((DecimalFormat) f).applyPattern("0E0");
        }
        // Setting both minimum and maximum fraction digits fixes the digit count, so precision 2
        // turns 1/3 into "0.33" and 1/2 into "0.50" where '.' is the decimal separator.
        f.setMaximumFractionDigits(precision);
        f.setMinimumFractionDigits(precision);
        if (!Double.isInfinite(rate) && !Double.isNaN(rate)) {
            rate = EngineMath.round(rate, precision, useSciNotation);
        }
        return f.format(rate);
    }
}
