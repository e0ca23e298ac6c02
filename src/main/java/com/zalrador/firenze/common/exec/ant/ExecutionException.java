package com.zalrador.firenze.common.exec.ant;

/**
 * The run of a process failed other than by an I/O error (for example its watchdog failed).
 */
public class ExecutionException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ExecutionException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
