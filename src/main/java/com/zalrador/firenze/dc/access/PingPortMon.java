/*
 * Tests whether a device answers a ping and turns the result into a transaction response with
 * status 1 or 0. testReachable tries up to getNumTries times through NetworkUtils.assertAlive and
 * returns on the first success. Otherwise it throws the last failure, which getData folds into the
 * message. The response time is the value assertAlive leaves in a one-element array, or the
 * wall-clock time of the whole check when that slot stays -1.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.NetworkUtils;
import com.zalrador.firenze.dc.DataEnvelope;

public class PingPortMon extends PortMon
{
    public static final String PING = "Ping";
    
    private static final int DEF_SLEEP_INTERVAL_TRIES = 3;
    /**
     * Starts at 3 and is replaced by the non-negative PingSleepInterval setting when that read
     * succeeds. A config error leaves the default in place.
     */
    private static int sleepInterval = DEF_SLEEP_INTERVAL_TRIES;

    public static final String PROP_SLEEP_INTERVAL = "PingSleepInterval";
    static
    {
        try
        {
            sleepInterval = FirenzeConfig.getIntPropNonNegative(
                PROP_SLEEP_INTERVAL, DEF_SLEEP_INTERVAL_TRIES);
        }
        catch (ConfigException e)
        {
            StaticLogger.logError("Using default value", e);
        }
    }
    
    public PingPortMon() throws ConfigException
    {
        // Port 7 is only the default that PortInput writes into the Port property; the ping itself
        // is given just the host name.
        super(PING, 7);
    }
    
    public DataEnvelope getData(String managedDeviceDns, FirenzeProperties mdProps,
       Parameters params, StateParameters stateParams, boolean thorough)
       throws FirenzeException
    {
        long start = System.currentTimeMillis();
        
        // A one-element array used as an output slot, where -1 means no time was written.
        int [] out = new int [] {-1};
        
        int status;
        String message;
        
        try
        {
            testReachable(managedDeviceDns, out);
            status = 1;
            message = "Computer responded.";
        }
        catch ( FirenzeIoException ex )
        {
            status = 0;
            // The count shown is the configured number of tries, even if an interrupt stopped the
            // loop early.
            message = "Computer did not respond to ping after " + this.getNumTries()
                + " attempt(s). " + FirenzeUtils.allMessages(ex);
        }
        
        // use the measured response time when the ping reported one
        if ( out[0] == -1 )
            return DataEnvelope.transactionResponse(status,
                                  message,
                                  System.currentTimeMillis() - start);
        else
            return DataEnvelope.transactionResponse(status,
                                  message,
                                  out[0]);
    }

    private void testReachable(String managedDeviceDns, int [] out) throws FirenzeIoException
    {
        FirenzeIoException lastException = null;
        // An interrupted thread stops retrying. With 2 tries and two failures, the second
        // exception is the one thrown.
        for ( int i = 0; i < this.getNumTries() && !Thread.currentThread().isInterrupted(); i++ )
        {
            try
            {
                NetworkUtils.assertAlive(managedDeviceDns, out);
                return;
            }
            catch ( FirenzeIoException ex )
            {
                lastException = ex;
            }

            // The counter is zero-based, so the first failure logs "#0".
            StaticLogger.logDebug("Ping attempt #" + i + " to " +
                managedDeviceDns + " failed.");
        }
        // Reached with null when the thread was already interrupted or the try count is zero, so
        // the caller still gets an exception.
        if ( lastException == null ) //no attempt was made
            throw new FirenzeIoException("Ping test timed-out.");
        else
            throw lastException;
    }
    
    /**
     * Runs three checks against a fixed host name with null properties, printing any exception and
     * then the round number.
     */
    public static void main(String [] argv) throws Exception
    {
        PingPortMon ppm = new PingPortMon();
        
        FirenzeProperties mdProps = null;
        Parameters params = null;
        StateParameters stateParams = null;
        boolean thorough = false;

        for(int i=0;i<3;i++)
        {
            try
            {
                ppm.getData("test-host.example", mdProps, params, stateParams, thorough);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            System.out.println(i);
        }

    }
}
