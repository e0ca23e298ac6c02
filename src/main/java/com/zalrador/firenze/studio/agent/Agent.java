/*
 * Client named "Agent" that connects to the agent DNS name and port from a ConnectInfo, with the
 * millisecond timeout cast to int.
 */
package com.zalrador.firenze.studio.agent;

import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.studio.Client;
import com.zalrador.firenze.studio.engine.ConnectInfo;

public class Agent extends Client
{
	public Agent(ConnectInfo connectInfo) throws FirenzeIoException
	{
		super("Agent", connectInfo.getAgentDns(), connectInfo.getAgentPort()
				, (int)connectInfo.getTimeoutMillis());
	}

}
