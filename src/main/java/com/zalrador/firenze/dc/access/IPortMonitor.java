package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;

/**
 * Interface to an app that when executed using this interface will 
 * return a String[] result.
 */
public interface IPortMonitor {
	/**
	 * Like ICommandAccess, but the command goes to a given port on the host, and the result comes
	 * back as a String array.
	 */
	public String[] execute(
			String host,
			String port,
			String command,
			FirenzeProperties mdProps, 
			Parameters paramProps,
			StateParameters stateProps,
			boolean thorough)
		throws FirenzeException;
}
