package com.zalrador.firenze.common.scheduler;

import java.util.Date;

/**
 * Runs once, at the given date or, without one, a moment after it is first asked. The date is
 * handed out while it lies ahead and once more when it is due (the check made as the task is
 * queued); after that the schedule has no more dates.
 */
public class ScheduleOnce implements ISchedule {
	private static final long START_DELAY = 1000L;
	private Date date;
	private boolean due = false;

	public ScheduleOnce() {
	}

	public ScheduleOnce(Date date) {
		this.date = date;
	}

	public long getSkew() {
		return 0;
	}

	public synchronized Date getNextDate(Date after) {
		if (date == null) {
			date = new Date(System.currentTimeMillis() + START_DELAY);
		}
		if (after.before(date)) {
			return date;
		}
		if (due) {
			return null;
		}
		due = true;
		return date;
	}
}
