package com.zalrador.firenze.common.scheduler;

import com.zalrador.firenze.common.thread.ThreadPool;

import java.util.Timer;

/**
 * Runs tasks on their schedules: one timer thread that fires each task at its next date and a
 * thread pool that runs it. Besides the main instance there is one for maintenance tasks and one
 * for tasks whose schedule has no interval.
 */
public class TaskScheduler {
	private static TaskScheduler instance;
	private static TaskScheduler alternateInstance;
	private static TaskScheduler nonIntervalInstance;

	private final Timer timer;
	private final ThreadPool pool;

	private TaskScheduler(String name) {
		timer = new Timer(name, true);
		pool = new ThreadPool(name);
	}

	public static synchronized TaskScheduler getInstance() {
		if (instance == null) {
			instance = new TaskScheduler("TaskScheduler");
		}
		return instance;
	}

	public static synchronized TaskScheduler getAlternateInstance() {
		if (alternateInstance == null) {
			alternateInstance = new TaskScheduler("MaintenanceScheduler");
		}
		return alternateInstance;
	}

	public static synchronized TaskScheduler getNonIntervalInstance() {
		if (nonIntervalInstance == null) {
			nonIntervalInstance = new TaskScheduler("NonIntervalScheduler");
		}
		return nonIntervalInstance;
	}

	/**
	 * @return the task, not yet started; the run times out after the task's maximum duration
	 */
	public IScheduledTask schedule(ITask task, ISchedule schedule) {
		return schedule(task, schedule, task.getMaximumDuration());
	}

	public IScheduledTask schedule(ITask task, ISchedule schedule, long timeoutMillis) {
		return new DefaultScheduledTask(task, schedule, timeoutMillis, timer, pool);
	}

	public void shutdown() {
		timer.cancel();
		pool.shutdown();
	}

	public int getAverageQueueTimeSeconds() {
		return (int) (pool.getAverageQueueTime() / 1000);
	}
}
