/*
 * Bundles several exceptions into one FirenzeException, built from the first element (or a
 * placeholder when the collection is empty) and marked with a fixed operation name.
 */
package com.zalrador.firenze.consolidator.error;

import com.zalrador.firenze.common.error.FirenzeException;

import java.util.Collection;

@SuppressWarnings("serial")
public class ExceptionContainer
		extends FirenzeException {
	private final Collection exceptions;

	public ExceptionContainer(Collection firenzeExceptions) {
		// Only the first element is cast, so it must be a FirenzeException.
		super(firenzeExceptions.isEmpty() ? new FirenzeException("Empty exception") :
				(FirenzeException) firenzeExceptions.iterator().next());
		exceptions = firenzeExceptions;
		setOperation("registerCollection");
	}

	public Collection getExceptions() {
		return exceptions;
	}
}
