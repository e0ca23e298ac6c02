/*
 * Scheduler task that can also register itself with the scheduler through schedule().
 */
package com.zalrador.firenze.consolidator.tasks;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.scheduler.ITask;

public interface IScheduleableTask extends ITask {
    public void schedule() throws FirenzeException; 
}
