package com.zalrador.firenze.common.upgrade;

import com.zalrador.firenze.common.model.appman.UpgradeVersion;

/**
 * A task runs through execute() when its version is at or below the target version, and otherwise
 * through undo(). Both may be called whether or not the task ran before, so each must cope with
 * either starting state.
 */
public interface IUpgradeExecutableTask
{
    /**
     * Returns the name of the task
     * 
     * @return name of the task to be executed
     */
    public String getTaskName();

    /**
     * Returns the description of the task that is to be performed
     * 
     * @return description of the task to be executed
     */
    public String getTaskDescription();

    /**
     * Returns the version this task belongs to
     * @return version of the task
     */
    public UpgradeVersion getVersion();
    
    /**
     * Runs the task.  When this method is complete, the task was successful and the 
     * task is considered complete and able to be undone.
     * 
     * @return success or failure that the task was successfully performed
     */
    public boolean execute();

    /**
     * Undoes the task has been performed previously.
     * 
     * This method needs to know how to peform the reverse of the task that it executes.
     * @return success or failure that undoing the task was successfully performed
     */
    public boolean undo();
}
