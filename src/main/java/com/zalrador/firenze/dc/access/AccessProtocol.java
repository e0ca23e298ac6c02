package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.error.FirenzeException;

/**
 * The ways a command reaches a managed device: run here, over SSH, or over rexec.
 */
public enum AccessProtocol
{
    LOCAL, SSH, REXEC;

    /**
     * @param name the AccessProtocol property value, in any case.
     * @throws FirenzeException if the name is no access protocol.
     */
    public static AccessProtocol getInstance(String name) throws FirenzeException
    {
        try
        {
            return valueOf(name.trim().toUpperCase());
        }
        catch (RuntimeException e)
        {
            throw new FirenzeException("Unknown access protocol '" + name + "'.");
        }
    }

    /**
     * @return the command access for this protocol.
     */
    public ICommandAccess getAccess() throws ConfigException
    {
        switch (this)
        {
            case SSH:
                return SshAccess.getInstance();
            case REXEC:
                return RexecAccess.getInstance();
            default:
                return LocalAccess.getInstance();
        }
    }

    /**
     * @return how long a command may run, as for the port monitors.
     */
    public static long getExecutionWaitMillis()
    {
        return PortMon.getExecutionWaitMillis();
    }
}
