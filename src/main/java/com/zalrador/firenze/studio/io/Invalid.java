/*
 * Pairs an item name with the exception that made it invalid; toString returns only the name.
 */
package com.zalrador.firenze.studio.io;

public class Invalid {

    private final String name;
    private final Exception e;

    public Invalid(String name, Exception e) {
        this.name = name;
        this.e = e;
    }

    public String toString() {
        return name;
    }

    public Exception getException() {
        return e;
    }
}
