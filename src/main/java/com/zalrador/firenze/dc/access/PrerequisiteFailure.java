/*
 * FirenzeException subtype that NntpPortMon and PortClientPool.checkOut pass on unchanged rather
 * than wrap or retry.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;

public class PrerequisiteFailure extends FirenzeException
{
    public PrerequisiteFailure(String s, Throwable t)
    {
        super(s, t);
    }

    public PrerequisiteFailure(String s)
    {
        super(s);
    }

    public PrerequisiteFailure(Exception e)
    {
        super(e);
    }
}
