/*
 * Concrete class that takes all its behaviour from LowerBoundImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.LowerBoundImpl;

public class LowerBound extends LowerBoundImpl {


}
