/*
 * Base class for protocol monitors, holding the protocol name, default port, retry count and a
 * per-instance cache of client pools. The retry count comes from a config property named after the
 * protocol plus "Tries". A shared execution wait is derived once from the operation timeout.
 * Subclasses override createNewPool when they need pooled clients, then call getClientPool inside
 * getData.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.dc.IDataInput;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

public abstract class PortMon implements IDataInput, ISchemaConstants.ITransactionStore
{
    public static final int DEF_NUM_TRIES = 2;
    public static final String PROP_NUM_TRIES_SUFFIX = "Tries";
    
    /**
     * Keyed by AbstractInput.makeKey over device, properties, application and component. Access
     * goes through the synchronized getClientPool methods.
     */
    private java.util.HashMap clientPoolMap = new HashMap();
    
    private final int numTries;
    private final String protocol;
    private final int defaultPort;
    
    /**
     * Each new monitor registers itself here, replacing any earlier one for the same protocol.
     */
    private static Hashtable<String, PortMon> monitorsByProtocol = new Hashtable<String, PortMon>();
    static final int MAX_ERROR_MESSAGE_LINES = 25;
    private static final double EXECUTION_TIME_PORTION = 0.80; // 80%
    
    public static final Integer DEF_OPERATION_TIMEOUT = new Integer(30);//seconds
    private static long executionWait;
    static
    {
        try
        {
            long temp = FirenzeConfig.getIntProp(
                "OperationTimeoutSeconds",
                DEF_OPERATION_TIMEOUT).intValue();
        
            // Set to 80% of the timeout, in milliseconds: the default of 30 seconds gives 24000
            // ms.
            PortMon.executionWait = (long) (1000 * PortMon.EXECUTION_TIME_PORTION *  
                temp);
        }
        catch ( ConfigException e )
        {
            StaticLogger.logError("Error initializing timeout", e);
            PortMon.executionWait = (long) (1000 * PortMon.EXECUTION_TIME_PORTION *  
                DEF_OPERATION_TIMEOUT.intValue());
        }
    }
    
    public final synchronized PortClientPool getClientPool(String md,
            Properties props, String application, String component)
                throws ConfigException
    {
        String key = AbstractInput.makeKey(md, props, application, component);
        PortClientPool pool = (PortClientPool) clientPoolMap.get(key);
        if ( pool == null )
        {
            // If the hook returns null, null is stored, and the next call for that key creates a
            // pool again.
            pool = this.createNewPool(md, props, application, component);
            clientPoolMap.put(key, pool);
        }
        return pool;
    }
    
    public final synchronized PortClientPool getClientPool(String md,
            Properties props) throws ConfigException
    {
        // Empty application and component give the key used by monitors that pool per device only.
        return this.getClientPool(md, props, "", "");
    }
    
    public PortClientPool createNewPool(String md, Properties props,
            String application, String component) throws ConfigException
    {
        return this.createNewPool(md, props);
    }
    
    /**
     * The default returns null; NntpPortMon overrides it.
     */
    public PortClientPool createNewPool(String md, Properties props)
    {
        return null;
    }
    
    public final int getNumTries()
    {
        return numTries;
    }
    
    static long getExecutionWaitMillis()
    {
        return executionWait;
    }
    
    public String toString()
    {
         return protocol;
    }
    
    public int getDefaultPort()
    {
        return defaultPort;
    }
    
    public PortMon(String protocol, int defaultPort)
    {
        this.defaultPort = defaultPort;
        this.protocol = protocol;

        Integer numTriesInteger = null;
        if(protocol != null)
        {
              String numTriesProp = protocol + PROP_NUM_TRIES_SUFFIX;
              try
              {
                  // For example, protocol "Nntp" reads NntpTries, defaulting to 2. A config error
                  // is logged and leaves 2.
                  numTriesInteger = FirenzeConfig.getIntProp(numTriesProp, new Integer(DEF_NUM_TRIES));
              }
              catch ( ConfigException e )
              {
                  StaticLogger.logDebug(
                         "Error getting property '" + numTriesProp + "', using default.", e);
              }
        }

        if ( numTriesInteger != null )
            numTries = numTriesInteger.intValue();
        else
            numTries = DEF_NUM_TRIES;

        monitorsByProtocol.put(protocol, this);
    }
}
