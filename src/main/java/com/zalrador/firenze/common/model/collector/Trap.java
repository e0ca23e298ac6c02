/*
 * Exposes the TrapImpl model under the public collector package name, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.TrapImpl;

public class Trap extends TrapImpl { }
