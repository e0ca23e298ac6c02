package com.zalrador.firenze.webui.graph.renderer.time;

import com.zalrador.firenze.webui.graph.renderer.util.ITickSequence;

import java.util.Calendar;
import java.util.Date;

/**
 * Produces tick marks for a time axis, based on the range of the time variable.
 * Ticks are provided every few minutes, hours, days, weeks, months or years
 * depending on the range.
 */
public class TimeTickSequence implements ITickSequence{
	Date start;
	Date end;
	int calendarField;
	int calendarIncrement = 1;
	Calendar current = Calendar.getInstance();
	boolean hasNext = true;
	long MILLIS_HOUR = 1000 * 60 * 60;
	long MILLIS_DAY = MILLIS_HOUR * 24;
	long MILLIS_WEEK = MILLIS_DAY * 7;
	/**
	 * Months and years are approximated as 30 and 360 days; this only chooses the tick
	 * granularity, not tick positions.
	 */
	long MILLIS_MONTH = MILLIS_DAY * 30;
	long MILLIS_YEAR = MILLIS_MONTH * 12;
	
	/**
	 * Calculates correct tick marks.
	 */
	public TimeTickSequence(Date start, Date end){
		this.start = start;
		this.end = end;
		// A range under an hour, or a negative one, falls through to 10-minute ticks; for example,
		// 5 days gives dayD 5 and daily ticks.
		long millisD = end.getTime() - start.getTime();
		long yearD = millisD / MILLIS_YEAR;
		long monthD = millisD / MILLIS_MONTH;
		long weekD = millisD / MILLIS_WEEK;
		long dayD = millisD / MILLIS_DAY;
		long hourD = millisD / MILLIS_HOUR;
		
		if(yearD >3){
			//do yearly
			calendarField = Calendar.YEAR;		
		}else if (monthD > 6){
			//do monthly
			calendarField = Calendar.MONTH;
		}else if ( weekD > 8){
			//do weekly
			calendarField = Calendar.WEEK_OF_YEAR;	
			
		}else if ( weekD > 2){
			//do every other day
			calendarField = Calendar.DAY_OF_YEAR;
			calendarIncrement =2;
		}else if ( dayD > 3){
			//do daily
			calendarField = Calendar.DAY_OF_YEAR;
		}else if ( dayD > 1){
			//do every 4 hours
			calendarField = Calendar.HOUR_OF_DAY;
			calendarIncrement = 4;
		}else if ( hourD > 4 ){
			//do hourly
			calendarField = Calendar.HOUR_OF_DAY;
		}else if ( hourD > 3 ){
			calendarField = Calendar.MINUTE;
			calendarIncrement = 30;
		}else if ( hourD > 2 ){
			calendarField = Calendar.MINUTE;
			calendarIncrement = 20;
		}else if ( hourD > 1 ){
			calendarField = Calendar.MINUTE;
			calendarIncrement = 15;
		}else {
			calendarField = Calendar.MINUTE;
			calendarIncrement = 10;
		}
		this.reset();
	}

	/**
	 * Restarts at start, so the first tick is always the range start, which may not be on a field
	 * boundary.
	 */
	public void reset() {
		hasNext = true;
		current.setTime(start);
	}

	public boolean hasNext() {
			return hasNext;
	}

	/**
	 * Ticks advance by the chosen field; the first tick past end is replaced by end itself, so the
	 * last tick is always exactly end and the sequence then stops.
	 */
	public Object next() {
		Date val = current.getTime();
		//return first and last tick marks
		if(val.after(end)){
			val = end;
			hasNext = false;
		}
		
		current.add(calendarField, calendarIncrement);
		return val;
	}

}
