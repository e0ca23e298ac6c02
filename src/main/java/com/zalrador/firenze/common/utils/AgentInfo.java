/*
 * Immutable connection details for an agent: a host name plus a plain TCP port and an SSL port.
 * getPort chooses between the ports by the useSsl flag, so useSsl true returns sslPort.
 */
package com.zalrador.firenze.common.utils;

public class AgentInfo
{
    private final String dns;
    private final int tcpPort;
    private final int sslPort;
    private final boolean useSsl;
    
    public AgentInfo(String dns, int tcpPort, int sslPort, boolean useSsl)
    {
        super();
        this.dns = dns;
        this.tcpPort = tcpPort;
        this.sslPort = sslPort;
        this.useSsl = useSsl;
    }

    public int getPort()
    {
        if(useSsl)
        {
            return sslPort;
        }
        else
        {
            return tcpPort;
        }
    }
    
    public String getDns()
    {
        return dns;
    }
       
}
