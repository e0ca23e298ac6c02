package com.zalrador.firenze.common.model;

import java.util.Date;

/**
 * A date that the XML binding writes in the date-only format.
 */
public class ShortFormatDate extends Date {
	public ShortFormatDate() {
	}

	public ShortFormatDate(Date date) {
		super(date.getTime());
	}
}
