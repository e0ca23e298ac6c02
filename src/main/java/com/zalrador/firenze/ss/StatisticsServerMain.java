/*
 * Starts the Statistics Server process: it loads configuration and storage, builds the request
 * delegates, and serves them on a TCP and an SSL request server. initServers can be called again
 * with new ports; it starts only the listener whose port changed, keeps the other one, and closes
 * each replaced listener after a short delay. shutdown stops the listeners and then closes each
 * subsystem. The collaborators are created once in init and registered with every new pair of
 * listeners.
 */
package com.zalrador.firenze.ss;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.config.PropertyManagerDelegate;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.LogDelegate;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rd.RDConfig;
import com.zalrador.firenze.common.rd.RequestServer;
import com.zalrador.firenze.common.rd.delegate.IDelegate;
import com.zalrador.firenze.common.rd.delegate.IShutdownProvider;
import com.zalrador.firenze.common.rd.delegate.ShutdownDelegate;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.utils.CommandUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.dc.InternetMacroDelegate;
import com.zalrador.firenze.dc.access.AbstractInput;
import com.zalrador.firenze.dc.discovery.DiscoveryDelegate;
import com.zalrador.firenze.dc.discovery.PropertyStore;
import com.zalrador.firenze.ss.archive.StorageManager;
import com.zalrador.firenze.ss.collections.CollectionsManager;
import com.zalrador.firenze.ss.collector.CollectorDelegate;
import com.zalrador.firenze.ss.collector.CollectorManager;
import com.zalrador.firenze.ss.config.StatisticsServerConfig;
import com.zalrador.firenze.ss.server.StatisticsServerDelegate;
import com.zalrador.firenze.ss.utils.SSConstants;
import com.zalrador.firenze.ss.utils.ServerUtils;

import java.io.File;
import java.io.IOException;
import java.security.Security;
import java.util.Date;

/**
 * This is the main entry point to launch the Statistics Server.
 */
public class StatisticsServerMain implements SSConstants {
	/**
	 * Delay before old listeners are closed after a port change, and the wait before exit in
	 * ShutdownAdapter.
	 */
	private static final long SERVER_SHUTDOWN_DELAY_MILLIS = 3 * 1000;
	
	//Limit JVM caching of successful (120s) and failed (30s) DNS lookups
	static {
        // Values are in seconds and apply to address lookups made after this point.
        Security.setProperty("networkaddress.cache.ttl","120");
        Security.setProperty("networkaddress.cache.negative.ttl", "30");		
	}
	
	/**
	 * The owner property and logger identity are set before the logger is obtained, so the logger
	 * can pick them up.
	 */
	private static FirenzeLogger LOG;
	static {
		System.setProperty("logOwner", "ss");
		StaticLogger.setIdentity("com.zalrador.firenze");
		LOG = FirenzeLogManager.getLogger(StatisticsServerMain.class);
	}

	// Request-Delegates
	private PropertyManagerDelegate propertyManagerDelegate;
	private CollectorDelegate collectorDelegate;
	private CollectorManager collectorManager;
	private StatisticsServerDelegate ssDelegate;
	private InternetMacroDelegate imDelegate = new InternetMacroDelegate();
	private DiscoveryDelegate discoveryDelegate;
	private LogDelegate logDelegate;

	// Delegate Helpers
	private CollectionsManager collectionsManager;
	private ShutdownDelegate shutdownDelegate;

	private ServerWrapper server;

	/**
	 * Any failure during init, including an Error, ends the process with status 1.
	 */
	public StatisticsServerMain() {
		try {
			this.init();
		} catch (Throwable e) {
			System.err.println("Failed to initialize.");
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Order matters: configuration and storage must be ready before the delegates are built,
	 * because initServers reads ports, timeouts and thread counts from StatisticsServerConfig. A
	 * configuration failure exits with status 4.
	 */
	private void init() throws ConfigException {
		LOG.log(RB.getString("Starting_Statistics"));
		LOG.logDetail(RB.getString("Entering_init_"));

		ServerUtils.startupErrorManager();

		try {
			ErrorLogger.setIdentity(RB.getString("ss_errorlogger"));
			ActivityLogger.setIdentity(RB.getString("ss_activitylogger"));
			LOG.logDetail("Initializing properties.");
			StatisticsServerConfig.init();
			StorageManager.init();
		} catch (Exception ex) {
			System.err.println(RB.getString("Unable_to_configure"));
			ex.printStackTrace();
			System.exit(4);
		}

		LOG.logDetail(RB.getString("Creating_Request"));
		LOG.logDetail(RB.getString("Creating_and1"));
		this.propertyManagerDelegate = new PropertyManagerDelegate(FirenzeConfig.getPropMan());

		LOG.logDetail(RB.getString("Creating_and3"));
		this.collectorManager = new CollectorManager();

		LOG.logDetail(RB.getString("Creating_collector"));
		this.collectorDelegate = new CollectorDelegate(this.collectorManager);

		LOG.logDetail(RB.getString("Creating_statistics"));
		this.shutdownDelegate = new ShutdownDelegate(new ShutdownAdapter(), true);

		LOG.logDetail(RB.getString("Creating_and4"));
		// CollectionsManager takes the collector delegate, so it must be built after it.
		this.collectionsManager = new CollectionsManager(collectorDelegate);

		LOG.logDetail(RB.getString("Creating_statistics"));
		this.ssDelegate = new StatisticsServerDelegate(this, collectionsManager);

		imDelegate = new InternetMacroDelegate();

		discoveryDelegate = DiscoveryDelegate.getInstance();
		
		logDelegate = new LogDelegate();

		// These hooks run on JVM exit, including the System.exit calls in shutdown and
		// ShutdownAdapter.
		Runtime.getRuntime().addShutdownHook(collectionsManager.getShutdownHook());
		Runtime.getRuntime().addShutdownHook(new StorageManager.SmShutdownHook());

		try {
			// note: server is null at this point; this creates first instance
			this.initServers(StatisticsServerConfig.getTcpPort(), StatisticsServerConfig.getSslTcpPort());
		} catch (FirenzeException e) {
			ErrorLogger.logError("Error starting request servers.", e);
			System.exit(4);
		}

		LOG.log(RB.getString("Finished_initializing"));
	}

	/**
	 * Synchronized so concurrent port changes cannot both replace the server field. At least one
	 * port must be positive. A port of zero or less skips validation.
	 */
	public synchronized void initServers(int tcpPort, int sslPort) throws FirenzeException {
		if (tcpPort <= 0 && sslPort <= 0) {
			throw new FirenzeException("At least one port (TCP or SSL) must be enabled with a legal value.");
		}

		if (tcpPort > 0)
			FirenzeUtils.validatePort(tcpPort);

		if (sslPort > 0)
			FirenzeUtils.validatePort(sslPort);

		// Create servers, but update references only on success (keep the existing server if the new one fails to start).

		boolean differentTcpSetting = server == null || StatisticsServerConfig.getTcpPort() != tcpPort;
		// When server is null (first call), both listeners are always built. Example: running on
		// 8080/8443, initServers(8080, 9443) reuses the TCP listener and builds only a new SSL
		// one.
		RequestServer newTcpServer;
		if (differentTcpSetting) {
			newTcpServer = new RequestServer(new RDConfig(
					StatisticsServerConfig.getOperationTimeoutSeconds() * 1000,
					tcpPort,
					StatisticsServerConfig.getServerThreads(),
					-1,
					StatisticsServerConfig.isRequireClientAuth(),
					"/ss/ss-protocol.dtd",
					"com.zalrador.firenze.common.model.ss"));
		} else {
			// Reused listener; it is not restarted by start below.
			newTcpServer = server.tcpServer;
		}

		boolean differentSslSetting = server == null || StatisticsServerConfig.getSslTcpPort() != sslPort;
		RequestServer newSslServer;
		if (differentSslSetting) {
			// The TCP slot is -1 here, so this instance listens only on the SSL port. The TCP
			// instance above passes -1 for its SSL slot.
			newSslServer = new RequestServer(new RDConfig(
					StatisticsServerConfig.getOperationTimeoutSeconds() * 1000,
					-1,
					StatisticsServerConfig.getServerThreads(),
					sslPort,
					StatisticsServerConfig.isRequireClientAuth(),
					"/ss/ss-protocol.dtd",
					"com.zalrador.firenze.common.model.ss"));
		} else {
			newSslServer = server.sslServer;
		}

		// Delegates are registered on both listeners, reused ones included.
		ServerWrapper newServerWrapper = new ServerWrapper(newTcpServer, newSslServer);
		newServerWrapper.registerDelegate(propertyManagerDelegate);
		newServerWrapper.registerDelegate(collectorManager);
		newServerWrapper.registerDelegate(collectorDelegate);
		newServerWrapper.registerDelegate(shutdownDelegate);
		newServerWrapper.registerDelegate(collectionsManager);
		newServerWrapper.registerDelegate(ssDelegate);
		newServerWrapper.registerDelegate(logDelegate);
		newServerWrapper.registerDelegate(imDelegate);
		newServerWrapper.registerDelegate(discoveryDelegate);

		try {
			// Starts only the listeners built in this call.
			newServerWrapper.start(differentTcpSetting, differentSslSetting);
		} catch (IOException e) {
			// Only the newly built listeners are shut down, with delegates kept; the old server, if
			// any, stays in place and keeps serving.
			newServerWrapper.shutdown(differentTcpSetting, differentSslSetting, false);
			// The server field is untouched here, so the previous listeners keep serving.
			throw new FirenzeException("Failed to start TCP and SSL request servers on ports "
					+ tcpPort + " and " + sslPort, e);
		}

		if (server != null) {
			//We have a new server running successfully -- shutdown previous server(s) after a short delay.

			//Only shut down servers that have been replaced.
			final boolean shutdownTcp = newTcpServer != server.tcpServer;
			final boolean shutdownSsl = newSslServer != server.sslServer;

			final ServerWrapper serverToClose = server;
			// Closing on a separate thread after SERVER_SHUTDOWN_DELAY_MILLIS lets this call
			// return at once. Delegates are cleared rather than shut down because the new
			// listeners still use them.
			Thread t = new Thread() {
				public void run(){
					try {sleep(SERVER_SHUTDOWN_DELAY_MILLIS); } catch (InterruptedException e) {/*ignore*/} // wait for a bit
					serverToClose.shutdown(shutdownTcp, shutdownSsl, false);
				}
			};
			t.start();
		}

		//update active server + ports
		server = newServerWrapper;
		// Records the ports now in use in the property manager, which shutdown saves through
		// saveProperties.
		FirenzeConfig.getPropMan().getFirenzeProperties().getPropertyByName("TcpPort").setValue(tcpPort+"");
		FirenzeConfig.getPropMan().getFirenzeProperties().getPropertyByName("SslTcpPort").setValue(sslPort+"");
	}

	public static void main(String[] args) {
		// The constructor does all startup work, or exits the process.
		new StatisticsServerMain();

		LOG.log(RB.getString("Statistics_server"));
		LOG.log("component started at " + DateTime.formatDate(new Date(System.currentTimeMillis())));

		FirenzeLogManager.startupLoggingComplete();
	}

	/**
	 * Entry point for ssDelegate, which is given this instance.
	 */
	public void delegateShutdown() {
		this.shutdown();
	}

	/**
	 * Order: the scheduler stops first so tasks end before their targets close. The listeners then
	 * shut down with their delegates. Properties are saved, and a save failure is only logged.
	 * Collections, storage and the property store close last.
	 */
	public void shutdown() {
		LOG.logNormal("Statistics server shutting down...");
		TaskScheduler.getInstance().shutdown();
		// Passing true for shutdownDelegates skips clearDelegates, unlike the port-change path.
		server.shutdown(true, true, true);
		try {
			FirenzeConfig.saveProperties();
		} catch (Exception e) {
			LOG.logDetail("Failed to save properties.", e);
		}
		LOG.logNormal("Shutdown complete.");
		collectionsManager.shutdown();
		StorageManager.close();
		PropertyStore.shutdown();
		// References are cleared, but shutdown hooks registered in init still run on exit.
		collectionsManager = null;
		collectorDelegate = null;
		collectorManager = null;
		propertyManagerDelegate = null;
		server = null;
		ssDelegate = null;
		
		//Sleep a bit to allow client to transmit Ok. before we kill the JVM
		try {
			Thread.sleep(5000); // grace period
		} catch (InterruptedException e) {
		}
		System.exit(0);
	}

	//Allows for shutdown request to be handled cleanly, with feedback to client
	//before the actual JVM shutdown happens
	private class ShutdownAdapter implements IShutdownProvider {
		public void shutdown() {
			StatisticsServerMain.this.delegateShutdown();
			//Sleep a bit to allow client to transmit OK. before we kill the JVM
			try {
				// The finally block exits with status 0 even if this sleep is interrupted.
				Thread.sleep(SERVER_SHUTDOWN_DELAY_MILLIS); // grace period
			} catch (InterruptedException e) {
				return;
			} finally {
				System.exit(0);
			}
		}
	}

	/**
	 * Pairs the TCP and SSL listeners so delegates, start and shutdown can be applied to both or
	 * to one chosen listener.
	 */
	private static class ServerWrapper {
		private final RequestServer tcpServer;
		private final RequestServer sslServer;

		public ServerWrapper(RequestServer tcpServer, RequestServer sslServer) {
			this.tcpServer = tcpServer;
			this.sslServer = sslServer;
		}

		public void registerDelegate(IDelegate delegate) {
			tcpServer.registerDelegate(delegate);
			sslServer.registerDelegate(delegate);
		}

		/**
		 * Retries once: if the first start fails, it waits 5 seconds and tries again. On Windows
		 * it first runs a script to end child processes. A second failure is rethrown with only
		 * its message; the original exception is not attached as the cause.
		 */
		private static void startServer(RequestServer server) throws IOException {
			try {
				server.start();
			} catch (IOException e) {
				StaticLogger.log("Ports unavailable: " + e);

				try {
					//On Windows, terminate child processes first to free orphaned sockets.
					if (AbstractInput.AGENT_IS_ON_WINDOWS_MACHINE) {
						StaticLogger.log("Killing child processes to free sockets...");
						// Any error from the script is logged and does not stop the retry.
						String KILL_PROCESSES_SCRIPT = "cscript \"" + new File(FirenzeUtils.getFirenzeHome(), "ss/scripts/killProcesses.vbs").getAbsolutePath() + "\"";
						CommandUtils.localExec(KILL_PROCESSES_SCRIPT);
					}
				} catch (Exception killEx) {
					//Unlikely but it's not critical
					StaticLogger.logError("Failed to terminate child processes.", killEx);
				}

				StaticLogger.log("Waiting for OS to garbage collect sockets...");
				try {
					Thread.sleep(5000);
				} catch (InterruptedException ex) {
					/* ignored */
				}

				try {
					server.start();
				} catch (IOException ex) {
					throw new IOException("Failed to start server:" + ex.getMessage());
				}
			}			
		}

		/**
		 * TCP starts first; if it throws, SSL is not started.
		 */
		public void start(boolean startTcp, boolean startSsl) throws IOException {
			if (startTcp)
				startServer(tcpServer);

			if (startSsl)
				startServer(sslServer);
		}

		/**
		 * With shutdownDelegates false, delegates are removed before the listener shuts down,
		 * which leaves the shared delegate objects usable by other listeners.
		 */
		public void shutdown(boolean shutdownTcp, boolean shutdownSsl, boolean shutdownDelegates) {
			if (shutdownTcp && tcpServer != null) {
				if (!shutdownDelegates)
					tcpServer.clearDelegates();

				LOG.log("Shutting down TcpServer.");
				tcpServer.shutdown();
			}

			if (shutdownSsl && sslServer != null) {
				if (!shutdownDelegates)
					sslServer.clearDelegates();

				LOG.log("Shutting down SslServer.");
				sslServer.shutdown();
			}
		}
	}
}
