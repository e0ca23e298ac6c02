package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.Oid;
import com.zalrador.firenze.common.model.collector.SnmpGetScalar;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.dc.DataEnvelope;
import com.ireasoning.protocol.snmp.SnmpSession;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class is intended to store an external status OID.  Upon invocation, it sends an SNMP get
 * for this oid and returns the value. An example application of this class would be to retrieve the uptime
 * of a device for use in determining if a reboot has occurred during a test run of data collector.
 * <p>
 * The following properties are supported by this class
 * <table>
 * <tr>
 * <th>Property Name</th>
 * <th>Property Value</th>
 * <th>Description</th>
 * </tr>
 * <tr>
 * <td>OID</td>
 * <td>dot delimited string-ie: .1.3.6.1.2.1.1.7.0 </td>
 * <td>The oid to retrieve from the managed device</td>
 * </tr>
 * </table>
 * </p>
 */
public class SnmpGetScalarInput extends AbstractInput {
	
	public static final String OID = "OID";
	
    public SnmpGetScalarInput(final Input input) {
        super(input);
    }

    /**
     * @see com.zalrador.firenze.dc.access.AbstractInput.getFormattedData(...)
     */
    public synchronized DataEnvelope getFormattedData(final String managedDeviceDns, final FirenzeProperties mdProps, final Parameters params,
            final StateParameters stateParams, final boolean thorough) throws FirenzeException {

        Collection oids = new ArrayList();
        // Type "Leaf" matches neither "Table", "Column" nor "SubTree", so doSnmpGets takes the
        // scalar path and appends ".0" if absent.
        Oid oid = new Oid();
        oid.setType("Leaf");
        // Fails with an exception if the OID property is missing; surrounding whitespace is
        // trimmed.
        oid.setValue(mdProps.getPropertyByName(OID).getValue().trim());
        oids.add(oid);
        SnmpSession session = SnmpInput.buildSnmpSession(managedDeviceDns, mdProps);

        // Not listed horizontally, so the result is rows of name and value; main prints column 1,
        // the value.
        try {
            return com.zalrador.firenze.dc.access.SnmpInput.doSnmpGets(oids, session, false /*listValuesHorizontally*/);
        } finally {
            session.close();
        }
    }

    public static void main(String[] args) throws Exception {
        Input input = new Input();
        input.setSnmpGetScalar(new SnmpGetScalar());
        FirenzeProperties mdProps = new FirenzeProperties();
        mdProps.addProperty(OID, ".1.3.6.1.2.1.1.7.0");
        DataEnvelope env = new SnmpGetScalarInput(input).getFormattedData("snmp-agent.example", mdProps, new Parameters(), null, true);
        System.out.println(env.getFormattedData()[0][1]);
        System.out.println("done");
    }
}
