/*
 * Exposes the UnixConnectImpl model under the public collector package name, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.UnixConnectImpl;

public class UnixConnect extends UnixConnectImpl { }
