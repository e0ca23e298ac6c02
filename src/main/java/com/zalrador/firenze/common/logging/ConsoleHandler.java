package com.zalrador.firenze.common.logging;

import java.util.Properties;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Writes data to the console.
 *
 * Note: This class is implementation sensitive, if you modify this class you
 * should consider modifications to ConsoleFormatter.
 *
 */

public class ConsoleHandler implements FirenzeHandler {

	/**
	 * Starts on System.err and switches to System.out once startupLoggingComplete is called;
	 * volatile so every thread sees the switch.
	 */
	private static volatile boolean logToSysErr = true;
	Formatter formatter = new ConsoleFormatter();

	/**
	 * If true, log to System.err, otherwise log to System.out
	 * @param value if true, log to System.err
	 */
	protected static void setLogToSysErr(boolean value) {
		logToSysErr = value;
	}

	public ConsoleHandler() {
		this(new Properties());
	}

	public ConsoleHandler(Properties props) {
	}


    /**
     * Publish a <tt>LogRecord</tt>.
     * <p>
     * The logging request was made initially to a <tt>Logger</tt> object,
     * which initialized the <tt>LogRecord</tt> and forwarded it here.
     * <p>
     * The <tt>Handler</tt>  is responsible for formatting the message, when and
     * if necessary.  The formatting should include localization.
     *
     * @param  record  description of the log event
     */
		public synchronized void publish(LogRecord record)
		{
			// Flushed after every record so console output appears at once and lines from threads
			// do not interleave.
			if (logToSysErr) {
				System.err.print(formatter.format(record));
				System.err.flush();
			} else {
				System.out.print(formatter.format(record));
				System.out.flush();
			}
		}

    /**
     * Close the <tt>Handler</tt>.
     * <p>
     * The close method will perform whatever cleanup is necessary.  If its
     * a stream, it will be closed.
     *
     */
    public void close() {
    }

}
