package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.StatisticUsesImpl;

/**
 * The Class StatisticUses.
 */
public class StatisticUses extends StatisticUsesImpl { }
