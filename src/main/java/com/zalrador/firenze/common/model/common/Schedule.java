package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.ScheduleImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Date;

public class Schedule extends ScheduleImpl {
	public Schedule() {
	}

	public Schedule(String xml) throws XmlUtilException {
		super(xml);
	}

	public boolean hasTimeOfDay() {
		return timeOfDay != null && timeOfDay.trim().length() > 0;
	}

	public boolean hasTimesOfDay() {
		return timesOfDay != null && timesOfDay.trim().length() > 0;
	}

	public boolean hasInterval() {
		return interval != null;
	}

	public boolean hasCalendar() {
		return calendar != null;
	}

	/**
	 * @return the start date of the calendar, or null if there is none
	 */
	public Date getStartDate() {
		return calendar == null ? null : calendar.getStartDate();
	}

	/**
	 * @return the end date of the calendar, or null if there is none
	 */
	public Date getEndDate() {
		return calendar == null ? null : calendar.getEndDate();
	}

	/**
	 * Describes when the schedule runs, from its time(s) of day and its calendar.
	 */
	public String getGeneratedDescription() {
		StringBuffer sb = new StringBuffer();
		if (hasTimeOfDay()) {
			sb.append("at ").append(timeOfDay.trim());
		} else if (hasTimesOfDay()) {
			sb.append("between ").append(timesOfDay.trim());
		}
		if (hasCalendar()) {
			sb.append(' ').append(calendar.getGeneratedDescription().trim());
		}
		return sb.toString().trim();
	}

	/**
	 * The generated description preceded by the interval.
	 */
	public String getGeneratedDescriptionWithInterval() {
		return ("every " + interval + " seconds " + getGeneratedDescription()).trim();
	}
}
