/*
 * Concrete class that takes all its behaviour from CountImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.CountImpl;

public class Count extends CountImpl {


}
