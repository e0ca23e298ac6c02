package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.SnmpGetScalarImpl;

/**
 * The Class SnmpGetScalar.
 */
public class SnmpGetScalar extends SnmpGetScalarImpl { }
