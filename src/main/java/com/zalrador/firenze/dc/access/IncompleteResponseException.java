package com.zalrador.firenze.dc.access;

import java.util.Arrays;

/**
 * Thrown when no response or an incomplete response is received.
 */
public class IncompleteResponseException extends Exception {
	public IncompleteResponseException(String[] result) {
		// A null result means nothing arrived; otherwise the partial result is listed in the
		// message.
		super(result == null ? "Received no response." : "The following result is incomplete: "
				+ Arrays.asList(result));
	}
}
