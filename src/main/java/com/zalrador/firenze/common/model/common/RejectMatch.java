/*
 * Subclass of RejectMatchImpl that adds only a public no-argument constructor.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.RejectMatchImpl;

public class RejectMatch extends RejectMatchImpl
{
  /**
	 * Creates an empty RejectMatch
	 */
  public RejectMatch()
  {
    super();
  }
}
