/*
 * Collects per-scope data from a DHCP server in two stages: a netsh command run on the local
 * machine lists the server's scopes, then SNMP v1 GETs against the server fetch values for each
 * scope found. The raw and formatted entry points both delegate to getEnvelopeData, so they return
 * the same table with one row of four strings per scope. The SNMP community is taken from the
 * managed-device properties, and the device name is checked against a character pattern before it
 * is placed in the netsh command.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.ExecutionFailedException;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import snmp.SNMPBadValueException;
import snmp.SNMPGetException;
import snmp.SNMPObjectIdentifier;
import snmp.SNMPSequence;
import snmp.SNMPVarBindList;
import snmp.SNMPv1CommunicationInterface;

public class DhcpInput extends AbstractInput
{
    /**
     * Name of the managed-device property that supplies the SNMP community string.
     */
    public static String PROP_COMMUNITY = "CommunityName";

    private final String DHCP_OID = "1.3.6.1.4.1.311.1.3.2.1.1.";
    
    /**
     * Group 1 captures the leading address of a netsh output row, and the row counts only if the
     * text "-Active" appears somewhere after it, so scopes in any other state are skipped.
     */
    private final Pattern scopeAddressPattern = 
        Pattern.compile("\\s*?(\\d{1,3}.\\d{1,3}.\\d{1,3}.\\d{1,3})\\s*?.*?-Active.*?");

    /**
     * Characters allowed in a host name or IP address passed to netsh.
     */
    private static final Pattern HOST_NAME_PATTERN = Pattern.compile("[A-Za-z0-9._:-]+");
    
    /**
     * Create a new end-point to collect DHCP metrics w/ SNMP.
     * @param input DataLink DTO that describes how to collect DHCP data
     */
    public DhcpInput(Input input)
    {
        super(input);
    }
   
    /**
     * Formatted and raw requests are served by the same method, so both return the same table.
     */
    @Override
    public DataEnvelope getFormattedData(
        final String managedDeviceDns,
        final FirenzeProperties mdProps,
        Parameters params,
        StateParameters stateParams,
        boolean thorough)
        throws FirenzeException
    {
        return getEnvelopeData(managedDeviceDns, mdProps, params, stateParams, thorough);
    }

    @Override
    public DataEnvelope getRawData(
        final String managedDeviceDns,
        final FirenzeProperties mdProps,
        Parameters params, 
        StateParameters stateParams,
        boolean thorough)
        throws FirenzeException
        {
            return getEnvelopeData(managedDeviceDns, mdProps, params, stateParams, thorough);
        }

    /*
     * Return data for DataEnvelope.
     * @param managedDeviceDns Network identifier of device to access
     * @param mdProps access
     * @param params Application metrics and implied objects
     * @param stateParams prior collection state
     * @return DataEnvelope to return data and variable retrieval time
     */
    private DataEnvelope getEnvelopeData(
        final String managedDeviceDns,
        final FirenzeProperties mdProps,
        Parameters params,
        StateParameters stateParams,
        boolean thorough)
        throws FirenzeException
    {        
        // Declared outside the try so the finally block can close any session that was opened,
        // even when a later step throws.
        SNMPv1CommunicationInterface comInterface = null;
        // Passing true accepts a blank community value as it is; only a missing property yields
        // null.
        String community = getMDProperty(mdProps, DhcpInput.PROP_COMMUNITY, true);

        // The name is checked first because it is spliced into the netsh command line; only
        // letters, digits, dot, underscore, colon and hyphen pass, so names with spaces or shell
        // characters are rejected before anything runs.
        if (managedDeviceDns == null || !HOST_NAME_PATTERN.matcher(managedDeviceDns).matches()) {
            FirenzeException fEx = new FirenzeException("Invalid computer name '" + managedDeviceDns + "'.");
            fEx.getError().setObjectName(managedDeviceDns);
            fEx.getError().setRemedy("Ensure that the computer name " + managedDeviceDns + " is a valid host name or IP address.");
            throw fEx;
        }

        try {
            // The timer starts before netsh, so the reported response time covers the scope
            // listing as well as every SNMP request.
            long startTime = System.currentTimeMillis();

            // The backslashes are Java escapes, so the command names the server as \\host.
            String command = "netsh dhcp server \\\\" + managedDeviceDns + " show scope";
            String[] output = LocalAccess.getInstance().execute(
                "localhost", 
                command, 
                new FirenzeProperties(), 
                null, 
                null, 
                thorough);
            // Each scope that matches becomes a full column-1 OID; rows that do not match the
            // pattern add nothing.
            ArrayList<String> scopeAddresses = new ArrayList<String>();
            for(int i=0; i < output.length; i++) {
                String row = output[i];
                Matcher m = this.scopeAddressPattern.matcher(row);
                if (m.matches()) {
                    scopeAddresses.add(DHCP_OID + "1." + m.group(1));
                }
            }
            //Resolve the device address
            InetAddress hostAddress = InetAddress.getByName(managedDeviceDns);

            //Get an SNMP v1 session
            int version = 0;
            // A version value of 0 selects SNMP v1 in this library.
            comInterface = new SNMPv1CommunicationInterface(
                 version,
                 hostAddress,
                 community);
            
            //Perform an SNMP GET for the OID
            SNMPVarBindList oidAddressList = comInterface.getMIBEntry(scopeAddresses.toArray(new String[scopeAddresses.size()]));
            // The table has one row per returned binding and four columns: column 0 holds the
            // scope address and columns 1 to 3 come from the loop below.
            int size = oidAddressList.size();
            String[][] results = new String[size][4];
            for (int index = 0; index < size; index++) {
                // Each binding is a pair; element 1 is the returned value, and that value is used
                // as the subnet address for the follow-up OIDs.
                SNMPSequence oidAddressPair = (SNMPSequence) oidAddressList.getSNMPObjectAt(index);
                SNMPObjectIdentifier snmpOID = (SNMPObjectIdentifier) oidAddressPair.getSNMPObjectAt(0);
                String subnetAddress = oidAddressPair.getSNMPObjectAt(1).toString();
                results[index][0] = subnetAddress;
                for (int j = 2; j < 5; j++) {
                    String oid = "";
                    oid = DHCP_OID + j + "." + subnetAddress;
                    SNMPVarBindList oidValueList = comInterface.getMIBEntry(oid);
                    SNMPSequence oidValuePair = (SNMPSequence) oidValueList.getSNMPObjectAt(0);
                    results[index][j - 1] = oidValuePair.getSNMPObjectAt(1).toString();
                }
            }
            long responseMillis = System.currentTimeMillis() - startTime;
            return new DataEnvelope(results, responseMillis);
        } catch(ExecutionFailedException e) {
            FirenzeException fEx = new FirenzeException("Unable to query a DHCP Server on computer " + managedDeviceDns + ".", e);
            fEx.getError().setObjectName(managedDeviceDns);
            fEx.getError().setRemedy("Ensure that the DHCP service is running on " + managedDeviceDns + ".");
            throw fEx;
        } catch(UnknownHostException e) {
            FirenzeException fEx = new FirenzeException("No IP address could be found for computer " + managedDeviceDns + ".", e);
            fEx.getError().setObjectName(managedDeviceDns);
            fEx.getError().setRemedy("Ensure that the computer name " + managedDeviceDns + " is correct.");
            throw fEx;
        } catch(SocketException e) {
            FirenzeException fEx = new FirenzeException("Unable to create a communications interface to " + managedDeviceDns, e);
            fEx.getError().setObjectName(managedDeviceDns);
            fEx.getError().setRemedy("Ensure that the community name '" + community + "' is correct for the DHCP server on computer '" + managedDeviceDns + "'.");
            throw fEx;
        } catch (SNMPGetException e) {
            FirenzeException fEx = new FirenzeException("Error querying a DHCP Server on computer " + managedDeviceDns + ".", e);
            fEx.getError().setObjectName(managedDeviceDns);
            fEx.getError().setRemedy("Ensure that the DHCP service is running on " + managedDeviceDns + ".");
            throw fEx;
        } catch (SocketTimeoutException e) {
            FirenzeException fEx = new FirenzeException("Error querying a DHCP Server on computer " + managedDeviceDns + ".", e);
            fEx.getError().setObjectName(managedDeviceDns);
            fEx.getError().setRemedy("Ensure that the SNMP service is running on " + managedDeviceDns + " and that the " +
                "community name of '" + community + "' is correct.");
            throw fEx;
        } catch (SNMPBadValueException e) {
            // The two remaining exception types are wrapped with no object name or remedy.
            throw new FirenzeException(e);
        } catch (IOException e) {
            throw new FirenzeException(e);
        } finally {
            // A failure while closing is only logged, so it never replaces the result or the
            // exception already leaving the try block.
            try {
                if (comInterface != null)
                    comInterface.closeConnection();
            } catch(SocketException ex) {
                LOGGER.log("Error closing connection after DHCP collection.", ex);
            }
        }
    }

    /**
     * Get a String representation of the data collected here, useful for debugging.
     * Note there are tabs in this data so it is easier to read in some editors by
     * turning off word wrap.
     */
    protected String toString(String[][] data)
    {
        // Every cell is followed by a tab, including the last one in a row, and each row ends with
        // the platform newline constant.
        StringBuffer sbuf = new StringBuffer();
        for(int i = 0; i < data.length; i++)
        {
            String[] row = data[i];
            for(int j = 0; j < row.length; j++)
            {
                sbuf.append(row[j] + "\t");
            }
            sbuf.append(FirenzeConstants.NEWLINE);
        }
        return sbuf.toString();
    }
    
    /**
     * Get the access property name from the MD Parms or return null.
     */
    private String getMDProperty(FirenzeProperties mdProps, String propName, boolean whiteSpaceOK)
    {
        // An absent property yields null; a present property yields its value, or null when blanks
        // are not allowed and the value is blank.
        Property prop = mdProps.getPropertyByName(propName);
        if (prop != null)
        {
            String value = prop.getValue();
            if (whiteSpaceOK) {
                return value;
            } else if (!StringUtils.isWhiteSpace(value)) {
                return value;
            } else {
                return null;
            }
        }
        return null;
    }
    
    /**
     * Test case
     */
    public static void main(String[] args)
        throws Exception
    {
        // The collection definition is empty because getEnvelopeData reads nothing from it; only
        // the community property and the host name drive the request.
        Input input = new Input();
        DhcpInput snmpInput = new DhcpInput(input);
        FirenzeProperties fprops = new FirenzeProperties();
        fprops.addProperty(DhcpInput.PROP_COMMUNITY, "public");
        try {
            // Null params and state are passed because this path never reads them.
            String[][] result = snmpInput.getFormattedData("dhcp-host.example", fprops, null, null, false).getFormattedData();
            String strOut = snmpInput.toString(result);
            System.out.println(strOut);
        } catch (FirenzeException ex) {
            ex.printStackTrace();
        }
    }
}
