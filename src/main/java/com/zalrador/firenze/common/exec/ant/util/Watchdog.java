package com.zalrador.firenze.common.exec.ant.util;

/**
 * Ant's Watchdog: tells its observers when the timeout has passed.
 */
public class Watchdog extends org.apache.tools.ant.util.Watchdog {
	public Watchdog(long timeout) {
		super(timeout);
	}
}
