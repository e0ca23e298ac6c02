package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.MBeanCountStatisticImpl;

/**
 * MBeanCountStatistic element defines how a count statistic that has a Statistic Coding of MBean, is populated <br>
 * from an MBean statistic comprised of metadata from a particular mbean.  <br>
 * 
 * @see com.zalrador.firenze.common.model.collector.MBeanStatistic
 */
public class MBeanCountStatistic extends MBeanCountStatisticImpl {


}
