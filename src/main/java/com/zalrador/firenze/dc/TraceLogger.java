package com.zalrador.firenze.dc;

import com.zalrador.firenze.common.model.ss.Trace;

/**
 * Central contact point for logging from the Collector service.
 */
public class TraceLogger 
{
    /**
     * Null means tracing is off. The field is not synchronized or volatile.
     */
    private static ITraceLogger logger = null;

    /**
     * Log a trace message to the plugged-in logger, if one is set.
     * @param msg the message to log.
     */
    public static void log(Trace msg)
    {
        if (logger != null)
            logger.log(msg);
    }

    /**
     * Set the global tracing logger
     */
    public static void setLogger(ITraceLogger x)
    {
        // Passing null turns tracing off.
        logger = x;
    }
}
