/*
 * Sends SNMPv1 traps that carry event fields, using the iReasoning SNMP library. Community,
 * enterprise OID, target host and port are read from FirenzeConfig when the class initializes, and
 * each gets a listener that keeps it current when that property changes. sendTrap builds an
 * enterprise-specific trap whose variable bindings are numbered under the enterprise OID and the
 * specific trap number, then sends it to the configured host and port.
 */
package com.zalrador.firenze.engine.eventrule;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.engine.Event;
import com.ireasoning.protocol.snmp.SnmpDataType;
import com.ireasoning.protocol.snmp.SnmpEncodingException;
import com.ireasoning.protocol.snmp.SnmpOctetString;
import com.ireasoning.protocol.snmp.SnmpTrapSender;
import com.ireasoning.protocol.snmp.SnmpV1Trap;
import com.ireasoning.protocol.snmp.SnmpVarBind;
import com.ireasoning.protocol.snmp.SnmpVarBindList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

public class SnmpUtil {
    /**
     * Generic trap type 6 is SNMPv1's enterprise-specific type, so receivers tell these traps
     * apart by the specific number set next to it.
     */
    private static final int ENTERPRISE_SPECIFIC = 6;

    private static final String PROP_COMMUNITY = "SnmpCommunity";

    private static final String DEF_COMMUNITY = "public";

    private static String community = DEF_COMMUNITY;

    private static final String PROP_ENTERPRISE = "SnmpEnterprise";

    private static final String DEF_ENTERPRISE = ".1.3";

    private static String enterprise = DEF_ENTERPRISE;

    private static final String PROP_HOST = "SnmpSendHost";

    private static final String DEF_HOST = "127.0.0.1";

    private static String toHost = DEF_HOST;

    private static final String PROP_PORT = "SnmpSendPort";

    private static final Integer DEF_PORT = new Integer(162);

    /**
     * The default, 162, is the standard SNMP trap port.
     */
    private static int toPort = DEF_PORT;

    static {
        // Each setting has its own try, so a failed read only leaves that setting at its default,
        // and its listener is then never added; the other settings still load.
        try {
            community = FirenzeConfig.getStringProp(PROP_COMMUNITY, DEF_COMMUNITY);
            FirenzeConfig.getPropMan().addListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // Every listener sees every property change, so each one filters on its own
                    // key.
                    if (evt.getPropertyName().equals(PROP_COMMUNITY)) {
                        community = (String)evt.getNewValue();
                    }
                }
            });
        } catch (ConfigException ex) {
            StaticLogger.logError("Error getting property " + PROP_COMMUNITY, ex);
        }

        try {
            enterprise = FirenzeConfig.getStringProp(PROP_ENTERPRISE, DEF_ENTERPRISE);
            FirenzeConfig.getPropMan().addListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    if (evt.getPropertyName().equals(PROP_ENTERPRISE)) {
                        enterprise = (String)evt.getNewValue();
                    }
                }
            });
        } catch (ConfigException ex) {
            StaticLogger.logError("Error getting property " + PROP_ENTERPRISE, ex);
        }

        try {
            toHost = FirenzeConfig.getStringProp(PROP_HOST, DEF_HOST);
            FirenzeConfig.getPropMan().addListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    if (evt.getPropertyName().equals(PROP_HOST)) {
                        toHost = (String)evt.getNewValue();
                    }
                }
            });
        } catch (ConfigException ex) {
            StaticLogger.logError("Error getting property " + PROP_HOST, ex);
        }

        try {
            toPort = FirenzeConfig.getIntPropNonNegative(PROP_PORT, DEF_PORT);
            FirenzeConfig.getPropMan().addListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    if (evt.getPropertyName().equals(PROP_PORT)) {
                        // Going through the text form accepts both String and Integer values for
                        // the new port.
                        toPort = Integer.parseInt("" + evt.getNewValue());
                    }
                }
            });
        } catch (ConfigException ex) {
            StaticLogger.logError("Error getting property " + PROP_PORT, ex);
        }
    }

    /**
     * Only static members; no instances.
     */
    private SnmpUtil() {
    }

    public static void sendTrap(Event event, String application, int specificTrapNum) throws FirenzeException {
        // Binding order fixes each field's index: 0 device, 1 application, 2 component, 3
        // instance, 4 measured object, 5 brief text, 6 severity.
        sendTrap(new String[] {event.getManagedDeviceName(),
                               application,
                               event.getComponent(),
                               event.getInstance(),
                               event.getMeasuredObject(),
                               event.getBriefText(),
                               event.getSeverity(),
                              },
                 specificTrapNum);
    }

    public static void sendTrap(String[] variables, int specificTrapNum) throws FirenzeException {
        try {
            SnmpV1Trap trap = new SnmpV1Trap(enterprise);
            trap.setGeneric(ENTERPRISE_SPECIFIC);
            trap.setSpecific(specificTrapNum);
            trap.addVarBinds(toVarBinds(specificTrapNum, variables));
            // Host, port and community are read at send time, so a changed property takes effect
            // on the next trap.
            SnmpTrapSender.sendTrap(trap, toHost, toPort, community);
        } catch (IOException e) {
            throw new FirenzeException("IOException to host " + toHost + " on port " + toPort, e);
        } catch (SnmpEncodingException e) {
            throw new FirenzeException("Encoding error", e);
        }
    }

    private static SnmpVarBindList toVarBinds(int specificTrap, String[] values) {
        SnmpVarBindList retVal = new SnmpVarBindList();
        for (int i = 0; i < values.length; i++) {
            String oid = enterprise;
            // Example: enterprise ".1.3", specific trap 2002 and index 0 give ".1.3." + "2002.0" =
            // ".1.3.2002.0"; an enterprise already ending in "." gets no second dot.
            if (!oid.endsWith(".")) {
                oid += ".";
            }
            oid += specificTrap + "." + i;
            // Every value is sent as an octet string, whatever its content.
            SnmpDataType value = new SnmpOctetString(values[i]);
            retVal.add(new SnmpVarBind(oid, value));
        }
        return retVal;

    }

    /**
     * Sends one sample trap with six values, specific number 2002, to the configured host and
     * port.
     */
    public static void main(String[] args) throws Exception {

        sendTrap(new String[] {"device01.example",
                               "Correlated Event",
                               "Disk",
                               "",
                               "c:",
                               "A. bunch of text, including: some() punctuation!}",
        },
                 2002);
    }
}
