/* Stand-in for the SNMP package "snmp" (SNMPv1 communication interface): the called members only, handing on to snmp4j. */
package snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/** SNMP GETs to one agent on UDP port 161; version 0 is SNMPv1, 1 SNMPv2c. */
public class SNMPv1CommunicationInterface {
    private final Snmp snmp;
    private final CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>();

    public SNMPv1CommunicationInterface(int version, InetAddress host, String community) throws SocketException {
        try {
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
        } catch (IOException e) {
            throw new SocketException(e.getMessage());
        }
        target.setAddress(new UdpAddress(host, 161));
        target.setCommunity(new OctetString(community));
        target.setVersion(version == 0 ? SnmpConstants.version1 : SnmpConstants.version2c);
        target.setTimeout(15000);
        target.setRetries(0);
    }

    public SNMPVarBindList getMIBEntry(String oid) throws IOException, SNMPBadValueException, SNMPGetException {
        return getMIBEntry(new String[] {oid});
    }

    public SNMPVarBindList getMIBEntry(String[] oids) throws IOException, SNMPBadValueException, SNMPGetException {
        PDU pdu = new PDU();
        pdu.setType(PDU.GET);
        for (String oid : oids) {
            try {
                pdu.add(new VariableBinding(new OID(oid.startsWith(".") ? oid.substring(1) : oid)));
            } catch (RuntimeException e) {
                throw new SNMPBadValueException("Bad OID " + oid);
            }
        }
        ResponseEvent<UdpAddress> ev = snmp.send(pdu, target);
        PDU resp = ev.getResponse();
        if (resp == null)
            throw new SocketTimeoutException("No response from " + target.getAddress());
        if (resp.getErrorStatus() != 0)
            throw new SNMPGetException("OID " + resp.getErrorIndex() + " : " + resp.getErrorStatusText());
        SNMPVarBindList list = new SNMPVarBindList();
        for (VariableBinding vb : resp.getVariableBindings()) {
            SNMPSequence pair = new SNMPSequence();
            pair.items.add(new SNMPObjectIdentifier(vb.getOid().toString()));
            pair.items.add(new SNMPObject(vb.getVariable().toString()));
            list.items.add(pair);
        }
        return list;
    }

    public void closeConnection() throws SocketException {
        try {
            snmp.close();
        } catch (IOException e) {
            throw new SocketException(e.getMessage());
        }
    }
}
