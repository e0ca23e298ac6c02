package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.MBeanRangeStatisticImpl;

/**
 * MBeanRangeStatistic element defines how a range statistic that has a Statistic Coding of MBean, is populated <br>
 * from an MBean statistic comprised of metadata from a particular mbean.  <br>
 * 
 * @see com.zalrador.firenze.common.model.collector.MBeanStatistic
 */
public class MBeanRangeStatistic extends MBeanRangeStatisticImpl {


}
