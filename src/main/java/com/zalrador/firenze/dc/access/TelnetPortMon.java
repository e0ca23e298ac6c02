/*
 * Reports whether a Telnet login to a managed device succeeds. The base port monitor calls
 * createNewPool to build a TelnetClientPool per device, passing its retry count. getData gets that
 * pool, checks out a client and turns the outcome into a transaction response with status 1 or 0
 * and the elapsed time. The client is always checked back in.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.util.Properties;

import org.apache.commons.net.telnet.TelnetClient;

public class TelnetPortMon
        extends PortMon {
      
    public TelnetPortMon() throws ConfigException {
        // Passes the base class the label "Telnet" and the pool's default Telnet port.
        super("Telnet", TelnetClientPool.TELNET_DEFAULT_PORT);
    }

    /**
     * The pool gets getNumTries() so checkout retries the login that many times before it gives
     * up.
     */
    public PortClientPool createNewPool(String md, Properties props) {
        return new TelnetClientPool(md, props, getNumTries());
    }
    
    @SuppressWarnings("unused")
    public DataEnvelope getData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters
            stateParams, final boolean thorough)
            throws FirenzeException {

        long start = System.currentTimeMillis();
        
        Properties props = new Properties();
        // The device properties are copied into a plain Properties object because the pool lookup
        // takes one.
        mdProps.copyProperties(props);
        TelnetClientPool clientPool = (TelnetClientPool)getClientPool(managedDeviceDns, props);

        TelnetClient telnetClient = null;
        try {
            int status;
            String message;
            try {
                // A TransactionFailure from checkout becomes a down status instead of an
                // exception; any other FirenzeException still reaches the caller.
                telnetClient = (TelnetClient)clientPool.checkOut();
                status = 1;
                message = "Telnet login succeeded.";
            } catch (TransactionFailure tf) {
                status = 0;
                message = "Telnet login failed after " + getNumTries() + " attempt(s): "  +
                        FirenzeUtils.allMessages(tf);
            }
            // The elapsed time runs from the start of getData, so it covers the pool lookup and
            // every login attempt.
            return DataEnvelope.transactionResponse(status, message, System.currentTimeMillis() - start);
        } finally {
            // This runs even when checkout failed, so the pool may be handed a null client.
            clientPool.checkIn(telnetClient);
        }
    }
}
