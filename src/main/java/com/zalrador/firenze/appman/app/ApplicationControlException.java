package com.zalrador.firenze.appman.app;

import com.zalrador.firenze.common.error.FirenzeException;

/**
 * Indicates an error starting or stopping an application
 */
public class ApplicationControlException extends FirenzeException {
    /**
     * Used when an application cannot be started or stopped, including when no executable matches
     * the current platform.
     */
    public ApplicationControlException(String msg) {
        super(msg);
    }
    
    public ApplicationControlException(String name, Throwable t) {
        super(name, t);
    }    
}
