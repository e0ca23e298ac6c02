/*
 * Checked exception for an invalid row, built from a message, a cause, or both.
 */
package com.zalrador.firenze.common.rdb;

public class InvalidRowException extends Exception {

	public InvalidRowException(String s) {
		super(s);
	}

	public InvalidRowException(Exception e) {
		super(e);
	}

    public InvalidRowException(String s, Throwable cause) {
        super(s, cause);
    }
}
