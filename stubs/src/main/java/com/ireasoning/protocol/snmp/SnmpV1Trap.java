/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol.snmp;

import com.ireasoning.protocol.Msg;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** An SNMPv1 trap, received or to be sent. */
public class SnmpV1Trap extends SnmpDataType implements Msg {
    private static final String[] GENERIC = {"coldStart", "warmStart", "linkDown", "linkUp", "authenticationFailure", "egpNeighborLoss", "enterpriseSpecific"};
    private String enterprise;
    private int generic;
    private int specific;
    private long timestamp;
    private InetAddress address;
    private final List<SnmpVarBind> varBinds = new ArrayList<SnmpVarBind>();

    public SnmpV1Trap(String enterprise) {
        super(-92, "SNMPv1 trap");
        this.enterprise = enterprise;
    }

    SnmpV1Trap(String enterprise, int generic, int specific, long timestamp, InetAddress address) {
        this(enterprise);
        this.generic = generic;
        this.specific = specific;
        this.timestamp = timestamp;
        this.address = address;
    }

    public void setGeneric(int generic) { this.generic = generic; }
    public void setSpecific(int specific) { this.specific = specific; }
    public int getGeneric() { return generic; }
    public int getSpecific() { return specific; }
    public String getEnterprise() { return enterprise; }
    public long getTimestamp() { return timestamp; }

    public String getGenericString() {
        return generic >= 0 && generic < GENERIC.length ? GENERIC[generic] : "" + generic;
    }

    /** The time stamp (hundredths of a second) as d days, hh:mm:ss.hh. */
    public String getTimestampString() {
        return new org.snmp4j.smi.TimeTicks(timestamp).toString();
    }

    public SnmpIpAddress getIpAddress() {
        return new SnmpIpAddress(address);
    }

    public void addVarBinds(List<SnmpVarBind> vbs) {
        varBinds.addAll(vbs);
    }

    void addVarBind(SnmpVarBind vb) {
        varBinds.add(vb);
    }

    public SnmpVarBind[] getVarBinds() {
        return varBinds.toArray(new SnmpVarBind[varBinds.size()]);
    }
}
