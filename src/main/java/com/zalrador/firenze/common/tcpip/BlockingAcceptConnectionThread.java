package com.zalrador.firenze.common.tcpip;

import com.zalrador.firenze.common.logging.StaticLogger;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

/**
 * Accepts the connections of a port, blocking, and hands each to the connection manager.
 */
public class BlockingAcceptConnectionThread extends Thread {
	private final NewThreadedConnectionManager manager;
	private final ServerSocketChannel serverChannel;
	private volatile boolean running = true;

	/**
	 * Binds the port at once, so a port in use is reported here.
	 */
	public BlockingAcceptConnectionThread(NewThreadedConnectionManager manager, SocketAddress addr)
			throws IOException {
		super("Acceptor " + addr);
		this.manager = manager;
		serverChannel = ServerSocketChannel.open();
		serverChannel.socket().setReuseAddress(true);
		serverChannel.socket().bind(addr);
	}

	public void run() {
		while (running) {
			try {
				SocketChannel channel = serverChannel.accept();
				manager.handle(channel);
			} catch (ClosedChannelException ex) {
				running = false;
			} catch (IOException ex) {
				if (running) {
					StaticLogger.logError("Error accepting a connection", ex);
				}
			}
		}
	}

	/**
	 * Stops accepting and frees the port.
	 */
	public void shutdown() {
		running = false;
		try {
			serverChannel.close();
		} catch (IOException ex) {
			StaticLogger.logDebug("Error closing the server socket", ex);
		}
	}
}
