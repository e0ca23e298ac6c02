/*
 * Concrete class that takes all its behaviour from MBeanTimeStatisticImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.MBeanTimeStatisticImpl;

public class MBeanTimeStatistic extends MBeanTimeStatisticImpl {

}
