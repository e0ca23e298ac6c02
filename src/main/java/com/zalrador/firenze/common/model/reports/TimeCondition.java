/*
 * Turns a report time condition into SQL filter text, display strings and sorted sets of exclusion
 * marks. The condition holds an absolute or a relative range, each with optional day and hour
 * filters. Every method reads the absolute range first and falls back to the relative one only
 * when the absolute range is null. The holidays field is a comma-separated date list:
 * getQueryRepresentation appends a "date not in" clause for it, and addRecordToSet treats a listed
 * date as a whole day off. getInverseQueryRepresentation visits each date of the range and calls
 * addRecordToSet, which uses setTimeInterval to emit begin/end marks for the hours to exclude.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.TimeConditionImpl;
import com.zalrador.firenze.common.rdb.SAPUtil;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class TimeCondition extends TimeConditionImpl
{
    /**
     * Comma-separated dates, blank by default. It is public, so it can be set without the setter.
     * The SQL clause splits it on commas, while addRecordToSet only looks for the date as a
     * substring of the whole string.
     */
    public String holidays = "";

    public String getHolidays(){
        return holidays;
    }
    public void setHolidays(String v){
        holidays = v;
    }       

    /**
     * Returns the condition text without a leading "and", or an empty string for the range part
     * when neither range is set. Holiday exclusion is appended last.
     */
    public String getQueryRepresentation(String column)
    {
        String sql = "";
        if (getAbsoluteRange() != null)
        {
            // An "eventdate" column holds dates only, so the times are cut off and both the start
            // and the end date are included. Equal dates use "=".
            if (StringUtils.equalsIgnoreCaseNullSafe(column, "eventdate"))
            {
                // The text before the first space is the date. For example, "D1 08:00:00" becomes
                // "D1", and a date-only value passes through unchanged.
                String startDate = getAbsoluteRange().getStartDate().split(" ")[0];
                String endDate = getAbsoluteRange().getEndDate().split(" ")[0];
                if (StringUtils.equalsIgnoreCaseNullSafe(startDate, endDate))                
                    sql += column + " = '" + escapeLiteral(startDate) + "'";
                else
                    sql += column + " >= '" + escapeLiteral(startDate) + "' and " + column + " <= '" + escapeLiteral(endDate) + "' ";

                // For an eventdate column, getFilterRepresentation adds only the day clause and
                // skips the hour clause.
                sql += getFilterRepresentation(column, getAbsoluteRange().getDayFilter(), getAbsoluteRange().getTimeFilter());
            }
            else
            {
                // These two hold time suffixes, not dates. They stay empty when the stored value
                // already carries a time.
                String startDate = "", endDate = "";
                StringTokenizer st = new StringTokenizer(getAbsoluteRange().getStartDate(), " ");
                // A single token means a date without a time. The start is padded to midnight and
                // the end to 23:59:59, so "between" covers the whole last day.
                if (st.countTokens() == 1)                
                    startDate = " 00:00:00";                
                st = new StringTokenizer(getAbsoluteRange().getEndDate(), " ");
                if (st.countTokens() == 1)                
                    endDate = " 23:59:59";        
                sql += column + " between '" + escapeLiteral(getAbsoluteRange().getStartDate()) + startDate + "'" + " and '" + escapeLiteral(getAbsoluteRange().getEndDate()) + endDate + "' ";
                    
                sql += getFilterRepresentation(column, getAbsoluteRange().getDayFilter(), getAbsoluteRange().getTimeFilter());
            }
        }
        else
        {
            if (getRelativeRange() != null)
                if (StringUtils.equalsIgnoreCaseNullSafe(column, "eventdate"))
                {
                    // Relative ranges on an eventdate column use a half-open interval, so rows on
                    // the end date itself are excluded.
                    sql += column + " >= '" + escapeLiteral(getRelativeRange().getStartDateOnly()) + "' and " + column + " < '" + escapeLiteral(getRelativeRange().getEndDateOnly()) + "' ";                                             
                    sql += getFilterRepresentation(column, getRelativeRange().getDayFilter(), getRelativeRange().getTimeFilter());
                }
                else
                {                
                    // The relative range's full start and end values are used as stored, with no
                    // padding.
                    sql += column + " between '" + escapeLiteral(getRelativeRange().getStartDate()) + "' and '" + escapeLiteral(getRelativeRange().getEndDate()) + "'";
                    sql += getFilterRepresentation(column, getRelativeRange().getDayFilter(), getRelativeRange().getTimeFilter());
                }
                
        }
         
        // Add ' and' only when holidays is not blank.
        if (!StringUtils.isWhiteSpace(holidays)) {
            // The clause from getHolidaysRepresentation starts with a space, so the result reads "
            // and  date(col) not in (...)".
            sql += " and " + getHolidaysRepresentation(column, getHolidays());
        }

        return sql;
    }
    
    /**
     * Returns the time filter's start hour padded to two digits, so "8" becomes "08". It returns
     * "" when no range is set. A range with a null time filter throws NullPointerException.
     */
    public String getHourRangeBegin()
    {
        String ret = "";
        if (getAbsoluteRange() != null)
        {
            ret = getAbsoluteRange().getTimeFilter().getStart();
            if (ret.length() == 1)
                ret = "0" + ret;
        }
        else
            if (getRelativeRange() != null)
            {
                ret = getRelativeRange().getTimeFilter().getStart();
                if (ret.length() == 1)
                    ret = "0" + ret;
            }
        
        return ret;
    }
    
    /**
     * Same as getHourRangeBegin, but for the time filter's end hour, so "9" becomes "09".
     */
    public String getHourRangeEnd()
    {
        String ret = "";
        if (getAbsoluteRange() != null)
        {
            ret = getAbsoluteRange().getTimeFilter().getEnd();
            if (ret.length() == 1)
                ret = "0" + ret;
        }
        else
            if (getRelativeRange() != null)
            {
                ret = getRelativeRange().getTimeFilter().getEnd();
                if (ret.length() == 1)
                    ret = "0" + ret;
            }
        
        return ret;
    }
    
    /**
     * Returns the start value up to its first space. "D1 08:00:00" gives "D1", and "D1" stays
     * "D1". It returns "" when no range is set.
     */
    public String getDateRangeBegin()
    {
        String ret = "", sDate = "";
        int iSpaceIdx = -1;
        if (getAbsoluteRange() != null)
        {
            sDate = getAbsoluteRange().getStartDate();
            if ((iSpaceIdx = sDate.indexOf(' ')) == -1)
                ret = sDate;
            else 
                ret = sDate.substring(0, iSpaceIdx);
        }
        else
            if (getRelativeRange() != null)
            {
                sDate = getRelativeRange().getStartDate();
                if ((iSpaceIdx = sDate.indexOf(' ')) == -1)
                    ret = sDate;
                else 
                    ret = sDate.substring(0, iSpaceIdx);
            }
        
        return ret;
    }
    
    /**
     * Same as getDateRangeBegin, but takes the date part of the end value.
     */
    public String getDateRangeEnd()
    {
        String ret = "", sDate = "";
        int iSpaceIdx = -1;
        if (getAbsoluteRange() != null)
        {
            sDate = getAbsoluteRange().getEndDate();
            if ((iSpaceIdx = sDate.indexOf(' ')) == -1)
                ret = sDate;
            else 
                ret = sDate.substring(0, iSpaceIdx);
        }
        else
            if (getRelativeRange() != null)
            {
                sDate = getRelativeRange().getEndDate();
                if ((iSpaceIdx = sDate.indexOf(' ')) == -1)
                    ret = sDate;
                else 
                    ret = sDate.substring(0, iSpaceIdx);
            }

        return ret;
    }
    
    /**
     * Returns the day filter's values mapped by SAPUtil.getDayOfWeek and joined with commas. All
     * seven numbers are the default when there is no range, no day filter or an empty value list.
     */
    public String getDayRange()
    {
        DayFilter sDayF = null;
        String ret = "1,2,3,4,5,6,7";
        
        if (getAbsoluteRange() != null)                
            sDayF = getAbsoluteRange().getDayFilter();
        else
            if (getRelativeRange() != null)
                sDayF = getRelativeRange().getDayFilter();
            
        if (sDayF != null && sDayF.getValues() != null && sDayF.getValues().getValue() != null && sDayF.getValues().getValue().size() > 0)
        {
            ret = "";
            Iterator<Value> iter = sDayF.getValues().getValue().iterator();
            Value dayVal = null;
            while (iter.hasNext())
            {
                dayVal = iter.next();       
                ret += SAPUtil.getDayOfWeek(dayVal.getValue());
                ret += ",";
            }
            // Each value is followed by a comma, so the trailing one is removed. With two days,
            // "a,b," becomes "a,b".
            if (ret.endsWith(","))
                ret = ret.substring(0, ret.length() - 1);
        }
        
        return ret;
    }
    
    /**
     * Builds the optional day and hour clauses, each starting with " and ". It returns "" when
     * both filters are absent or empty.
     */
    private String getFilterRepresentation(String column, DayFilter dayF, TimeFilter timeF)
    {
        String sql = "";
        
        if (dayF != null && dayF.getValues() != null && dayF.getValues().getValue() != null && dayF.getValues().getValue().size() > 0)
        {
            sql += " and dayOfWeek(" + column + ") in (";
            
            Iterator iter = dayF.getValues().getValue().iterator();
            Value dayVal = null;
            while (iter.hasNext())
            {
                dayVal = (Value) iter.next();                
                sql += SAPUtil.getDayOfWeek(dayVal.getValue());
                // A separator goes only between items. Two days give "in (a, b ) ".
                if (iter.hasNext())
                    sql += ", ";
            }
            
            sql += " ) ";
        }
        
        // The hour clause has an inclusive start and an exclusive end. Start "8" and end "17" keep
        // hours 8 through 16. Values are trimmed before parsing, and non-numeric text throws
        // NumberFormatException.
        if (timeF != null && !StringUtils.equalsIgnoreCaseNullSafe(column, "eventdate"))
            sql += " and hour(" + column + ") >= " + Integer.parseInt(timeF.getStart().trim()) + " and hour(" + column + ") < " + Integer.parseInt(timeF.getEnd().trim()) + " ";
        
        return sql;
    }
    
    /**
     * Returns "start;end". An absolute range gets the same padding as getQueryRepresentation.
     * Relative values are returned as stored. The result is ";" when neither range is set.
     */
    public String getStartEndTime()
    {
        String startDate = "", endDate = "";         
        
        if (getAbsoluteRange() != null)
        {
            StringTokenizer st = new StringTokenizer(getAbsoluteRange().getStartDate(), " ");
            if (st.countTokens() == 1)
                startDate = " 00:00:00";
            st = new StringTokenizer(getAbsoluteRange().getEndDate(), " ");
            if (st.countTokens() == 1)
                endDate = " 23:59:59";
            
            startDate = getAbsoluteRange().getStartDate() + startDate;
            endDate = getAbsoluteRange().getEndDate() + endDate;
        }
        else
        {
            if (getRelativeRange() != null)
            {
                startDate = getRelativeRange().getStartDate();
                endDate = getRelativeRange().getEndDate();
            }
        }
        
        String ret = startDate + ";" + endDate;
        
        return ret;
    }
    
    /**
     * A new AbsoluteRange replaces the current one, so day and time filters set on the old one are
     * not kept. Because the absolute range takes precedence, this overrides any relative range
     * everywhere.
     */
    public void setStartEndTime(String startTime, String endTime)
    {
        AbsoluteRange ar = new AbsoluteRange();
        ar.setStartDate(startTime);
        ar.setEndDate(endTime);
        setAbsoluteRange(ar);
    }

    /* 
        Creates the sql for doing comparison with the holidays field.
        This effectively removes all records where the date is equal to one of the dates in the holidays field.
    */
    public String getHolidaysRepresentation(String column, String holidays)
    {
        String sql = "";

        // Escaping comes before commas are turned into quote-comma-quote. "A,B" becomes "A','B",
        // which is wrapped as ('A','B'). Spaces after commas stay inside the quoted values.
        String sqlString = escapeLiteral(holidays).replace(",", "','");

        sql += " date(" + column + ") not in ('" + sqlString + "')";

        return sql;
    }

    /**
     * Doubles backslashes and single quotes so the value cannot end the SQL string literal it is
     * placed in. Null is returned as null.
     */
    private static String escapeLiteral(String value)
    {
        if (value == null)
            return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    // Builds the sorted set of "date time;b" / "date time;e" marks for the excluded periods.
    public SortedSet getInverseQueryRepresentation(String colSchedule)
    {
        // The marks have the form "date HH:mm:ss;b|e" with fixed-width fields, so natural string
        // order is chronological. At equal times, ";b" sorts before ";e".
        SortedSet timeSet = new TreeSet();

        String colTimeRange = "";
        String colDaysOfWeek = "";
        
        if (!StringUtils.isWhiteSpace(colSchedule))
        {
            // The schedule has the form "timeRange#dayNumbers", for example "08:00-17:00#2,3". A
            // non-blank schedule must contain '#', or index 1 is out of bounds.
            colTimeRange = colSchedule.split("#")[0];
            // The day numbers become concatenated names, such as "MondayTuesday". They are used
            // only for substring lookups below.
            colDaysOfWeek = convertDayFromNumbersToString(colSchedule.split("#")[1]);
        }        
        
        if (getAbsoluteRange() != null)
        {
            AbsoluteRange aR = getAbsoluteRange();
            DayFilter dayF = aR.getDayFilter();
            ArrayList dwList = new ArrayList();
            // Day filter values are day names. A day is kept only if the schedule lists it or the
            // schedule is blank. dwList holds the SAPUtil day numbers that addRecordToSet treats
            // as allowed.
            if (dayF != null && dayF.getValues() != null && dayF.getValues().getValue() != null && dayF.getValues().getValue().size() > 0)
            {
                Iterator iter = dayF.getValues().getValue().iterator();
                Value dayVal = null;
                while (iter.hasNext())
                {
                    dayVal = (Value) iter.next();                
                    if (!StringUtils.isWhiteSpace(colDaysOfWeek))
                    {
                        if (colDaysOfWeek.indexOf(dayVal.getValue()) > -1)
                            dwList.add(new Integer(SAPUtil.getDayOfWeek(dayVal.getValue())));
                    }
                    else
                        dwList.add(new Integer(SAPUtil.getDayOfWeek(dayVal.getValue())));
                }
            }            
            else
                // No day filter means every day, as in getDayRange; the schedule's days still apply.
                for (DateTime.DayOfWeek day : DateTime.DayOfWeek.values())
                    if (StringUtils.isWhiteSpace(colDaysOfWeek) || colDaysOfWeek.indexOf(day.getName()) > -1)
                        dwList.add(new Integer(SAPUtil.getDayOfWeek(day.getName())));
            
            Date startDate = null;
            Date endDate = null;
            try 
            {
                // Both values must parse. A ParseException is swallowed and leaves the Date null.
                startDate = DateTime.parseDate(aR.getStartDate());
                endDate = DateTime.parseDate(aR.getEndDate());
            } 
            catch(ParseException ex)
            {                
            }

            // The loop covers only the days strictly between start and end, starting one day after
            // start. Both ends are added explicitly afterwards. For start D and end D+3, the loop
            // visits D+1 and D+2. When start equals end, the loop is skipped and the set drops the
            // duplicate add.
            Date curDate = new Date(startDate.getTime() + 24 * 3600 * 1000);
            // Formats days as yyyy-MM-dd in the default time zone, the same form addRecordToSet
            // prefixes to each mark.
            SimpleDateFormat formatShort = new SimpleDateFormat("yyyy-MM-dd");
            while (curDate.after(startDate) && curDate.before(endDate))
            {
                addRecordToSet(timeSet, formatShort.format(curDate), dwList, aR.getTimeFilter(), colTimeRange);
                curDate = new Date(curDate.getTime() + 24 * 3600 * 1000);
            }
            
            addRecordToSet(timeSet, formatShort.format(startDate), dwList, aR.getTimeFilter(), colTimeRange);
            addRecordToSet(timeSet, formatShort.format(endDate), dwList, aR.getTimeFilter(), colTimeRange);
        }
        else
            if (getRelativeRange() != null)
            {
                RelativeRange aR = getRelativeRange();
                DayFilter dayF = aR.getDayFilter();
                ArrayList dwList = new ArrayList();
                if (dayF != null && dayF.getValues() != null && dayF.getValues().getValue() != null && dayF.getValues().getValue().size() > 0)
                {
                    Iterator iter = dayF.getValues().getValue().iterator();
                    Value dayVal = null;
                    while (iter.hasNext())
                    {
                        dayVal = (Value) iter.next();                
                        if (!StringUtils.isWhiteSpace(colDaysOfWeek))
                        {
                            if (colDaysOfWeek.indexOf(dayVal.getValue()) > -1)
                                dwList.add(new Integer(SAPUtil.getDayOfWeek(dayVal.getValue())));
                        }
                        else
                            dwList.add(new Integer(SAPUtil.getDayOfWeek(dayVal.getValue())));
                    }
                }        
                else
                    for (DateTime.DayOfWeek day : DateTime.DayOfWeek.values())
                        if (StringUtils.isWhiteSpace(colDaysOfWeek) || colDaysOfWeek.indexOf(day.getName()) > -1)
                            dwList.add(new Integer(SAPUtil.getDayOfWeek(day.getName())));
                
                Date startDate = null;
                Date endDate = null;
                // Relative values are cut to their date part before parsing. These same strings,
                // not reformatted ones, are passed for the two end dates below.
                String stDate = aR.getStartDate().split(" ")[0];
                String edDate = aR.getEndDate().split(" ")[0];
                try 
                {
                    startDate = DateTime.parseDate(stDate);
                    endDate = DateTime.parseDate(edDate);
                } 
                catch(ParseException ex)
                {                
                }

                // This walk over the interior days matches the absolute-range loop.
                Date curDate = new Date(startDate.getTime() + 24 * 3600 * 1000);
                SimpleDateFormat formatShort = new SimpleDateFormat("yyyy-MM-dd");
                while (curDate.after(startDate) && curDate.before(endDate))
                {
                    addRecordToSet(timeSet, formatShort.format(curDate), dwList, aR.getTimeFilter(), colTimeRange);
                    curDate = new Date(curDate.getTime() + 24 * 3600 * 1000);
                }
                addRecordToSet(timeSet, stDate, dwList, aR.getTimeFilter(), colTimeRange);
                addRecordToSet(timeSet, edDate, dwList, aR.getTimeFilter(), colTimeRange);                
            }
        
        return timeSet;
    }
    
    /**
     * Builds text such as "D1 to D2 from 8:00 to 17:00 on Monday, Tuesday". One date is shown when
     * start and end match. Hours are not zero-padded, and hours and days are blank when their
     * filter is absent.
     */
    public String getTimeRangeDescription()
    {
        String timeRangeDescription = "";
        String startDate = "";
        String endDate = "";
        TimeFilter tF = null;
        DayFilter dF = null;
        String startHour = "";
        String endHour = "";
        String days = "";
        
        if (getAbsoluteRange() != null)
        {
            startDate = getAbsoluteRange().getStartDate();
            endDate = getAbsoluteRange().getEndDate();
            tF = getAbsoluteRange().getTimeFilter();
            dF = getAbsoluteRange().getDayFilter();
        }       
        else
            if (getRelativeRange() != null)
            {
                startDate = getRelativeRange().getStartDate();
                endDate = getRelativeRange().getEndDate();
                tF = getRelativeRange().getTimeFilter();
                dF = getRelativeRange().getDayFilter();
            }
        
        if (tF != null)
        {
        	startHour = tF.getStart();
        	endHour = tF.getEnd();
        }
        if (dF != null)
        {
            // Day names come from Values.getValues in list order. A day filter with null values
            // throws NullPointerException.
            for (int idx = 0; idx < dF.getValues().getValues().length; idx++)
            {
                if (idx > 0)
                    days += ", ";
                days += dF.getValues().getValues()[idx];
            }
        }
        
        if (startDate.indexOf(" ") > -1)
            startDate = startDate.split(" ")[0];
        if (endDate.indexOf(" ") > -1)
            endDate = endDate.split(" ")[0];
        
        if (StringUtils.equalsNullSafe(startDate, endDate))
            timeRangeDescription = startDate;
        else
            timeRangeDescription = startDate + " to " + endDate;
        timeRangeDescription += " from " + startHour + ":00 to " + endHour + ":00 on " + days;
            
        return timeRangeDescription;
    }
    
    /**
     * For one date, adds the marks for the periods to exclude. It excludes the whole day, only the
     * hours outside the allowed window, or nothing.
     */
    private void addRecordToSet(SortedSet timeSet, String date, ArrayList dwList, TimeFilter timeF, String colTimeRange)
    {
        // Without a schedule window, the allowed hours are 0 to 24. "08:30-17:00" gives colStart
        // "08" and colEnd "17", because minutes are dropped.
        String colStart = "0", colEnd = "24";
        if (!StringUtils.isWhiteSpace(colTimeRange))
        {
        	colStart = colTimeRange.split("-")[0].split(":")[0];
        	colEnd = colTimeRange.split("-")[1].split(":")[0];
        }
        
        Date stDate = null;
        try
        {
            // A date that does not parse leaves stDate null, and then no marks are added for it.
            stDate = DateTime.parseDate(date);    
        }
        catch(ParseException ex)
        {
        }
        Calendar cal = Calendar.getInstance();
        if (stDate != null)
        {
            cal.setTime(stDate);
            
            // Calendar counts Sunday=1 through Saturday=7. This remaps it to Monday=1 through
            // Sunday=7, so Sunday 1 becomes 7 and Monday 2 becomes 1, the numbering that dwList is
            // checked against.
            int numOfDay = cal.get(Calendar.DAY_OF_WEEK);
            if (numOfDay == 1)
                numOfDay = 7;
            else
                numOfDay--;
            // A weekday not in dwList is excluded from 00:00:00 to 23:59:59.
            if(!dwList.contains(new Integer(numOfDay)))
            {
                timeSet.add(date + " 00:00:00" + ";b");
                timeSet.add(date + " 23:59:59" + ";e");
            }
            /* Holidays logic:
                    1) If holidays field is blank, we go to original logic
                    2) If holidays field is not blank, and the date was NOT found in the holidays list, it will also 
                       go to the original logic.
                    3) If holidays field is not blank, and the date was found in the holidays list, it should be marked as a whole day off.
                */
            else if (!StringUtils.isWhiteSpace(holidays) && holidays.indexOf(date) > -1) {
                // A date that appears anywhere in the holidays text is excluded for the whole day,
                // even when its weekday is allowed.
                timeSet.add(date + " 00:00:00" + ";b");
                timeSet.add(date + " 23:59:59" + ";e");                
            }
            else
            {
                // A null time filter adds no marks, so the allowed day stays fully included.
                if (timeF != null)
                {                    
                    try
                    {                           
                        // All four hours are parsed before any mark is added. If any value is
                        // non-numeric, the catch leaves this date without marks.
                        int iReqStart = Integer.parseInt(timeF.getStart());
                        int iReqEnd = Integer.parseInt(timeF.getEnd());
                        int iColStart = Integer.parseInt(colStart);
                        int iColEnd = Integer.parseInt(colEnd);      
                        
                        // The whole-day request is recognised only by the exact text "0" and "24".
                        // In that case only a schedule narrower than 0-24 restricts the day.
                        if (timeF.getStart().equalsIgnoreCase("0") && timeF.getEnd().equalsIgnoreCase("24"))
                        {
                        	if (!StringUtils.isWhiteSpace(colTimeRange) && !(colStart.equalsIgnoreCase("0") && colEnd.equalsIgnoreCase("24")))
                                setTimeInterval(timeSet, date, colStart, colEnd);
                        }
            
                        else
                        {
                            if (StringUtils.isWhiteSpace(colTimeRange))
                            	setTimeInterval(timeSet, date, timeF.getStart(), timeF.getEnd());    
                            else
                            {
                            	// The allowed window is the intersection of the requested and
                            	// schedule hours. Requesting 8-12 against a schedule of 13-17
                            	// gives 13 > 12, so the whole day is excluded. Requesting 8-17
                            	// against 9-18 allows 9-17.
                            	if (Math.max(iReqStart, iColStart) > Math.min(iReqEnd, iColEnd))                    			
                        		{
                        			timeSet.add(date + " 00:00:00" + ";b");
                                    timeSet.add(date + " 23:59:59" + ";e");
                        		}
                            	else
                            	    setTimeInterval(timeSet, date, String.valueOf(Math.max(iReqStart, iColStart)), String.valueOf(Math.min(iReqEnd, iColEnd)));
                            }
                        }                    
                    }
                    catch(NumberFormatException ex)
                    {                    
                    }
                }
            }
        }
    }
    
    /**
     * Excludes the day before start and from end onward. For start "9" and end "17", the marks are
     * 00:00:00;b, 09:00:00;e, 17:00:00;b and 23:59:59;e.
     */
    private void setTimeInterval(SortedSet timeSet, String date, String start, String end)
    {
        timeSet.add(date + " 00:00:00" + ";b");
        
        // Single-digit hours are zero-padded so the marks stay fixed-width and sort in time order.
        if (start.length() == 1)
            timeSet.add(date + " 0" + start + ":00:00" + ";e");
        else
            timeSet.add(date + " " + start + ":00:00" + ";e");
        
        if (end.length() == 1)
            timeSet.add(date + " 0" + end + ":00:00" + ";b");
        else
            timeSet.add(date + " " + end + ":00:00" + ";b");
        
        timeSet.add(date + " 23:59:59" + ";e");
    }
    
    /**
     * Maps "1" to Sunday through "7" to Saturday and joins the names with no separator, so "2,3"
     * becomes "MondayTuesday". Any other token, including one with spaces such as " 2", is
     * ignored.
     */
    private String convertDayFromNumbersToString(String dayNumbers)
    {
        String dayString = "";
        
        String days[] = dayNumbers.split(",");
        for (int i = 0; i < days.length; i++)
        {
            if (days[i].equals("1"))
                dayString += "Sunday";
            else
                if (days[i].equals("2"))
                    dayString += "Monday";
                else
                    if (days[i].equals("3"))
                        dayString += "Tuesday";
                    else
                        if (days[i].equals("4"))
                            dayString += "Wednesday";
                        else
                            if (days[i].equals("5"))
                                dayString += "Thursday";
                            else
                                if (days[i].equals("6"))
                                    dayString += "Friday";
                                else
                                    if (days[i].equals("7"))
                                        dayString += "Saturday";                    
        }
        
        return dayString;
    }
}
