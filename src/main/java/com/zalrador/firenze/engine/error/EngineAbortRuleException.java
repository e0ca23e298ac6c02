/*
 * Engine exception whose type alone makes the rule debugger report the abort-rule error action;
 * each constructor passes any message and cause to the base exception.
 */
package com.zalrador.firenze.engine.error;

import com.zalrador.firenze.engine.EngineException;

public class EngineAbortRuleException extends EngineException {

  public EngineAbortRuleException() {
  }

  public EngineAbortRuleException(String message) {
    super(message);
  }

  public EngineAbortRuleException(Exception cause) {
    super(cause);
  }

  public EngineAbortRuleException(String message, Exception cause) {
    super(message, cause);
  }

  public EngineAbortRuleException(String message, Throwable cause) {
    super(message, cause);
  }
}
