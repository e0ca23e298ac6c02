package com.zalrador.firenze.dc.access;

import java.io.IOException;
import java.util.Properties;

import org.apache.commons.net.smtp.SMTPClient;
import org.apache.commons.net.smtp.SMTPReply;

/**
 * A Pool of SMTP connections to the same device.
 */
public class SmtpClientPool extends JakartaClientPool {

	private final int SMTP_DEFAULT_PORT = 25;

	/**
	 * constructs a pool of SMTPClients to the same device.
	 * 
	 * @param md the device DNS
	 * @param props the properties used to access the device
	 */
	public SmtpClientPool(String md, Properties props) {
		super(md, props);
	}

	@Override
	public SMTPClient create() throws TransactionFailure, PrerequisiteFailure {
		SMTPClient smtpClient = new SMTPClient();
		// read in port
		String portStr = getProperties().getProperty("Port");
		// Port 25 is used unless the Port property is set; a non-numeric Port throws
		// PrerequisiteFailure.
		int port = SMTP_DEFAULT_PORT;
		if (portStr != null) {
			try {

				port = Integer.parseInt(portStr);
			} catch (NumberFormatException e) {
				throw new PrerequisiteFailure("Port " + portStr + " is not valid.");
			}
		}				
		boolean connected = false;
		try {
			try {
				smtpClient.connect(getMd(), port);
			} catch (IOException ex) {
				throw new TransactionFailure(ex);
			}
			//After connection attempt, you should check the reply code to
			//verify success.
			int reply = smtpClient.getReplyCode();
			// A TCP connection alone is not enough; the server's greeting must be a 2xx reply.
			if(!SMTPReply.isPositiveCompletion(reply)) {
				try {
					smtpClient.disconnect();
				} catch (IOException e) {
				}
				throw new TransactionFailure("Failed to connect to port " + port + " on device " + getMd() + ".");
			}
			connected = true;
		} finally {
			// if smtpClient != null, ALWAYS disconnect, unless it was successful and was returned
			try {
				// Closes any half-open connection on every failure path; a successful client is
				// returned still connected.
				if(!connected && smtpClient != null && smtpClient.isConnected()) {
					smtpClient.disconnect();
				}
			} catch (Exception e) {
			}
			
		}
		return smtpClient;
	}

	/** 
	 * instance is validated if it is still connected.
	 */	
	@Override
	public boolean validate(Object o) {
		SMTPClient myClient = (SMTPClient)o;
		// Checks only the socket state; no SMTP command is sent.
		return myClient.isConnected();		
	}

}
