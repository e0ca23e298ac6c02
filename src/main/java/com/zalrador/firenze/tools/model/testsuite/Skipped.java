package com.zalrador.firenze.tools.model.testsuite;

/**
 * Binding class for the skipped element Ant writes into a test case that was ignored or whose
 * assumption failed. It holds the message only.
 */
public class Skipped {
    protected String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
