package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.MBeanStatisticImpl;

/**
 * <p> MBeanStatistic element defines how a statistic is populated <br>
 * from an MBean Statistic comprised of metadata from a particular mbean.</p>
 */
public class MBeanStatistic extends MBeanStatisticImpl {

}
