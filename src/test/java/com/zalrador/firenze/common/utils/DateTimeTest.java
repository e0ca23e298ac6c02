package com.zalrador.firenze.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.zalrador.firenze.common.error.FirenzeException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateTimeTest {

	@Test
	public void parsesTheProductFormatsAndRoundTrips() throws Exception {
		Date d = DateTime.parseDate("2024-03-05 10:02:13");
		assertEquals("2024-03-05 10:02:13", DateTime.formatDate(d));
		assertEquals("2024-03-05 10:02:13.000", DateTime.formatDate(d, DateTime.FULL_LOCAL_WITH_MILLISEC));
		assertEquals(DateTime.parseDate("2024-03-05 00:00:00"), DateTime.parseDate("2024-03-05"));
		assertEquals(d, DateTime.parseDate(DateTime.formatDate(d, DateTime.FULL)));
		assertSame(DateTime.DATE_ONLY, DateTime.getFormat("2024-03-05", false));
		assertSame(DateTime.FULL_LOCAL_NO_SEC, DateTime.getFormat("2024-03-05 10:02", false));
		assertNull(DateTime.getFormat("yesterday", false));
	}

	@Test
	public void rejectsTextThatTheFormatsDoNotReadWhole() {
		String[] bad = {"2024-03-05 10:02:13 trailing", "2024-13-45", "10:02"};
		for (int i = 0; i < bad.length; i++) {
			try {
				DateTime.parseDate(bad[i]);
				fail("parsed " + bad[i]);
			} catch (ParseException expected) {
			}
		}
	}

	@Test
	public void onlyTheGivenFormatsAreTried() throws Exception {
		SimpleDateFormat[] timeOnly = {DateTime.TIME_ONLY, DateTime.TIME_ONLY_NO_SEC};
		Calendar c = DateTime.parseCalendar("17:45", false, timeOnly);
		assertEquals(17, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(45, c.get(Calendar.MINUTE));
		try {
			DateTime.parseDate("2024-03-05", false, timeOnly);
			fail("a date passed as a time");
		} catch (ParseException expected) {
		}
	}

	@Test
	public void monthsAndDaysMapToCalendarConstants() throws Exception {
		assertEquals(Calendar.MARCH, DateTime.Month.getCalendarFromMonth(DateTime.Month.getMonth("March")));
		assertEquals(Calendar.MARCH, DateTime.Month.getCalendarFromMonth(DateTime.Month.getMonth("mar")));
		assertEquals(Calendar.MARCH, DateTime.Month.getCalendarFromMonthNumber(3));
		assertEquals(12, DateTime.Month.getMonthFromCalendar(Calendar.DECEMBER).getNumber());
		assertEquals(Calendar.MONDAY, DateTime.DayOfWeek.getCalendarFromDayOfWeek(DateTime.DayOfWeek.getDayOfWeek("Monday")));
		assertEquals("Sunday", DateTime.DayOfWeek.getDayOfWeekFromCalendar(Calendar.SUNDAY).getName());
		assertSame(DateTime.DayOfWeek.getDayOfWeek("Sat"), DateTime.DayOfWeek.getDayOfWeek("7"));
		String[] bad = {"Smarch", "13", "0"};
		for (int i = 0; i < bad.length; i++) {
			try {
				DateTime.Month.getMonth(bad[i]);
				fail("month " + bad[i]);
			} catch (FirenzeException expected) {
			}
		}
	}
}
