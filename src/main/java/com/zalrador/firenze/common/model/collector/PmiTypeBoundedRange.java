/*
 * Concrete bounded-range PMI type; all behaviour comes from PmiTypeBoundedRangeImpl.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.PmiTypeBoundedRangeImpl;

public class PmiTypeBoundedRange extends PmiTypeBoundedRangeImpl { }
