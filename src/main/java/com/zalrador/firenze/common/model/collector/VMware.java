/*
 * Exposes the VMwareImpl model under the public collector package name, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.VMwareImpl;

public class VMware extends VMwareImpl { }
