package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.pool.FirenzeObjectPool;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.net.UnknownHostException;

/**
 * Singleton pool of interfaces to the WMI Collector .dll
 */
public class WmiCollectorPool extends FirenzeObjectPool 
{
    private static String firenzeHome = FirenzeUtils.getFirenzeHome().getAbsolutePath();
    private static String dllFolder = firenzeHome + "\\lib";
    private static String dllFileNamePrefix = "FzeWmi";
    private static String dllFileNameExt = ".dll";
    private static final int MAX_POOL_SIZE = 1;
    private static final int MAX_WAIT_SECONDS = 60;
    private static final int MAX_TIMEOUTS_BEFORE_RESET = 5;
    private static final long ONE_MINUTE = 60000L; // One minute in milliseconds.

    private long lastThoroughModeCall = 0L;
    private int numCreated = 0;

    /**
     * Create the WmiCollectorPool object.
     */
    private WmiCollectorPool()
    {
        // Pooled objects never expire by time. Combined with the no-op expire and validate always
        // returning true, a created object stays in the pool.
        super.setExpirationTime(-1);
        // With a pool size of 1, only one WMI interface exists at a time. Other callers wait up to
        // 60 seconds for it.
        super.setMaxPoolSize(MAX_POOL_SIZE);
        super.setMaxWaitSeconds(MAX_WAIT_SECONDS);
    }

    private static final WmiCollectorPool INSTANCE = new WmiCollectorPool();

    /**
     * @return the single instance of this class
     */
    public static WmiCollectorPool getInstance()
    {
        return INSTANCE;
    }

    /**
     * @see com.zalrador.firenze.common.pool.FirenzeObjectPool#expire(java.lang.Object)
     * @param o the pooled object
     */
    public void expire(Object o)
    { 
        // Pooled WMI objects are never reset here.
    }

    /**
     * @param o the pooled object
     * @return always true
     */
    public boolean validate(Object o)
    {
        return true;
    }

    /**
     * @see com.zalrador.firenze.common.pool.FirenzeObjectPool#create()
     */
    public synchronized Object create() throws FirenzeException, UnknownHostException
    {
        AbstractWmiV2File retObj = null;

        // Each created object loads a dll file with its own index number in the name: the first is
        // FzeWmi0.dll, the next FzeWmi1.dll, and so on. The counter only advances after the
        // version check passes, so a rejected load reuses the same name.
        retObj = WmiV2File0.getInstance(dllFolder, dllFileNamePrefix + numCreated + dllFileNameExt);
        String cppVersion = retObj.getVersion();
        // The comparison is on strings, so versions are ordered by their characters, not by their
        // numbers. A missing version, or one that sorts after 0.0.7, is refused.
        if (cppVersion == null || cppVersion.compareTo("0.0.7") > 0)
        {
            throw new FirenzeException("Version Error due to JNI mismatch.  .dll version: "
                + cppVersion + ".  Java code version: " + "0.0.7" + ".");
        }

        numCreated++;
        return retObj;
    }

}
