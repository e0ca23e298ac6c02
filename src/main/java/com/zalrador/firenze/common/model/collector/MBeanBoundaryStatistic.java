/*
 * Concrete class that takes all its behaviour from MBeanBoundaryStatisticImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.MBeanBoundaryStatisticImpl;

public class MBeanBoundaryStatistic extends MBeanBoundaryStatisticImpl {


}
