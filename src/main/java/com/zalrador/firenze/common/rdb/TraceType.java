/*
 * Defines four fixed trace levels, each tied to an integer id, and converts between them and their
 * text form: toString gives the id as digits and parse maps those digits back.
 */
package com.zalrador.firenze.common.rdb;

/**
 * Enumerated type of trace data
 */
public class TraceType {

	public static final TraceType INFO = new TraceType(1);
	public static final TraceType WARNING = new TraceType(2);
	public static final TraceType ERROR = new TraceType(3);
	public static final TraceType ACTIVATED = new TraceType(4);

	private final int id;

	private TraceType(int id) {
		this.id = id;
	}


	public int asInt() {
		return id;
	}


	/**
	 * Input is trimmed first, so " 3 " yields ERROR; text matching no id throws, and a null string
	 * fails at trim.
	 */
	public static TraceType parse(String s) {
		s = s.trim();

		if (s.equals(INFO.id + "")) {
			return INFO;
		} else if (s.equals(ERROR.id + "")) {
			return ERROR;
		} else if (s.equals(WARNING.id + "")) {
			return WARNING;
		} else if (s.equals(ACTIVATED.id + "")) {
			return ACTIVATED;
		} else {
			throw new IllegalArgumentException("Input '" + s + "' is not a valid TraceType.");
		}
	}
	
	public String toString() {
		return asInt() + "";
	}
}
