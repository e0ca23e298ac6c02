package com.zalrador.firenze.common.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.common.Calendar;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.utils.DateTime;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

public class TaskSchedulerTest {

	@BeforeClass
	public static void setHome() {
		if (System.getProperty("FIRENZE_HOME") == null) {
			System.setProperty("FIRENZE_HOME", "dist");
		}
	}

	static class CountingTask implements ITask {
		final AtomicInteger runs = new AtomicInteger();
		final CountDownLatch latch;
		volatile boolean canceled;

		CountingTask(int expectedRuns) {
			latch = new CountDownLatch(expectedRuns);
		}

		public void run() {
			runs.incrementAndGet();
			latch.countDown();
		}

		public void interrupt() {
		}

		public boolean isRunAgain() {
			return true;
		}

		public void taskCanceled() {
			canceled = true;
		}

		public long getMaximumDuration() {
			return 0;
		}
	}

	@Test
	public void repeatsTaskOnItsScheduleUntilCanceled() throws Exception {
		CountingTask task = new CountingTask(3);
		IScheduledTask st = TaskScheduler.getInstance().schedule(task, new SimpleSchedule(50));
		st.start();
		assertTrue("task did not run three times", task.latch.await(5, TimeUnit.SECONDS));
		st.cancel();
		Thread.sleep(200);
		int runs = task.runs.get();
		Thread.sleep(200);
		assertEquals("task ran after cancel", runs, task.runs.get());
		assertEquals(IScheduledTask.CANCELED, st.getState());
	}

	@Test
	public void scheduleOnceRunsExactlyOnce() throws Exception {
		CountingTask task = new CountingTask(1);
		IScheduledTask st = TaskScheduler.getInstance().schedule(task, new ScheduleOnce(new Date(System.currentTimeMillis() + 100)));
		st.start();
		assertTrue("task did not run", task.latch.await(5, TimeUnit.SECONDS));
		Thread.sleep(500);
		assertEquals(1, task.runs.get());
		assertEquals(IScheduledTask.CANCELED, st.getState());
	}

	@Test
	public void listenerSeesStatesOfARun() throws Exception {
		CountingTask task = new CountingTask(1);
		final StringBuffer states = new StringBuffer();
		IScheduledTask st = TaskScheduler.getInstance().schedule(task, new ScheduleOnce());
		st.addListener(new ScheduledTaskListenerAdapter() {
			public void running(IScheduledTask t, int o, int n) {
				states.append("running ");
			}

			public void finished(IScheduledTask t, int o, int n) {
				states.append("finished ");
			}
		});
		st.start();
		assertTrue(task.latch.await(5, TimeUnit.SECONDS));
		Thread.sleep(300);
		assertEquals("running finished ", states.toString());
	}

	private static Date date(String s) throws Exception {
		return DateTime.parseDate(s);
	}

	@Test
	public void intervalScheduleIsAlignedToMidnightWithinTimesOfDay() throws Exception {
		Schedule s = new Schedule();
		s.setInterval(new Integer(300));
		FirenzeSchedule fs = new FirenzeSchedule(s);
		assertEquals(date("2024-03-05 10:05:00"), fs.getNextDate(date("2024-03-05 10:02:13")));
		assertEquals(date("2024-03-05 10:10:00"), fs.getNextDate(date("2024-03-05 10:05:00")));

		s.setTimesOfDay("08:00-09:00,17:00-18:00");
		assertEquals(date("2024-03-05 17:00:00"), fs.getNextDate(date("2024-03-05 09:00:00")));
		assertEquals(date("2024-03-06 08:00:00"), fs.getNextDate(date("2024-03-05 18:00:00")));
	}

	@Test
	public void timeOfDayScheduleFollowsItsCalendar() throws Exception {
		Schedule s = new Schedule();
		s.setTimeOfDay("00:25");
		s.setSkew(new Integer(5));
		FirenzeSchedule fs = new FirenzeSchedule(s);
		assertEquals(5000L, fs.getSkew());
		assertEquals(date("2024-03-06 00:25:00"), fs.getNextDate(date("2024-03-05 00:25:00")));

		Calendar cal = new Calendar();
		cal.setDaysOfWeek("Saturday,Sunday");
		s.setCalendar(cal);
		// 2024-03-05 is a Tuesday
		assertEquals(date("2024-03-09 00:25:00"), fs.getNextDate(date("2024-03-05 12:00:00")));
		assertTrue(fs.includesDate(date("2024-03-10 13:00:00")));

		cal.setDaysOfWeek(null);
		cal.setDaysOfMonth("Last");
		assertEquals(date("2024-02-29 00:25:00"), fs.getNextDate(date("2024-02-01 12:00:00")));

		cal.setEndDate(date("2024-03-15 00:00:00"));
		assertNull(fs.getNextDate(date("2024-03-01 00:00:00")));
	}
}
