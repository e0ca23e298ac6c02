package com.zalrador.firenze.common.scheduler;

/**
 * Work that the TaskScheduler runs on a schedule.
 */
public interface ITask {
	void run();

	void interrupt();

	boolean isRunAgain();

	void taskCanceled();

	/**
	 * @return the longest a run may take in milliseconds; 0 for the pool default.
	 */
	long getMaximumDuration();
}
