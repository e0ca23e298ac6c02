/*
 * Engine exception whose type alone makes the rule debugger report the disable-task error action;
 * each constructor simply hands any message and cause to the base exception.
 */
package com.zalrador.firenze.engine.error;

import com.zalrador.firenze.engine.EngineException;

public class EngineDisableTaskException extends EngineException {
  
  public EngineDisableTaskException() {
  }

  public EngineDisableTaskException(String message) {    
    super(message);
  }

  public EngineDisableTaskException(Exception cause) {
    super(cause);
  }

  public EngineDisableTaskException(String message, Exception cause) {    
    super(message, cause);
  }

  public EngineDisableTaskException(String message, Throwable cause) {
    super(message, cause);
  }
}
