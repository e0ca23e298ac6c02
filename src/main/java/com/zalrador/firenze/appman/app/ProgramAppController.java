/*
 * Controls one application by holding a native process built from its Program. start kills any
 * process it still holds before launching a new one, which is why restart simply calls start; with
 * no process held, isRunning reports FALSE.
 */
package com.zalrador.firenze.appman.app;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.exec.NativeProcess;
import com.zalrador.firenze.common.model.appman.Program;

public class ProgramAppController implements IApplicationController {

	Program prog;
	NativeProcess process;
	
	ProgramAppController(Program p){
		prog = p;
	}

	public void start() throws ApplicationControlException {
		if (process != null) {
			stop();
		}
		process = ApplicationManager.makeProcess(prog);
		process.start();
	}

	public void stop() throws ApplicationControlException {
		if (process != null) {
			process.kill();
			// Clearing the reference makes the next start skip the kill.
			process = null;
		}
	}
	
	public void restart() throws ApplicationControlException {
		start();
	}

	public Boolean isRunning() {
		if (process != null) {
			return new Boolean(process.isRunning());
		}
		return Boolean.FALSE;
	}
	
	public Boolean isRunning(boolean tolerant) throws FirenzeException {
		return isRunning();
	}
	
	public boolean isBootstrap() {
		return false;
	}
}
