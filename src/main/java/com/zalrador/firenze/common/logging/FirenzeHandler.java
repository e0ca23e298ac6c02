package com.zalrador.firenze.common.logging;

import java.util.logging.LogRecord;

/**
 * Interface for classes used to handle delivery of log records.
 *
 */

public interface FirenzeHandler {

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
    public void publish(LogRecord record);

    /**
     * Close the <tt>Handler</tt>.
     * <p>
     * The close method will perform whatever cleanup is necessary.  If its
     * a stream, it will be closed.
     *
     */
    public void close();
}
