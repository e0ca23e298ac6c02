/*
 * Exposes the VPerfCounterInfoImpl model under the public collector package name, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.VPerfCounterInfoImpl;

public class VPerfCounterInfo extends VPerfCounterInfoImpl { }
