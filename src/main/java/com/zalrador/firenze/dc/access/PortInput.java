/*
 * Links a collector Input to the port monitor for its network protocol and runs that monitor for a
 * device. The constructor resolves the monitor once. Each getFormattedData call first writes an
 * effective Port property into the device properties, then hands the monitor to ExecutePromptly.
 * Monitors other than SSH are created by reflection from the protocol name and shared across all
 * PortInput objects through a static cache.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.util.Hashtable;

public class PortInput extends AbstractInput
{
    private final String strProtocol;
    private final PortMon portMon;
    private final ExecutePromptly ep;
    
    /**
     * Keyed by the exact protocol string, so "Nntp" and "NNTP" get separate entries and separate
     * class lookups.
     */
    private static Hashtable<String, PortMon> portMonsByProtocol = new Hashtable<String, PortMon>();

    public static final String PORTMON_PARAM_NETWORKPROTOCOL = "NetworkProtocol";
    public static final String PORTMON_PARAM_PORTOVERRIDE = "PortOverride";
    
    public PortInput(Input input) throws FirenzeException
    {
        super(input);

        // A missing protocol selects GenericPortMon through the reflective lookup below.
        strProtocol = input.getPort().getNetworkProtocol() == null ? 
                   "Generic" :
                       input.getPort().getNetworkProtocol();

        portMon = getPortMon(strProtocol);

        ep = new ExecutePromptly();
    }
    
    private static PortMon getPortMon(String protocol) throws FirenzeException
    {
        // Matched without regard to case and served by the SshAccess singleton instead of the
        // cache.
        if ( protocol.equalsIgnoreCase("ssh") )
        {
            return SshAccess.getInstance();
        }
        else
        {
            // monitor class is looked up by name: <protocol>PortMon
            if ( !portMonsByProtocol.containsKey(protocol) )
            {
                // Class.forName is case-sensitive, so "Nntp" loads NntpPortMon. The class needs a
                // public no-argument constructor for newInstance.
                String name = "com.zalrador.firenze.dc.access." + protocol + "PortMon";
                try
                {
                    PortMon newPortMon = (PortMon) Class.forName(name).newInstance();
                    portMonsByProtocol.put(protocol, newPortMon);
                }
                catch (Exception ex)
                {
                    // Every failure, including a missing class, surfaces as a FirenzeException
                    // that names the class.
                    throw new FirenzeException("Failed to instantiate a new " + name, ex);
                }
            }
            
            return portMonsByProtocol.get(protocol);
        }
    }
    
    /**
    * Reads the port properties and runs the port monitor.
    *
    * @return DataEnvelope
    *
    * @throws FirenzeException
    */
    public DataEnvelope getFormattedData(String managedDeviceDns, FirenzeProperties mdProps,
                                         Parameters params, StateParameters sp, boolean thorough)
                                         throws FirenzeException
    {
        // Runs first so that the properties passed on carry a resolved Port value.
        readProperties(mdProps, params, sp, thorough);

        return ep.executePromptly(portMon, strProtocol, managedDeviceDns, mdProps, params, sp, thorough);
    }
    
    protected void readProperties(FirenzeProperties mdProps, Parameters params,
                                  StateParameters sp, boolean thorough)
                                  throws FirenzeException
    {
        int port = portMon.getDefaultPort();
        
        String enteredPort = mdProps.safeGetValue("Port");
        // A blank or whitespace Port keeps the monitor's default, for example 119 for Nntp. A
        // value such as "abc" throws.
        if ( !StringUtils.isWhiteSpace(enteredPort) )
        {
            try
            {
                port = Integer.parseInt(enteredPort);
            }
            catch ( NumberFormatException nfe )
            {
                throw new FirenzeException(
                    "NumberFormatException, Port " + enteredPort + " is not valid.");
            }
        }
        
        // Written back into mdProps, so the device properties are changed for later readers.
        Property portProp = new Property("Port",
            port, true, false, false);
        mdProps.addProperty(portProp);
    }
}
