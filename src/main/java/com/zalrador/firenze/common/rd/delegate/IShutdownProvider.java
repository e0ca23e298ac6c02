package com.zalrador.firenze.common.rd.delegate;

/**
 * Callback run by ShutdownDelegate on a separate daemon thread.
 */
public interface IShutdownProvider 
{

	/**
	 * Performs any shutdown operations.
	 *
	 */
	void shutdown();
}
