/*
 * Result set request model whose name getter turns a blank name into null and stores that null in
 * the superclass.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.GetResultSetImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class GetResultSet extends GetResultSetImpl
{
  public String getName()
  {
    if(StringUtils.isWhiteSpace(super.getName()))
    {
      super.setName(null);
    }
    return super.getName();
  }

}
