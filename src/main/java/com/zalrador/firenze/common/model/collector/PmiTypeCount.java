/*
 * Concrete count PMI type; all behaviour comes from PmiTypeCountImpl.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.PmiTypeCountImpl;

public class PmiTypeCount extends PmiTypeCountImpl { }
