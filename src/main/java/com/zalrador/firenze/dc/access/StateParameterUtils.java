/*
 * Carries a collection position between runs as the value of the Context held in StateParameters.
 * appendStateParams passes that value to the next command as a trailing argument when the context
 * unit is "timestamp". The updateStateParam overloads scan the returned rows for the
 * highest-sorting timestamp and store it back. The Date parameter is never read. The
 * String-subinput overload turns a sub input name into a flag, and the five-argument method does
 * all the work. A context whose unit is "errors" is instead checked to hold an integer and reset
 * to "0" when it does not.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.common.Context;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.StringUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities for manipulating state parameters. Raw inputs append the state parameters
 * to the command (if valid), and the result data is used to update the state parameters.
 */
public class StateParameterUtils
{

    private static final FirenzeLogger LOGGER = FirenzeLogManager.getLogger(StateParameterUtils.class);

    //ntlogevent log
    private static String contextNtLogEventPatternStr = "^[^;]+;([^;]+);.+";//the timestamp appears in the 2nd field
    /**
     * Captures the second semicolon-separated field and needs at least three fields, e.g.
     * "x;20130726200144.000000-300;msg" gives group 1 "20130726200144.000000-300".
     */
    private static Pattern contextNtLogEventPattern = Pattern.compile(contextNtLogEventPatternStr);
    /**
     * Starting value when no context value is stored yet, so any captured timestamp that sorts
     * higher replaces it.
     */
    private static final String DEFAULT_EVENTLOG_TIMEWRITTEN = "20000101000000.000000-300";
    /**
     * Raw rows are cut with this length before matching, so the captured field must fall within
     * it.
     */
    private static final int EVENTLOG_CUTOFF_LENTH = 60;
    //sql server error log
    private static String contextSQLServerErrLogPatternStr = "^([^;]+);.+";//the timestamp appears in the 1st field, e.g. 2013-07-26 20:01:44.86 server
    /**
     * Captures the first field and needs a semicolon followed by at least one more character, e.g.
     * "2013-07-26 20:01:44.86;server;msg" gives "2013-07-26 20:01:44.86".
     */
    private static Pattern contextSQLServerErrLogPattern = Pattern.compile(contextSQLServerErrLogPatternStr);
    private static final String DEFAULT_SSERRLOG_TIMESTAMP = "2000-01-01 00:00:00.00";
    private static final int SSERRLOG_CUTOFF_LENTH = 30;

    public static String SQLSERVER_FAILEDJOBS = "SQLServerFailedJobs";
    private static final String DEFAULT_SSFAILEDJOBS_TIMESTAMP = "2000-01-01 00:00:00.00";

    /**
     * The same value the five-argument updateStateParam treats as the failed-jobs case.
     */
    public static final int SQLSERVER_FAILEDJOBS_ID = -1;

    /**
     * Appends ONLY a timestamp context value to the command.
     * @param command command to append to
     * @param sp state parameters
     * @return the command, with the timestamp context value appended if present
     */
    public static String appendStateParams(String command, StateParameters sp)
    {
        // A null state parameter object, a null context, a null value or any unit other than
        // "timestamp" returns the command unchanged.
        if (sp != null)
        {
            Context cntxt = sp.getContext();
            if (cntxt != null)
            {
                if (cntxt.getValue() != null && "timestamp".equals(cntxt.getUnit()))
                {
                    // A single space separates the value, e.g. command "query" and value
                    // "2013-07-26 20:01:44.86" give "query 2013-07-26 20:01:44.86".
                    command = command + " " + cntxt.getValue();
                }
            }
        }
        return command;
    }

    /**
     * Updates ONLY timestamp context.
     * @param stateParams state parameters
     * @param d unused
     * @param resultRows raw result rows
     */
    public static void updateStateParam(StateParameters stateParams, Date d, String[] resultRows)
    {
        // Flag 0 reaches the early return inside the timestamp branch, so this overload never
        // changes a timestamp context; only an "errors" context is acted on.
        updateStateParam(stateParams, d, resultRows, 0, false);
    }

    /**
     * Updates ONLY timestamp context.
     * @param stateParams state parameters
     * @param d unused
     * @param resultRows raw result rows
     * @param subinput name of the sub input selecting the special case
     */
    public static void updateStateParam(StateParameters stateParams, Date d, String[] resultRows, String subinput)
    {
        // Names match ignoring case; any other name, including null, keeps flag 0 and so leaves a
        // timestamp context untouched.
        int specialCasesFlag = 0;
        if ("SQLServerErrLog".equalsIgnoreCase(subinput))
        {
            specialCasesFlag = 14;
        }
        else if ("Ntlogevent".equalsIgnoreCase(subinput))
        {
            specialCasesFlag = 3;
        }
        updateStateParam(stateParams, d, resultRows, specialCasesFlag, false);
    }

    /**
     *
     * @param stateParams
     * @param d does nothing
     * @param resultRows
     * @param specialCasesFlag
     *  -1: SQL Server failed jobs
     *   0: default
     *   3: Ntlogevent
     *  14: SQLServerErrLog
     * @param isFormattedData
     */
    public static void updateStateParam(StateParameters stateParams, Date d, Object resultRows, int specialCasesFlag, boolean isFormattedData)
    {
        if (stateParams != null)
        {
            Context cntxt = stateParams.getContext();
            if (cntxt != null)
            {
                if ("timestamp".equals(cntxt.getUnit()))
                {
                    String cntxtDefault;
                    Pattern p = null;
                    int cutoff_length = 0;
                    // The flag picks the default, the pattern and the cutoff; the failed-jobs case
                    // sets only a default, and any other flag returns without writing the context.
                    if(specialCasesFlag == 14) {
                        cntxtDefault = DEFAULT_SSERRLOG_TIMESTAMP;
                        p = contextSQLServerErrLogPattern;
                        cutoff_length = SSERRLOG_CUTOFF_LENTH;
                    } else if(specialCasesFlag == 3) {
                        cntxtDefault = DEFAULT_EVENTLOG_TIMEWRITTEN;
                        p = contextNtLogEventPattern;
                        cutoff_length = EVENTLOG_CUTOFF_LENTH;
                    } else if(specialCasesFlag == -1) {
                        cntxtDefault = DEFAULT_SSFAILEDJOBS_TIMESTAMP;
                    } else {
                        return;
                    }
                    String cntxtCurrent = cntxtDefault; //working
                    String cntxtTemp = null; //fetching
                    String cntxtPrev = null; //previous
                    // A missing stored value is replaced by the flag's default before scanning, so
                    // that default becomes the floor.
                    cntxtPrev = cntxt.getValue();
                    if (cntxtPrev == null)
                    {
                        cntxtPrev = cntxtDefault;
                        LOGGER.logDebug("Previous context was null, now context=" + cntxtPrev);
                    }
                    else
                    {
                        LOGGER.logDebug("Previous context=" + cntxtPrev);
                    }
                    // Scanning starts from the stored value, so a row's timestamp is kept only if
                    // it sorts above what was saved last run.
                    cntxtCurrent = cntxtPrev;

                    if (!isFormattedData)
                    {
                        // Raw rows must be a String[] and formatted rows a String[][]; any other
                        // runtime type throws ClassCastException.
                        String[] data = (String[])resultRows;
                        //data is empty, leave context unchanged
                        LOGGER.logDebug("data.length= " + data.length);
                        if (data.length == 0)
                        {
                            cntxtCurrent = cntxtPrev;
                            LOGGER.logDebug("Updating cntxtCurrent to cntxtPrev " + cntxtCurrent);
                        }

                        for (int i = 0; i < data.length; i++)
                        {
                            // Each row is cut by StringUtils.trim to the flag's cutoff length
                            // before matching; rows that do not match are skipped and leave the
                            // working value as it is.
                            String line = StringUtils.trim(data[i], cutoff_length);
                            LOGGER.logDebug("data[" + i + "]: " + line);
                            Matcher m = p.matcher(line);
                            if (m.matches())
                            {
                                try
                                {
                                    cntxtTemp = m.group(1);
                                    // Comparison is lexicographic, so the highest-sorting capture
                                    // wins, e.g. "2013-07-26 20:01:44.86" beats "2000-01-01
                                    // 00:00:00.00" because '1' > '0' at index 2.
                                    if (cntxtTemp.compareTo(cntxtCurrent) > 0)
                                    {
                                        cntxtCurrent = cntxtTemp;
                                        LOGGER.logDebug("Updating cntxtCurrent to "
                                                        + cntxtCurrent);
                                    } else {
                                        LOGGER.logDebug("cntxtTemp < cntxtCurrent,"+
                                                        " keep cntxtCurrent as " + cntxtCurrent);
                                    }
                                }
                                catch (Exception ex)
                                {
                                    LOGGER.logDebug("Could not proceed cntxtTemp "
                                                    + cntxtTemp, ex);
                                }
                            } else {
                                LOGGER.logDebug("no matches are found "+
                                                " keep cntxtCurrent as " + cntxtCurrent);

                            }
                        }
                    }
                    else
                    {
                        String[][] data = (String[][])resultRows;
                        //data is empty, leave context unchanged
                        if (data.length == 0)
                        {
                            cntxtCurrent = cntxtPrev;
                            LOGGER.logDebug("Updating cntxtCurrent to cntxtPrev " + cntxtCurrent);
                        }
                        for (int i = 0; i < data.length; i++)
                        {
                            // The first column of each formatted row is taken as the timestamp and
                            // compared the same way as raw captures, with no pattern or cutoff.
                            cntxtTemp = data[i][0];
                            if (cntxtTemp.compareTo(cntxtCurrent) > 0)
                            {
                                LOGGER.logDebug("Updating context="
                                                + cntxtTemp + ",old="
                                                + cntxtCurrent + "\ndata[" + i
                                                + "]=" + Arrays.asList(data[i]).toString());
                                cntxtCurrent = cntxtTemp;
                            }
                        }
                    }

                    if (cntxtCurrent == null)
                    {
                        cntxtCurrent = cntxtPrev;
                    }
                    // Whenever this point is reached the value is written back, even if unchanged,
                    // so a previously null context ends up holding the default.
                    cntxt.setValue(cntxtCurrent);
                    LOGGER.logDebug("Setting context=" + cntxtCurrent);
                }
                else if ("errors".equals(cntxt.getUnit()))
                {
                    String value = cntxt.getValue();
                    try
                    {
                        // A value that does not parse as an int, null included, resets the context
                        // to "0"; a valid value stays stored exactly as it was.
                        int intValue = Integer.parseInt(value);
                        value = new Integer(intValue).toString();
                        LOGGER.logDebug("StateParameterUtils found value=" + value);
                    }
                    catch (NumberFormatException nfe)
                    {
                        cntxt.setValue("0");
                        LOGGER.logDebug("StateParameterUtils set value=0");
                    }
                }
                else
                {

                    // Contexts with other units pass through untouched.
                    LOGGER.logDebug("StateParameterUtils context unit=" + cntxt.getUnit());
                }
                LOGGER.logDebug("StateParameterUtils context!=null");
            }
            else
            {
                LOGGER.logDebug("StateParameterUtils context==null");
            }
        }
        else
        {
            LOGGER.logDebug("StateParameterUtils context, stateParams==null");
        }
    }
}
