package com.zalrador.firenze.common.scheduler;

/**
 * Hands each state change to a hook named after the new state; every hook does nothing.
 */
public class ScheduledTaskListenerAdapter implements IScheduledTaskListener {

	public void stateChange(IScheduledTask task, int oldState, int newState) {
		switch (newState) {
			case IScheduledTask.INITIAL:
				initial(task, oldState, newState);
				break;
			case IScheduledTask.NOT_SCHEDULED:
				notScheduled(task, oldState, newState);
				break;
			case IScheduledTask.SCHEDULED:
				scheduled(task, oldState, newState);
				break;
			case IScheduledTask.QUEUED:
				queued(task, oldState, newState);
				break;
			case IScheduledTask.RUNNING:
				running(task, oldState, newState);
				break;
			case IScheduledTask.FINISHED:
				finished(task, oldState, newState);
				break;
			case IScheduledTask.TIMED_OUT:
				timedOut(task, oldState, newState);
				break;
			case IScheduledTask.INTERRUPTED:
				interrupted(task, oldState, newState);
				break;
			case IScheduledTask.CANCELED:
				canceled(task, oldState, newState);
				break;
		}
	}

	public void taskCanceled(IScheduledTask task) {
	}

	public void initial(IScheduledTask task, int oldState, int newState) {
	}

	public void notScheduled(IScheduledTask task, int oldState, int newState) {
	}

	public void scheduled(IScheduledTask task, int oldState, int newState) {
	}

	public void queued(IScheduledTask task, int oldState, int newState) {
	}

	public void running(IScheduledTask task, int oldState, int newState) {
	}

	public void finished(IScheduledTask task, int oldState, int newState) {
	}

	public void timedOut(IScheduledTask task, int oldState, int newState) {
	}

	public void interrupted(IScheduledTask task, int oldState, int newState) {
	}

	public void canceled(IScheduledTask task, int oldState, int newState) {
	}
}
