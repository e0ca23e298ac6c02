/*
 * An engine exception subtype whose constructors forward the message, cause or both to
 * EngineException. EventShutoff throws it when an EventShutoff insert or update changes other than
 * exactly one row.
 */
package com.zalrador.firenze.engine.rdb;

import com.zalrador.firenze.engine.EngineException;

public class EngineRdbException extends EngineException {
    
    public EngineRdbException() {
        super();
    }

    public EngineRdbException(String message) {
        super(message);
    }

    public EngineRdbException(Exception exception) {
        super(exception);
    }

    public EngineRdbException(String message, Exception exception) {
        super(message, exception);
    }

    public EngineRdbException(String message, Throwable rootCause) {
        super(message, rootCause);
    }
}
