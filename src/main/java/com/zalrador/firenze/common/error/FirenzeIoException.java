/*
 * Network-specific FirenzeException: the message and wrapping constructors force the code to
 * Error.NetworkError after construction, overriding any code inherited from a FirenzeException
 * cause, while the template and error-based constructors keep the code they are given.
 */
package com.zalrador.firenze.common.error;

import com.zalrador.firenze.common.model.common.FirenzeError;

public class FirenzeIoException extends FirenzeException {
	public FirenzeIoException(Throwable t)  {
		this("I/O Exception while communicating with a firenze component.", t);
	}
	
	public FirenzeIoException(String error, Throwable t) {
		super(error, t);
		setErrorCode(ErrorCode.NETWORK_ERROR);
	}
	
	public FirenzeIoException(ErrorCode code, String message, FirenzeError error) {
		super(code, message, error);
	}
	
    public FirenzeIoException(String errorCode, String[] args) {
        super(errorCode, args);
    }

    public FirenzeIoException(String errorMessage) {
        super(errorMessage);
        setErrorCode(ErrorCode.NETWORK_ERROR);
    }
}
