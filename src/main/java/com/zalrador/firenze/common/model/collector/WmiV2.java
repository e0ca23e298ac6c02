/*
 * Exposes the WmiV2Impl model under the public collector package name, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.WmiV2Impl;

public class WmiV2 extends WmiV2Impl { }
