/* Stand-in for the SNMP package "snmp" (SNMPv1 communication interface): the called members only, handing on to snmp4j. */
package snmp;

public class SNMPObjectIdentifier extends SNMPObject {
    SNMPObjectIdentifier(String oid) {
        super(oid);
    }
}
