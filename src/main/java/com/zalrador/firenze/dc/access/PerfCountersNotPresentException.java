package com.zalrador.firenze.dc.access;

/**
 * Checked exception that carries only a message, with no cause.
 */
public class PerfCountersNotPresentException extends Exception
{
    public PerfCountersNotPresentException(String message)
    {
        super(message);
    }
}
