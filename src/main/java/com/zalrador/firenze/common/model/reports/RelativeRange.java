/*
 * Turns a relative range type, such as "Today", "LastNDays" or "ThisMonth", and its count into
 * start and end bounds measured from the current clock, returned as strings built by SAPUtil.
 * Every start getter goes through getStartDataAdhoc, which zeroes the time of day and then moves
 * the date back. The end getters work from the end of the current day. The batch getters move both
 * bounds one further day back.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.RelativeRangeImpl;
import com.zalrador.firenze.common.rdb.SAPUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class RelativeRange extends RelativeRangeImpl {

  public String getStartDate() 
  {
    GregorianCalendar cal = getStartDataAdhoc();
    return SAPUtil.getDateRepresentation(cal.getTime());
  }
  
  public String getStartDateOnly()
  {
    GregorianCalendar cal = getStartDataAdhoc();
    return SAPUtil.getDateOnlyRepresentation(cal.getTime());
  }
  
  /**
   * With no type the current instant is returned unchanged, and an unrecognised type yields
   * midnight today. For ThisMonth on the 17th, the day offset is 1-17 = -16, which lands on the
   * 1st at 00:00:00.
   */
  private GregorianCalendar getStartDataAdhoc()
  {
    GregorianCalendar cal = new GregorianCalendar();
    if (getType() == null) 
      return cal;
    // start time counts from the start of the day
    cal.set(Calendar.HOUR_OF_DAY,0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    
    if ("Today".equals(getType())) {
      return cal;
    } else if ("Yesterday".equals(getType())) {
      cal.add(Calendar.DAY_OF_MONTH, -1);
    } else if ("LastNDays".equals(getType())) {
      // The count goes straight into Calendar.add, so a count of 3 on the 10th gives the 7th at
      // midnight, and a negative count moves the start forward.
      cal.add(Calendar.DAY_OF_MONTH, -getCount());
    } else if ("ThisWeek".equals(getType())) {
      // Moves to the calendar's first day of the current week, at midnight.
      cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
    } else if ("LastNWeeks".equals(getType())) {
      cal.add(Calendar.DAY_OF_MONTH, -7*getCount());
    } else if ("ThisMonth".equals(getType())) {
      cal.add(Calendar.DAY_OF_MONTH, 1-cal.get(Calendar.DAY_OF_MONTH) );
    } else if ("LastNMonths".equals(getType())) {
      // Month arithmetic clamps the day: one month back from 31 March gives the last day of
      // February, and two months back gives 31 January.
      cal.add(Calendar.MONTH, -getCount());
    } else if ("ThisYear".equals(getType())) {
      // January comes first because every day of month is valid in January, so the next line can
      // step back to the 1st: 17 May becomes 17 January, then 1 January.
      cal.set(Calendar.MONTH, Calendar.JANUARY);
      cal.add(Calendar.DAY_OF_MONTH, 1-cal.get(Calendar.DAY_OF_MONTH) );
    } else if ("LastNYears".equals(getType())) {
      cal.add(Calendar.YEAR, -getCount());
    }        
    return cal;
  }

  /**
   * The end is 23:59:59 today for every type except Yesterday, whose end is 23:59:59 of the
   * previous day.
   */
  public String getEndDate() 
  {
    Calendar cal = Calendar.getInstance();
    
    cal.set(Calendar.HOUR_OF_DAY, 23);
    cal.set(Calendar.MINUTE, 59);
    cal.set(Calendar.SECOND, 59);
    // if it is yesterday, end time should be the end of that day
    if ("Yesterday".equals(getType())) {
      cal.add(Calendar.DAY_OF_MONTH, -1);
    }
    return SAPUtil.getDateRepresentation(cal.getTime());
  }

  /**
   * The date-only end is tomorrow's date, or today's for Yesterday, one day past the last day the
   * range covers.
   */
  public String getEndDateOnly()
  {
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.DAY_OF_MONTH, 1);
    if ("Yesterday".equals(getType())) {
      cal.add(Calendar.DAY_OF_MONTH, -1);
    }
    return SAPUtil.getDateOnlyRepresentation(cal.getTime());
  }
  
  public String getStartDateForBatch() 
  {
    GregorianCalendar cal = getStartDataAdhoc();
    // batch ranges are shifted back by one day
    cal.add(Calendar.DAY_OF_MONTH, -1);
    return SAPUtil.getDateRepresentation(cal.getTime());
  }

  /**
   * For Yesterday on 10 March, the end moves first to 9 March 23:59:59 and then to 8 March
   * 23:59:59.
   */
  public String getEndDateForBatch() 
  {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.HOUR_OF_DAY,23);
    cal.set(Calendar.MINUTE, 59);
    cal.set(Calendar.SECOND, 59);
    // if it is yesterday, end time should be the end of that day
    if ("Yesterday".equals(getType())) {
      cal.add(Calendar.DAY_OF_MONTH, -1);
    }
    // batch ranges are shifted back by one day
    cal.add(Calendar.DAY_OF_MONTH, -1);
    return SAPUtil.getDateRepresentation(cal.getTime());
  }

  /**
   * Prints a two-month sample range and the current instant before and after zeroing its time. It
   * also shows a single-day date-time string widened to run from 00:00:00 to 23:59:59 by keeping
   * the part before the space.
   */
  public static void main(String[] args) 
  {
    RelativeRange range = new RelativeRange();
    range.setType("LastNMonths");
    range.setCount(2);
    System.out.println(range.getStartDate());
    System.out.println(range.getEndDate());
    GregorianCalendar cal = new GregorianCalendar();
    System.out.println(SAPUtil.getDateRepresentation(cal.getTime()));
    cal.set(Calendar.HOUR_OF_DAY,0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    System.out.println(SAPUtil.getDateRepresentation(cal.getTime()));
    
    String startDate = "2006-09-12 00:00:00";
    String endDate = startDate;
    if ( startDate.equalsIgnoreCase(endDate) ) {
      startDate = startDate.split(" ")[0] + " 00:00:00" ;
      endDate = endDate.split(" ")[0] + " 23:59:59" ;
    }
    System.out.println("startDate "+startDate+" endDate "+endDate);
  }

}
