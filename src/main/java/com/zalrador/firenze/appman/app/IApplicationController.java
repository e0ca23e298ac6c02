/*
 * Lifecycle contract for one managed application: start, stop, restart, running checks with an
 * optional tolerant flag, and bootstrap identification.
 */
package com.zalrador.firenze.appman.app;

import com.zalrador.firenze.common.error.FirenzeException;

public interface IApplicationController {

	public void start() throws ApplicationControlException;
	public void stop() throws ApplicationControlException;
	public void restart() throws ApplicationControlException;
	public Boolean isRunning();
	public Boolean isRunning(boolean tolerant) throws FirenzeException;
	public boolean isBootstrap();
}
