package com.zalrador.firenze.common.scheduler;

import com.zalrador.firenze.common.model.common.Calendar;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Set;

/**
 * The schedule of the XML model: every Interval seconds (counted from midnight, within the
 * TimesOfDay windows "HH:mm-HH:mm,..." when given) or once a day at TimeOfDay, on the days its
 * Calendar includes. Skew is given in seconds.
 */
public class FirenzeSchedule implements ISchedule {
	private static final int MAX_DAYS_AHEAD = 366 * 8;
	private final Schedule schedule;

	public FirenzeSchedule(String scheduleXml) throws XmlUtilException {
		this(new Schedule(scheduleXml));
	}

	public FirenzeSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public Schedule getSchedule() {
		return schedule;
	}

	public Integer getInterval() {
		return schedule.getInterval();
	}

	public String getTimeOfDay() {
		return schedule.getTimeOfDay();
	}

	public long getSkew() {
		Integer skew = schedule.getSkew();
		return skew == null ? 0L : skew.intValue() * 1000L;
	}

	/**
	 * @return true if the date lies on a day that the schedule's calendar includes
	 */
	public boolean includesDate(Date date) {
		Calendar cal = schedule.getCalendar();
		if (cal == null) {
			return true;
		}
		if (cal.hasStartDate() && date.before(cal.getStartDate())) {
			return false;
		}
		if (cal.hasEndDate() && date.after(cal.getEndDate())) {
			return false;
		}
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		int day = gc.get(java.util.Calendar.DAY_OF_MONTH);
		int lastDay = gc.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
		Set months = cal.getMonthsOfYearObj();
		if (months != null && !months.contains(new Integer(gc.get(java.util.Calendar.MONTH)))) {
			return false;
		}
		Set days = cal.getDaysOfMonthObj();
		if (days != null && !days.contains(new Integer(day))
				&& !(day == lastDay && days.contains(new Integer(32)))) {
			return false;
		}
		Set weeks = cal.getWeeksOfMonthObj();
		if (weeks != null && !weeks.contains(new Integer((day - 1) / 7 + 1))
				&& !(day > lastDay - 7 && weeks.contains(new Integer(5)))) {
			return false;
		}
		Set weekDays = cal.getDaysOfWeekObj();
		if (weekDays != null && !weekDays.contains(new Integer(gc.get(java.util.Calendar.DAY_OF_WEEK)))) {
			return false;
		}
		return true;
	}

	public Date getNextDate(Date after) {
		Integer interval = schedule.getInterval();
		long[][] windows;
		long step;
		if (interval != null && interval.intValue() > 0) {
			step = interval.intValue() * 1000L;
			windows = schedule.getTimesOfDay() == null || schedule.getTimesOfDay().trim().length() == 0
					? new long[][] {{0, 24 * 3600 * 1000L}} : parseWindows(schedule.getTimesOfDay());
		} else if (schedule.getTimeOfDay() != null && schedule.getTimeOfDay().trim().length() > 0) {
			step = 24 * 3600 * 1000L;
			long[][] times = parseWindows(schedule.getTimeOfDay());
			windows = new long[times.length][];
			for (int i = 0; i < times.length; i++) {
				windows[i] = new long[] {times[i][0], times[i][0]};
			}
		} else {
			return null;
		}
		GregorianCalendar day = new GregorianCalendar();
		day.setTime(after);
		day.set(java.util.Calendar.HOUR_OF_DAY, 0);
		day.set(java.util.Calendar.MINUTE, 0);
		day.set(java.util.Calendar.SECOND, 0);
		day.set(java.util.Calendar.MILLISECOND, 0);
		for (int d = 0; d < MAX_DAYS_AHEAD; d++) {
			long midnight = day.getTimeInMillis();
			Date best = null;
			for (int i = 0; i < windows.length; i++) {
				long first = windows[i][0] + ((windows[i][0] % step) == 0 ? 0 : step - windows[i][0] % step);
				if (windows[i][0] == windows[i][1]) {
					first = windows[i][0];
				}
				long t = midnight + first;
				if (t <= after.getTime()) {
					t += ((after.getTime() - t) / step + 1) * step;
				}
				if (t - midnight <= windows[i][1] && (best == null || t < best.getTime())) {
					best = new Date(t);
				}
			}
			if (best != null && includesDate(best)) {
				return best;
			}
			Calendar cal = schedule.getCalendar();
			if (cal != null && cal.hasEndDate() && midnight > cal.getEndDate().getTime()) {
				return null;
			}
			day.add(java.util.Calendar.DAY_OF_MONTH, 1);
		}
		return null;
	}

	/**
	 * @return for each "HH:mm[:ss][-HH:mm[:ss]]" of a comma list, its start and end in
	 *         milliseconds after midnight
	 */
	private static long[][] parseWindows(String text) {
		String[] parts = text.split(",");
		long[][] windows = new long[parts.length][];
		for (int i = 0; i < parts.length; i++) {
			String[] ends = parts[i].split("-");
			long start = parseTime(ends[0]);
			windows[i] = new long[] {start, ends.length > 1 ? parseTime(ends[1]) : start};
		}
		return windows;
	}

	private static long parseTime(String time) {
		String[] f = time.trim().split(":");
		long ms = 0;
		for (int i = 0; i < 3; i++) {
			ms = ms * 60 + (i < f.length ? Integer.parseInt(f[i].trim()) : 0);
		}
		return ms * 1000L;
	}
}
