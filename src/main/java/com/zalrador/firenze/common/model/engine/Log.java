/*
 * Log model whose open mode becomes Append, stored back into the superclass, whenever the
 * inherited value is blank.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.LogImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class Log extends LogImpl
{
  public Log()
  {
    super();
  }

  public String getOpen()
  {
    if(StringUtils.isWhiteSpace(super.getOpen()))
    {
      super.setOpen("Append");
    }

    return super.getOpen();
  }
}
