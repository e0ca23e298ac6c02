/*
 * Wraps a regular expression string and keeps a compiled Pattern of it, compiled eagerly in
 * setValue or lazily on the first getPattern call.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.RegExpImpl;

import java.util.regex.Pattern;

public class RegExp extends RegExpImpl
{
  
  public static final String WHITESPACE_PLUS = "\\s+";
  public static final String WHITESPACE_STAR = "\\s*";
  private Pattern pattern;

  /**
   * Creates an empty RegExp
   */
  public RegExp() { super(); }

  public void setValue(String s)
  {
    if(s == null) throw new IllegalArgumentException("Regular expression cannot have a null value.");
    super.setValue(s);
    // Compiling here makes an invalid expression throw from the setter, after the value has
    // already been stored.
    pattern = Pattern.compile(value);
  }

  public Pattern getPattern(){
    if(pattern == null)
    {
      if(value == null) throw new IllegalStateException("Regular expression value must be set before the pattern can be compiled.");
      pattern = Pattern.compile(value);
    }
    return pattern;
  }
}
