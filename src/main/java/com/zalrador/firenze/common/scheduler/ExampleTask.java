/*
 * Demonstrates the scheduler with a CPU-busy job that prints random picks from a fixed name list,
 * run on a schedule read from an XML file. main builds the schedule, hands the job to the
 * scheduler, and registers three listeners before starting it. One listener prints every state
 * change. Another reacts only to the first running callback. The third cancels the scheduled task
 * about ten seconds after that first run begins. The interrupted and canceled flags let those
 * outside calls stop the loop in run and end rescheduling through isRunAgain.
 */
package com.zalrador.firenze.common.scheduler;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;
import java.util.Date;
import java.util.Random;

public class ExampleTask implements ITask {
    Random generator = new Random();
    IScheduledTask scheduledTask;
    IScheduledTaskListener listener;
    IScheduledTaskListener interruptListener;
    IScheduledTaskListener cancelListener;
    boolean interrupted = false;
    boolean canceled = false;

    public ExampleTask() {
        listener = new TaskStateListener();
        interruptListener = new TaskInterruptListener();
        cancelListener = new TaskCancelListener();
    }

    public void run() {
        System.out.println(new Date());
        String names[] = {"Quinlan", "Marisol", "Tobiah", "Elspeth", "Corwin", "Idony", "Thaddeus", "Wren", "Osric"};
        // Clearing the flag at the start means an interrupt left over from an earlier run does not
        // stop this one.
        interrupted = false;  //Command is clearing the interrupt.
        // The flag is checked once per outer pass, so interrupt() takes effect only after the
        // current pass's 5000-step busy loop ends.
        for (int i = 0; i < 100 && !interrupted; ++i) {
            // nextInt(9) returns 0 to 8, matching the nine entries in names.
            int r = generator.nextInt(9);
            System.out.println(i + ": " + names[r]);
            System.out.flush();
            //Make the thread busy
            for (int j = 0; j < 5000; ++j) {
                Math.cos(Math.log(Math.sqrt(Math.E) * Math.pow(j, Math.PI)));
            }
        }
    }

    public void interrupt() {
        interrupted = true;
    }

    /**
     * Stays true until taskCanceled runs; DefaultScheduledTask.isRunAgain needs this to be true
     * before it schedules another run.
     */
    public boolean isRunAgain() {
        return !canceled;
    }

    /**
     * Sets the flag that isRunAgain reads and drops the random generator.
     */
    public void taskCanceled() {
        canceled = true;
        generator = null;
        System.out.println("I am cancelled ... :-(");
    }

    public long getMaximumDuration() {
        return 0;
    }

    public static void main(String args[]) {
        ExampleTask exampleTask = new ExampleTask();
        // The schedule file is looked up under the Firenze home directory, in
        // common/config/schedules.
        File scheduleFile = new File(new File(FirenzeUtils.getFirenzeHome(), "common/config/schedules/"), "EveryFive.xml");
        TaskScheduler schdlr = TaskScheduler.getInstance();
        try {
            String scheduleXml = FirenzeFileIO.fileToString(scheduleFile);
            ISchedule s = new FirenzeSchedule(scheduleXml);
            exampleTask.scheduledTask = schdlr.schedule(exampleTask, s);
            // Listeners are added before start(), so they also see the NOT_SCHEDULED and SCHEDULED
            // changes that start() makes.
            exampleTask.scheduledTask.addListener(exampleTask.listener);
            exampleTask.scheduledTask.addListener(exampleTask.interruptListener);
            exampleTask.scheduledTask.addListener(exampleTask.cancelListener);
            exampleTask.scheduledTask.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class TaskStateListener implements IScheduledTaskListener {
        public void taskCanceled(IScheduledTask task) {
            System.out.println("IScheduledTask.cancel() called");
        }

        public void stateChange(IScheduledTask t, int oldValue, int state) {
            // The cast assumes the scheduler returned a DefaultScheduledTask; any other
            // IScheduledTask throws ClassCastException here.
            DefaultScheduledTask task = (DefaultScheduledTask) t;
            switch (state) {
                case IScheduledTask.CANCELED:
                    report(task, "Canceled");
                    break;
                case IScheduledTask.FINISHED:
                    report(task, "Finished");
                    break;
                case IScheduledTask.INITIAL:
                    report(task, "Initial");
                    break;
                case IScheduledTask.INTERRUPTED:
                    report(task, "Interrupted");
                    break;
                case IScheduledTask.QUEUED:
                    report(task, "Queued");
                    break;
                case IScheduledTask.NOT_SCHEDULED:
                    report(task, "Not Scheduled");
                    break;
                case IScheduledTask.RUNNING:
                    report(task, "Running");
                    break;
                case IScheduledTask.SCHEDULED:
                    report(task, "Scheduled");
                    break;
                case IScheduledTask.TIMED_OUT:
                    report(task, "Timed Out");
                    break;
            }
        }

        private void report(DefaultScheduledTask task, String state) {
            System.out.println(state + "  " + task);
        }
    }

    class TaskInterruptListener extends ScheduledTaskListenerAdapter {
        private boolean done = false;

        public void running(IScheduledTask task, int old, int state) {
            // Only the first running callback starts a thread; done keeps later runs from starting
            // more.
            if (!done) {
                Thread t = new Thread() {
                    public void run() {
                        try {
                            sleep(100L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                };
                t.start();
            }
            done = true;
        }
    }

    class TaskCancelListener extends ScheduledTaskListenerAdapter {
        private boolean done = false;

        public void running(IScheduledTask task, int old, int state) {
            if (!done) {
                Thread t = new Thread() {
                    public void run() {
                        try {
                            // About ten seconds after the first run starts, cancel() is called. In
                            // DefaultScheduledTask, a queued or running task then only clears its
                            // run-again flag, and it becomes CANCELED at its next reschedule.
                            sleep(10100L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        scheduledTask.cancel();
                    }
                };
                t.start();
            }
            done = true;
        }
    }
}
