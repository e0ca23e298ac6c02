/*
 * Pool behaviour shared by Commons Net socket clients: expiry disconnects, validation requires a
 * non-null connected client, and the initial max pool size is 1.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.logging.StaticLogger;

import java.util.Properties;

import org.apache.commons.net.SocketClient;

/**
 * Common methods for clients created via the Jakarta Commons Net
 */
public abstract class JakartaClientPool extends PortClientPool {
	public void expire(Object client) {
		try {
			((SocketClient) client).disconnect();
		} catch (Exception ex) {
			// Disconnect failures are logged at debug level and swallowed, so expiring never
			// throws.
			StaticLogger.logDebug("Error disconnecting a socket client", ex);
		}
	}

	public boolean validate(Object client) {
		return client != null && ((SocketClient) client).isConnected();
	}

	protected JakartaClientPool(String md, Properties props) {
		super(md, props);
	}
	
	@Override
	public int getInitialMaxPoolSize() {
		return 1;
	}
}
