package com.zalrador.firenze.common.exec.ant.taskdefs;

/**
 * Ant's ExecuteWatchdog: kills a process that runs longer than the timeout.
 */
public class ExecuteWatchdog extends org.apache.tools.ant.taskdefs.ExecuteWatchdog {
	public ExecuteWatchdog(long timeout) {
		super(timeout);
	}
}
