/*
 * Exposes the WmiConnectImpl model under the public collector package name, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.WmiConnectImpl;

public class WmiConnect extends WmiConnectImpl { }
