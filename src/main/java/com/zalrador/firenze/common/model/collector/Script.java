package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.ScriptImpl;

/**
 * The Class Script.
 */
public class Script extends ScriptImpl {}
