/*
 * Exposes the WebLogicMonitorableImpl model under the public collector package, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.WebLogicMonitorableImpl;

public class WebLogicMonitorable extends WebLogicMonitorableImpl { }
