/*
 * Holds a range's first row as text, either a plain row number or 'LAST n', and exposes it as a
 * number plus a from-the-end flag. The text is parsed lazily on first read and cached until
 * setFirstRow stores a new value. The setter and the parser are both synchronized on the instance.
 * validate only does a loose check, while the parser applies the exact pattern and throws
 * IllegalArgumentException on anything else.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.impl.RowRangeImpl;
import com.zalrador.firenze.common.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class RowRange.
 */
public class RowRange extends RowRangeImpl
{
    private static final String LAST = "LAST";
    
    /**
     * When false, the next getter reparses firstRow.
     */
    private boolean doneParsing = false;
    private boolean firstRowFromLast;
    private int firstRowInt;
    
    public RowRange()
    {
    }

    public void validate() throws ValidateException
    {
        if(! StringUtils.isWhiteSpace(firstRow))
        {
            try 
            {
                int firstRowNum = Integer.parseInt(firstRow);
                if(firstRowNum < 1)
                {
                    throw new IllegalArgumentException("First row must be greater than 0. It was " + firstRowNum);
                }
            }
            catch (NumberFormatException ex)
            {                
                // Any non-numeric text containing LAST passes here, e.g. 'xLAST'; the exact
                // pattern is checked only in parseFirstRow.
                if (firstRow.indexOf(LAST) < 0)
                {
                    throw new IllegalArgumentException("First row value '" + firstRow + "' is not valid.");
                }
            }
        }
    }
    
    public synchronized void setFirstRow(String val)
    {
        super.setFirstRow(val);
        doneParsing = false;
    }
    
    public boolean isFirstFromLast()
    {
        parseFirstRow();
        return firstRowFromLast;
    }

    public int getFirstRowInt()
    {
        parseFirstRow();
        return firstRowInt;
    }
    
    private synchronized void parseFirstRow()
    {
        if (!doneParsing)
        {
            if (StringUtils.isWhiteSpace(firstRow))
            {
                firstRowInt = 0;
                firstRowFromLast = false;
            }
            else
            {
                try
                {
                    firstRowInt = Integer.parseInt(firstRow);
                    firstRowFromLast = false;
                }
                catch (NumberFormatException ex)
                {
                    // Allows surrounding spaces and needs at least one space after LAST, e.g. '
                    // LAST 3 ' gives 3 counted from the end, while 'LAST0' does not match.
                    Pattern pattern = Pattern.compile("\\s*LAST\\s+(\\d+)\\s*");
                    Matcher matcher = pattern.matcher(firstRow);
                    if (matcher.matches())
                    {
                        firstRowInt = Integer.parseInt(matcher.group(1));
                        if (firstRowInt < 1) throw new IllegalArgumentException("First row value '" + firstRow + "' is invalid.  It must not be less than 1.");
                        firstRowFromLast = true;
                    }
                    else
                    {
                        throw new IllegalArgumentException("First row value '" + firstRow + "' is invalid.");
                    }
                }
            }
        }
        // Not reached when parsing throws, so a bad value is parsed again, and throws again, on
        // every read.
        doneParsing = true;
    }
}
