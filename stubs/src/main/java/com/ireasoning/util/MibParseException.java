/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.util;

public class MibParseException extends Exception {
    public MibParseException(String message) {
        super(message);
    }
}
