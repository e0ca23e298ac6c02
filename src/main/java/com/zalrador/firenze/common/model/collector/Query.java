package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.QueryImpl;

/**
 * The Class Query.
 */
public class Query extends QueryImpl { }
