/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol;

public interface Listener {
    void handleMsg(Object msgSender, Msg msg);
}
