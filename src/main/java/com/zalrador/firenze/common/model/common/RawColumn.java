/*
 * Compiles the column's position string into a regular expression on first request and reuses it
 * afterwards, turning syntax errors into FirenzeException.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.impl.RawColumnImpl;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RawColumn extends RawColumnImpl
{
  private Pattern posPattern;
  public static final String RAW_COL_POS_PREFIX = "RCS_";

  /**
   * Returns this RawColumn's compiled position pattern
   */
  public Pattern getPositionPattern()
      throws FirenzeException
  {
    if (posPattern == null)
    {
      try
      {
        // Only a successful compile is kept, so a bad pattern throws again on every call.
        posPattern = Pattern.compile(position);
      }
      catch (PatternSyntaxException ex)
      {
        throw new FirenzeException("Position " + position + " is not a valid regular expression.", ex);
      }
    }
    return posPattern;
  }
  
}
