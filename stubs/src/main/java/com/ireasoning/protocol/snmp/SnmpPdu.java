/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol.snmp;

public class SnmpPdu {
    private final SnmpVarBind[] varBinds;

    SnmpPdu(SnmpVarBind[] varBinds) {
        this.varBinds = varBinds;
    }

    public SnmpVarBind[] getVarBinds() {
        return varBinds;
    }
}
