/*
 * Concrete time PMI type; all behaviour comes from PmiTypeTimeImpl.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.PmiTypeTimeImpl;

public class PmiTypeTime extends PmiTypeTimeImpl { }
