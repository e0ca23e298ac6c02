/*
 * Controls an application that runs as an operating system service by executing the native start,
 * stop, restart and check commands from its Service definition. The constructor maps four
 * component names to full service display names, which the Windows WMI status query matches on. On
 * Windows the status comes from the WMI Started column; elsewhere it comes from the check
 * command's exit code. Both are folded to running only when the code is 1.
 */
package com.zalrador.firenze.appman.app;

import com.zalrador.firenze.appman.AppmanConfig;
import com.zalrador.firenze.appman.bootstrap.UpgradeManagerBootstrap;
import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.exec.NativeProcess;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.appman.Service;
import com.zalrador.firenze.common.utils.FirenzeUtils;

public class ServiceAppController implements IApplicationController {

	String serviceName;
	Service service;
	AppmanConfig config;

	private static final String FIRENZE_HOME = FirenzeUtils.getFirenzeHome().getAbsolutePath();

	ServiceAppController(String name, Service ser, AppmanConfig c){
		// Names other than the four listed are used unchanged as the service display name.
		if ("Statistics Server".equals(name))
			serviceName = "Zalrador Longitude Statistics Server Service";
		else if ("Consolidator".equals(name))
			serviceName = "Zalrador Longitude Consolidator Service";
		else if ("Rule Engine".equals(name))
			serviceName = "Zalrador Longitude Engine Service";
		else if ("Web UI".equals(name))
			serviceName = "Zalrador Longitude Web UI Service";
		else
			serviceName = name;
		service = ser;
		config = c;
	}
	
	/**
	 * Failures while building or running the process are wrapped in ApplicationControlException.
	 */
	public void start() throws ApplicationControlException {
		try {
			NativeProcess proc = ApplicationManager.makeProcess(service.getStartService());
			proc.execute();
		} catch (FirenzeException ex) {
			throw new ApplicationControlException("Unable to start native process", ex);
		}
	}

	public void stop() throws ApplicationControlException {
		try {
			NativeProcess proc = ApplicationManager.makeProcess(service.getStopService());
			proc.execute();
		} catch (FirenzeException ex) {
			throw new ApplicationControlException("Unable to stop native process", ex);
		}
	}
	
	public void restart() throws ApplicationControlException {
		// Uses the dedicated restart command when one is defined; otherwise stops and then starts
		// with two separate commands.
		if (service.getRestartService() != null) {
			try {
				NativeProcess proc = ApplicationManager.makeProcess(service.getRestartService());
				proc.execute();
			} catch (FirenzeException ex) {
				throw new ApplicationControlException("Unable to restart native process", ex);
			}
		} else {
			stop();
			start();
		}
	}

	/**
	 * Runs the tolerant check, so errors come back as FALSE; a missing check command still yields
	 * null.
	 */
	public Boolean isRunning() {
		try {
			return isRunning(true);
		} catch (FirenzeException ex) {
			return Boolean.FALSE;
		}
	}
	
	//returns Boolean.TRUE if running, Boolean.FALSE if not running, and null if no check service program exists
	//if tolerant doesn't throw error
	public Boolean isRunning(boolean tolerant) throws FirenzeException {
		// The check command must be defined even on Windows, where it is not run, because this
		// test comes before the WMI branch.
		if (service.getCheckService() == null) {
			return null;
		}
		int exitCode = -1;
		try {

			if (System.getProperty("os.name").indexOf("Windows") > -1) { // Use WMI to check status on Windows

				exitCode = executeWmiCheck(serviceName);
			} else {
				NativeProcess proc = ApplicationManager
						.makeProcess(service.getCheckService());
				proc.execute();
				exitCode = proc.getExitValue();
			}
		} catch (Throwable t) {
			// In tolerant mode any failure, even an Error, is logged and reported as not running;
			// otherwise it is wrapped and rethrown.
			if (tolerant) {
				StaticLogger.log("Unable to run the isRunning program");
				return Boolean.FALSE;
			} else
				throw new FirenzeException(
						"Unable to run the isRunning program", t);
		}
		// Only code 1 means running; 0 or any other code means stopped.
		return new Boolean(exitCode == 1);
	}
	
	public boolean isBootstrap() {
		return false;
	}
	
	/**
	 * Queries the local root/cimv2 namespace for the service's Started column and returns 1 when
	 * it reads true, otherwise 0.
	 */
	public int executeWmiCheck(String serviceName) throws FirenzeException {

		String fullNamespaceWithComputer = "//localhost/root/cimv2";
		String query = "Select Started from Win32_Service where DisplayName='"
				+ serviceName + "'";

		String delimiter = ";";

		long controlFlag = 0;
		long specialCasesFlag = 0;

		String[] columnNames = { "Started" };
		String[] specialParams = {};

		long logLevel = 100004;

		long timeout_ms = 20000;

		Integer timeoutSecs = null;

		int result = 0;

		// WmiCollectionTimeoutSeconds overrides the 20000 ms default when set; for example, 30
		// gives a timeout_ms of 30000.
		try {
			timeoutSecs = config.getPropertyManager().getIntegerProp(
					"WmiCollectionTimeoutSeconds");
		} catch (ConfigException ex) {
			throw new FirenzeException(
					"Error getting value of property WmiCollectionTimeoutSeconds",
					ex);
		}

		if (timeoutSecs != null)
			timeout_ms = timeoutSecs * 1000;

		String[] myResult = null;

		try {

			myResult = UpgradeManagerBootstrap.getWmiV2Data0(
					fullNamespaceWithComputer, query, delimiter, controlFlag,
					specialCasesFlag, columnNames.length, columnNames, logLevel,
					timeout_ms, specialParams.length, specialParams);
		} catch (Throwable t) {
			throw new FirenzeException("Error getting status of components.", t);
		}
		// A null result is an error, and so is one with fewer than four elements; the latter lists
		// the returned elements, joined by semicolons, in the message.
		if (myResult == null) {
			throw new FirenzeException(
					"Error getting status of components.  Wmi result is null.");
		} else if (myResult.length >= 4) {
			// The Started value is taken from index 3; any text other than true, ignoring case,
			// leaves result at 0.
			String status = myResult[3];
			if ("true".equalsIgnoreCase(status))
				result = 1; // service is set to true so it's running
			return result;
		} else {
			String output = "Result of wmi query: ";
			for (int i = 0; i < myResult.length; i++) {
				output = output + myResult[i] + ";";
			}
			throw new FirenzeException(
					"Error getting status of components.  " + output);
		}

	}

	/**
	 * Parses a sample service definition, with the name spliced into the Windows check command's
	 * arguments, and discards the parsed object.
	 */
	public static void main(String[] args) throws Exception {
		String serviceName = "IIS Admin Service";

		String serviceXml = "<Service><StartService><Native><Exec Append=\"no\"  Dir=\"\"  Timeout=\"0\"  Output=\"ss.out\"  Os=\"windows\"  Vmlauncher=\"yes\" Newenvironment=\"no\"  Executable=\"net.exe\" ><Arg Value=\"start\" />  <Arg Value=\"Zalrador Longitude Statistics Server Service\" />  </Exec> <Exec Append=\"no\"  Dir=\"\"  Timeout=\"0\"  Output=\"ss.out\"  Os=\"unix\" Vmlauncher=\"no\"  Newenvironment=\"no\"                Executable=\"/bin/firenze_ss\" >            <Arg Value=\"start\" />          </Exec>        </Native>      </StartService>      <StopService>        <Native>          <Exec Append=\"no\"  Dir=\"\"  Timeout=\"0\"  Output=\"ss.out\"  Os=\"windows\"  Vmlauncher=\"yes\"                Newenvironment=\"no\"  Executable=\"net.exe\" >            <Arg Value=\"stop\" />            <Arg Value=\"Zalrador Longitude Statistics Server Service\" /></Exec><Exec Append=\"no\"  Dir=\"\"  Timeout=\"0\"  Output=\"ss.out\"  Os=\"unix\"  Vmlauncher=\"no\"  Newenvironment=\"no\"                Executable=\"/bin/firenze_ss\" >            <Arg Value=\"stop\" />          </Exec>        </Native>      </StopService>      <CheckService>        <Native>          <Exec Append=\"no\"  Dir=\"\"  Timeout=\"0\"  Output=\"tomcat.out\"  Os=\"windows\"  Vmlauncher=\"yes\"                Newenvironment=\"no\"  Executable=\"cscript\" >            <Arg Value=\"appman\\config\\TestWindowsService.vbs\" />  <Arg Value=\".\" />            <Arg Value=\""
				+ serviceName
				+ "\" />          </Exec>          <Exec Append=\"no\"  Dir=\"\"  Timeout=\"0\"  Output=\"ss.out\"  Os=\"unix\"  Vmlauncher=\"no\"  Newenvironment=\"no\"    Executable=\"/bin/firenze_ss\" ><Arg Value=\"status\" /> </Exec> </Native> </CheckService></Service>";
		
		new Service(serviceXml);

	}
}
