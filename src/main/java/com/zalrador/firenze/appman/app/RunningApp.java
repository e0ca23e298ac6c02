/*
 * Wraps one configured application with a controller and adds a graceful stop. It reads the
 * component's properties file, sends a Shutdown request over TCP to the local port, and polls
 * until the controller reports the application stopped. If any step fails, stop falls back to the
 * controller's forced stop. The secondary constructor picks a program controller when the
 * application defines a program, otherwise a service controller.
 */
package com.zalrador.firenze.appman.app;

import com.zalrador.firenze.appman.AppmanConfig;
import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.IncompatibleVersionException;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.appman.Application;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.Shutdown;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

public class RunningApp implements IApplicationController {

	private final Application app;
	private final IApplicationController controller;
	private final AppmanConfig config;
	private final File pathToProperties;
	
	private static final String PROP_SHUTDOWN_WAIT_INTERVALS = "ShutdownWaitIntervals";
	private static int shutdownWaitIntervals = 10;
	
	static {
		// Any exception while reading ShutdownWaitIntervals leaves the default of 10.
		try {
			shutdownWaitIntervals = FirenzeConfig.getIntProp(PROP_SHUTDOWN_WAIT_INTERVALS, null);
		} catch (Exception e) {
		}
	}
	
	@Override
	public boolean isBootstrap() {
		return controller.isBootstrap();
	}

	RunningApp(Application ap, IApplicationController c, AppmanConfig con){
		app = ap;
		controller = c;
		config = con;
		// Locates the properties file from the directory holding the startup log. Example: a
		// startup log of ss/ss.out gives compDir ss and the file ss/config/ss_properties.xml;
		// appman and tomcat use fixed paths.
		File compDir = new File(FirenzeUtils.getFirenzeHome(), ap.getStartupLog()).getParentFile();
		if ("appman".equals(compDir.getName()))
			pathToProperties = new File(compDir, "config/app_manager_properties.xml"); 
		else if ("tomcat".equals(compDir.getName()))
			pathToProperties = new File(compDir, "webapps/webui/config/webui_properties.xml");
		else
			pathToProperties = new File(compDir, "config/" + compDir.getName() + "_properties.xml");
	}
	
	RunningApp(Application ap, AppmanConfig con){
		this(ap, 
			ap.getProgram() != null ? new ProgramAppController(ap.getProgram()) : new ServiceAppController(ap.getName(), ap.getService(), con) 
			, con);
	}
	
	public void start() throws ApplicationControlException {
		controller.start();
	}

	public void stop() throws ApplicationControlException {
		try {
			// Every exception from the graceful path, including a missing or unparsable port
			// property, leads to the forced stop below.
			friendlyStop();
		} catch (Exception e) {
			StaticLogger.log("Friendly stop request failed, forcing component shutdown.", e);
			controller.stop();
		}
	}
	
	public void restart() throws ApplicationControlException {
		// A bootstrap controller is restarted through its own restart; other applications go
		// through the graceful-then-forced stop and then a start.
		if (controller.isBootstrap()) {
			controller.restart();
		} else {
			stop();
			start();
		}
	}

	public Boolean isRunning() {
		return controller.isRunning();
	}
	
	public Boolean isRunning(boolean tolerant) throws FirenzeException {
		return controller.isRunning(tolerant);
	}
	
	public Application getApp(){
		return app;
	}

	private void friendlyStop() throws FirenzeException, IOException, InterruptedException, IncompatibleVersionException, GeneralSecurityException {
		StaticLogger.log("RunningApp is trying friendly stop");
		FirenzeProperties props = getAppProps();
		Property sslProp = props.getPropertyByName("SslRequireClientAuth");
		// When client-auth SSL is set to yes, the SSL port and an SSL connection are used;
		// otherwise the plain TCP port is used.
		boolean ssl = sslProp != null && "yes".equalsIgnoreCase(sslProp.getValue());
		Property portProp;
		if (ssl)
			portProp = props.getPropertyByName("SslTcpPort");
		else
			portProp = props.getPropertyByName("TcpPort");
		int port = Integer.parseInt(portProp.getValue());
		sendStopRequest(port, ssl);
		// Anything but an explicit FALSE counts as failure, including null from a controller
		// without a check command, so stop takes its forced path.
		if (!Boolean.FALSE.equals(isRunning()))
			throw new FirenzeException("Friendly shutdown may not have succeeded.");
	}

	private void sendStopRequest(int port, boolean ssl) throws IncompatibleVersionException, IOException,
			FirenzeException, InterruptedException, GeneralSecurityException {
		StaticLogger.log("Sending shutdown to port " + port);
		TcpSocketClient conn;
		if (ssl)
			conn = new TcpSocketClient("127.0.0.1", port, 10000, true);
		else
			conn = new TcpSocketClient("127.0.0.1", port, 10000, false);
		SimpleStatisticsServerClient ssclient = new SimpleStatisticsServerClient(conn);
		String response = ssclient.submitRequest("ApplicationManager", new Shutdown().toXml()).toString();
		// Any response text containing Error is raised as a failure.
		if (response.indexOf("Error") >= 0)
			throw new FirenzeException(new FirenzeError(response));
		// Sleeps at least once, then keeps polling while the app reports TRUE. With the default of
		// 10, the counter allows at most 11 sleeps, about 33 seconds, before returning.
		int i = 0;
		do {
			StaticLogger.log("Waiting 3 seconds for component shutdown...");
			Thread.sleep(3000);
		} while (Boolean.TRUE.equals(isRunning()) && i++ < shutdownWaitIntervals);
	}

	private FirenzeProperties getAppProps() throws FirenzeException {
		// A missing file throws, and stop then forces the shutdown.
		if (pathToProperties.exists()) {
			String xml = FirenzeFileIO.fileToString(pathToProperties);
			return new FirenzeProperties(xml);
		} else
			throw new FirenzeException("Properties file does not exist: " + pathToProperties.getAbsolutePath());
	}
}
