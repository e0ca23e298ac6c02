/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol.snmp;

/** Where and how to reach an agent; version 0 is SNMPv1, 1 SNMPv2c. */
public class SnmpTarget {
    final String host;
    final int port;
    final String readCommunity;
    final String writeCommunity;
    final int version;

    public SnmpTarget(String host, int port, String readCommunity, String writeCommunity, int version) {
        this.host = host;
        this.port = port;
        this.readCommunity = readCommunity;
        this.writeCommunity = writeCommunity;
        this.version = version;
    }
}
