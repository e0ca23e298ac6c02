/*
 * Struts form bean for a data-collection schedule: a daily time window, an interval, and either
 * every day or chosen days of the week. validate requires the window start to be strictly before
 * its end and at least one weekday to be present. makeSchedule turns the form into a Schedule with
 * a generated name and adds a calendar only for a partial set of weekdays. A static table gives
 * the minimum collection interval, in seconds, for named VMware components.
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.sla;

import com.zalrador.firenze.common.model.Time;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class CollectionScheduleForm  extends ActionForm implements Serializable {

	public static final String TYPE_EVERY_DAY = "EveryDay";
	public static final String TYPE_DAY_OF_MONTH = "DayOfMonth";
	public static final String TYPE_DAY_OF_WEEK = "DayOfWeek";

	private String name;
	private Integer interval;

	// time of day
	private String startTimeHours = "00";
	private String startTimeMinutes = "00";
	private String endTimeHours = "23";
	private String endTimeMinutes = "59";

	/**
	 * Kept in step with allDayOfWeek by setAllDayOfWeek; makeSchedule reads both.
	 */
	private String dayType = TYPE_EVERY_DAY;
	
	private boolean allDayOfWeek = true;
	// every day of week
	private Integer[] dayOfWeek = new Integer[] {
		new Integer(1),
		new Integer(2),
		new Integer(3),
		new Integer(4),
		new Integer(5),
		new Integer(6),
		new Integer(7)
	};
	
	/**
	 * Values are in seconds: 5 * 60 = 300 for most components, 900 for ClusterMemory, 1800 for the
	 * datastore entries and 3600 for the VMOP entries.
	 */
	private static final HashMap vmwareMinCollIntervals = new HashMap();
	private static final int SECONDS_IN_MINUTE = 60;

	static {

		vmwareMinCollIntervals.put("Alarms", new Integer(5 * SECONDS_IN_MINUTE));
		vmwareMinCollIntervals.put("ClusterCPU", new Integer(5 * SECONDS_IN_MINUTE));
		vmwareMinCollIntervals.put("ClusterMemory", new Integer(15 * SECONDS_IN_MINUTE));
		vmwareMinCollIntervals.put("ClusterVMOP", new Integer(60 * SECONDS_IN_MINUTE));
		vmwareMinCollIntervals.put("CPU", new Integer(5 * SECONDS_IN_MINUTE));
		vmwareMinCollIntervals.put("DatacenterVMOP", new Integer(60 * SECONDS_IN_MINUTE));
		vmwareMinCollIntervals.put("Datastore", new Integer(30 * SECONDS_IN_MINUTE));
		vmwareMinCollIntervals.put("Disk", new Integer(5 * SECONDS_IN_MINUTE));
		vmwareMinCollIntervals.put("Memory", new Integer(5 * SECONDS_IN_MINUTE));
		vmwareMinCollIntervals.put("Network", new Integer(5 * SECONDS_IN_MINUTE));
		vmwareMinCollIntervals.put("RPCPU", new Integer(5 * SECONDS_IN_MINUTE));
		vmwareMinCollIntervals.put("RPMemory", new Integer(5 * SECONDS_IN_MINUTE));
		vmwareMinCollIntervals.put("VMCPU", new Integer(5 * SECONDS_IN_MINUTE));
		vmwareMinCollIntervals.put("VMDatastore", new Integer(30 * SECONDS_IN_MINUTE));
		vmwareMinCollIntervals.put("VMDisk", new Integer(5 * SECONDS_IN_MINUTE));
		vmwareMinCollIntervals.put("VMMemory", new Integer(5 * SECONDS_IN_MINUTE));
		vmwareMinCollIntervals.put("VMNetwork", new Integer(5 * SECONDS_IN_MINUTE));

	}
	
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// Only delegates to ActionUtils; no field default is restored here.
		ActionUtils.resetCheckboxFields(request, this);
	}

	public ActionErrors validate(ActionMapping mapping,
	                             HttpServletRequest req) {
		// An empty prefix gives plain error keys "hours" and "dayOfWeek". Another form can pass a
		// prefix such as "sched." to get "sched.hours".
		return validate("", mapping, req);
	}

	public ActionErrors validate(String prefix, ActionMapping mapping,
	                             HttpServletRequest req) {
		ActionErrors errs = new ActionErrors();
		Time startTime = new Time(startTimeHours + ":" + startTimeMinutes);
		Time endTime = new Time(endTimeHours + ":" + endTimeMinutes);
		// Equal times also fail, so 00:00 to 00:00 is rejected. The setters zero-pad single
		// digits, so "9" and "09" build the same time.
		if (startTime.compareTo(endTime) >= 0) {
			errs.add(prefix + "hours",
			         new ActionError("CreateScheduleForm.hours.after"));
		}

		// Checked whatever dayType is, although makeSchedule only uses the days for a partial
		// weekday schedule.
		if (dayOfWeek == null || dayOfWeek.length == 0) {
			errs.add(prefix + "dayOfWeek",
			         new ActionError("CreateScheduleForm.dayOfWeek.empty"));
		}


		return errs;
	}

	/**
	 * Creates a schedule using the information from this form. This method does
	 * not create any back references (like set this schedule as part of a task or
	 * dial schedule).
	 *
	 * @return A new schedule using the information from this form.
	 */
	public Schedule makeSchedule() {
		Schedule s = new Schedule();

		Calendar cal1 = Calendar.getInstance();
		// The name comes from the current time in milliseconds, for example SLACOL_ followed by
		// the millisecond count; the form's own name field is not used.
		String name = "SLACOL_" + Long.toString(cal1.getTimeInMillis());
		s.setName(name);
		s.setDescription(name);
		// Produces a window string such as "08:30-17:00" from the padded fields.
		s.setTimesOfDay(startTimeHours + ":" + startTimeMinutes + "-"
		                + endTimeHours + ":" + endTimeMinutes);
		// A calendar is attached only for a day-of-week schedule that excludes some days;
		// otherwise the schedule has no calendar.
		if (StringUtils.equalsNullSafe(dayType, TYPE_DAY_OF_WEEK) && !allDayOfWeek) {
			com.zalrador.firenze.common.model.common.Calendar cal =
					new com.zalrador.firenze.common.model.common.Calendar();
			s.setCalendar(cal);
			// With last set to false the days are simply comma-joined, for example {1, 3, 5}
			// becomes "1,3,5".
			cal.setDaysOfWeek(createListWithLast(dayOfWeek, false));
		}

		s.setInterval(interval);

		return s;
	}

	public Integer getInterval() {
		return interval;
	}

	public void setInterval(Integer v) {
		this.interval = v;
	}

	/**
	 * Joins the values with commas and, when last is true, adds a "Last" entry. For example, {1,
	 * 15} gives "1,15,Last", and an empty array gives just "Last".
	 */
	private String createListWithLast(Integer[] arr, boolean last) {
		String daysOfMonth = StringUtils.join(arr, ",");
		if (last) {
			if (daysOfMonth.length() != 0)
				daysOfMonth += ",Last";
			else
				daysOfMonth = "Last";
		}

		return daysOfMonth;
	}

	public boolean isAllDayOfWeek() {
		return allDayOfWeek;
	}

	public void setAllDayOfWeek(boolean allDayOfWeek) {
		this.allDayOfWeek = allDayOfWeek;
		// Setting the flag also switches dayType between every-day and day-of-week, so the two
		// never disagree after this call.
		if (allDayOfWeek) {
			dayType = TYPE_EVERY_DAY;
		} else {
			dayType = TYPE_DAY_OF_WEEK;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer[] getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(Integer[] dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public String getEndTimeHours() {
		return endTimeHours;
	}

	public void setEndTimeHours(String endTimeHours) {
		// Pads one character to two, so "7" becomes "07" and Time parsing gets hh:mm. A null
		// argument throws NullPointerException.
		if (endTimeHours.length() == 1) {
			endTimeHours = "0" + endTimeHours;
		}
		this.endTimeHours = endTimeHours;
	}

	public String getEndTimeMinutes() {
		return endTimeMinutes;
	}

	public void setEndTimeMinutes(String endTimeMinutes) {
		if (endTimeMinutes.length() == 1) {
			endTimeMinutes = "0" + endTimeMinutes;
		}
		this.endTimeMinutes = endTimeMinutes;
	}

	public String getStartTimeHours() {
		return startTimeHours;
	}

	public void setStartTimeHours(String startTimeHours) {
		if (startTimeHours.length() == 1) {
			startTimeHours = "0" + startTimeHours;
		}
		this.startTimeHours = startTimeHours;
	}

	public String getStartTimeMinutes() {
		return startTimeMinutes;
	}

	public void setStartTimeMinutes(String startTimeMinutes) {
		if (startTimeMinutes.length() == 1) {
			startTimeMinutes = "0" + startTimeMinutes;
		}
		this.startTimeMinutes = startTimeMinutes;
	}

	public Integer getMinVMwareSchedule(String component) {
		// Returns null for any component not in the table.
		return (Integer) vmwareMinCollIntervals.get(component);
	}

}
