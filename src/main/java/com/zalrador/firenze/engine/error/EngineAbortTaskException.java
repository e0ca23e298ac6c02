/*
 * Engine exception whose type alone makes the rule debugger report the abort-task error action;
 * each constructor simply hands any message and cause to the base exception.
 */
package com.zalrador.firenze.engine.error;

import com.zalrador.firenze.engine.EngineException;

public class EngineAbortTaskException extends EngineException {
  
  public EngineAbortTaskException() {
  }

  public EngineAbortTaskException(String message) {    
    super(message);
  }

  public EngineAbortTaskException(Exception cause) {
    super(cause);
  }

  public EngineAbortTaskException(String message, Exception cause) {    
    super(message, cause);
  }

  public EngineAbortTaskException(String message, Throwable cause) {
    super(message, cause);
  }
}
