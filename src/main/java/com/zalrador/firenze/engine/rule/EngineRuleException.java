/*
 * Exception type raised while building or running rules and their parts. Each constructor passes
 * its message, its cause or both straight to EngineException without adding anything.
 */
package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.engine.EngineException;

/**
 * Firenze Engine Rule exception.
 */
public class EngineRuleException extends EngineException
{

    public EngineRuleException() {
    }

    /**
     * @param s The exception message
     */
    public EngineRuleException(String s) {
        super(s);
    }

    public EngineRuleException(Exception e) {
        super(e);
    }

    public EngineRuleException(String s, Exception e) {
        super(s, e);
    }

    public EngineRuleException(String s, Throwable cause) {
        super(s, cause);
    }

}
