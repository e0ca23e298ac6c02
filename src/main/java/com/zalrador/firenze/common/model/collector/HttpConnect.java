/*
 * Concrete class that takes all its behaviour from HttpConnectImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.HttpConnectImpl;

public class HttpConnect extends HttpConnectImpl {
}
