package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.EventLogUtils;
import com.zalrador.firenze.engine.shell.EngineMath;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * The formatting function for a time or dateTime.  Takes two argument.  The first argument
 * contains the time or dateTime string.  The second argument tells the 
 * format in which the first argument should be returned.
 */
public class Format extends AbstractFunction {

    /**
     * Constructor
     */
    public Format(Shell sh) throws EngineShellException {
        super(sh);
    }
   
    /**
     * ${Format(dateTime, formatType)}
     */
    public String execute(String[] args) throws EngineShellException {
    	if ((args == null) || (args.length != 2)) 
    		throw new EngineShellException("Format function takes two arguments.");
    	
    	
    	// The data is trimmed before any branch, so surrounding spaces never reach number parsing
    	// or list splitting.
    	String dataString = args[0];
    	if (dataString == null) 
    		throw new EngineShellException("Error in Format function:  data is null.");    	
        dataString = dataString.trim();
        

        String format = args[1];
        if (format == null) 
    		throw new EngineShellException("Error in Format function:  format is null.");     
          
        // Date/Time format described in local format
        if (format.equals("DateTime")) {
        	try {
        		// The input is a count of seconds since the epoch, while Date takes milliseconds,
        		// so 90 becomes 90000 ms.
        		long sec = Long.parseLong(dataString);
        		long ms = sec * 1000L;        		
        		return DateTime.formatDate(new Date(ms), DateTime.FULL_LOCAL);
        		
        	} catch (NumberFormatException ex) {
        		throw new EngineShellException("Error in Format function:  Data argument must be a number to be formatted as a DateTime: " + dataString, ex);
        	}        	
        }
        
        //
        // time in seconds to decimal time format
        // this takes the form: #:mm   and ##:mm.
        // interval in seconds to interval format
        // this takes the form: #:mm:ss   and ##:mm:ss.
        else if (format.equals("Time") || format.equals("Interval")) {

			double data = 0.0;

			// We assume that we get the time in the format specified by
			// NumberFormat obtained by EngineMath object.
			NumberFormat numberFormat = EngineMath.getNumberFormat();

			// Case where locale is not english.  Wise to check (and warn via debug log)
			// if number format is even a decimal format.
			if (!(numberFormat instanceof DecimalFormat)) {
				logger.logDebug("Could not get a decimal format for this locale.  May get unexpected return value from Compute function for " + data + ".");
			}
			
			try {
				data = numberFormat.parse(dataString).doubleValue();
			} catch (ParseException e) {
				throw new EngineShellException("Error in Format function.  Data argument is not a valid number:  " + dataString, e);
			}

			// for now, assume we only accept positive times.
			if (data < 0.0)
				throw new EngineShellException("Error in Format function.  Data argument must be a positive number:  " + dataString);
					
			
			// round the time to whole seconds only.  We do not carry fractions of a second.  
			// Rounds to the nearest second.
			long intData = (long) (data + 0.5);
			
			DecimalFormat twoDigitFormat = new DecimalFormat("00");
			// Hours are not wrapped at 24, so 90061 seconds gives 25 hours, 1 minute and 1 second.
			long intHour = intData / 3600L;
				
			// calculate the remainder seconds (i.e. seconds not counting the hours)
			long remainSec = intData - (intHour * 3600L);
							
			long minutes = remainSec / 60L;
			long seconds = remainSec - (minutes * 60L);
					
			// time format takes the form of: #:mm or ##:mm
			if (format.equals("Time")) {
				// round up if seconds >= 30				
				if (seconds >= 30L) 
					minutes++;
				
				// carry a full hour into the hours
				if (minutes == 60L) {
					intHour++;
					minutes = 0L;
				}
				
				// The "00" pattern pads minutes to two digits while the hour keeps its natural
				// width, as in "5:07" or "125:07".
				String minutesString = twoDigitFormat.format(minutes);
				return intHour + ":" + minutesString;
				
			} else if  (format.equals("Interval")) {
				String minutesString = twoDigitFormat.format(minutes);				
				String secondsString = twoDigitFormat.format(seconds);							
				return intHour + ":" + minutesString + ":" + secondsString;				
			} 
		} else if (format.equals("SingleQuotedList")) {
			return quotedList(dataString);

		} else if (format.equals("EventLogTypeList")) {
			return eventLogTypeList(dataString);

		} else if (format.equals("EventLogTimestamp")) {
		    String timestamp = dataString;
		    // Take the event log string which may or may not have a plus/minus offset, and
		    // return the date in local format.  The event log timestamp has millisecond 
		    // precision.  There is no ms after the decimal point before the plus/minus, so 
		    // truncate when removing the plus/minus..
		    
		    // First, truncate to milliseconds
		    String withoutFraction = timestamp.replaceFirst("(\\.\\d{3})\\d{1,3}+", "$1");
		    // Second, remove the +/- portion at the end
		    String withoutOffset = withoutFraction.replaceFirst("[+-]\\d+$", "");
		    
		    try {
		        java.util.Date date = DateTime.parseDate(withoutOffset); 
		        return DateTime.formatDate(date, DateTime.FULL_LOCAL);
		    } catch (ParseException pe) {
		        // Couldn't parse the date.  Just return the string.
		        return dataString;
		    }
		}
			
		// Reached for any unrecognised format name; format names are case-sensitive.
		throw new EngineShellException("Your requested format, " + args[1]
				+ ", has not been implemented yet.");
	}

	/**
	 * Enclosed each comma separated field with single quotes.
	 * @param dataStr String in which each comma separated field will be enclosed with single quotes
	 * @return A comma separated String, with each field enclosed by single quotes
	 */
	private String quotedList(String dataStr) {
		// Empty or blank fields are skipped, so " a,,b " yields "'a','b'" and an all-empty input
		// yields "".
		String dataArr[] = dataStr.split(",");
		String quotedList = "";
		boolean foundOne = false;
		for (int i = 0 ; i < dataArr.length ; i++) {
			String trimmedData = dataArr[i].trim();
			// If string is empty, ignore it
			if (trimmedData.length() == 0) continue;
			
			quotedList += (foundOne ? "," : "") + "'" + trimmedData + "'"; 
			foundOne = true;
		}
		return quotedList;
	}
	
	/**
	 * The Event Log Type of 'Success' is given to the database as an integer.  Accept
	 * the word with any case and return the given integer.
	 * @param dataStr Comma separated list of Event Log types, written in words, like
	 * 'Success', 'Warn' to be converted into integers
	 * @return A comma separated String of Event Log Types, in integer from
	 */
	private String eventLogTypeList(String dataStr) {
		String dataArr[] = dataStr.split(",");
		String convertedList = "";
		boolean foundOne = false;
		for (int i = 0 ; i < dataArr.length ; i++) {
			String trimmedData = dataArr[i].trim();
			// If string is empty, ignore it
			if (trimmedData.length() == 0) continue;
			
			// Lookup uses the lower-cased word, so the case of the input does not matter; unknown
			// words are dropped rather than reported.
			Integer convertedInt = EventLogUtils.EVENTLOG_TYPE_MAP.get(trimmedData.toLowerCase());
			// If we could not convert it, skip this data
			if (convertedInt == null) 
				continue;
			
			convertedList += (foundOne ? "," : "") + convertedInt.toString(); 
			foundOne = true;
		}
		return convertedList;
	}
}
