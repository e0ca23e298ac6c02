package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.MBeanSubStatsImpl;

/**
 * MBeanSubStats element defines how a polled J2EE subtype statistic is populated from a statistic comprised of metadata from a particular j2ee MBean.
 */
public class MBeanSubStats extends MBeanSubStatsImpl {


}
