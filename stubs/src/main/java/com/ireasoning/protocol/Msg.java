/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol;

/** A message handed to a Listener. */
public interface Msg {
}
