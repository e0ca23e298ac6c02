/*
 * FirenzeException for parse failures; it adds no behaviour and keeps the parent's code handling.
 */
package com.zalrador.firenze.common.error;

public class FirenzeParseException extends FirenzeException {

    public FirenzeParseException(String s, Throwable t) {
        super(s, t);
    }

    public FirenzeParseException(String error) {
        super(error);
    }

}
