/*
 * Holds a group of raw columns with an arithmetic operator, keeping the operator both as its name
 * and as one of four int codes; the accessors throw rather than return unset or empty values.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.RawColumnsImpl;

import java.util.ArrayList;

public class RawColumns extends RawColumnsImpl
{
  public static final int PLUS = 1;
  public static final int MINUS = 2;
  public static final int TIMES = 3;
  public static final int DIVBY = 4;

  // Numeric form of the operator; 0 while unset.
  private int operatorInt;

  public RawColumns() {
    super();
  }

  public void setOperator(String op)
  {
    // Names are case-sensitive; "Plus" or null throws before the superclass stores the name, so
    // the string and int forms stay in step.
    if ("plus".equals(op))
    {
      operatorInt = PLUS;
    }
    else if ("minus".equals(op))
    {
      operatorInt = MINUS;
    }
    else if ("times".equals(op))
    {
      operatorInt = TIMES;
    }
    else if ("divBy".equals(op))
    {
      operatorInt = DIVBY;
    }
    else
    {
      throw new IllegalArgumentException("Operator is not valid: " + op);
    }
    super.setOperator(op);
  }

  public String getOperator()
  {
    if (operator == null)
    {
      throw new IllegalStateException("Operator has not been set yet.");
    }
    return super.getOperator();
  }

  public int operator()
  {
    // Zero means setOperator has not yet succeeded, since each valid name maps to 1 through 4.
    if (operatorInt == 0)
    {
      throw new IllegalStateException("Operator has not been set yet.");
    }
    return operatorInt;
  }

  public ArrayList getRawColumn()
  {
    if (rawColumns.isEmpty())
    {
      throw new IllegalArgumentException("RawColumns must have at least one RawColumn element.");
    }
    return super.getRawColumn();
  }

}
