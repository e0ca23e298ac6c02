/*
 * Exposes the StatsAttrImpl model under the public collector package name, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.StatsAttrImpl;

public class StatsAttr extends StatsAttrImpl { }
