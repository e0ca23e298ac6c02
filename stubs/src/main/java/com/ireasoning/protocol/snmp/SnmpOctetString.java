/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol.snmp;

public class SnmpOctetString extends SnmpDataType {
    public SnmpOctetString(String value) {
        super(4, value);
    }
}
