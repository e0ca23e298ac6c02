/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol.snmp;

import org.snmp4j.smi.Variable;

/** An SNMP value; getType() is the BER tag as a signed byte (PDUs: -92 v1 trap, -89 v2 trap, -90 inform). */
public class SnmpDataType {
    private final int type;
    private final String text;

    protected SnmpDataType(int type, String text) {
        this.type = type;
        this.text = text;
    }

    static SnmpDataType of(Variable v) {
        return new SnmpDataType(v.getSyntax(), v.toString());
    }

    public int getType() {
        return type;
    }

    public String toString() {
        return text;
    }
}
