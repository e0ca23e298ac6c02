/* Stand-in for the SNMP package "snmp" (SNMPv1 communication interface): the called members only, handing on to snmp4j. */
package snmp;

/** A value or structure in an SNMP message. */
public class SNMPObject {
    private final String text;

    SNMPObject(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
