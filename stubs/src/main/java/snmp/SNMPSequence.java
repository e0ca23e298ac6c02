/* Stand-in for the SNMP package "snmp" (SNMPv1 communication interface): the called members only, handing on to snmp4j. */
package snmp;

import java.util.ArrayList;
import java.util.List;

public class SNMPSequence extends SNMPObject {
    protected final List<SNMPObject> items = new ArrayList<SNMPObject>();

    SNMPSequence() {
        super("sequence");
    }

    public SNMPObject getSNMPObjectAt(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public String toString() {
        return items.toString();
    }
}
