/*
 * FirenzeException subtype for a rejected row, taking a message and optionally a cause.
 */
package com.zalrador.firenze.dc.gp;

import com.zalrador.firenze.common.error.FirenzeException;

public class RowRejectException extends FirenzeException {

	public RowRejectException(String message) {
		super(message);
	}

	public RowRejectException(String message, Exception e) {
		super(message, e);
	}

}
