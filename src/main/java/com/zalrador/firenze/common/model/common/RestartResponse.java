package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.RestartResponseImpl;

/**
 * Holder for response from Firenze impl for @see com.zalrador.firenze.common.model.common.Restart request
 * @see com.zalrador.firenze.common.model.common.impl.RestartResponseImpl
 */
public class RestartResponse extends RestartResponseImpl
{
	/**
	 * Create a new empty RestartResponse object
	 */
	public RestartResponse()
	{
		super();
	}

}
