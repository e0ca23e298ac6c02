/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol.snmp;

import java.io.IOException;
import java.net.InetAddress;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpTrapSender {
    public static void sendTrap(SnmpV1Trap trap, String host, int port, String community) throws IOException, SnmpEncodingException {
        PDUv1 pdu = new PDUv1();
        pdu.setType(PDUv1.V1TRAP);
        pdu.setEnterprise(SnmpSession.toOID(trap.getEnterprise()));
        pdu.setGenericTrap(trap.getGeneric());
        pdu.setSpecificTrap(trap.getSpecific());
        pdu.setAgentAddress(new IpAddress(InetAddress.getLocalHost()));
        pdu.setTimestamp(java.lang.management.ManagementFactory.getRuntimeMXBean().getUptime() / 10 & 0xFFFFFFFFL);
        for (SnmpVarBind vb : trap.getVarBinds())
            pdu.add(new VariableBinding(SnmpSession.toOID(vb.getName()), new OctetString(vb.getValue().toString())));
        CommunityTarget<org.snmp4j.smi.Address> target = new CommunityTarget<org.snmp4j.smi.Address>();
        target.setAddress(GenericAddress.parse("udp:" + host + "/" + port));
        if (!target.getAddress().isValid())
            throw new IOException("Unknown host " + host);
        target.setCommunity(new OctetString(community));
        target.setVersion(SnmpConstants.version1);
        Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
        try {
            snmp.send(pdu, target);
        } finally {
            snmp.close();
        }
    }
}
