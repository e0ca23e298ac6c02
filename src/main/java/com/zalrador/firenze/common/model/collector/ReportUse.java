package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.ReportUseImpl;

/**
 * The Class ReportUse.
 */
public class ReportUse extends ReportUseImpl { }
