package com.zalrador.firenze.ss.collector;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.dc.Collector;
import com.zalrador.firenze.ss.delegate.AbstractSsDelegate;
import com.zalrador.firenze.ss.utils.CollectorMonitor;
import com.zalrador.firenze.ss.utils.FileChangeEvent;
import com.zalrador.firenze.ss.utils.FileChangeListener;
import com.zalrador.firenze.ss.utils.SSConstants;
import com.zalrador.firenze.ss.utils.ServerUtils;
import com.zalrador.firenze.ss.xml.CollectorManagerUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class CollectorManager extends AbstractSsDelegate implements FileChangeListener, SSConstants {
    private static final OperationInfo operations[];
    static {
        String version = "1.0.0";
        operations = new OperationInfo[] { new OperationInfo("listCollectors", version)
        };
    }
    // instance members
    private Hashtable collectorHash = null;
    private CollectorManagerUtil util = new CollectorManagerUtil();
    /**
     * One monitor instance for the manager's lifetime; startOrStopMonitor runs this same object on
     * a new thread and uses isRunning to avoid starting it twice.
     */
    private final CollectorMonitor monitor = new CollectorMonitor(new File(FirenzeUtils.getFirenzeHome(), "applications"));

    public CollectorManager() throws ConfigException {
        collectorHash = new Hashtable();
        // Registered before startOrStopMonitor can start the thread.
        monitor.addFileChangeListener(this);
        // The listener reacts to live changes of the setting; the stored setting applies at start.
        FirenzeConfig.getPropMan().addListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getPropertyName().equals("DetectCollectorChanges")) {
                    startOrStopMonitor();
                }
            }
        });
        startOrStopMonitor();
    }

    public void filesChanged(FileChangeEvent fe) {
        LOG.logDetail("Collector definition changed");
        List fileList = fe.getFiles();
        Iterator i = fileList.iterator();
        while (i.hasNext()) {
            File f = (File)i.next();
            // Only .xml files whose parent directory is named collectors are considered, e.g.
            // .../collectors/web.xml passes and .../config/web.xml is skipped.
            if (f.isDirectory() || (!f.getName().endsWith(".xml")) || (!f.getParentFile().getName().equals("collectors"))) {
                continue;
            }
            try {
                String colXml = util.getCollectorXml(f);
                // A null result means no collector definition came from the file, so there is no
                // identity to evict.
                if (colXml == null) {
                    continue;
                }
                ParserUtils.ElementInfo colElement = ParserUtils.parseElement(colXml);
                String application = colElement.attributes.getProperty("Application", "");
                String component = colElement.attributes.getProperty("Component", "");
                // Only the cache entry is dropped; the replacement collector is built lazily by
                // the next getCollector call. Missing attributes become "" as in
                // CollectorDelegate, so identities match.
                collectorHash.remove(ServerUtils.getDefaultIdentity(application, component));
            } catch (FirenzeException e) {
                // A file that fails is logged and the loop continues with the remaining files.
                ErrorLogger.logError(e);
            }
        }
    }

    public void startOrStopMonitor() {
        boolean startMonitor;
        try {
            // If the property can't be read, the monitor follows CollectorMonitor's default.
            startMonitor = FirenzeConfig.getBooleanProp("DetectCollectorChanges", CollectorMonitor.DEF_DETECT_COLLECTOR_CHANGES);
        } catch (ConfigException e) {
            startMonitor = CollectorMonitor.DEF_DETECT_COLLECTOR_CHANGES;
        }
        // The thread starts only when enabled and not running, and stops only when disabled and
        // running; the other two cases change nothing.
        if (startMonitor && !monitor.isRunning()) {
            new Thread(monitor, "Collector Monitor Thread").start();
        } else if (!startMonitor && monitor.isRunning()) {
            monitor.stop();
        }
    }

    public Collector getCollector(String app, String comp, CollectorProperties cPropsOrNull) throws FirenzeException {
        // Calls for the same pair share this lock through the interned lowercase string,
        // case-insensitively, e.g. ("Web","Cache") and ("web","CACHE") both lock
        // "collectormanagerwebcache". Because there is no separator, ("ab","c") and ("a","bc")
        // also share a lock.
        String mutex = ("CollectorManager" + app + comp).toLowerCase().intern();
        synchronized (mutex) {
            Collector cached = (Collector)collectorHash.get(ServerUtils.getDefaultIdentity(app, comp));
            // A cached collector is reused only when no properties are given; supplied properties
            // always rebuild it and overwrite the entry.
            if (cached == null || cPropsOrNull != null) {
                cached = new Collector(app, comp, cPropsOrNull);
                collectorHash.put(ServerUtils.getDefaultIdentity(app, comp), cached);
            }
            return cached;
        }
    }

    public String execute(String request) {
        String oper = CollectorManagerUtil.getOperation(request);
        LOG.logDetail(RB.getString("OPERATION_EXECUTE", oper));
        // listCollectors is the only operation; any other name gets a not-defined response rather
        // than an exception.
        if (oper.equals("listCollectors")) {
            try {
                return util.listCollectors(request);
            } catch (XmlUtilException e) {
                String message = "Invalid request xml: " + request;
                ErrorLogger.logError(message, e);
                FirenzeException ex = new FirenzeException(message, e);
                return ex.getError().toXml();
            }
        } else {
            LOG.logDetail("Operation '" + oper + "' is undefined");
            return CollectorManagerUtil.operationNotDefined("CollectorManager.execute()", oper);
        }
    }

    public OperationInfo[] getOperations() {
        return operations;
    }

    /**
     * Empties the cache and stops the monitor; collectors requested later are rebuilt on demand.
     */
    public void shutdown() {
        LOG.logDetail("Shutting donw Collector Manager.");
        collectorHash.clear();
        monitor.stop();
    }
}
