package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;

/**
 * Thrown when the 'iostat' command is not available.
 */
public class IostatUnavailableException extends FirenzeException {
	/**
	 * Being a FirenzeException, it can pass through methods that declare only FirenzeException.
	 */
	public IostatUnavailableException() {
		super("The iostat command is not available");
	}
}
