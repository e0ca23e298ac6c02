package com.zalrador.firenze.common.exec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class NativeProcessTest {

	@Test
	public void runsAProgramAndHandsOnItsOutputAndExitValue() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		NativeProcess p = new NativeProcess(new String[] {"sh", "-c", "echo hello; exit 3"});
		p.setOutputAndError(out);
		assertEquals(3, p.execute());
		assertEquals(3, p.getExitValue());
		assertEquals("hello", out.toString().trim());
		assertFalse(p.isTimedOut());
	}

	@Test
	public void watchdogKillsAProgramThatRunsTooLong() throws Exception {
		NativeProcess p = new NativeProcess(new String[] {"sleep", "20"});
		p.setTimeout(500);
		long start = System.currentTimeMillis();
		p.execute();
		assertTrue(p.isTimedOut());
		assertTrue(System.currentTimeMillis() - start < 10000);
	}

	@Test
	public void startedProgramRunsUntilKilled() throws Exception {
		NativeProcess p = new NativeProcess(new String[] {"sleep", "20"});
		p.start();
		long deadline = System.currentTimeMillis() + 5000;
		while (!isRunning(p) && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertTrue(p.isRunning());
		p.kill();
		while (p.isRunning() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertFalse(p.isRunning());
	}

	private static boolean isRunning(NativeProcess p) {
		try {
			return p.isRunning();
		} catch (NullPointerException notStartedYet) {
			return false;
		}
	}
}
