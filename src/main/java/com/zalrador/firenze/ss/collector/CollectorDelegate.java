/*
 * Routes XML requests for collector operations to a Collector that it gets from a
 * CollectorManager. The string execute method parses the root element name and handles
 * setCollectorProperties first. For the other operations it reads the device, application,
 * component and instance attributes, fetches the collector, and dispatches getStatistics,
 * getCollectorProperties or an alive check. Every outcome, including each error, goes back as XML.
 * The typed execute overloads do the same collector lookup for requests that are already parsed
 * and let exceptions propagate. Setting properties can persist them under dc/ and then makes the
 * manager rebuild the collector with them.
 */
package com.zalrador.firenze.ss.collector;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.ss.GetCollectorProperties;
import com.zalrador.firenze.common.model.ss.GetCollectorPropertiesResponse;
import com.zalrador.firenze.common.model.ss.GetStatistics;
import com.zalrador.firenze.common.model.ss.GetStatisticsResponse;
import com.zalrador.firenze.common.model.ss.IsAliveResponse;
import com.zalrador.firenze.common.model.ss.SetCollectorProperties;
import com.zalrador.firenze.common.model.ss.SetCollectorPropertiesResponse;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.dc.Collector;
import com.zalrador.firenze.ss.delegate.AbstractSsDelegate;
import com.zalrador.firenze.ss.utils.SSConstants;

import java.io.File;
import java.io.IOException;

public class CollectorDelegate extends AbstractSsDelegate implements SSConstants {
    /**
     * Four operation names that share one version string, returned as-is by getOperations.
     */
    private static final OperationInfo operations[];
    static {
        String version = "1.0.0";
        operations = new OperationInfo[4];
        operations[0] = new OperationInfo("getStatistics", version);
        operations[1] = new OperationInfo("getCollectorProperties", version);
        operations[2] = new OperationInfo("isAlive", version);
        operations[3] = new OperationInfo("setCollectorProperties", version);
    }
    private CollectorManager collectorManager;

    public CollectorDelegate(CollectorManager collectorManager) {
        this.collectorManager = collectorManager;
    }

    public CollectorManager getCollectorManager() {
        return collectorManager;
    }

    public String execute(String request) {
        ParserUtils.ElementInfo requestElement = ParserUtils.parseElement(request);
        // This operation takes its application and component from the embedded collector
        // properties rather than from root attributes, so it skips the attribute lookup below.
        if (requestElement.name.equals("setCollectorProperties")) {
            try {
                return executeSetCollectorProperties(new SetCollectorProperties(request)).toXml();
            } catch (FirenzeException e) {
                return e.getError().toXml();
            }
        }
        // Missing attributes default to the empty string, so collector identities and log lines
        // never contain null.
        String managedDevice = requestElement.attributes.getProperty("ManagedDevice", "");
        String application = requestElement.attributes.getProperty("Application", "");
        String component = requestElement.attributes.getProperty("Component", "");
        String instance = requestElement.attributes.getProperty("InstanceName", "");
        Collector collector;
        try {
            // Null properties means the manager returns its cached collector if one exists and
            // builds one only when none is cached.
            collector = collectorManager.getCollector(application, component, null);
        } catch (FirenzeException e) {
            // A load failure is returned as an XML error instead of being thrown; the message
            // joins application and component with no separator, e.g. "Web" and "Cache" give
            // "WebCache".
            return new FirenzeException("Failed to load collector definition for collector " + application + component, e).getError().toXml();
        }
        Object result;
        if (requestElement.name.equals("getStatistics")) {
            LOG.logDetail("Getting statistics for " + managedDevice + "." + application + "." + component);
            result = collector.getStatistics(managedDevice, application, component, instance, request);
        } else if (requestElement.name.equals("getCollectorProperties")) {
            result = collector.getCollectorProperties(request);
        } else if (requestElement.name.equals(COLLECTORSDELEGATE_ISALIVE)) {
            // Alive when one collection of the component succeeds.
            GetStatistics stats = new GetStatistics();
            stats.setManagedDevice(managedDevice);
            stats.setApplication(application);
            stats.setComponent(component);
            stats.setInstanceName(instance);
            // The probe runs with an empty property set rather than with properties from the
            // request.
            stats.setProperties(new FirenzeProperties());
            IsAliveResponse alive = new IsAliveResponse();
            try {
                collector.getStatistics(stats);
                alive.setResult("Success");
                alive.setStatusCode("Active");
            } catch (FirenzeException e) {
                alive.setResult("Warning");
                alive.setStatusCode("COMPONENT_NOT_ACCESSIBLE");
                alive.addError(e.getError());
            }
            result = alive;
        } else {
            // An unknown operation yields the error object itself, which the final cast serialises
            // in the same way as a response.
            result = new FirenzeException("Unsupported request '" + requestElement.name + "'").getError();
        }
        // Every branch must leave an IXmlable2 in result, or this cast throws ClassCastException.
        return ((IXmlable2)result).toXml();
    }

    private SetCollectorPropertiesResponse executeSetCollectorProperties(SetCollectorProperties request) throws FirenzeException {
        CollectorProperties cProps = request.getCollectorProperties();
        if (request.getPersist()) {
            // "dc/" is relative, so it resolves against the process working directory; application
            // "Web" and component "Cache" give dc/Web_Cache.xml.
            File baseDir = new File("dc/");
            File file = new File(baseDir, cProps.getApplication() + "_" + cProps.getComponent() + ".xml");
            // Canonical paths catch names that climb out of dc/, e.g. application "../x" resolves
            // to x_Cache.xml beside dc/ and is rejected before anything is written.
            if (!isInsideDirectory(file, baseDir)) {
                throw new FirenzeException("Invalid collector properties file name for collector " + cProps.getApplication() + cProps.getComponent());
            }
            FirenzeFileIO.saveToFile(file, cProps.toXml());
        }
        // Passing non-null properties always builds a fresh Collector that replaces the cached
        // one, whether or not the properties were persisted; the returned collector is not needed
        // here.
        collectorManager.getCollector(cProps.getApplication(), cProps.getComponent(), cProps);
        return new SetCollectorPropertiesResponse();
    }

    /**
     * The trailing separator makes a sibling such as dc2/ fail the prefix test against dc/; if a
     * canonical path can't be resolved, the file counts as outside.
     */
    private static boolean isInsideDirectory(File file, File dir) {
        try {
            String dirPath = dir.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Unlike the string form, this overload and the next one throw FirenzeException to the caller
     * instead of turning it into XML.
     */
    public GetStatisticsResponse execute(GetStatistics getStats) throws FirenzeException {
        Collector collector = collectorManager.getCollector(getStats.getApplication(), getStats.getComponent(), null);
        return collector.getStatistics(getStats);
    }

    public GetCollectorPropertiesResponse execute(GetCollectorProperties getCollectorProps) throws FirenzeException {
        Collector collector = collectorManager.getCollector(getCollectorProps.getApplication(), getCollectorProps.getComponent(), null);
        return collector.getCollectorProperties(getCollectorProps);
    }

    public OperationInfo[] getOperations() {
        return operations;
    }

    /**
     * Nothing to release here; the collector cache and monitor belong to CollectorManager, which
     * has its own shutdown.
     */
    public void shutdown() {
    }
}
