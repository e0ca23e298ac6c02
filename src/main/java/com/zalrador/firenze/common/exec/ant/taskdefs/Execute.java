package com.zalrador.firenze.common.exec.ant.taskdefs;

import com.zalrador.firenze.common.exec.ant.ExecutionException;

import java.io.IOException;

import org.apache.tools.ant.BuildException;

/**
 * Ant's Execute, which can also tell whether its process still runs and kill it.
 */
public class Execute extends org.apache.tools.ant.taskdefs.Execute {
	private volatile Process process;

	public Execute(PumpStreamHandler handler, ExecuteWatchdog watchdog) {
		super(handler, watchdog);
	}

	public int execute() throws IOException {
		try {
			return super.execute();
		} catch (BuildException ex) {
			throw new ExecutionException(ex);
		}
	}

	protected void waitFor(Process process) {
		this.process = process;
		super.waitFor(process);
	}

	public boolean isRunning() {
		Process p = process;
		return p != null && p.isAlive();
	}

	public void kill() {
		Process p = process;
		if (p != null) {
			p.destroy();
		}
	}
}
