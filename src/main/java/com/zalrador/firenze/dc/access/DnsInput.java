package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.xbill.DNS.DClass;
import org.xbill.DNS.ResolverConfig;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.ReverseMap;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;
import org.xbill.DNS.ZoneTransferIn;

/**
 * Check a DNS server by looking up a host name on it.
 */
public class DnsInput extends AbstractInput
{
    /**
     * Host name to lookup.
     */
    public static final String PROP_LOOKUP_HOST = "HostToLookup";
    
    private static final String SERVFAIL = "SERVFAIL";
    
    /**
     * Create a new end-point to collect data from a DNS server.
     * @param input DataLink DTO that describes what data to collect
     */
    public DnsInput(Input input)
    {
        super(input);
    }
    
    @Override
    public DataEnvelope getRawData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough)
        throws FirenzeException
    {
        // This input only yields a transaction status, so raw data is not available.
        throw new UnsupportedOperationException("Only getFormattedData() is supported.");
    }
    
    @Override
    public DataEnvelope getFormattedData(
        final String managedDeviceDns, 
        final FirenzeProperties mdProps, 
        Parameters params,
        StateParameters stateParams,
        boolean thorough)
        throws FirenzeException
    {
        // The host to look up comes from the device properties. It must be present and not blank.
        Property prop = mdProps.getPropertyByName(DnsInput.PROP_LOOKUP_HOST);
        if(prop == null || StringUtils.isWhiteSpace(prop.getValue()))
        {
            throw new FirenzeException("Property " + PROP_LOOKUP_HOST + " must be provided.");
        }
                
        final String hostname = prop.getValue();
        final Lookup lookup;
        try
        {
            lookup = new Lookup(hostname);
            // The shared IN-class cache is cleared so the query actually reaches the server under
            // test instead of returning a cached answer. This affects every lookup in the process.
            Lookup.getDefaultCache(DClass.IN).clearCache();
        }
        catch(TextParseException ex)
        {
            throw new FirenzeException("Error parsing hostname '" + hostname + "'");
        }
        
        try
        {
            // Queries go only to the managed device, used as the resolver.
            lookup.setResolver(new SimpleResolver(managedDeviceDns));
        }
        catch (UnknownHostException exc)
        {
            throw new FirenzeException("Could not find DNS server " + managedDeviceDns, exc);
        }
        final long start = System.currentTimeMillis();
        lookup.run();
        
        final int status;
        String message;
        
        if(lookup.getResult() == Lookup.SUCCESSFUL) 
        {
            Record[] answers = lookup.getAnswers();
            // Status 1 means the server returned at least one record. A successful lookup with no
            // answers is treated as an error rather than as status 0.
            if(answers.length > 0)
            {
                status = 1;
                message = "DNS lookup succeeded.";
            }
            else
            {
                throw new FirenzeException("Lookup succeeded but failed to find any IP addresses.");
            }
        }
        else
        {
            // Any lookup failure, such as host not found or SERVFAIL, gives status 0 and is not
            // thrown.
            status = 0;
            message = "Lookup of '" + hostname + "' failed: " + lookup.getErrorString();
            // The hint about domain and fully qualified names is added only for thorough runs on a
            // configured collection.
            if (thorough && mdProps.getPropertyByName("CollectionId") != null) {
                message = message + " Ensure that the lookup host '" + hostname + "' is in the same domain as " + managedDeviceDns + " and that the hostname is fully qualified, as in 'server123.example'";
            }
        }
        
        return DataEnvelope.transactionResponse(status, message, System.currentTimeMillis() - start);
    }
    
    /**
     * List devices in the given domain by running a zone transfer request
     * and filtering results for 'A' records.  Note that the returned set
     * may not reflect the devices that DHCP is serving addresses to or what 
     * the user sees in Active Directory or the Windows Browser.
     * For this to work, the DNS server must allow zone transfers for the domain
     * to the requesting host.
     * @param domain Domain to list devices in.
     * @param dnsServer Specific DNS server to use or null -- if null the default
     * DNS server will be used.
     * @return A collection of lower-case host names found there, without the trailing period.
     */
    public static SortedSet<String> listDevicesInDomain(
        String domain, String dnsServer)
        throws FirenzeException
    {
        try
        {
            TreeSet<String> result = new TreeSet<String>();
            // A full zone transfer (AXFR). It fails unless the server allows transfers to this
            // host.
            ZoneTransferIn xfr = ZoneTransferIn.newAXFR(new Name(domain), dnsServer == null ? ResolverConfig.getCurrentConfig().server() : dnsServer, null);
            List records = xfr.run();
            for(Iterator it = records.iterator(); it.hasNext();)
            {
                Record record = (Record)it.next();
                if(record.getType() == Type.A)
                {
                    String name = record.getName().toString();
                    // remove the trailing period
                    result.add(name.substring(0, name.length() - 1).toLowerCase());
                }
            }
            return result;
        }
        catch(Exception e)
        {
            String dnsMsg = dnsServer == null ? " with default DNS server. " : " with DNS server " + dnsServer;
            throw new FirenzeException("Error listing devices in domain " + domain + dnsMsg, e);
        }
    }
    
    /**
     * List devices in the given domain by running a zone transfer request
     * and filtering results for 'A' records.
     * @see #listDevicesInDomain(String, String)
     */
    public static SortedSet listDevicesInDomain(String domain) 
        throws FirenzeException
    {
        return listDevicesInDomain(domain, null);
    }

    /**
     * Test case -- note you may need to hard code the right stuff for this to work.
     */
    public static void main(String[] args)
        throws Exception
    {
        List xBillDnsServers = new ArrayList();
        String[] serversArray = ResolverConfig.getCurrentConfig().servers();
        if (serversArray != null)
        {
            for(int i=0; i<serversArray.length; i++)
            {
                xBillDnsServers.add(serversArray[i]);
                System.out.println("Adding autodiscovered server " + serversArray[i]);
            }
        }        
        
        System.out.println("Reverse local : " + ReverseMap.fromAddress("127.0.0.1"));
        
        System.out.println("Reverse pro : " + ReverseMap.fromAddress("192.168.4.10"));
        System.out.println("Reverse pro : " + ReverseMap.fromAddress("192.168.4.11"));
        System.out.println("Result " + listDevicesInDomain("corp.example", "dc1.corp.example"));
        System.out.println("done");
    }
}
