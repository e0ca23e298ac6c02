/*
 * Concrete class that takes all its behaviour from LowWaterMarkImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.LowWaterMarkImpl;

public class LowWaterMark extends LowWaterMarkImpl {


}
