/*
 * Concrete class that takes all its behaviour from MinTimeImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.MinTimeImpl;

public class MinTime extends MinTimeImpl {


}
