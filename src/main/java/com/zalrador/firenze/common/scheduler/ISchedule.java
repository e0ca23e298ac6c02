package com.zalrador.firenze.common.scheduler;

import java.util.Date;

public interface ISchedule {
	/**
	 * @return milliseconds added to each date of the schedule
	 */
	long getSkew();

	/**
	 * @return the first date of the schedule after the given date, or null when there is none
	 */
	Date getNextDate(Date after);
}
