package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.SqlConnectImpl;

/**
 * The Class SqlConnect.
 */
public class SqlConnect extends SqlConnectImpl { }
