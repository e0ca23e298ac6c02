package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;

/**
 * Interface to a command that when executed returns a String[] result.
 */
public interface ICommandAccess {
	/**
	 * Implementations run command against managedDeviceDns and return the output as lines; a
	 * failure is thrown as FirenzeException.
	 */
	public String[] execute(String managedDeviceDns, 
			String command,
			FirenzeProperties mdProps, 
			Parameters params, 
			StateParameters stateParams,
			boolean thorough)
		throws FirenzeException;
}
