package com.zalrador.firenze.common.scheduler;

public interface IScheduledTaskListener {
	void stateChange(IScheduledTask task, int oldState, int newState);

	void taskCanceled(IScheduledTask task);
}
