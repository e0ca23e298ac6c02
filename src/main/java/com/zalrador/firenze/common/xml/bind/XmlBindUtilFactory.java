package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.HashMap;

/**
 * Contains methods to get a useable {@link XmlBindUtil} object.
 * Each such object contains the following major elements:
 * <ul>
 * <li>The DTD in which we are interested.</li>
 * <li>A default package to search for Java classes.</li>
 * <li>A set of converters, which convert arbitrary objects
 * to and from strings.</li>
 * <li>A set of mappings, which map between XML elements and unique
 * Java classes.</li>
 * </ul>
 *
 * To create this object, you:
 * <ol>
 * <li>Call the "getXutil" method.</li>
 * </ol>
 *
 * Instances are cached per DTD URL and package.
 */
public class XmlBindUtilFactory
{
    private static HashMap xutilCache = new HashMap();
    private static Object[] createLock = new Object[0];

    /**
     * Utility method to create (and cache) XmlBindUtil from the DTD URL and package name.
     * @param dtdurl The DTD for the protocol.
     * @param pkg The package to search
     * @return The XmlBindUtil.
     * @throws XmlUtilException If error occurs during creation.
     */
    public synchronized static XmlBindUtil getXutil(String dtdurl, String pkg) throws XmlUtilException
    {
        // Do a quick check on the xutil before locking.  We do this inside
        // a synchronized block to insure consistency in the map.
        XmlBindUtil xutil = null;
        // The method is already synchronized on the class, so the inner locks add nothing to
        // mutual exclusion here.
        synchronized (xutilCache)
        {
            xutil = (XmlBindUtil)xutilCache.get(makeKey(dtdurl, pkg));
        }
        if (xutil == null)
        {
            // Exclude others from creating, then check it again.  Again,
            // synchronize the accesses to the xutilCache to preserve consistency.
            synchronized (createLock)
            {
                synchronized (xutilCache)
                {
                    xutil = (XmlBindUtil)xutilCache.get(makeKey(dtdurl, pkg));
                }
                if (xutil == null)
                {
                    // Setup finishes before the put, so the cache never holds a half-configured
                    // instance.
                    xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl(dtdurl));
                    xutil.setDefaultPackage(pkg);

                    // Cache the new instance.
                    synchronized (xutilCache)
                    {
                        xutilCache.put(makeKey(dtdurl, pkg), xutil);
                    }
                }
            }
        }
        return xutil;
    }

    private static String makeKey(String dtdUrl, String pkg)
    {
        // Plain concatenation, so different pairs can collide, e.g. ("a","bc") and ("ab","c") both
        // give "abc"; null becomes "null".
        return dtdUrl + pkg;
    }

}
