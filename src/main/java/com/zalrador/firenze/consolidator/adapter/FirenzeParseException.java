/*
 * FirenzeException subtype for parse failures, built from a message alone or from a message and
 * its cause.
 */
package com.zalrador.firenze.consolidator.adapter;

import com.zalrador.firenze.common.error.FirenzeException;

public class FirenzeParseException extends FirenzeException {

    public FirenzeParseException(String message, Throwable cause) {
        super(message, cause);
     
    }

    public FirenzeParseException(String error) {
        super(error);
    }
    
    

}
