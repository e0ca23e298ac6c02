/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol.snmp;

import org.snmp4j.smi.VariableBinding;

public class SnmpVarBind {
    private final String name;
    private final SnmpDataType value;

    public SnmpVarBind(String oid, SnmpDataType value) {
        this.name = oid;
        this.value = value;
    }

    SnmpVarBind(VariableBinding vb) {
        this("." + vb.getOid(), SnmpDataType.of(vb.getVariable()));
    }

    /** The OID in dotted form with a leading dot. */
    public String getName() {
        return name;
    }

    public SnmpDataType getValue() {
        return value;
    }

    public String toString() {
        return name + ": " + value;
    }
}
