/*
 * Concrete class that takes all its behaviour from MaxTimeImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.MaxTimeImpl;

public class MaxTime extends MaxTimeImpl {


}
