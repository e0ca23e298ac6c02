package com.zalrador.firenze.dc;

import com.zalrador.firenze.common.model.ss.Trace;

/**
 * Trace logger that can be plugged in by clients.
 */
public interface ITraceLogger
{
    /**
     * Log a trace message.
     * @param msg The trace message.
     */
    public void log(Trace msg);
}
