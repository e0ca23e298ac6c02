/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol.snmp;

import java.util.ArrayList;

public class SnmpVarBindList extends ArrayList<SnmpVarBind> {
}
