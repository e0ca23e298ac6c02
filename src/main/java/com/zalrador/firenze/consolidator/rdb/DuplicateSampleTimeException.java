/*
 * Checked exception with only a message, created only within this package.
 */
package com.zalrador.firenze.consolidator.rdb;

public class DuplicateSampleTimeException extends Exception {

	DuplicateSampleTimeException (String message) {
		super(message);
	}
}
