package com.zalrador.firenze.common.exec;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.exec.ant.ExecutionException;

/**
 *         Marker class for exception thrown during Execution at Firenze level
 *         in order to distinguish those from low-level infrastructure methods
 *         related to IO.
 */
@SuppressWarnings("serial")
public class FirenzeExecuteException extends FirenzeException {

	/**
	 * Wraps the execution failure as the cause, so callers can tell it apart from the plain
	 * FirenzeException thrown for IO errors.
	 */
	public FirenzeExecuteException(ExecutionException e) {
		super(e);
	}

}
