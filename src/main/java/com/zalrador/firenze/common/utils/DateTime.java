package com.zalrador.firenze.common.utils;

import com.zalrador.firenze.common.error.FirenzeException;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The date and time formats of the product and parsing with them. The formats are shared
 * SimpleDateFormats, which are not thread-safe: every use here locks the format.
 */
public final class DateTime {
	public static final SimpleDateFormat FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
	public static final SimpleDateFormat FULL_LOCAL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat FULL_LOCAL_NO_SEC = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat FULL_LOCAL_WITH_MILLISEC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	public static final SimpleDateFormat DATE_ONLY = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat TIME_ONLY = new SimpleDateFormat("HH:mm:ss");
	public static final SimpleDateFormat TIME_ONLY_NO_SEC = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat TIME_ONLY_WITH_MILLISEC = new SimpleDateFormat("HH:mm:ss.SSS");
	public static final SimpleDateFormat MONTH_DAY_TIME = new SimpleDateFormat("MM/dd HH:mm");
	public static final SimpleDateFormat DEFAULT_DATETIME_FORMAT = FULL_LOCAL;

	/** The formats tried when the caller names none, most specific first. */
	private static final SimpleDateFormat[] DEFAULT_FORMATS = {FULL, FULL_LOCAL_WITH_MILLISEC, FULL_LOCAL,
			FULL_LOCAL_NO_SEC, DATE_ONLY, TIME_ONLY};

	private DateTime() {
	}

	public static String formatDate(Date date) {
		return formatDate(date, FULL_LOCAL);
	}

	public static String formatDate(Date date, SimpleDateFormat format) {
		synchronized (format) {
			return format.format(date);
		}
	}

	public static Date parseDate(String s) throws ParseException {
		return parseDate(s, false);
	}

	public static Date parseDate(String s, boolean lenient) throws ParseException {
		return parseDate(s, lenient, DEFAULT_FORMATS);
	}

	/**
	 * @return the date read by the first of the formats that reads the whole string
	 */
	public static Date parseDate(String s, boolean lenient, SimpleDateFormat[] formats) throws ParseException {
		if (s != null) {
			for (int i = 0; i < formats.length; i++) {
				Date d = parseWhole(s.trim(), formats[i], lenient);
				if (d != null) {
					return d;
				}
			}
		}
		throw new ParseException("Unparseable date: \"" + s + "\"", 0);
	}

	public static Calendar parseCalendar(String s, boolean lenient, SimpleDateFormat[] formats) throws ParseException {
		Calendar cal = new GregorianCalendar();
		cal.setTime(parseDate(s, lenient, formats));
		return cal;
	}

	public static Date parseWholeStringToDate(String s, SimpleDateFormat format) throws ParseException {
		return parseDate(s, false, new SimpleDateFormat[] {format});
	}

	/**
	 * @return the default format that reads the whole string, or null if none does
	 */
	public static SimpleDateFormat getFormat(String s, boolean lenient) {
		for (int i = 0; i < DEFAULT_FORMATS.length; i++) {
			if (parseWhole(s.trim(), DEFAULT_FORMATS[i], lenient) != null) {
				return DEFAULT_FORMATS[i];
			}
		}
		return null;
	}

	private static Date parseWhole(String s, SimpleDateFormat format, boolean lenient) {
		synchronized (format) {
			boolean wasLenient = format.isLenient();
			format.setLenient(lenient);
			try {
				ParsePosition pos = new ParsePosition(0);
				Date d = format.parse(s, pos);
				return pos.getIndex() == s.length() ? d : null;
			} finally {
				format.setLenient(wasLenient);
			}
		}
	}

	/**
	 * @return the start of the day of the date
	 */
	public static Date floor(Date date) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * @return the start of the next day, or the date itself if it starts a day
	 */
	public static Date ceil(Date date) {
		Date floor = floor(date);
		if (floor.equals(date)) {
			return floor;
		}
		Calendar cal = new GregorianCalendar();
		cal.setTime(floor);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	/**
	 * The months, numbered from 1. Read from a name, its first three letters or the number.
	 */
	public enum Month {
		JANUARY("January"), FEBRUARY("February"), MARCH("March"), APRIL("April"), MAY("May"), JUNE("June"),
		JULY("July"), AUGUST("August"), SEPTEMBER("September"), OCTOBER("October"), NOVEMBER("November"),
		DECEMBER("December");

		private final String name;

		Month(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public int getNumber() {
			return ordinal() + 1;
		}

		public static Month getMonth(String s) throws FirenzeException {
			String t = s.trim();
			for (Month m : values()) {
				if (m.name.equalsIgnoreCase(t) || (t.length() == 3 && m.name.substring(0, 3).equalsIgnoreCase(t))) {
					return m;
				}
			}
			try {
				return getMonth(Integer.parseInt(t));
			} catch (NumberFormatException ex) {
				throw new FirenzeException("Invalid month: " + s);
			}
		}

		public static Month getMonth(int number) throws FirenzeException {
			if (number < 1 || number > 12) {
				throw new FirenzeException("Invalid month number: " + number);
			}
			return values()[number - 1];
		}

		public static Month getMonthFromCalendar(int calendarMonth) throws FirenzeException {
			return getMonth(calendarMonth - Calendar.JANUARY + 1);
		}

		public static int getCalendarFromMonth(Month month) {
			return Calendar.JANUARY + month.ordinal();
		}

		public static int getCalendarFromMonthNumber(int number) throws FirenzeException {
			return getCalendarFromMonth(getMonth(number));
		}
	}

	/**
	 * The days of the week, numbered as java.util.Calendar does (Sunday = 1). Read from a name,
	 * its first three letters or the number.
	 */
	public enum DayOfWeek {
		SUNDAY("Sunday"), MONDAY("Monday"), TUESDAY("Tuesday"), WEDNESDAY("Wednesday"), THURSDAY("Thursday"),
		FRIDAY("Friday"), SATURDAY("Saturday");

		private final String name;

		DayOfWeek(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public static DayOfWeek getDayOfWeek(String s) throws FirenzeException {
			String t = s.trim();
			for (DayOfWeek d : values()) {
				if (d.name.equalsIgnoreCase(t) || (t.length() == 3 && d.name.substring(0, 3).equalsIgnoreCase(t))) {
					return d;
				}
			}
			try {
				return getDayOfWeekFromCalendar(Integer.parseInt(t));
			} catch (NumberFormatException ex) {
				throw new FirenzeException("Invalid day of week: " + s);
			}
		}

		public static DayOfWeek getDayOfWeekFromCalendar(int calendarDay) throws FirenzeException {
			if (calendarDay < Calendar.SUNDAY || calendarDay > Calendar.SATURDAY) {
				throw new FirenzeException("Invalid day of week number: " + calendarDay);
			}
			return values()[calendarDay - Calendar.SUNDAY];
		}

		public static int getCalendarFromDayOfWeek(DayOfWeek day) {
			return Calendar.SUNDAY + day.ordinal();
		}
	}
}
