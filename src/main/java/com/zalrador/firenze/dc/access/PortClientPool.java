/*
 * Base class for per-device client pools. Subclasses supply create and an initial size limit, and
 * checkOut narrows every failure to TransactionFailure or PrerequisiteFailure.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.pool.FirenzeObjectPool;

import java.util.Properties;

public abstract class PortClientPool extends FirenzeObjectPool
{
    private final String md;
    private final Properties props;

    /**
     * 360000 ms is six minutes.
     */
    private static final long DEF_EXPIRATION_MILLIS = 360000;
    
    protected PortClientPool(String md, Properties props)
    {
        this.md = md;
        this.props = props;
        // Called from the constructor, before subclass field initializers run, so implementations
        // must not rely on their own instance fields.
        this.setMaxPoolSize(this.getInitialMaxPoolSize());
        this.setExpirationTime(DEF_EXPIRATION_MILLIS);
    }

    public abstract Object create() throws TransactionFailure, PrerequisiteFailure;

    public Object checkOut() throws TransactionFailure, PrerequisiteFailure
    {
        try
        {
            return super.checkOut();
        }
        catch (TransactionFailure ex)
        {
            throw ex;
        }
        catch (PrerequisiteFailure ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            // Any other pool error becomes a PrerequisiteFailure, which NntpPortMon passes on
            // unchanged.
            throw new PrerequisiteFailure("Failed to checkout a client", ex);
        }
    }

    public abstract int getInitialMaxPoolSize();

    public final String getMd()
    {
        return md;
    }

    public final Properties getProperties()
    {
        return props;
    }
}
