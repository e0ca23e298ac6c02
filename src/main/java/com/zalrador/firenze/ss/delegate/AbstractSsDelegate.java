/*
 * Base for statistics-server delegates that turn a request XML string into a response string; the
 * two-argument execute writes that result to the given ResponseWriter.
 */
package com.zalrador.firenze.ss.delegate;

import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.rd.delegate.AbstractDelegate;
import com.zalrador.firenze.common.tcpip.ResponseWriter;

public abstract class AbstractSsDelegate extends AbstractDelegate {
  protected static FirenzeLogger LOG = FirenzeLogManager.getLogger(AbstractSsDelegate.class);
  
  public abstract String execute(String xml);
  
  public void execute(String xml, ResponseWriter writer) {
    writer.write(execute(xml));
  }
}
