/*
 * Concrete class that takes all its behaviour from HighWaterMarkImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.HighWaterMarkImpl;

public class HighWaterMark extends HighWaterMarkImpl {


}
