/*
 * Exposes the delimited parameter name and value strings as lists. Each list is split by
 * StringUtils.toCollection on the configured delimiter, or on a comma when no delimiter is set.
 * The string form is the inherited XML.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.EventParametersImpl;
import com.zalrador.firenze.common.utils.StringUtils;

import java.util.ArrayList;

public class EventParameters extends EventParametersImpl
{
  public EventParameters(){}

  /**
   * Returns null, not an empty list, when no values string is set. The names getter below applies
   * the same rule and the same comma fallback.
   */
  public ArrayList getParameterValues()
  {
    if(getParamValues() == null)
    {
      return null;
    }
    else
    {
      if(getDelimiter() == null)
      {
        return StringUtils.toCollection(getParamValues(), ",");
      }
      else
      {
        return StringUtils.toCollection(getParamValues(), getDelimiter());
      }
    }
  }

  public ArrayList getParameterNames()
  {
    if(getParamNames() == null)
    {
      return null;
    }
    else
    {
      if(getDelimiter() == null)
      {
        return StringUtils.toCollection(getParamNames(), ",");
      }
      else
      {
        return StringUtils.toCollection(getParamNames(), getDelimiter());
      }
    }
  }

  /**
   * Printing an EventParameters yields its inherited XML serialization.
   */
  public String toString()
  {
    return this.toXml();
  }

}
