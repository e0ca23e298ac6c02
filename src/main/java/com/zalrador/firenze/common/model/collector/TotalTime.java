/*
 * Exposes the TotalTimeImpl model under the public collector package name, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.TotalTimeImpl;

public class TotalTime extends TotalTimeImpl { }
