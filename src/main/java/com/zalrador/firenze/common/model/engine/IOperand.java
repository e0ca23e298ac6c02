/*
 * Contract for an operand that exposes an event algebra clause and an event condition name.
 */
package com.zalrador.firenze.common.model.engine;

public interface IOperand
{
  public EventAlgebraClause getEventAlgebraClause();
  public String getEventConditionName();
}
