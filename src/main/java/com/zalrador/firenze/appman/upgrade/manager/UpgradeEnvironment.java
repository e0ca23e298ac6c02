package com.zalrador.firenze.appman.upgrade.manager;

import com.zalrador.firenze.appman.AppmanConfig;
import com.zalrador.firenze.appman.upgrade.model.IAppManager;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.patch.IUpgradePatch;
import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;

public class UpgradeEnvironment implements IUpgradeEnvironment {

	private static final FirenzeLogger log = FirenzeLogManager.getLogger(UpgradeEnvironment.class);

	private IUpgradePatch newPatch;
	private AppmanConfig config;
	private File backupDir;
	private IAppManager appman;
	private ClassLoader taskClassloader;
	private Integer tcpPort;

	public UpgradeEnvironment(IUpgradePatch newPatch, AppmanConfig config, IAppManager appman, ClassLoader cl) {
		this.newPatch = newPatch;
		this.config = config;
		this.appman = appman;
		this.taskClassloader = cl;
	}

	/** {@inheritDoc} */
	public File getLocalFile(String location) {
		// For example, "a/b.txt" becomes "a\b.txt" on Windows. The two-argument File constructor
		// joins even a location with a leading separator to the home directory, as the
		// consolidator properties lookup relies on.
		return new File(FirenzeUtils.getFirenzeHome(), location.replace('/', File.separatorChar));
	}

	/**{@inheritDoc}  Interprets the location parameter as containing 
	 * forward slash (<code>'/'</code>) characters and replaces them with 
	 * the platform-specific file separator character. 
	 * The relative location will be appended to the
	 * {@link UpgradeManager#BACKUP_DIR} location. */
	public File getBackupFile(String location) {
		return new File(UpgradeManager.BACKUP_DIR, location.replace('/', File.separatorChar));
	}

	/** {@inheritDoc} */
	public File getNewFile(String location) {
		// Searches the patch's static files, user files, app manager static files and app manager
		// user files, in that order. The first non-null entry wins, so a location in several maps
		// resolves to the earliest one. Null is returned when no map has it.
		File f = (File) newPatch.getStaticFiles().get(location);
		if(f == null) {
			f = (File) newPatch.getUserFiles().get(location);
			if(f == null) {
				f = (File) newPatch.getAppManStaticFiles().get(location);
				if(f == null) {
					f = (File) newPatch.getAppManUserFiles().get(location);
				}
			}
		}
		return f;
	}

	/** {@inheritDoc} */
	public IAppManager getAppManager() {
		return appman;
	}

	public ClassLoader getTaskClassloader() {
		return this.taskClassloader;
	}

	/** {@inheritDoc} */
	public void logDebug(String msg, Throwable t) {
		log.logDebug(msg, t);
	}

	/** {@inheritDoc} */
	public void logDebug(String msg) {
		log.logDebug(msg);
	}

	/** {@inheritDoc} */
	public void logDetail(String msg, Throwable t) {
		log.logDetail(msg, t);
	}

	/** {@inheritDoc} */
	public void logDetail(String msg) {
		log.logDetail(msg);
	}

	/** {@inheritDoc} */
	public void logNormal(String msg, Throwable t) {
		log.logNormal(msg, t);
	}

	/** {@inheritDoc} */
	public void logNormal(String msg) {
		log.logNormal(msg);
	}
	
	public Object getFutureEnvironment() {
		return null;
	}
	
	private int getConsolidatorTcpPort() {
		// A parsed port is cached in tcpPort. A failed read is not cached, so each later call
		// reads the file again before falling back.
		if (tcpPort != null) {
			return tcpPort;
		} else {
			try {
				XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
				FirenzeProperties consProps = (FirenzeProperties) xutil.unmarshal(getLocalFile("/consolidator/config/consolidator_properties.xml").toURL());
				Property TCPProp = consProps.getPropertyByName("TcpPort");
				String tcpPortStr = TCPProp.getValue();
				tcpPort = new Integer(tcpPortStr);
				return tcpPort;
			} catch (Exception e) {
				log.logNormal("Unable to get consolidator TcpPort property, trying default value.", e);
				// Any failure falls back to port 7221: an unreadable file, a missing TcpPort
				// property (its null lookup throws) or a non-numeric value.
				return 7221;
			}
		}
	}
	
	public void sendRequestToConsolidator(String requestXml, int requestTimeout, int numTries) throws Exception {
		int tcpPort = getConsolidatorTcpPort();
		TcpSocketClient connector = new TcpSocketClient("127.0.0.1", tcpPort, requestTimeout);
		SimpleStatisticsServerClient client = new SimpleStatisticsServerClient(connector);
		log.log("Sending request to Consolidator: " + requestXml);
		int i;
		Exception ex = null;
		String responseStr = null;
		// Makes at most numTries attempts. Each retry first logs the previous exception and sleeps
		// 5 seconds, ignoring interruption. For example, numTries 3 with every submit failing
		// gives three submits and two sleeps.
		for (i = 0; i < numTries; i++) {
			if (i > 0) {
				logNormal("Error sending request to Consolidator.  Sleeping for 5 seconds before retrying.", ex);
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {}
			}
			try {
				responseStr = client.submitRequest("UpgradeManagerId", requestXml); 
			} catch (Exception e) {
				ex = e;
				continue;
			}
			// Reached only when submitRequest returns without throwing.
			break;
		}
		// A null response counts as failure. With numTries of zero or less, no request is sent and
		// this throws with a null cause.
		if (responseStr == null) {
			throw new Exception("Error sending request to consolidator.  Made " + numTries + " attempts.", ex);
		}
		// An Error root element in the reply is only logged, and the method returns normally
		// either way.
		if ("Error".equals(ParserUtils.getElementName(responseStr))) {
			logNormal("Received error response: " + responseStr);
		} else {
			logNormal("Received response from Consolidator: " + responseStr);
		}
	}
	

}
