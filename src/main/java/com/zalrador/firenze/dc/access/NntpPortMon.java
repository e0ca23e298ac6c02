/*
 * Checks an NNTP server by asking it to list newsgroups through a pooled client. It reports the
 * outcome as a transaction response with status 1 or 0 and the elapsed time. getData gets a pool
 * keyed by the device and its properties from PortMon.getClientPool, then tries up to getNumTries
 * times. Each attempt returns its client to the pool and checks out another one, so the client
 * held after the loop is checked in once at the end.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.io.IOException;
import java.util.Properties;

import org.apache.commons.net.nntp.NNTPClient;
import org.apache.commons.net.nntp.NewsgroupInfo;

public class NntpPortMon extends PortMon
{
    public NntpPortMon() throws ConfigException
    {
        // Falls back to NNTPClient.DEFAULT_PORT, which is 119, when PortInput finds no Port
        // property.
        super("Nntp", NNTPClient.DEFAULT_PORT);
    }

    /**
     * Overrides the PortMon hook so that getClientPool builds NNTP client pools for each new
     * device and property key.
     */
    public NntpClientPool createNewPool(String md, Properties props)
    {
        return new NntpClientPool(md, props);
    }
    
    public DataEnvelope getData(String managedDeviceDns, FirenzeProperties mdProps,
                           Parameters params, StateParameters stateParams, boolean thorough)
                           throws FirenzeException
    {
        long start = System.currentTimeMillis();

        String portStr = mdProps.safeGetValue("Port");
        Properties props = new Properties();
        // The properties are copied into plain Properties because both the pool key and the pool
        // itself are built from that type.
        mdProps.copyProperties(props);

        PortClientPool clientPool = this.getClientPool(managedDeviceDns, props);

        boolean isValid = false;
        NNTPClient nntpClient = null;
        try
        {
            TransactionFailure failure = null;            
            try
            {
                nntpClient = (NNTPClient) clientPool.checkOut();
                for ( int i = 0; i < this.getNumTries() && !isValid
                    && !Thread.currentThread().isInterrupted(); i++ )
                {
                    try
                    {
                        NewsgroupInfo [] nginfo = nntpClient.listNewsgroups();
                        // A null array counts as a failure without an exception, so if every try
                        // returns null the final message carries no failure detail.
                        isValid = nginfo != null;
                    }
                    catch ( IOException ioe )
                    {
                        // Earlier IOExceptions are dropped and the call is retried. Only the last
                        // one becomes the failure: with 2 tries, only the error at i == 1 is kept.
                        if ( i == this.getNumTries() - 1 )
                            throw new TransactionFailure(ioe);
                    }
                    finally
                    {
                        try
                        {
                            //do not disconnect successful connections.
                            if( !isValid && nntpClient != null )
                                nntpClient.disconnect();
                        }
                        catch ( IOException disconnectEx ) {}

                        clientPool.checkIn(nntpClient);
                        // Cleared before the next checkOut so that, if checkOut throws, the outer
                        // finally does not check the same client in a second time.
                        nntpClient = null;
                        nntpClient = (NNTPClient) clientPool.checkOut();                        
                    }
                }
            }
            catch ( TransactionFailure tf )
            {
                //do nothing except remember it.
                failure = tf;
            }
            finally
            {
                // Returns the client checked out in the loop's last finally, or the first client
                // if the loop never ran.
                if ( nntpClient != null )
                    clientPool.checkIn(nntpClient);
            }
            int status;
            String message;
            if (isValid)
            {
                status = 1;
                message = "NNTP server successfully listed newsgroups";
            }
            else
            {
                status = 0;
                message = "NNTP server failed to list newsgroups after " +
                    this.getNumTries() + " attempt(s).";
                if ( failure != null )
                    message += " " + FirenzeUtils.allMessages(failure);
            }
            
            return DataEnvelope.transactionResponse(status, message,
                                  System.currentTimeMillis() - start);
        }
        catch ( PrerequisiteFailure e )
        {
            // Rethrown as it is, so a pool prerequisite problem is not hidden inside the generic
            // wrapper below.
            throw e;
        }
        catch ( Exception ex )
        {
            throw new FirenzeException("Failed to monitor Nntp on computer " +
                managedDeviceDns + " on port " + portStr, ex);
        }
    }
}
