package com.zalrador.firenze.common.logging;

import com.zalrador.firenze.common.model.logging.Handler;
import com.zalrador.firenze.common.model.logging.LogComponents;
import com.zalrador.firenze.common.model.logging.Logger;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * A centralized access point for creating and managing loggers, handlers and filters.
 *
 */

public class FirenzeLogManager implements FirenzeConstants, LogConstants {

    public static final Properties WEBUI_MAPPING = new Properties();

    static {
        // Maps component display names to the owner names used for log directories.
        WEBUI_MAPPING.setProperty("Statistics Server", "ss");
        WEBUI_MAPPING.setProperty("Consolidator", "consolidator");
        WEBUI_MAPPING.setProperty("Rule Engine", "engine");
        WEBUI_MAPPING.setProperty("Web UI", "webui");
        WEBUI_MAPPING.setProperty("Upgrade Manager", "appman");
    }
    private static final String CONSOLE_LOGGER = "FirenzeLogManager-ConsoleLogger";
    private static ArrayList listeners = new ArrayList();
    private static Hashtable loggers = new Hashtable();
    private static Hashtable handlers = new Hashtable();
    /**
     * Read once at class load; when unset, file handlers never open a file and the no-argument
     * getLogDir call throws on the null owner.
     */
    private static final String logOwner = System.getProperty("logOwner");
    private static File directory;

    static {
        // Handlers and loggers come from configuration at class load, so they exist before any
        // getLogger call.
        loadLogComponents();
    }

    /**
     * Don't allow construction of this class.
     */
    private FirenzeLogManager() {
    }

    /**
     * Loads loggers and handlers from common/config/logger.xml.
     */
    private static void loadLogComponents() {
        try {
            XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.class.getResource("/common/logger.dtd"));
            xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.logging");
            LogComponents lc = (LogComponents) xutil.unmarshal(FirenzeUtils.getUrl("common/config/logger.xml"));

            Properties defprops = new Properties();
            lc.getLogDefault().getProperties().copyProperties(defprops);
            //creates the handlers hashtable
            Iterator i = lc.getHandler().iterator();
            while (i.hasNext()) {
                Handler handler = (Handler) i.next();
                Properties hprops = new Properties();
                // Defaults are copied first so each handler's own properties override them.
                hprops.putAll(defprops);
                if (handler.getProperties() != null) {
                    handler.getProperties().copyProperties(hprops);
                }
                // Create the handler and add it to the hash table.
                try {
                    // Each handler class needs a public constructor taking Properties; one that
                    // fails is reported and skipped while the rest still load.
                    Class childCls = Class.forName(handler.getJavaClass());
                    Constructor constructor = childCls.getConstructor(new Class[]{Properties.class});
                    FirenzeHandler fhandler = (FirenzeHandler) constructor.newInstance(new Object[]{hprops});
                    handlers.put(handler.getName(), fhandler);
                } catch (Exception iex) {
                    System.out.println("Error initializing logging.");
                    iex.printStackTrace();
                }
            }

            Iterator i1 = lc.getLogger().iterator();
            while (i1.hasNext()) {
                Logger logger = (Logger) i1.next();

                FirenzeLogger flogger = new FirenzeLogger(logger.getIdentity());

                // setting default level
                String level = logger.getLevel();
                // Level falls back from the logger, to the default properties, then to "Normal".
                if (level == null) {
                    level = (String) defprops.get("Level");
                }
                if (level == null) {
                    level = "Normal";
                }
                flogger.setLevel(LogLevel.parseLevel(level));

                // setting maximum level
                String maxLevel = logger.getMaxLevel();
                if (maxLevel != null) {
                    flogger.setMaxLevel(LogLevel.parseLevel(maxLevel));
                }

                if (logger.getHandler() != null) {
                    StringTokenizer st = new StringTokenizer(logger.getHandler(), ",");
                    while (st.hasMoreTokens()) {
                        // Unknown handler names in the comma list are ignored.
                        FirenzeHandler handler = (FirenzeHandler) handlers.get(st.nextToken());
                        if (handler != null) {
                            flogger.addHandler(handler);
                        }
                    }
                }
                loggers.put(flogger.getIdentity(), flogger);
            }

        } catch (Exception ex) {
            // Any failure here leaves the loggers loaded so far; the trace prints only when
            // LOGGER_ERRORS is set.
            if (FirenzeUtils.LOGGER_ERRORS) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * returns the log owner
     * @return the log owner
     */
    protected static String getOwner() {
        return logOwner;
    }

    /**
     * Returns the log directory for this owner.
     * @return the log directory for this owner
     */
    public static File getLogDir() {
        if (directory == null) {
            directory = getLogDir(getOwner());
        }
        return directory;
    }

    /**
     * Returns the log directory for the given owner.
     * @param owner the owner
     * @return the log directory for the given owner
     */
    public static File getLogDir(String owner) {
        File dir;
        // Only the owner "webui" gets its logs under the web application directory.
        if (owner.equals("webui")) {
            dir = new File(FirenzeUtils.getFirenzeHome(), "tomcat/webapps/" + owner + "/log");
        } else {
            dir = new File(FirenzeUtils.getFirenzeHome(), owner + "/log");
        }
        // Created on demand so callers can write without checking that the directory exists.
        dir.mkdirs();
        return dir;
    }

    public static File getStartupLog() {
        return getStartupLog(getOwner());
    }

    public static File getStartupLog(String owner) {
      return new File(getLogDir(owner), owner + "_startup.txt");
    }

    /**
     * Get a FirenzeLogger for a class.  It looks for exising loggers based on the class's name,
     * if none can be found with the class's fully qualified name, it knocks
     * off the last portion.  For example, if looking for a logger for class:
     * <br>com.zalrador.slam.stats.LdOptimization
     * <p>It looks for handlers in the following order:
     * <br>com.zalrador.slam.stats.LdOptimization
     * <br>com.zalrador.slam.stats
     * <br>com.zalrador.slam
     * <br>com
     * <br>If one cannot be found in any of these, a new logger named after the
     * first portion is created.
     * @param cls the class to create the logger for
     */
    public static FirenzeLogger getLogger(Class cls) {
        // A null class yields null, not a logger.
        if (cls == null) {
            return null;
        }
        return getLogger(cls.getName());
    }

    /**
     * Add FirenzeLogger.
     *
     * @param logger
     */
    public static void addFirenzeLogger(FirenzeLogger logger) {
        loggers.put(logger.getIdentity(), logger);
    }

    /**
     * Remove FirenzeLogger.
     *
     * @param logger
     */
    public static void removeFirenzeLogger(FirenzeLogger logger) {
        loggers.remove(logger.getIdentity());
    }

    /**
     * Returns a logger, which logs to the console.
     * @return a console logger
     */
    public static FirenzeLogger getConsoleLogger() {
        // A console logger created below is never registered, so each call builds a new one unless
        // one is stored under this name.
        FirenzeLogger logger = (FirenzeLogger) loggers.get(CONSOLE_LOGGER);
        if (logger != null) {
            return logger;
        }

        logger = new FirenzeLogger(CONSOLE_LOGGER);
        logger.addHandler(new ConsoleHandler());
        return logger;
    }

    /**
     * Get a FirenzeLogger.  It uses the logger with the name that most closely
     * matches the given name, knocking off the last portion of the name until
     * a logger is found.  If none is found, a new logger named after the
     * first portion is created and registered.
     * E.g. getLogger("com.zalrador.slam.stats.LdOptimization") tries
     * <br>com.zalrador.slam.stats.LdOptimization
     * <br>com.zalrador.slam.stats
     * <br>com.zalrador.slam
     * <br>com
     * @param name the name to use to find the closest logger
     */
    public static FirenzeLogger getLogger(String name) {
        // Null or empty names return null.
        if (StringUtils.isNullString(name)) {
            return null;
        }

        FirenzeLogger logger = (FirenzeLogger) loggers.get(name);
        if (logger != null) {
            return logger;
        }

        // With no dot left, a new logger under the first name part is created and registered, so
        // later lookups reuse it.
        if (name.indexOf(".") == -1) {
            logger = new FirenzeLogger(name);
            loggers.put(name, logger);
            return logger;
        }

        // Drops the last name part, e.g. "a.b.c" becomes "a.b", and tries again.
        name = name.substring(0, name.lastIndexOf("."));

        return getLogger(name);
    }

    /**
     * Called when a property changes.
     * @param property the property that was changed
     * @param oldValue the old value
     * @param newValue the new value
     */
    public static synchronized void propertyChanged(String property, String oldValue, String newValue) {
        Iterator i = listeners.iterator();
        FirenzeLogListener item;
        while (i.hasNext()) {
            item = (FirenzeLogListener) i.next();
            item.propertyChanged(property, oldValue, newValue);
        }
    }

    /**
     * Sets the log level for all the loggers.
     * @param level the new level
     */
    public static synchronized void setLogLevel(LogLevel level) {
        if (level == null) return;
        FirenzeLogger logger;
        Iterator iter = loggers.values().iterator();
        while (iter.hasNext()) {
            logger = (FirenzeLogger) iter.next();
            // A logger gets the new level only when it does not exceed that logger's maximum
            // level.
            if (level.compareTo(logger.getMaxLevel()) <= 0) {
                logger.setLevel(level);
            }
        }
    }


    /**
     * Add a FirenzeLogListener.
     * @param listener
     */
    public static synchronized void addFirenzeLogListener (FirenzeLogListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove a FirenzeLogListener
     * @param listener
     */
    public static synchronized void removeFirenzeLogListener (FirenzeLogListener listener) {
        listeners.remove(listener);
    }

    /**
     * Signal to log handlers that startup logging is complete
     */
    public static synchronized void startupLoggingComplete() {
      // Console output moves from System.err to System.out after startup.
      ConsoleHandler.setLogToSysErr(false);
    }

}
