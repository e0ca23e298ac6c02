/*
 * Builds and runs the engine as a single lazily created thread. The first call to instance()
 * constructs it and runs init(), which loads per-application instance settings, creates the rule,
 * schedule, parameter, cool-off and event managers, initializes the RDB, resolves the host name,
 * initializes the event rule manager and starts the cleaners. run() then starts the task manager
 * on the engine thread, so instance() must complete before start() is called. shutdown() saves the
 * configuration, stops the managers, the log manager and the request server, waits, closes the RDB
 * and exits the JVM.
 */
package com.zalrador.firenze.engine;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.application.Application;
import com.zalrador.firenze.common.rd.delegate.IShutdownProvider;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.engine.cfg.EnginePropertyMgr;
import com.zalrador.firenze.engine.eventrule.EventRuleMgr;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogException;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.logging.LogDetailLevel;
import com.zalrador.firenze.engine.rd.EngineRequestServer;
import com.zalrador.firenze.engine.rdb.RdbInit;
import com.zalrador.firenze.engine.rule.CoolOffMgr;
import com.zalrador.firenze.engine.rule.EventMgr;
import com.zalrador.firenze.engine.rule.ParameterMgr;
import com.zalrador.firenze.engine.rule.RuleMgr;
import com.zalrador.firenze.engine.schedule.ScheduleMgr;
import com.zalrador.firenze.engine.task.EngineTaskMgr;

import java.io.File;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Hashtable;

/**
 * This class is the engine, it provide a thread for running and calls run on it
 */
public class Engine extends Thread implements IShutdownProvider {
    /*-----------------------------------------------------------------
     *  Constructors
     *-----------------------------------------------------------------
     */
    private Engine(final String name) {
        // The constructor is private so only instance() creates an engine, and the name passed
        // here becomes the thread name.
        super(name);
    }

    /*-----------------------------------------------------------------
     * Properties
     *-----------------------------------------------------------------
     */
    private FirenzeLogger logger = EngineLogMgr.getEngineLogger();
    private Date startDate;
    private EventRuleMgr eventRuleMgr;
    private EngineTaskMgr taskMgr;
    private RuleMgr ruleMgr;
    private ScheduleMgr scheduleMgr;
    private ParameterMgr paramMgr;
    private CoolOffMgr coolOffMgr;
    private EventMgr eventMgr;
    /**
     * Maps an application name to a Boolean; it is filled only by loadInstancesSupported() during
     * init(), and later entries with the same name replace earlier ones.
     */
    private Hashtable instancesSupported = new Hashtable();
    /**
     * Holds "localhost" until init() replaces it with the resolved canonical host name.
     */
    private String computerName = "localhost";

    /*-----------------------------------------------------------------
     * Methods
     *-----------------------------------------------------------------
     */
    public void init() {
        // Recorded first so that getStartDate() and the uptime reported by EngineDelegate cover
        // the whole initialization.
        startDate = new Date();
        logger.logDetail("initializing engine");
        // Failures in this step are only logged, which leaves the table empty or partial so that
        // lookups fall back to true.
        loadInstancesSupported();
        taskMgr = EngineTaskMgr.instance();
        ruleMgr = new RuleMgr();
        scheduleMgr = new ScheduleMgr();
        paramMgr = new ParameterMgr();
        coolOffMgr = new CoolOffMgr();
        // The cool-off cleaner starts immediately, while the event cleaner waits until the RDB and
        // event rules are ready.
        coolOffMgr.startCleaner();
        eventMgr = new EventMgr();

        //Initialize the RDB before the event rule manager.
        RdbInit.init();

        //Use the canonical host name rather than localhost.
        String canonicalHostName = null;
        try {
            // If the local host cannot be resolved, "localhost" is used instead, so init()
            // continues without a real host name.
            canonicalHostName = InetAddress.getLocalHost().getCanonicalHostName();
        } catch (UnknownHostException ex) {
            canonicalHostName = "localhost";
        }
        // The result of passing the name through TcpUtils is what getComputerName() returns.
        computerName = TcpUtils.getCannonicalHostName(canonicalHostName);

        // Runs after RdbInit.init(), as the comment above requires.
        eventRuleMgr = EventRuleMgr.getInstance();
        eventRuleMgr.init();

        // The event cleaner starts after the RDB and event rules are ready; the log cleaner follows.
        eventMgr.startCleaner();

        // A failure to start the log cleaner is logged but does not stop initialization.
        try {
            EngineLogMgr.startLogCleaner();
        } catch (EngineLogException ex) {
            EngineErrorLogger.logError(logger, ex);
        }
    }

    /** Returns canonical host name of engine computer, i.e., <host>.<domain> */ 
    public String getComputerName() {
        return computerName;
    }

    /**
     * Returns the date and time that this engine began running.
     */
    public Date getStartDate() {
        return startDate;
    }

    public EngineTaskMgr getEngineTaskMgr() {
        return taskMgr;
    }

    public RuleMgr getRuleMgr() {
        return ruleMgr;
    }

    public CoolOffMgr getCoolOffMgr() {
        return coolOffMgr;
    }

    public EventMgr getEventMgr() {
        return eventMgr;
    }

    public EventRuleMgr getEventRuleMgr() {
        return eventRuleMgr;
    }

    public ScheduleMgr getScheduleMgr() {
        return scheduleMgr;
    }

    public ParameterMgr getParameterMgr() {
        return paramMgr;
    }

    /**
     * Loads the instancesSupported hash table with a list of all the applications and whether or not they support
     * multiple instances.
     */
    private void loadInstancesSupported() {
        File applicationsDir = new File(FirenzeUtils.getFirenzeHome(), "applications");
        if (!applicationsDir.exists()) {
            logger.log("Could not load solution files.  \"" + applicationsDir.toString() + "\" does not exist.");
            return;
        }
        File[] applicationFiles = applicationsDir.listFiles();
        // listFiles() returns null when the path is not a directory or cannot be read.
        if (applicationFiles == null) {
            logger.log("Could not load solution files.");
            return;
        }
        XmlBindUtil xutil = null;
        try {
            xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/application.dtd"));
            xutil.setDefaultPackage("com.zalrador.firenze.common.model.application");
        } catch (XmlUtilException ex) {
            logger.log("Unable to set up XmlUtil to load solutions files.", ex);
        }
        // xutil stays null when the binder setup threw, and without it no file can be parsed.
        if (xutil == null) {
            return;
        }
        for (int i = 0; i < applicationFiles.length; i++) {
            if (applicationFiles[i].isDirectory()) {
                // For example, a directory applications/Foo gives the path
                // applications/Foo/config/Solution.xml.
                File solutionFile = new File(applicationFiles[i], "config"
                        + System.getProperty("file.separator") + "Solution.xml");
                if (solutionFile.exists()) {
                    logger.logDetail("Parsing " + solutionFile.toString());
                    try {
                        // A file that fails to parse is logged and skipped, and the loop continues
                        // with the next directory.
                        Application app = (Application) xutil.unmarshal(solutionFile.toURL());
                        String application = app.getName();
                        Boolean bool = new Boolean(app.getInstancesSupported());
                        instancesSupported.put(application, bool);
                    } catch (XmlUtilException ex) {
                        logger.log("Unable to load application configuration, error reading xml", ex);
                    } catch (MalformedURLException ex) {
                        logger.log("Application data file has a malformed URL", ex);
                    }
                }
            }
        }
    }

    /**
     * Returns whether or not the application supports multiple instances.
     * 
     * @param application The name of the application.
     * @return boolean The value.
     */
    public boolean getInstancesSupported(String application) {
        // Applications with no parsed Solution.xml, including every application when loading
        // failed, are treated as supporting multiple instances.
        Boolean supported = (Boolean) instancesSupported.get(application);
        if (supported == null) {
            logger
                    .logDebug("Returning true from getInstancesSupported() for application " + application
                            + " because no value was found for the application.");
            return true;
        } else {
            return supported.booleanValue();
        }
    }

    /**
     * Returns the level of detail to be logged from the configuration setting LogDetailLevel
     */
    public LogDetailLevel getLogDetailLevel() {
        // The property is read on every call, so a changed LogDetailLevel setting takes effect
        // without a restart.
        return LogDetailLevel.getByName(EnginePropertyMgr.getPropMgr().getStringProp(
                "LogDetailLevel", IEngineConstants.DEFAULT_LOG_DETAIL_LEVEL.getName()));
    }

    /**
     * Provide the engine instance
     */
    private static Engine ENGINE_INSTANCE = null;

    /**
     * Synchronized so that concurrent first callers create and initialize exactly one engine;
     * init() runs on the first caller's thread before any caller receives the instance.
     */
    public static synchronized Engine instance() {
        if (ENGINE_INSTANCE == null) {
            ENGINE_INSTANCE = new Engine("engine");
            ENGINE_INSTANCE.init();
        }
        return ENGINE_INSTANCE;
    }

    /**
     * runs the engine.
     */
    @Override
    public void run() {
        logger.logDetail("Engine is starting up ...");
        // taskMgr is set by init(), which instance() always runs before this thread can be
        // started.
        taskMgr.startUp();
        taskMgr.initTasks();
    }

    /**
     * The steps run in a fixed order, with the RDB closed last so the earlier steps can still use
     * it; the null checks cover the case where init() did not get that far.
     */
    public void shutdown() {
        logger.logNormal("Shutting down the engine ...");

        try {
            EnginePropertyMgr.saveConfig();
        } catch (ConfigException ex) {
            EngineErrorLogger.logError(logger, ex);
        }

        if (coolOffMgr != null) {
            coolOffMgr.shutdown();
        }

        if (eventMgr != null) {
            eventMgr.shutdown();
        }

        EngineLogMgr.shutdown();

        /*
         * Tear down the request server.
         */
        EngineRequestServer.shutdown();

        try {
            // A fixed five-second pause comes before the RDB is closed, and an interrupt only cuts
            // the pause short.
            Thread.sleep(5000L);
        } catch (InterruptedException ex) {
            //doesn't matter.
        }

        RdbControl.close();

        // Ends the JVM with status 0, so this method never returns to its caller.
        System.exit(0);
    }
}
