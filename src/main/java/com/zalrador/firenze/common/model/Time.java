package com.zalrador.firenze.common.model;

/**
 * A time of day or a duration, held in milliseconds and written as H:mm (H:mm:ss when the seconds
 * are not zero).
 */
public class Time implements Comparable<Time> {
	private final long milliseconds;

	public Time(long milliseconds) {
		this.milliseconds = milliseconds;
	}

	/**
	 * @param time text of the form H:mm or H:mm:ss
	 * @throws NumberFormatException if the text is not of that form
	 */
	public Time(String time) {
		String[] parts = time.trim().split(":");
		if (parts.length < 2 || parts.length > 3) {
			throw new NumberFormatException("Not a time of the form H:mm: " + time);
		}
		long ms = 0;
		for (int i = 0; i < 3; i++) {
			ms = ms * 60 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
		}
		this.milliseconds = ms * 1000;
	}

	public long getMilliseconds() {
		return milliseconds;
	}

	public int compareTo(Time other) {
		return Long.compare(milliseconds, other.milliseconds);
	}

	public boolean equals(Object o) {
		return o instanceof Time && ((Time) o).milliseconds == milliseconds;
	}

	public int hashCode() {
		return Long.hashCode(milliseconds);
	}

	public String toString() {
		long seconds = milliseconds / 1000;
		String s = (seconds / 3600) + ":" + two(seconds / 60 % 60);
		return seconds % 60 == 0 ? s : s + ":" + two(seconds % 60);
	}

	private static String two(long n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}
}
