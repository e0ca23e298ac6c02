package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.SnmpTrapImpl;

/**
 * The Class SnmpTrap.
 */
public class SnmpTrap extends SnmpTrapImpl { }
