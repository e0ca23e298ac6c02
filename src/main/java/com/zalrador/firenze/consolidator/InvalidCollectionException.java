/*
 * Exception for an invalid collection that passes its message and optional cause straight to
 * FirenzeException.
 */
package com.zalrador.firenze.consolidator;

import com.zalrador.firenze.common.error.FirenzeException;

public class InvalidCollectionException extends FirenzeException {
    public InvalidCollectionException(String s) {
        super(s);
    }

    public InvalidCollectionException(String s, FirenzeException cause) {
        super(s,cause);
    }

    public InvalidCollectionException(String s, Exception cause) {
        super(s,cause);
    }
}
