/*
 * Concrete class that takes all its behaviour from MBeanBoundedRangeStatisticImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.MBeanBoundedRangeStatisticImpl;

public class MBeanBoundedRangeStatistic extends MBeanBoundedRangeStatisticImpl {


}
