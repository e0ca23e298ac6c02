package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.ErrorCauseImpl;

import java.util.Collection;
import java.util.Collections;

/**
 * This Class is used by {@link FirenzeError} to represent the cause of an error.
 */
public class ErrorCause extends ErrorCauseImpl implements IError {

	public ErrorCause() {
		
	}
	
	/**
	 * A cause never holds causes of its own, so the cause chain stays flat.
	 */
	public Collection getErrorCause() {
		return Collections.EMPTY_LIST;
	}
}
