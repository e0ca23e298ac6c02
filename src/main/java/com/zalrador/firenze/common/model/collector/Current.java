/*
 * Concrete class that takes all its behaviour from CurrentImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.CurrentImpl;

public class Current extends CurrentImpl {


}
