package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.MBeanStateImpl;

/**
 * <p> MBeanState element defines how a state statistic is populated <br>
 * from an MBean statistic comprised of metadata from a particular mbean.</p>
 */
public class MBeanState extends MBeanStateImpl {

}
