package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * Takes a date and returns one of the components of it.
 * For example, take '2003-02-20 12:34:56' as the input and return the month as '02'.
 */
public class GetDTComponent extends AbstractFunction implements IDateTimeComponents {
	
	/**
	 * Indexed by Calendar.AM_PM, which is 0 for AM and 1 for PM.
	 */
	private final String[] AM_PM_NAME = {"AM", "PM"};
	
    /**
     * Constructor
     */
    public GetDTComponent(Shell sh) throws EngineShellException {
    	super(sh);    	
        
    }

	/**
	 * Maps each component name to its switch code; lookups are case-sensitive, so "year" is not
	 * accepted.
	 */
	private static final Hashtable COMPONENTS;
	// Initialize the COMPONENTS table, which associates the string of a date component to the
	// static integer defined by IDateTimeComponents for each component
	static {
		COMPONENTS = new Hashtable();
		
		COMPONENTS.put(YEAR_STR, new Integer(YEAR));
		COMPONENTS.put(YEAR2_STR, new Integer(YEAR2));
		COMPONENTS.put(MONTH_STR, new Integer(MONTH));
		COMPONENTS.put(MONTH2_STR, new Integer(MONTH2));
		COMPONENTS.put(MONTH_NAME_STR, new Integer(MONTH_NAME));
		COMPONENTS.put(DAY_STR, new Integer(DAY));
		COMPONENTS.put(DAY2_STR, new Integer(DAY2));
		COMPONENTS.put(DAY_OF_WEEK_STR, new Integer(DAY_OF_WEEK));
		COMPONENTS.put(DAY_NUMBER_STR, new Integer(DAY_NUMBER));
		COMPONENTS.put(AM_PM_STR, new Integer(AM_PM));
		COMPONENTS.put(HOUR_STR, new Integer(HOUR));
		COMPONENTS.put(HOUR2_STR, new Integer(HOUR2));
		COMPONENTS.put(HOUR12_STR, new Integer(HOUR12));
		COMPONENTS.put(HOUR2_12_STR, new Integer(HOUR2_12));
		COMPONENTS.put(MINUTE_STR, new Integer(MINUTE));
		COMPONENTS.put(MINUTE2_STR, new Integer(MINUTE2));
		COMPONENTS.put(SECOND_STR, new Integer(SECOND));
		COMPONENTS.put(SECOND2_STR, new Integer(SECOND2));		
		
	}

	/**
     *  ${GetDTComponent(comPonent)}       The first arg is the name of component.
     *                                      When it has only one arg,
     *                                      it uses the current
     *                                      date/time.
     *  ${GetDTComponent(comPonent, dateTimeString)}
     *                                    The first arg is the name of component
     *                                    and the second arg is a dateTimeString object.
     */
    public String execute(String[] args) throws EngineShellException {
    	if ((args == null) || (args.length < 1) || (args.length > 2)) 
    		throw new EngineShellException("GetDTComponent function takes 1 or 2 arguments.");

    	
    	String component = args[0];
    	if (component == null) 
    		throw new EngineShellException("Error in GetDTComponent function:  Component argument is null.");    	

    	
    	Calendar cal = null;	// This will become a GregorianCalendar
    	
    	if (args.length == 2) {
    		String dateString = args[1];
    		if (dateString == null) 
    			throw new EngineShellException("Error in GetDTComponent function:  DateTime argument is null.");    	
    		
    		dateString = dateString.trim();
        
    		// This is the order of legal formats in which we will try to parse the date.
        	SimpleDateFormat[] legalFormats = { DateTime.FULL_LOCAL, DateTime.FULL_LOCAL_NO_SEC, DateTime.DATE_ONLY, DateTime.TIME_ONLY, DateTime.TIME_ONLY_NO_SEC };
    		try {
				cal = DateTime.parseCalendar(dateString, false, legalFormats);
    		} catch (ParseException e) {
    			throw new EngineShellException("Error in GetDTComponent function:  DateTime argument is not in a legal format.", e);
    		}
    	} else {
    		// Use the current Date/Time
    		cal = new GregorianCalendar();
    	}
    	
    	
    	
    	// A decimal format that allows at least two digits
    	DecimalFormat f = new DecimalFormat("00");
    	    	        
    	// Now that we know we have a calendar with a date in it, find a component to return    	
    	Integer componentValue = (Integer) COMPONENTS.get(component);
    	if (componentValue == null)
    		throw new EngineShellException("Error in GetDTComponent function:  Component argument is not valid:  " + component);    	
    	
    	try {
        	switch (componentValue.intValue()) {
        		case YEAR: 	
        			return String.valueOf(cal.get(Calendar.YEAR));
        		case YEAR2:
        			// Keeps the last two digits of the year, so 2003 gives "03".
        			return f.format(cal.get(Calendar.YEAR) % 100);        			        			
        		case MONTH:
        			// Calendar.MONTH is zero-based, so the month is converted through
        			// DateTime.Month to get its number, which is used by MONTH, MONTH2 and
        			// MONTH_NAME alike.
        			return String.valueOf(DateTime.Month.getMonthFromCalendar(cal.get(Calendar.MONTH)).getNumber());
        		case MONTH2:
        			return f.format(DateTime.Month.getMonthFromCalendar(cal.get(Calendar.MONTH)).getNumber());        			        			
        		case MONTH_NAME:
        			return DateTime.Month.getMonthFromCalendar(cal.get(Calendar.MONTH)).getName(); 
        		case DAY:        				
        			return String.valueOf(cal.get(Calendar.DATE));
        		case DAY2:        				
        			return f.format(cal.get(Calendar.DATE));
        		case DAY_OF_WEEK:        				
        			return DateTime.DayOfWeek.getDayOfWeekFromCalendar(cal.get(Calendar.DAY_OF_WEEK)).getName();
        		case DAY_NUMBER:        				
        			// Calendar.DAY_OF_WEEK numbers Sunday as 1 and Saturday as 7.
        			return String.valueOf(cal.get(Calendar.DAY_OF_WEEK));        			        			
        		case AM_PM:
        			return AM_PM_NAME[cal.get(Calendar.AM_PM)];
        		case HOUR:
        			return String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
        		case HOUR2:
        			return f.format(cal.get(Calendar.HOUR_OF_DAY));        			        			        			        			
        		case HOUR12:
        			// Calendar.HOUR runs 0 to 11, so noon and midnight both give 0, not 12.
        			return String.valueOf(cal.get(Calendar.HOUR));
        		case HOUR2_12:
        			return f.format(cal.get(Calendar.HOUR));        			        			                		
        		case MINUTE:
        			return String.valueOf(cal.get(Calendar.MINUTE));
        		case MINUTE2:
        			return f.format(cal.get(Calendar.MINUTE));        			        			        			        			        			
        		case SECOND:
        			return String.valueOf(cal.get(Calendar.SECOND));
        		case SECOND2:
        			return f.format(cal.get(Calendar.SECOND));        			        			        			        			        			        			
        		default:
        			throw new EngineShellException("Error in GetDTComponent function:  Component argument is not valid:  " + component);    	    			
        	}    		
    	} catch (FirenzeException e) {
    		// Month and day-of-week lookups may throw FirenzeException, which is rewrapped as a
    		// shell exception.
    		throw new EngineShellException(e);
    	}
    	
    	
    }

}
