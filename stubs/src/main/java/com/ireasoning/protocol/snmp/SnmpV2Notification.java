/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol.snmp;

import com.ireasoning.protocol.Msg;

/** A received SNMPv2c/v3 trap (type -89) or inform (type -90). */
public class SnmpV2Notification extends SnmpDataType implements Msg {
    private final String ipAddress;
    private final String trapOID;
    private final String sysUpTime;
    private final int version;
    private final SnmpVarBind[] objects;

    SnmpV2Notification(int type, String ipAddress, String trapOID, String sysUpTime, int version, SnmpVarBind[] objects) {
        super(type, "SNMPv2 notification");
        this.ipAddress = ipAddress;
        this.trapOID = trapOID;
        this.sysUpTime = sysUpTime;
        this.version = version;
        this.objects = objects;
    }

    public String getIpAddress() { return ipAddress; }
    public String getSnmpTrapOID() { return trapOID; }
    public String getSysUpTimeString() { return sysUpTime; }
    /** 1 for SNMPv2c, 3 for SNMPv3. */
    public int getVersion() { return version; }
    /** The variable bindings after sysUpTime and snmpTrapOID. */
    public SnmpVarBind[] getObjects() { return objects; }
}
