/*
 * Checked exception that carries either a message or a wrapped cause.
 */
package com.zalrador.firenze.common.datastore;

public class DataException extends Exception {

    public DataException(String s) {
        super(s);
    }

    public DataException(Throwable t) {
        super(t);
    }

}
