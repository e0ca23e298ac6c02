/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol.snmp;

import com.ireasoning.protocol.Listener;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/** Receives traps and informs (v1, v2c, v3) on a UDP port and hands each to the listeners. */
public class SnmpTrapdSession implements CommandResponder {
    private final Snmp snmp;
    private final USM usm;
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final CountDownLatch closed = new CountDownLatch(1);

    public SnmpTrapdSession(int port) throws SocketException {
        DefaultUdpTransportMapping transport;
        try {
            transport = new DefaultUdpTransportMapping(new UdpAddress("0.0.0.0/" + port));
        } catch (SocketException e) {
            throw e;
        } catch (IOException e) {
            throw new SocketException(e.getMessage());
        }
        SecurityProtocols.getInstance().addDefaultProtocols();
        usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv1());
        dispatcher.addMessageProcessingModel(new MPv2c());
        dispatcher.addMessageProcessingModel(new MPv3(usm));
        snmp = new Snmp(dispatcher, transport);
        snmp.addCommandResponder(this);
    }

    public void addListener(Listener l) {
        listeners.add(l);
    }

    /**
     * @param authProtocol MD5 or SHA (else none); privProtocol 0 none, 1 DES, else AES-128.
     */
    public void addV3Params(String user, String authProtocol, String authPassword, int privProtocol, String privPassword, byte[] engineID) {
        OID auth = authProtocol == null ? null : authProtocol.toUpperCase().contains("SHA") ? AuthSHA.ID : authProtocol.toUpperCase().contains("MD5") ? AuthMD5.ID : null;
        OID priv = privProtocol == 0 ? null : privProtocol == 1 ? PrivDES.ID : PrivAES128.ID;
        UsmUser u = new UsmUser(new OctetString(user), auth, auth == null ? null : new OctetString(authPassword),
                                priv, priv == null ? null : new OctetString(privPassword));
        usm.addUser(new OctetString(user), new OctetString(engineID), u);
        usm.addUser(new OctetString(user), u);
    }

    public void setEngineID(byte[] engineID) {
        usm.setLocalEngine(new OctetString(engineID), 0, 0);
    }

    /** Listens until close() is called. */
    public void waitForTrap() {
        try {
            snmp.listen();
            closed.await();
        } catch (Exception e) {
            // closed or interrupted
        }
    }

    public void close() {
        try {
            snmp.close();
        } catch (IOException e) {
            // already closed
        }
        closed.countDown();
    }

    @Override
    public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> e) {
        PDU pdu = e.getPDU();
        if (pdu == null)
            return;
        InetAddress peer = ((org.snmp4j.smi.IpAddress) e.getPeerAddress()).getInetAddress();
        SnmpDataType msg;
        if (pdu instanceof PDUv1) {
            PDUv1 v1 = (PDUv1) pdu;
            InetAddress agent = v1.getAgentAddress() == null || v1.getAgentAddress().getInetAddress().isAnyLocalAddress() ? peer : v1.getAgentAddress().getInetAddress();
            SnmpV1Trap trap = new SnmpV1Trap("." + v1.getEnterprise(), v1.getGenericTrap(), v1.getSpecificTrap(), v1.getTimestamp(), agent);
            for (VariableBinding vb : v1.getVariableBindings())
                trap.addVarBind(new SnmpVarBind(vb));
            msg = trap;
        } else if (pdu.getType() == PDU.TRAP || pdu.getType() == PDU.INFORM) {
            List<? extends VariableBinding> vbs = pdu.getVariableBindings();
            String upTime = vbs.size() > 0 ? vbs.get(0).getVariable().toString() : "";
            String trapOID = vbs.size() > 1 ? "." + vbs.get(1).getVariable() : "";
            SnmpVarBind[] objects = new SnmpVarBind[Math.max(0, vbs.size() - 2)];
            for (int i = 0; i < objects.length; i++)
                objects[i] = new SnmpVarBind(vbs.get(i + 2));
            msg = new SnmpV2Notification(pdu.getType() == PDU.TRAP ? -89 : -90, peer.getHostAddress(), trapOID, upTime,
                                         e.getMessageProcessingModel() == MPv3.ID ? 3 : 1, objects);
            if (pdu.getType() == PDU.INFORM) {
                PDU response = (PDU) pdu.clone();
                response.setType(PDU.RESPONSE);
                response.setErrorStatus(0);
                response.setErrorIndex(0);
                try {
                    e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(), e.getSecurityName(),
                        e.getSecurityLevel(), response, e.getMaxSizeResponsePDU(), e.getStateReference(), new StatusInformation());
                } catch (Exception ex) {
                    // the sender retries
                }
            }
        } else {
            return;
        }
        for (Listener l : listeners)
            l.handleMsg(this, (com.ireasoning.protocol.Msg) msg);
    }
}
