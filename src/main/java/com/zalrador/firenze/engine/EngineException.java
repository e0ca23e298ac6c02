/*
 * Carries engine-level failures as a FirenzeException subtype, and each constructor only passes
 * its message and cause to the matching superclass constructor.
 */
package com.zalrador.firenze.engine;

import com.zalrador.firenze.common.error.FirenzeException;

/**
 * Provide an engine specific exception
 * 
 */
public class EngineException extends FirenzeException {
    public EngineException() {
        super();
    }

    public EngineException(final String msg) {
        super(msg);
    }

    public EngineException(final Exception e) {
        super(e);
    }

    public EngineException(final String msg, final Exception e) {
        super(msg, e);
    }

    public EngineException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
