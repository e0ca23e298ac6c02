package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;

/**
 * Thrown when a command run on a managed device does not return promptly.
 */
public class CommandNotRespondingException extends FirenzeException
{
    /**
     * The remedy text tells the user to retry or to raise OperationTimeoutSeconds.
     */
    public CommandNotRespondingException(String originalCommand, String managedDeviceDns, AccessProtocol protocol)
    {
        super("Command '" + originalCommand + "' is not returning promptly on " +
                "device " + managedDeviceDns + " using access protocol " + protocol);
        getError().setRemedy("Retry the request or increase the value of OperationTimeoutSeconds");
    }
}
