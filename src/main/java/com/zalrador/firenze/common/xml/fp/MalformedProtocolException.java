/*
 * Reports a message whose protocol wrapping was not found; the text joins a fixed encryption hint,
 * the cause and the request.
 */
package com.zalrador.firenze.common.xml.fp;

import com.zalrador.firenze.common.error.FirenzeIoException;

public class MalformedProtocolException extends FirenzeIoException {
    public MalformedProtocolException(String cause, String request) {
        super("Encryption settings may differ: " + cause + ":" + request);
    }
}
