/*
 * Buffers response text in memory and sends it as one zero-terminated UTF-8 message over a socket
 * channel. write only appends to a StringBuffer. sendBufferCompletely converts the text with
 * FirenzeUtils.stringToBinary and passes it to a ChannelWriter, which encodes into a 1024-byte
 * direct buffer and drains it within a time limit. setSelector lets the socket writer wait until
 * the socket is writable. setLogging and getLog return the text appended since logging began,
 * provided nothing was sent in between.
 */
package com.zalrador.firenze.common.tcpip;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.IOException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.util.Iterator;
import java.util.Set;

public class ResponseWriter {
	private boolean ignoreLog = false;
	private int maxLogLength = 8192;
	private int logStartPos = -1;

	private StringBuffer sbuf;

	private static final long TIMEOUT = 5000;
	private final ChannelWriter writer;

	/**
	 * Passed to FirenzeUtils.stringToBinary when the buffer is sent.
	 */
	private final boolean secure;

	private String requestId;
	
	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * Flushing is enabled, so flush() on the inner writer pushes bytes out; the selector is
	 * attached later through setSelector.
	 */
	public ResponseWriter(SocketChannel ch, boolean secure) {
		sbuf = new StringBuffer();

		writer = new SocketChannelWriter(ch, true);

		this.secure = secure;
	}

	/**
	 * Pending text is sent first so the encoder's end-of-input flush and final drain include it;
	 * an empty buffer sends nothing, so no lone zero terminator goes out.
	 */
	public void finishOutput() throws IOException, FirenzeException {
		if (sbuf.length()>0)
			sendBufferCompletely();
		writer.finishOutput();
	}

	/**
	 * Append the char sequence to the output buffer.
	 * Buffer will be flushed to the channel when needed.
	 * 
	 * @param s
	 */
	public void write(CharSequence s) {
		sbuf.append(s);
	}

	public void sendBufferCompletely() throws IOException, FirenzeException {
		String s = FirenzeUtils.stringToBinary(sbuf.toString(), secure);
		writer.write(s);
		// A single zero character follows every message; UTF-8 encodes it as one zero byte.
		writer.write(0);
		// sbuf is emptied before the channel drain, so if the drain times out the text is gone
		// from sbuf and getLog returns null.
		sbuf.setLength(0);
		writer.sendBufferCompletely();
	}

	public void clear() {
		sbuf.setLength(0);
	}

	/**
	 * Only true has an effect: it marks the current end of sbuf and clears the flushed flag so
	 * later appends become loggable.
	 */
	public void setLogging(boolean b) {
		if (b) {
			logStartPos =  sbuf.length();
			writer.flushed = false;
		}
	}

	/**
	 * Gets the log of sent buffer contents.
	 * Only works if the buffer has not been flushed in the meantime. 
	 */
	public String getLog() {
		// Example: logging started at 100 and sbuf holds 500 chars, so 400 chars are returned; at
		// 8292 chars the 8192 limit gives null, as does any send since setLogging.
		if (logStartPos >= 0 && !writer.flushed && !ignoreLog &&
				(sbuf.length()-logStartPos) < maxLogLength)
			return sbuf.substring(logStartPos);
		else
			return null;
	}
	
	void setSelector(Selector s, SelectionKey key) {
		writer.setSelector(s, key);
	}

	/**
	 * Writer that encodes characters as UTF-8 into a byte buffer
	 * and writes the buffer to a channel.
	 */
	private static class ChannelWriter extends Writer {
		static Charset UTF8 = Charset.forName("utf-8");

		boolean flushed = false;

		WritableByteChannel channel;
		ByteBuffer buf, encoded;
		Charset charset;
		CharsetEncoder encoder;

		boolean enableFlush;
		
		Selector selector;
		SelectionKey key;
		int oldInterestedOps;
		
		ByteBuffer dummyReadBuf = ByteBuffer.allocate(1);
		
		public ChannelWriter(WritableByteChannel channel, ByteBuffer buf,
				Charset charset, CharsetEncoder encoder, boolean enableFlush) {
			this.channel = channel;
			this.buf = buf;
			this.charset = charset;
			this.encoder = encoder;
			this.enableFlush = enableFlush;
		}

		/**
		 * A 1024-byte direct buffer and a fresh UTF-8 encoder, so bytes leave in chunks of at most
		 * 1024.
		 */
		public ChannelWriter(WritableByteChannel channel, boolean enableFlush) {
			this(channel, ByteBuffer.allocateDirect(1024), UTF8, UTF8
					.newEncoder(), enableFlush);
		}

		@Override
		public void write(char[] carr, int off, int len) throws IOException {
			CharBuffer cbuf = CharBuffer.wrap(carr, off, len);
			write(cbuf);
		}

		@Override
		public void flush() throws IOException {
			if (enableFlush)
				sendBuffer();
		}

		@Override
		public void close() {
		}

		public WritableByteChannel getChannel() {
			return channel;
		}

		/**
		 * endOfInput is false, so the encoder may hold partial input until finishOutput. On
		 * OVERFLOW part of the full buffer is sent and encoding resumes; 3000 ASCII chars fill
		 * 1024 bytes, send, and loop until the rest fits.
		 */
		protected void write(CharBuffer cbuf) throws IOException {
			CoderResult result = null;
			do {
				synchronized (buf) {
					result = encoder.encode(cbuf, buf, false);
					if (result == CoderResult.OVERFLOW)
						sendBuffer();
				}
			} while (result == CoderResult.OVERFLOW);
		}

		protected void setSelector(Selector s, SelectionKey key) {
			selector = s;
			this.key = key;
			oldInterestedOps = key.interestOps();
		}

		/**
		 * compact keeps bytes the channel did not take, so a partial write loses nothing and the
		 * next encode appends after them.
		 */
		protected void sendBuffer() throws IOException {
			synchronized (buf) {
				buf.flip();
				channel.write(buf);
				buf.compact();

				flushed = true;
			}
		}

		/**
		 * Order matters: signal end of input, flush the encoder's held state, then drain, so no
		 * bytes stay inside the encoder.
		 */
		protected void finishOutput() throws IOException {
			CharBuffer last = CharBuffer.wrap(new char[] {});
			CoderResult result = null;
			do {
				synchronized (buf) {
					result = encoder.encode(last, buf, true);
					if (result == CoderResult.OVERFLOW)
						sendBuffer();
				}
			} while (result == CoderResult.OVERFLOW);

			do {
				synchronized (buf) {
					result = encoder.flush(buf);
					if (result == CoderResult.OVERFLOW)
						sendBuffer();
				}
			} while (result == CoderResult.OVERFLOW);

			// A drain failure is ignored so the buffer is still cleared, the encoder reset for
			// reuse and the interest set saved in setSelector restored.
			try {
				sendBufferCompletely();
			} catch (IOException e) {}

			buf.clear();
			encoder.reset();
			
			if (selector!=null && key!=null)
				key.interestOps(oldInterestedOps);
		}

		/**
		 * Writes until the buffer is empty or a 10-second deadline passes, then clears the buffer
		 * whether or not every byte went out.
		 */
		protected void sendBufferCompletely() throws IOException {
			int n = 0;

			long deadline = System.currentTimeMillis() + 10000L;
			synchronized (buf) {
				long remainingTime = deadline
						- System.currentTimeMillis();

				if (buf.remaining() > 0
						&& remainingTime < 0) {
					throw new IOException(
							"Timed out while writing buffer contents to the channel");
				}

				buf.flip();
				while (remainingTime > 0 && buf.remaining() > 0) {
					n = channel.write(buf);
					remainingTime = deadline
							- System.currentTimeMillis();
				}
				
				buf.clear();

				flushed = true;
				Thread.yield();
			}
		}
	}
	
	/**
	 * Custom SocketChannel Writer subclass which takes into account the fact that
	 * the socket in the platform we are using is nonblocking. 
	 *
	 */
	private static class SocketChannelWriter extends ChannelWriter {
		public SocketChannelWriter(SocketChannel channel, boolean enableFlush) {
			super(channel, enableFlush);
		}
		
		@Override
		protected void sendBuffer() throws IOException {
			synchronized (buf) {
				buf.flip();
				trySelect();
				channel.write(buf);
				buf.compact();
				flushed = true;
			}
		}
		
		/**
		 * Each write waits on the selector first; bytes left at the 10-second deadline are dropped
		 * and reported by an IOException, thrown only after flushed is set.
		 */
		@Override
		protected void sendBufferCompletely() throws IOException {
			int n = 0;
			long deadline = System.currentTimeMillis() + 10000L;
			synchronized (buf) {
				long remainingTime = deadline - System.currentTimeMillis();

				if (buf.remaining() > 0 && remainingTime < 0) {
					throw new IOException("Timed out while writing buffer contents to the channel");
				}

				buf.flip();
				while (remainingTime > 0) {

					trySelect();

					if (buf.remaining() > 0)
						n = channel.write(buf);
					else
						break;

					remainingTime = deadline - System.currentTimeMillis();
				}
				boolean incomplete = buf.remaining() > 0;
				buf.clear();
				flushed = true; // need this to be set even if it's just to let the same
				// thread know that it's been sent (see ResponseWriter#getLog)
				Thread.yield();
				if (incomplete)
					throw new IOException("Timed out while writing buffer contents to the channel");
			}
		}
		
		/**
		 * Adds OP_WRITE to the key's interest set if missing, then blocks up to TIMEOUT (5000 ms)
		 * for a ready key; with no selector it returns at once.
		 */
		@SuppressWarnings("rawtypes")
		private void trySelect() throws IOException {
			if (key != null && key.isValid()) {
				if ((key.interestOps() & SelectionKey.OP_WRITE) != SelectionKey.OP_WRITE)
					key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
			}
			
			// select() to see if writeable by the channel
			// safekeeping , since this is blocking call
			if (selector != null) {
				selector.select(TIMEOUT);
				Set set = selector.selectedKeys();
				Iterator it = set.iterator();
				// Selected keys are only removed, emptying the set; which key woke the selector is
				// not used.
				while (it.hasNext()) {
					SelectionKey key = (SelectionKey) it.next();
					//do nothing
					it.remove();
				}
			}
		}

	}
}
