package com.zalrador.firenze.common.model;

import com.zalrador.firenze.common.error.FirenzeException;

/**
 * Thrown by a model object's validate() when its content breaks a rule of the model.
 */
public class ValidateException extends FirenzeException {

	public ValidateException(String message) {
		super(message);
	}

	public ValidateException(String message, Throwable cause) {
		super(message, cause);
	}

	public ValidateException(Exception cause) {
		super(cause);
	}
}
