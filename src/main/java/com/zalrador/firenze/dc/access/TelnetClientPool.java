package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import org.apache.commons.net.telnet.TelnetClient;

public class TelnetClientPool extends JakartaClientPool {
	public static final int TELNET_DEFAULT_PORT = 23;
	/**
	 * Overwritten by every create. validate looks helpers up in the map instead.
	 */
	private TelnetClientHelper helper;
	/**
	 * Weak keys let an entry disappear once its client is no longer referenced. The wrapper makes
	 * each map call synchronized.
	 */
	private final Map<TelnetClient, TelnetClientHelper> helpers =
		Collections.synchronizedMap(new WeakHashMap<TelnetClient, TelnetClientHelper>());
	private final int numTries;
	
	public TelnetClientPool(String md, Properties props, int numTries) {
		super(md, props);
		this.numTries = numTries;
	}
	
	public boolean validate(Object o) {
		TelnetClient telnetClient = (TelnetClient)o;
		TelnetClientHelper helper = (telnetClient == null) ? null : helpers.get(telnetClient);
		
		// With numTries of 0 or less this returns false. A failed AYT disconnects the client, so
		// the next pass returns false at the isConnected check.
		for (int i = 0; i < numTries; i++) {
			if ((telnetClient == null) || (helper == null) || (!telnetClient.isConnected())) {
				return false;
			}		
		
			try {
				if (!helper.sendAYT()) continue;
				return true;
			} 
			
			catch (FirenzeException e) {
				StaticLogger.logInfo("Telnet AYT command failed", e);
			}
		}
	
		return false;
	}
	
	public void expire(Object o) {
		helpers.remove(o);
		super.expire(o);
	}
	
	public Object create() throws TransactionFailure, PrerequisiteFailure {
		StaticLogger.logInfo("Creating new telnet client");
		// Port is optional and defaults to 23. A non-numeric port fails before any connection
		// attempt.
		String portStr = getProperties().getProperty("Port");
		String usr = getProperties().getProperty("Username");
		String pwd = getProperties().getProperty("Password");
		String platform = getProperties().getProperty("Platform");
		int port = TELNET_DEFAULT_PORT;
		
		if (portStr != null) {
			try { 
				port = Integer.parseInt(portStr); 
			} 
			catch(NumberFormatException e) { 
				throw new PrerequisiteFailure("Port " + portStr + " is not valid."); 
			}
		}
		
		/*
		 * If connection to Telnet server and login fails, we will close the connection
		 */
		boolean doDisconnect = true;
		TelnetClient client = null;
		
		try {
			boolean success = false;
			TransactionFailure lastException = null;
			
			for (int i = 0; i < numTries && success == false; i++) {
				try {
					client = new TelnetClient();
					
					//no separate reader thread from the library
					client.setReaderThread(false);
					
					//connect to the configured port
					try { 
						client.connect(getMd(), port); 
					} 
					catch (IOException e) { 
						throw new TransactionFailure("Could not connect to port " + port + " on device " + getMd()); 
					}
					
					helper = new TelnetClientHelper(client, platform);
					if (!client.isConnected()) {
						throw new TransactionFailure("Failed to connect to port " + port + " on device " + getMd() + "."); 
					}						
					helper.login(usr, pwd);
					// Registered only after login succeeds, so validate rejects clients that never
					// logged in.
					helpers.put(client, helper);
					success = true;
				}
				
			    catch (TransactionFailure e) {
			    	lastException = e;
			    	StaticLogger.logInfo("Login failed to server " + getMd() + " after " + i + " attempt(s).", e);
				    try {
				    	// Waits 500 to 1499 ms before the next attempt.
				    	Thread.sleep(500 + ((int)(Math.random() * 1000)));  // If clients are all unleashed at once, spread them a bit.
				    }
				    catch (InterruptedException ex) {
				    	// An interrupt stops retrying, and the last failure is thrown.
				    	break;
				    }
			    }
			}
			
			if (success == false) throw lastException;
			
			doDisconnect=false;
			return client;
		} 
		finally {
			// Reached on every failure path. The success path clears doDisconnect just before
			// returning.
			if (doDisconnect) disconnectClient(client);
		}	
	}
	
	/**
	 * Performs the disconnection step in a clean way by eating all of
	 * the IOExceptions and any other exceptions that can occur.
	 * This is called by create when connecting or logging in fails.
	 * 
	 * @param client - TelnetClient object
	 */
	private static void disconnectClient(TelnetClient client) {
		if(client != null) {
			try { 
				client.disconnect(); 
			} 
			catch (IOException ioe) {
				// ignored
			}
			catch (Exception ee) {
				// ignored
			}
		}
	}
}
