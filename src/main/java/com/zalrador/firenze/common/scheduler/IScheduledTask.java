package com.zalrador.firenze.common.scheduler;

import java.util.Date;

public interface IScheduledTask {
	int INITIAL = 0;
	int NOT_SCHEDULED = 1;
	int SCHEDULED = 2;
	int QUEUED = 3;
	int RUNNING = 4;
	int FINISHED = 5;
	int TIMED_OUT = 6;
	int INTERRUPTED = 7;
	int CANCELED = 8;

	void start();

	void cancel();

	void interrupt();

	ITask getTask();

	int getState();

	void addListener(IScheduledTaskListener l);

	void removeListener(IScheduledTaskListener l);

	Date getLastExecutionStartTime();

	Date getNextExecutionTimeWithSkew(Date afterDate);
}
