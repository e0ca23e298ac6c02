package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.NetFlowImpl;

/**
 * The Class NetFlow.
 */
public class NetFlow extends NetFlowImpl { }
