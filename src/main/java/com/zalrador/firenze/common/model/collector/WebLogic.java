/*
 * Exposes the WebLogicImpl model under the public collector package name, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.WebLogicImpl;

public class WebLogic extends WebLogicImpl { }
