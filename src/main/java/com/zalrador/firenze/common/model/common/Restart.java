package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.RestartImpl;

/**
 * Data structure for a restart request
 * @see com.zalrador.firenze.common.model.common.impl.RestartImpl
 */
public class Restart extends RestartImpl
{
	/**
	 * Create a new empty Restart object
	 */
	public Restart() { super(); }
}
