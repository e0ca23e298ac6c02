/*
 * Every 50 minutes waits its turn in OperationQueue, then has a ManagedDeviceRunner run the
 * collection-sync method on all active agents in parallel. The queue slot is released in a finally
 * block whatever the outcome. After each run the interval is computed again; if it differs,
 * isRunAgain turns false so the scheduler drops this instance, and a fresh instance is scheduled
 * in its place.
 */
package com.zalrador.firenze.consolidator.tasks;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.consolidator.IRunParallel;
import com.zalrador.firenze.consolidator.ManagedDeviceRunner;
import com.zalrador.firenze.consolidator.OperationQueue;
import com.zalrador.firenze.consolidator.rdb.AgentsTable;

import java.util.Vector;

public class SynchronizeCollections implements IScheduleableTask {
  private static final String PROP_SYNCHRONIZE_DURATION = "SynchronizeCollectionsDurationSeconds";
  /**
   * Fallback maximum run time in seconds; the constructor turns 300 into 300000 ms.
   */
  private static final Integer DEF_DURATION_SECONDS = new Integer(300);
  /**
   * Frequency in minutes; getIntervalInSeconds turns 50 into 3000 seconds.
   */
  private static final Integer DEF_FREQUENCY_MINUTES = new Integer(50);

  private final int intervalSeconds;
  private boolean isRunning = false;
  private boolean runAgain = true;
  private long maxDurationMillis;
  private final ManagedDeviceRunner runner;

  public SynchronizeCollections(ManagedDeviceRunner runner) {
    this.runner = runner;
    intervalSeconds = getIntervalInSeconds();

    // If the lookup fails, the error is logged and maxDurationMillis stays 0.
    try {
      maxDurationMillis = 1000 * FirenzeConfig.getIntPropNonNegative(PROP_SYNCHRONIZE_DURATION, DEF_DURATION_SECONDS).intValue();
    }
    catch (ConfigException e) {
      StaticLogger.logError("Failed to configure a timeout value.", e);
    }
  }

  private int getIntervalInSeconds() {
    // Computed on every call; run() compares the result with the interval this instance was built
    // with.
    return 60 * DEF_FREQUENCY_MINUTES.intValue();
  }

  private void syncCollections() throws Exception {
    // The active agents are copied into a Vector of IRunParallel, the form runParallel takes.
    final Vector<IRunParallel> agents = new Vector<IRunParallel>(AgentsTable.getActiveAgents());
    runner.runParallel(agents, IRunParallel.Method.SYNC_COLLECTIONS);
  }

  public void run() {
    final OperationQueue.OperationId operationId = OperationQueue.generateId("collectionSynchronization");
    try {
      OperationQueue.waitMyTurn(operationId);
      try {
        isRunning = true;
        syncCollections();
        isRunning = false;
      }
      catch (final Exception e) {
        StaticLogger.logError("Collection synchronization halted before completion.", e);
      }
    }
    finally {
      OperationQueue.completed(operationId);
      isRunning = false;
    }
    // A changed interval retires this instance and schedules a replacement built with the new
    // value.
    if (intervalSeconds != getIntervalInSeconds()) {
      runAgain = false;
      final SynchronizeCollections updatedTask = new SynchronizeCollections(runner);
      updatedTask.schedule();
    }
  }

  public void interrupt() {
    // Interrupts reach the runner only while a sync is in progress.
    if (isRunning)
      runner.interrupt();
  }

  public boolean isRunAgain() {
    return runAgain;
  }

  public void taskCanceled() {
  }

  public long getMaximumDuration() {
    return maxDurationMillis;
  }

  /**
   * Registers a repeating interval schedule with maxDurationMillis as the time limit and starts
   * it.
   */
  public void schedule() {
    final Schedule s = new Schedule();
    s.setInterval(new Integer(intervalSeconds));
    final FirenzeSchedule schedule = new FirenzeSchedule(s);
    TaskScheduler.getInstance().schedule(this, schedule, maxDurationMillis).start();
  }

}
