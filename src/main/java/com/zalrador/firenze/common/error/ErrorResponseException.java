/*
 * Raised when a remote server answers with an error: builds an error from the
 * Error.Client.errorResponseReceived template with server then operation as parameters, links the
 * received error as its cause, and keeps that error.
 */
package com.zalrador.firenze.common.error;

import com.zalrador.firenze.common.model.common.FirenzeError;

public class ErrorResponseException extends FirenzeException {
	private FirenzeError causeError;
    public ErrorResponseException(FirenzeError res, String operation, String server) {
        super("Error.Client.errorResponseReceived", new String[]{server, operation}, res);
        causeError = res;
    }

    public ErrorResponseException(FirenzeError res, String operation, String server, String requestXml) {
        this(res, operation, server);
        // Puts the request XML that was sent into the generated error's object field.
        super.getError().setObject("Request Xml: \n" + requestXml);
    }

	public FirenzeError getCauseError() {
		return causeError;
	}
}
