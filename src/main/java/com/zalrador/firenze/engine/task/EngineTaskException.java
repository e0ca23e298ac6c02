/*
 * Raised when task XML cannot be turned into a task and by task-manager calls such as disableTask;
 * each constructor passes its message and cause to EngineException.
 */
package com.zalrador.firenze.engine.task;

import com.zalrador.firenze.engine.EngineException;

public class EngineTaskException extends EngineException {

    public EngineTaskException() {
    }

    public EngineTaskException(String s) {
        super(s);
    }

    public EngineTaskException(Exception e) {
        super(e);
    }

    public EngineTaskException(String s, Exception e) {
        super(s, e);
    }

	public EngineTaskException(String s, Throwable cause) {
		super(s, cause);
	}
	
}
