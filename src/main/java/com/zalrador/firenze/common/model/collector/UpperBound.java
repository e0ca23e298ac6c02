/*
 * Exposes the UpperBoundImpl model under the public collector package name, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.UpperBoundImpl;

public class UpperBound extends UpperBoundImpl { }
