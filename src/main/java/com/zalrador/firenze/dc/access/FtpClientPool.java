package com.zalrador.firenze.dc.access;

import java.io.IOException;
import java.util.Properties;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * A Pool of logged-in FTP connections to the same device.
 */
public class FtpClientPool extends JakartaClientPool {

	private final int FTP_DEFAULT_PORT = 21;

	/**
	 * constructs a pool of FTPClients to the same device.
	 * 
	 * @param md the device DNS
	 * @param props the properties used to access the device (Port, Username, Password)
	 */
	public FtpClientPool(String md, Properties props) {
		super(md, props);
	}

	@Override
	public FTPClient create() throws TransactionFailure, PrerequisiteFailure {
		FTPClient ftpClient = new FTPClient();
		String portStr = getProperties().getProperty("Port");
		int port = FTP_DEFAULT_PORT;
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
				ftpClient.connect(getMd(), port);
				if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
					throw new TransactionFailure("Failed to connect to port " + port + " on device " + getMd() + ".");
				}
				if (!ftpClient.login(getProperties().getProperty("Username", ""), getProperties().getProperty("Password", ""))) {
					throw new TransactionFailure("FTP login failed on device " + getMd() + ": " + ftpClient.getReplyString());
				}
			} catch (IOException ex) {
				throw new TransactionFailure(ex);
			}
			connected = true;
		} finally {
			try {
				if (!connected && ftpClient.isConnected()) {
					ftpClient.disconnect();
				}
			} catch (Exception e) {
			}
		}
		return ftpClient;
	}
}
