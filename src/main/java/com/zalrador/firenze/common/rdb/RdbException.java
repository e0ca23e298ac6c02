package com.zalrador.firenze.common.rdb;

import com.zalrador.firenze.common.error.FirenzeException;

/**
 * A database access failed or could not be set up.
 */
public class RdbException extends FirenzeException {
	public RdbException(String s) {
		super(s);
	}

	public RdbException(String s, Throwable cause) {
		super(s, cause);
	}
}
