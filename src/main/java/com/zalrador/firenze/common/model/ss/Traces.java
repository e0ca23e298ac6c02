/*
 * Adds bulk insertion to TracesImpl: array elements are added one at a time in array order, and a
 * null array is silently ignored.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.TracesImpl;

public class Traces extends TracesImpl {

  public void addTrace(Trace traces[]) {
    if (traces != null) {
      for (int i = 0; i < traces.length; i++) {
        addTrace(traces[i]);
      }

    }
  }

}
