/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol.snmp;

import java.net.InetAddress;

public class SnmpIpAddress extends SnmpDataType {
    private final InetAddress address;

    SnmpIpAddress(InetAddress address) {
        super(64, address.getHostAddress());
        this.address = address;
    }

    public InetAddress toInetAddress() {
        return address;
    }
}
