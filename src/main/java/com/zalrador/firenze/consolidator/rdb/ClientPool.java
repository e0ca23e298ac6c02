/*
 * Pools statistics-server clients that all connect to one agent. create() opens a TcpSocketClient
 * to the agent's DNS name, using the SSL port when the agent uses SSL and the TCP port otherwise,
 * and wraps it in a SimpleStatisticsServerClient. The connect timeout is read from configuration
 * on each create() call. Every pool is capped at the same size, which is read once when the class
 * loads. checkIn passes an object to the base pool only if the inherited locked map holds it; any
 * other object is dropped with a warning.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.pool.FirenzeObjectPool;

public class ClientPool extends FirenzeObjectPool
{
    /**
     * Default used when TcpTimeoutSeconds is not configured, so a new connection waits 15 seconds,
     * i.e. 15000 ms.
     */
    private static final int DEF_TIMEOUT = 15; // seconds
    private static final String PROP_TCP_TIMEOUT_SECONDS = "TcpTimeoutSeconds";

    @SuppressWarnings("unused")
    private static final boolean DEF_KEEP_ALIVE = false;

    private static int maxThreads;
    /**
     * Runs once per class load. A ConfigException falls back to 15, the same value given as the
     * default, so the cap is 15 whether the property is missing or invalid.
     */
    static
    {
        try
        {
            maxThreads = FirenzeConfig.getIntPropNonNegative("MaxAgentThreads", new Integer(15)).intValue();
        }
        catch (ConfigException e)
        {
            maxThreads = 15;
        }
    }

    private final Agent agent;

    public ClientPool(Agent agent)
    {
        super();
        this.agent = agent;
        // Every ClientPool instance gets the same cap from the shared static value.
        setMaxPoolSize(maxThreads);
    }

    public Object create() throws Exception
    {
        StaticLogger.logInfo("Creating a new agent to " + agent.getDns());

        // The config value is in seconds and is widened to long before multiplying into
        // milliseconds; the default of 15 gives 15000.
        long timeout = (long)FirenzeConfig.getIntPropNonNegative(PROP_TCP_TIMEOUT_SECONDS, new Integer(DEF_TIMEOUT)).intValue() * 1000;
        TcpSocketClient connector;
        if (agent.getUseSsl())
        {
            // The four-argument constructor also passes the SSL flag, which is true on this
            // branch.
            connector = new TcpSocketClient(agent.getDns(), agent.getSslPort(), (int)timeout, agent.getUseSsl());
        }
        else
        {
            connector = new TcpSocketClient(agent.getDns(), agent.getTcpPort(), (int)timeout);
        }
        return new SimpleStatisticsServerClient(connector);
    }

    public boolean validate(Object o)
    {
        // Any non-null object passes; a non-null object of another type throws ClassCastException
        // at the cast instead of returning false.
        return ((SimpleStatisticsServerClient)o != null);
    }

    public void expire(Object o)
    {
        // Nothing to release.
    }

    /**
     * Check in the given SsClient to the pool.  If the client is no longer known to the pool as checked out,
     * the checkin is ignored and only a warning is logged.
     * @param o The client object to check in.
     */
    @Override
    public void checkIn(Object o)
    {
        if (locked.containsKey(o))
        {
            super.checkIn(o);
        }
        else
        {
            StaticLogger.logWarn("SsClient checkin aborted--protocol preference may have changed.");
        }
    }
}
