package com.zalrador.firenze.common.scheduler;

import com.zalrador.firenze.common.error.FirenzeException;

public class SchedulerException extends FirenzeException {
	public SchedulerException(String s) {
		super(s);
	}

	public SchedulerException(String s, Throwable cause) {
		super(s, cause);
	}
}
