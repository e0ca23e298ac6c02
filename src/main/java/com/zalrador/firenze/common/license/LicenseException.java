package com.zalrador.firenze.common.license;

import com.zalrador.firenze.common.error.FirenzeException;

/**
 * The class <code>LicenseException</code> is an exception type that subclasses
 * the <code>FirenzeException</code>.
 *
 */
@SuppressWarnings("serial")
public class LicenseException extends FirenzeException {

	/**
	 * Constructs an <code>LicenseException</code> with the specified detail
	 * message.
	 * 
	 * @param msg
	 *            The detail message.
	 */
	LicenseException(final String msg) {
		// The constructors are package-private, so only classes in this package create license
		// exceptions.
		super(msg);
	}

	/**
	 * Constructs an <code>LicenseException</code> with a specified detail
	 * message and chained exception.
	 * 
	 * @param msg
	 *            The detail message.
	 * @param t
	 *            The chained exception.
	 */
	LicenseException(final String msg, final Exception t) {
		super(msg, t);
	}

}
