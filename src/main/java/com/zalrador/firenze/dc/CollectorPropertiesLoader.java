/*
 * Loads collector configuration files from the Firenze home and unmarshals them into
 * CollectorProperties. One lazily created instance sets up a single XML binding, checked against
 * the collector DTD and mapped onto the collector and common model packages. Both getProperty
 * overloads build a file name under applications/<application>/collectors and unmarshal that file
 * with this binding.
 */
package com.zalrador.firenze.dc;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.net.URL;

/**
 * Singleton class to load collector config file from firenze config folder.
 */
public class CollectorPropertiesLoader
{
    /**
     * Created on the first getInstance call; it stays null if construction throws, so a later call
     * tries again.
     */
    private static CollectorPropertiesLoader instance;

    private XmlBindUtil xutil;

    private CollectorPropertiesLoader() throws FirenzeException
    {
        loadCollectorDtd();
    }

    /**
     * Synchronized so that concurrent first calls create only one loader and load the DTD once.
     */
    public static synchronized CollectorPropertiesLoader getInstance() throws FirenzeException
    {
        if (instance == null)
        {
            instance = new CollectorPropertiesLoader();
        }
        
        return instance;
    }

    public CollectorProperties getProperty(String application, String component) throws FirenzeException
    {
        return loadConfigFile(application, component);
    }

    public CollectorProperties getProperty(String application, String component, String platform) throws FirenzeException
    {
        return loadConfigFile(application, component, platform);
    }

    private void loadCollectorDtd() throws FirenzeException
    {
        try
        {
            URL dtdUrl = FirenzeUtils.getDtdUrl("/collectors/Collector.dtd");
            xutil = new XmlBindUtil(dtdUrl);
            // Clearing the defaults first leaves only the two model packages, so unmarshalled
            // elements map to collector and common model classes.
            xutil.getCommon().clearDefaultPackages();
            xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.collector");
            xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.common");
        }
        catch (Exception ex)
        {
            // Any failure while setting up the binding, not only XML errors, aborts construction
            // of the loader.
            throw new FirenzeException(RB.getString("FAIL_COLLECTOR_DTD", "/collectors/Collector.dtd"), ex);
        }
    }

    private CollectorProperties loadConfigFile(String application, String component) throws FirenzeException
    {
        try
        {
            String collectorFilename = application + "_" + component + ".xml";
            URL xmlUrl = FirenzeUtils.getUrl("applications/" + application + "/" + "collectors" + "/" + collectorFilename);
            // The unmarshalled root is cast to CollectorProperties, so the file's root element
            // must bind to that class.
            return (CollectorProperties) xutil.unmarshal(xmlUrl);
        }
        catch (XmlUtilException ex)
        {
            throw new FirenzeException(RB.getString("FAIL_LOAD_CONFIG", application, component), ex);
        }
    }

    private CollectorProperties loadConfigFile(String application, String component, String platform) throws FirenzeException
    {
        try
        {
            // When StringUtils.isWhiteSpace reports the platform as blank, the name falls back to
            // application_component.xml; otherwise App and DB with platform red-64 read
            // App_DB_red-64.xml. The error message names only the application and component.
            String collectorFilename = application + "_" + component + (StringUtils.isWhiteSpace(platform) ? "" : "_" + platform) + ".xml";
            URL xmlUrl = FirenzeUtils.getUrl("applications/" + application + "/" + "collectors" + "/" + collectorFilename);
            return (CollectorProperties) xutil.unmarshal(xmlUrl);
        }
        catch (XmlUtilException ex)
        {
            throw new FirenzeException(RB.getString("FAIL_LOAD_CONFIG", application, component), ex);
        }
    }
}
