/*
 * Wraps one TCP socket that sends a text command to a statistics server and reads back the whole
 * reply. Changing host or port closes the current socket. execute reconnects when needed, writes
 * the command, reads until the server closes the stream, then closes the socket, so each execute
 * call uses its own connection. Timeouts are given in seconds and stored in milliseconds.
 */
package com.zalrador.firenze.ss.connector;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class StatisticsServer {
	
	private String host;
	private int port;	
	/**
	 * Milliseconds; zero, the default, means connect and read wait without limit.
	 */
	private int connTimeout;
	private int readTimeout;
	
	/**
	 * Replaced by a new Socket in execute once closed, because a closed java.net.Socket cannot be
	 * connected again.
	 */
	private Socket socket = null;
	
	
	public StatisticsServer() {
		socket = new Socket();
	}
	
	public StatisticsServer(String host, int port) {
		this.host = host;
		this.port = port;
		socket = new Socket();
	}
	
	public void setHost(String host) {
		// Closing here makes the next execute open a fresh socket to the new address.
		if (this.host != host) {
			this.host = host;
			disconnect();
		}
	}

	public void setPort(int port) {
		if (this.port != port) {
			this.port = port;
			disconnect();
		}
	}
	
	public void setConnTimeout(int timeout) {
		this.connTimeout = timeout * 1000; // Convert to [ms]
	}

	public void setReadTimeout(int timeout) {
		this.readTimeout = timeout * 1000; // Convert to [ms]
	}
	
	public void setEncryption(String encCode) {
		
	}
	
	public void setLicence(String licNumber) {
		
	}

	public void connect() throws IOException {
		InetSocketAddress addr = new InetSocketAddress(host, port);
		socket.connect(addr, connTimeout);		
	}

	public void disconnect() {
		if (socket != null && !socket.isClosed()) {
			try {
				socket.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Socket.isConnected stays true after close, so this tells whether the current socket object
	 * ever connected, not whether it is still open.
	 */
	public boolean isConnected() {
		if (socket != null) {
			if (socket.isConnected())
				return true;
		}
		return false;
	}
	
	public String execute(String command) throws IOException {
		// An open socket is reused, connecting it first if needed; a closed or missing one is
		// replaced before connecting.
		if (socket != null && !socket.isClosed()) {
			if (socket.isConnected() == false) {
				connect();
			}
		} else {
			socket = new Socket();
			connect();
		}
		
		int readCount = 0;
		byte[] outBuffer = new byte[1024];
		OutputStream sender = socket.getOutputStream();
		socket.setSoTimeout(readTimeout);
		InputStream receiver = socket.getInputStream();
		sender.write(command.getBytes());
		StringBuffer resultBuffer = new StringBuffer("");
		// Reads 1024-byte chunks until end of stream; a read timeout surfaces as
		// SocketTimeoutException and propagates, so the disconnect below is not reached.
		readCount = receiver.read(outBuffer);
		while (readCount != -1) {
			resultBuffer.append(new String(outBuffer, 0, readCount));
			readCount = receiver.read(outBuffer);
		}
		disconnect();
		return resultBuffer.toString();
	}

	private String wrapContent(String content) {
		
		return content;
	}
	
	protected void finallize() {
		disconnect();		
	}

	public static void main(String[] args) {
		StatisticsServer statisticsServer1 = new StatisticsServer("192.168.123.52", 10101);
		statisticsServer1.setConnTimeout(1);
		statisticsServer1.setReadTimeout(1);
		try {
			statisticsServer1.connect();
		} catch (java.io.IOException iex) {
			System.out.println("Conection timed out!");
		}
		
		if (statisticsServer1.isConnected())
			System.out.println("Server is connected!");
		else System.out.println("Server is not connected!");
		
		try {
			System.out.println(statisticsServer1.execute("<Content><Request ManagedDevice=\"local\" Application=\"Linux\" Class=\"Disk\"><getData><Parameters Count=\"6\"><Parameter Name=\"DiskName\"></Parameter><Parameter Name=\"Size\"></Parameter><Parameter Name=\"Used\"></Parameter><Parameter Name=\"FreeSpace\"></Parameter><Parameter Name=\"Usage\"></Parameter></Parameter><Parameter Name=\"Mounted On\"></Parameter></Parameters></getData></Request>)</Content>"));
		} catch (InterruptedIOException iex) {
			iex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
}
