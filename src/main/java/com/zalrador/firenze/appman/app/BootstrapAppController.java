/*
 * Adapts a bootstrap control to the controller interface: stop and restart go to the control's
 * shutdown and restart, start does nothing, and isRunning always answers TRUE.
 */
package com.zalrador.firenze.appman.app;

import com.zalrador.firenze.appman.bootstrap.IBootstrapControl;
import com.zalrador.firenze.common.error.FirenzeException;

public class BootstrapAppController implements IApplicationController {

	IBootstrapControl control;
	
	BootstrapAppController(IBootstrapControl c){
		control = c;
	}
	
	public void start() {
	}

	public void stop() {
		control.shutdown();
	}

	public void restart() {
		control.restart();
	}

	public Boolean isRunning() {
		return Boolean.TRUE;
	}
	
	public Boolean isRunning(boolean tolerant) throws FirenzeException {
		return isRunning();
	}
	
	public boolean isBootstrap() {
		return true;
	}
}
