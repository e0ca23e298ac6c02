/*
 * Concrete range PMI type; all behaviour comes from PmiTypeRangeImpl.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.PmiTypeRangeImpl;

public class PmiTypeRange extends PmiTypeRangeImpl { }
