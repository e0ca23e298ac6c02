/* Stand-in for the SNMP package "snmp" (SNMPv1 communication interface): the called members only, handing on to snmp4j. */
package snmp;

/** A list of (SNMPObjectIdentifier, value) pairs, each an SNMPSequence. */
public class SNMPVarBindList extends SNMPSequence {
}
