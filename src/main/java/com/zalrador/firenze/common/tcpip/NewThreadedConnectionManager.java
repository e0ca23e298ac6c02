package com.zalrador.firenze.common.tcpip;

import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rd.RDConfig;
import com.zalrador.firenze.common.rd.RequestDispatcher;
import com.zalrador.firenze.common.thread.RunnableTask;
import com.zalrador.firenze.common.thread.TaskStateAdapter;
import com.zalrador.firenze.common.thread.ThreadPool;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.IOException;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/**
 * Serves the accepted connections on a pool of handler threads: reads the request up to its
 * terminating 0 byte, decodes it (gzip, Base64 and, on a secure port, Crypt), has a
 * RequestDispatcher answer it and writes the answer encoded the same way. A request that is not
 * answered within the operation timeout is interrupted and gets the timeout error instead.
 */
public class NewThreadedConnectionManager {
	private final RDConfig config;
	private final boolean secure;
	private final ThreadPool pool;
	private final SelectorPool selectors = new SelectorPool();

	public NewThreadedConnectionManager(RDConfig config, int handlerThreads, boolean secure) {
		this.config = config;
		this.secure = secure;
		pool = new ThreadPool(handlerThreads, secure ? "SecureRequestHandler" : "RequestHandler");
	}

	void handle(SocketChannel channel) {
		final Connection conn = new Connection(channel);
		RunnableTask task = pool.start(conn, config.getOperationTimeout());
		if (task == null) {
			conn.close();
			return;
		}
		task.addTaskStateListener(new TaskStateAdapter() {
			public void timedOut(RunnableTask t) {
				conn.timeout();
			}
		});
	}

	public void shutdown() {
		pool.shutdown();
	}

	private class Connection implements Runnable {
		private final SocketChannel channel;
		private final RequestDispatcher dispatcher = new RequestDispatcher(config);
		private ResponseWriter writer;
		private Selector selector;
		private boolean answered = false;
		private boolean started = false;
		private volatile boolean timedOut = false;

		Connection(SocketChannel channel) {
			this.channel = channel;
		}

		public void run() {
			synchronized (this) {
				if (answered) {
					return;
				}
				started = true;
			}
			try {
				String request;
				try {
					request = FirenzeUtils.binaryToString(FirenzeUtils.channelToByteArray(channel), secure);
				} finally {
					prepareWriter();
				}
				dispatcher.handleRequest(request, writer);
				if (timedOut) {
					dispatcher.writeOperationTimeoutMessage(writer);
				}
			} catch (Exception ex) {
				// also a request in the other security setting: the error, written in this
				// port's setting, tells the client to switch
				if (writer != null) {
					dispatcher.writeOperationExceptionMessage(writer, ex);
				}
			} finally {
				answer();
			}
		}

		private synchronized void prepareWriter() throws IOException {
			writer = new ResponseWriter(channel, secure);
			channel.configureBlocking(false);
			selector = selectors.get();
			writer.setSelector(selector, channel.register(selector, 0));
		}

		/**
		 * Marks a running request as timed out (the pool then interrupts its thread, and the
		 * timeout error is written once the dispatcher returns); drops a connection whose
		 * request never started.
		 */
		synchronized void timeout() {
			if (started) {
				timedOut = true;
			} else if (!answered) {
				answered = true;
				close();
			}
		}

		private synchronized void answer() {
			if (answered || writer == null) {
				close();
				return;
			}
			answered = true;
			// an interrupt left by the timeout would close the channel on the first write
			Thread.interrupted();
			try {
				writer.finishOutput();
			} catch (Exception ex) {
				StaticLogger.logError("Error writing a response", ex);
			}
			close();
		}

		synchronized void close() {
			try {
				if (selector != null) {
					selectors.put(selector);
					selector = null;
				}
				channel.close();
			} catch (IOException ex) {
				StaticLogger.logDebug("Error closing a connection", ex);
			}
		}
	}
}
