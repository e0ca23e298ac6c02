package com.zalrador.firenze.common.client.connector;

import com.zalrador.firenze.common.error.FirenzeException;

/**
 * The other side speaks a version of the protocol that this one does not understand.
 */
public class IncompatibleVersionException extends FirenzeException {
	public IncompatibleVersionException(String s) {
		super(s);
	}
}
