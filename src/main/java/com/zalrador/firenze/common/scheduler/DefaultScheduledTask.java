package com.zalrador.firenze.common.scheduler;

import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.thread.RunnableTask;
import com.zalrador.firenze.common.thread.TaskStateAdapter;
import com.zalrador.firenze.common.thread.ThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives one task through its states: INITIAL, NOT_SCHEDULED, SCHEDULED, QUEUED, RUNNING, and then
 * FINISHED, TIMED_OUT or INTERRUPTED, after which it is rescheduled until it ends in CANCELED.
 */
public class DefaultScheduledTask implements IScheduledTask, Runnable {
	private static final FirenzeLogger log = FirenzeLogManager.getLogger(DefaultScheduledTask.class);
	private ITask task = null;
	private ISchedule schedule = null;
	private volatile long timeout;
	private volatile boolean runAgain = true;
	private volatile int state = INITIAL;
	/**
	 * Incremented on every state change. run() holds the value it got when it entered RUNNING and
	 * uses it to detect a timeout or interrupt that happened in between.
	 */
	private volatile int stateChangeCounter = 0;
	private volatile long lastExecutionElapsedTime = 0L;
	private Date firstExecutionStartTime = null;
	private Date lastExecutionStartTime = null;
	private Thread currentThread = null;
	private final Timer taskTimer;
	private final ThreadPool pool;
	private List listeners = Collections.synchronizedList(new ArrayList());

	public DefaultScheduledTask(ITask t, ISchedule schedule, long timeout, Timer taskTimer, ThreadPool pool) {
		task = t;
		this.schedule = schedule;
		this.timeout = timeout;
		this.taskTimer = taskTimer;
		this.pool = pool;
	}

	/**
	 * Only the first call has an effect; later calls are logged and ignored.
	 */
	public synchronized void start() {
		if (state == INITIAL) {
			setState(NOT_SCHEDULED);
			reschedule();
		} else {
			log.logDebug("Unable to start, invalid state: " + state);
		}
	}

	private synchronized void reschedule() {
		// Only a task that is not currently scheduled, queued or running may be rescheduled. This
		// stops it from being put on the timer twice.
		if (state == FINISHED || state == TIMED_OUT || state == INTERRUPTED || state==NOT_SCHEDULED) {
			// The skew is removed before asking the schedule and added back when the timer is
			// armed. With a skew of 5000 ms, the next slot is looked up from now minus 5 s and
			// fires 5 s after that slot.
			Date nextExec = getNextExecutionTime(new Date(System.currentTimeMillis() - schedule.getSkew()));
			if (!isRunAgain()) {
				// A reschedule request may have been made but is no longer necessary
				cancel();
			} else {
				try {
					setState(SCHEDULED);
					taskTimer.schedule(new TaskRunnerTask(), new Date(nextExec.getTime() + schedule.getSkew()));
				} catch (IllegalStateException ex) {
					// Scheduler stopped...
					StaticLogger.logError("Cannot reschedule." + ex);
					// The Timer rejects new work once it has been cancelled, so the task ends in
					// CANCELED.
					setState(CANCELED);
				}
			}

		} else {
			StaticLogger.logError("Unable to reschedule, invalid state: " + state);
		}
	}

	private synchronized void enqueue() {
		if (state == SCHEDULED) {
			if (!isRunAgain()) {
				// If we jump into a race condition situation where we were canceled while firing. Not much we
				// can do about this other than not adding in the incorrect item to the schedule
				cancel();
			} else {
				setState(QUEUED);
				// The state must already be QUEUED before the pool may call run(); run() ignores
				// any other state.
				RunnableTask rtask = pool.start(this, getTimeout());
				TaskStateAdapter adapter = new TaskStateAdapter() {
					private boolean timedOutWasCalled = false;

					public synchronized void timedOut(RunnableTask rt) {
						// Prevent Reflexive calls
						if (!timedOutWasCalled) {
							DefaultScheduledTask.this.timeout();
							timedOutWasCalled = true;
						}
					}
				};
				rtask.addTaskStateListener(adapter);
				// The listener was added after start, so a timeout that fired earlier would
				// otherwise never reach timeout().
				if (rtask.isTimedOut()){
					// Ensure that at least one timed out was called. This can occur when the task takes
					// awhile to be queued and is timed out by the executor.
					adapter.timedOut(null);
				}
			}
		} else if (state != CANCELED) {
			StaticLogger.logError("Unable to enqueue, invalid state: " + state);
		}
	}

	/**
	 * @return the maximum duration of the task, as reported by the task.
	 */
	public long getMaximumDuration() {
		return task.getMaximumDuration();
	}

	/**
	 * The state check and the move to RUNNING happen under the lock. The task itself runs outside
	 * the lock so that interrupt and timeout can still acquire it.
	 */
	public void run() {
		boolean stateSetOk = false;
		int stateCounter = -1;

		synchronized (this) {
			if (state == QUEUED) {
				stateCounter = setState(RUNNING);
				stateSetOk = true;
			}
		}

		if (stateSetOk) {
			lastExecutionStartTime = new Date();
			if (firstExecutionStartTime == null) firstExecutionStartTime = lastExecutionStartTime;
			lastExecutionElapsedTime = 0L;
			long start = System.currentTimeMillis();
			try {
				execute();
			} finally {
				long end = System.currentTimeMillis();
				try {
					synchronized (this) {
						// This logic is designed to prevent race conditions between an interrupt or timeout
						// being invoked and then being immediately followed by an execution completing.
						// By going through the setState() logic with the cookie, we can ensure that state
						// does not change "under the hood"
						setState(FINISHED, stateCounter);
						// The elapsed time is recorded only for a run that finished normally.
						lastExecutionElapsedTime = (end - start);
						reschedule();
					}
				} catch (StateChangeException ex) {
					// The state changed while running (interrupt or timeout), which already rescheduled
				}
			}
		} else {
			StaticLogger.logError("Unable to run, invalid state: " + state);
		}
	}

	/**
	 * Requires a live worker thread. The task is rescheduled at once, without waiting for the
	 * interrupted run to end.
	 */
	public synchronized void interrupt() {
		if (state == RUNNING && currentThread != null) {
			// The task is stopped before the state change, whose listeners may wait for the run to
			// end; a run that has ended by then leaves no thread to interrupt.
			task.interrupt();
			setState(INTERRUPTED);
			Thread thread = currentThread;
			if (thread != null)
				thread.interrupt(); // Likely the only way to cause an official interrupt
			//Clear the thread and reschedule the next task
			currentThread = null;
			reschedule();
		} else {
			StaticLogger.logError("Unable to interrupt, invalid state: " + state);
		}
	}

	private synchronized void timeout() {
		// QUEUED is included because the pool can time the task out before run() starts.
		if (state == RUNNING || state == QUEUED) {
			task.interrupt();
			setState(TIMED_OUT);
			Thread thread = currentThread;
			if (thread != null) {
				thread.interrupt(); // Likely the only way to cause an official interrupt
				currentThread = null;
			}
			reschedule();
		} else {
			StaticLogger.logError("Unable to timeout, invalid state: " + state);
		}
	}


	/**
	 * A queued or running task keeps its state. Clearing runAgain makes the next reschedule or
	 * enqueue finish the cancellation.
	 */
	public synchronized void cancel() {
		if (state == CANCELED) {
			// Do nothing
		} else {

			if (state == QUEUED || state == RUNNING) {
				// The pending run statement should halt it
				clearRunAgain();
			} else {
				clearRunAgain();
				setState(CANCELED);
			}
		}
	}

	/**
	 * False once cancelled, once the task declines to run again, or once the schedule has no
	 * future date.
	 */
	public boolean isRunAgain() {
		Date nextDate = schedule.getNextDate(new Date());
		return runAgain && task.isRunAgain() && nextDate != null;
	}

	/**
	 * Listeners are notified only once, on the first cancel.
	 */
	private void clearRunAgain() {
		if (runAgain) {
			runAgain = false;
			fireCanceled();
		}
	}

	private void execute() {
		currentThread = Thread.currentThread();
		try {
			task.run();
		} catch (Exception ex) {
			StaticLogger.logError("Exception terminated task " + task, ex);
		} finally {
			currentThread = null;
		}
	}

	public Date getFirstExecutionStartTime() {
		return firstExecutionStartTime;
	}

	public Date getLastExecutionStartTime() {
		return lastExecutionStartTime;
	}

	public long getLastExecutionElapsedTime() {
		return lastExecutionElapsedTime;
	}

	public Date getNextExecutionTime(Date afterDate) {
		if (isRunAgain()) {
			return schedule.getNextDate(afterDate);
		} else {
			return null;
		}
	}

	public Date getNextExecutionTimeWithSkew(Date afterDate) {
		Date nextExecutionTime = getNextExecutionTime(afterDate);
		if (nextExecutionTime == null) return null;
		return new Date(nextExecutionTime.getTime() + schedule.getSkew());

	}

	public long getTimeout() {
		return timeout;
	}

	public ITask getTask() {
		return task;
	}

	public ISchedule getSchedule() {
		return schedule;
	}

	public int getState() {
		return state;
	}

	private synchronized int setState(int state, int counter) throws StateChangeException {
		if (counter == stateChangeCounter) {
			return setState(state);
		} else {
			throw new StateChangeException();
		}
	}

	private synchronized int setState(int state) {
		int oldState = this.state;
		this.state = state;
		fireStateChanged(oldState, state);
		// Returns the new counter value for use with setState(state, counter).
		return ++stateChangeCounter; // Pre-increment
	}

	/**
	 * Add a stateChangeListener
	 */
	public synchronized void addListener(IScheduledTaskListener l) {
		listeners.add(l);
	}

	/**
	 * Remove a stateChangeListener
	 */
	public synchronized void removeListener(IScheduledTaskListener l) {
		listeners.remove(l);
	}

	private void fireStateChanged(int oldState, int newState) {

		// Listeners are copied to an array before the loop, so a listener may add or remove
		// listeners during a callback.
		IScheduledTaskListener arr[] = new IScheduledTaskListener[listeners.size()];
		listeners.toArray(arr);

		for (int i = 0; i < arr.length; ++i) {
			arr[i].stateChange(this, oldState, newState);
		}
	}

	private void fireCanceled() {

		IScheduledTaskListener arr[] = new IScheduledTaskListener[listeners.size()];
		listeners.toArray(arr);

		for (int i = 0; i < arr.length; ++i) {
			arr[i].taskCanceled(this);
		}
	}

	static class StateChangeException extends Exception {
	}

	class TaskRunnerTask extends TimerTask {
		public void run() {
			DefaultScheduledTask.this.enqueue();
		}
	}

	public String toString() {
		return "DefaultScheduledTask[ State=" + state + ", timeout= " + timeout + "]";
	}
}
