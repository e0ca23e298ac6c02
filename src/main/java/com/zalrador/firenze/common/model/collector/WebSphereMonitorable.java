/*
 * Exposes the WebSphereMonitorableImpl model under the public collector package, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.WebSphereMonitorableImpl;

public class WebSphereMonitorable extends WebSphereMonitorableImpl { }
