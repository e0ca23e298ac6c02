package com.zalrador.firenze.common.scheduler;

import java.util.Date;

/**
 * Runs at a fixed period, counted from the date asked about.
 */
public class SimpleSchedule implements ISchedule {
	private final long interval;

	public SimpleSchedule(long intervalMillis) {
		interval = intervalMillis;
	}

	public long getSkew() {
		return 0;
	}

	public Date getNextDate(Date after) {
		return new Date(after.getTime() + interval);
	}
}
