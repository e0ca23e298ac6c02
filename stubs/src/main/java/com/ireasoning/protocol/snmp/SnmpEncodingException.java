/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol.snmp;

public class SnmpEncodingException extends Exception {
    public SnmpEncodingException(String message) {
        super(message);
    }
}
