/*
 * Drives one Selenium RC browser session against a managed device. The constructor builds the
 * device base URL from the Protocol and Port properties. It starts one shared SeleniumServer the
 * first time and registers a shutdown hook to stop it, then points an HttpCommandProcessor at that
 * server. Callers use setUp, then doCommand once per macro row, then tearDown. The server, its
 * port and the debug delay are static and shared by every runner, and the port and delay are read
 * from config in the static initializer.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.security.Crypt;
import com.zalrador.firenze.common.utils.StringUtils;
import com.thoughtworks.selenium.CommandProcessor;
import com.thoughtworks.selenium.DefaultSelenium;
import com.thoughtworks.selenium.HttpCommandProcessor;
import com.thoughtworks.selenium.Selenium;

import java.io.IOException;

import org.openqa.selenium.server.RemoteControlConfiguration;
import org.openqa.selenium.server.SeleniumServer;

public class SeleniumRunner {
	public static final String PROP_BROWSER = "Browser";
	public static final String PROP_SELENIUM_SERVER_PORT = "SeleniumServerPort";
	/**
	 * Defaults to 4444 and is replaced from config in the static block, which runs before any
	 * constructor starts the server.
	 */
	private static int seleniumServerPort = 4444;
	private static SeleniumServer seleniumServer;
	/**
	 * Seconds to sleep after each command when greater than 0.
	 */
	private static int debugDelay = 0;
	
	private Selenium sel;
	private final String host;
	private final CommandProcessor processor;

	public SeleniumRunner(String md, FirenzeProperties props) throws FirenzeException {
		this.host = md;

		String browser = props.safeGetValue(PROP_BROWSER);
		String protocolStr = "http://";
		Property protocolProp = props.getPropertyByName("Protocol");
		if(protocolProp != null)
			protocolStr = protocolProp.getValue() + "://";
		String portStr = protocolStr.contains("https") ? ":443/" : ":80/";
		Property portProp = props.getPropertyByName("Port");
		if(portProp != null) {
			portStr = ":" + portProp.getValue() + "/";
		}

		// The class lock lets only the first constructor to find no server start one; later
		// runners reuse it.
		synchronized(SeleniumRunner.class) {
			if(seleniumServer == null) {
				try {
					RemoteControlConfiguration rcConfig = new RemoteControlConfiguration();
					rcConfig.setPort(seleniumServerPort);
					seleniumServer = new SeleniumServer(rcConfig);
					seleniumServer.start();
				} catch(Exception e) {
					throw new FirenzeException("Error starting selenium server", e);
				}

				// Ensure that selenium stops when JVM stops
				Runtime.getRuntime().addShutdownHook(new Thread() {
					@Override
					public void run() {
						SeleniumRunner.this.stop();
					}
				});
			}
		}
		
		// Commands go to the local server on seleniumServerPort, along with the browser name and
		// the device base URL.
		processor = new HttpCommandProcessor("localhost", seleniumServerPort, browser, protocolStr + host + portStr + "selenium/");
	}

	static {
		try {
			debugDelay = FirenzeConfig.getIntProp("DebugSeleniumDelay", 0);
		} catch (Exception e) {
			StaticLogger.logError("Using default value.", e);
		}

		try {
			seleniumServerPort = FirenzeConfig.getIntProp(PROP_SELENIUM_SERVER_PORT, seleniumServerPort);
		} catch (Exception e) {
			StaticLogger.logError("Using default value.", e);
		}
	}

	/**
	 * Starts a browser session on the shared processor that doCommand then uses; the timeout is
	 * sent as milliseconds, so 30 becomes "30000".
	 */
	public void setUp(int timeoutSeconds) throws IOException, Exception {
		sel = new DefaultSelenium(processor);
		sel.start();
		sel.setTimeout(timeoutSeconds * 1000 + "");
	}
		
	String[] doCommand(String row) throws FirenzeException {
		// Fills cells in order from up to four <td> elements; cells that are absent stay null.
		String[] tokens = new String[4];// cmd, target, value, and required password tag
		for(int i = 0; i < tokens.length; i++) {
			int start = row.indexOf("<td>");
			if(start < 0)
				break;
			String s = row.substring(start + "<td>".length(), row.indexOf("</td>"));
			// Drops the consumed cell by skipping <td>, the cell text and </td> from where the
			// cell began.
			row = row.substring(start + s.length() + "<td>".length() + "</td>".length());
			tokens[i] = s;
		}

		// A non-blank fourth cell marks the value as encrypted. The value is decrypted before it
		// is sent and masked in the returned row, and a decrypt failure is only logged, so the
		// undecrypted text is sent.
		boolean containsPassword = !StringUtils.isWhiteSpace(tokens[3]);
		String response = null;

		long start = System.currentTimeMillis();

		try {
			if(containsPassword) {
				try {
					tokens[2] = new Crypt().decrypt(tokens[2]);
				} catch(Exception e) {
					StaticLogger.logError("Error decrypting content", e);
				}
			}
			// "pause" is handled locally: the target is a number of milliseconds to sleep, and the
			// response is "OK".
			if("pause".equalsIgnoreCase(tokens[0])) {
				Thread.sleep(Integer.parseInt(tokens[1]));
				response = "OK";
			} else {
				response = processor.doCommand(tokens[0], new String[]{tokens[1], tokens[2]});
			}
			if(debugDelay > 0) {
				Thread.sleep(1000 * debugDelay);
			}
		} catch(Exception e) {
			throw new FirenzeException("Error executing cmd '" + tokens[0] + "' on target '" + tokens[1] + "'", e);
		}

		long durationMillis = System.currentTimeMillis() - start;

		// The duration is in seconds, so 1500 ms gives "1.5", and the trailing "false" marks a
		// step row.
		return new String[]{tokens[0], tokens[1], containsPassword ? "*******" : tokens[2], response, durationMillis / 1000.0 + "", false + ""};
	}

	/**
	 * Errors are logged as warnings, so this can run after a failed or skipped setUp.
	 */
	public void tearDown() {
		try {
			if (sel != null) {
				sel.close();
				sel.stop();
			}
		} catch(Exception e) {
			StaticLogger.logWarn("Error while resetting selenium", e);
		}
	}
	
	/**
	 * Stops the server shared by all runners, not just this session.
	 */
	public void stop() {
		if (seleniumServer != null)
			seleniumServer.stop();
	}
	
	public DefaultSelenium getSelenium() {
		return (DefaultSelenium)sel;
	}
}
