/*
 * Keeps an in-memory cache of the solutions (applications) installed under the Firenze home's
 * applications directory, one SolutionAssets per application name. startup() builds the shared XML
 * binders and then calls reloadSolutionCache(), which picks the permitted application list from
 * the license package type and the ApplicationsList property, loads the matching solutions, and
 * writes the ApplicationsList and AllApplications properties back. deploySolution, reloadSolution
 * and removeSolution change the files on disk and the cache, notify the registered
 * ISolutionListener objects, re-serialize the cache and update those two properties. The lookup
 * methods get assets lazily through loadSolutionAssets. Those lookups read tasks, rules, collector
 * statistics and event names; the ordering helpers turn the two comma-separated properties into
 * index-keyed maps.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.collector.DataSource;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.engine.EventCondition;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.model.ss.Application;
import com.zalrador.firenze.common.model.ss.Applications;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;
import com.zalrador.firenze.webui.controller.solutions.ISolutionListener;
import com.zalrador.firenze.webui.controller.solutions.SolutionAssets;
import com.zalrador.firenze.webui.model.ApplicationConfig;
import com.zalrador.firenze.webui.utils.BeanComparator;
import com.zalrador.firenze.webui.utils.WebuiConstants;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * Every member is static, so the cache, the listener list and the derived configs array are shared
 * by the whole process, and the synchronized methods lock on the class object.
 */
public final class SolutionsManager implements WebuiConstants, FirenzeConstants {

    /**
     * Path of the serialized solutionCache, resolved through WebuiUtils.getUrl; written by
     * saveSolutionCache and read by loadSolutionCache and isCacheOutdated.
     */
    public static final String CACHE_FILE_LOCATION = "/config/solutions.ser";

    /**
     * Comma-separated names with no spaces; reloadSolutionCache uses this as the default
     * application list when the license package type is Standard, and names are matched
     * case-sensitively.
     */
    public static String SOLUTIONS_FOR_STANDARD = "NetworkDevice,Transaction,Unix,VMware,Windows,WindowsEventLog";
    public static String SOLUTIONS_FOR_PROFESSIONAL =
            "ActiveDirectory,Apache,Citrix,DHCP,Exchange,Exchange2007,Exchange2010,IBMDirector,IIS,InsightManager,MySQL,NetFlow,"
                    + "NetworkDevice,OpenManage,Oracle,SnmpTrap,SQL2000,SQL2005,SQL2008,SQL2012,Syslog,Transaction,Unix," +
                    "VMware,Windows,WindowsEventLog";
    public static String TRANSACTION_COMPONENT_FOR_STANDARD =
            "DNS,Ftp,HttpConnect,HttpUrl,Nntp,Ping,PingCritical,Port,Smtp,SqlConnect,Ssh,Telnet,UnixConnect,UnixProcess,WinProcess,WmiConnect";
    /**
     * Application directory names left out of the default list built for the Professional package,
     * compared by exact name.
     */
    public static String SOLUTIONS_NOT_FOR_PROFESSIONAL = "Internet,J2EE,SLA,WebLogic,WebSphere";

    /**
     * These binders stay null until startup() assigns them.
     */
    public static XmlBindUtil reportsXutil = null;
    public static XmlBindUtil xutil = null;
    public static XmlBindUtil consolidatorXutil = null;
    public static XmlBindUtil engineXutil = null;
    public static XmlBindUtil slaXutil = null;
    public static XmlBindUtil stDbXutil = null;
    public static XmlBindUtil collectorXutil = null;

    /**
     * Derived, name-sorted snapshot of the cached solutions' ApplicationConfig objects; every
     * method that changes solutionCache sets it to null so getApplicationConfigs rebuilds it on
     * the next call.
     */
    private static ApplicationConfig[] configs = null;
    /**
     * Maps an application directory name to its loaded SolutionAssets; it is also the object
     * serialized to CACHE_FILE_LOCATION.
     */
    private static HashMap solutionCache = new HashMap();
    /**
     * Listeners notified by fireAdded, fireRemoved and fireReloaded, in registration order.
     */
    private static ArrayList solutionListeners = new ArrayList();

    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

    /**
     * Must run before code that relies on the public binders, because it assigns all seven of
     * them. It then rebuilds the solution cache and logs how long that took. An XmlUtilException
     * from any binder is logged and rethrown as a FirenzeException carrying a message key.
     */
    public static void startup() throws FirenzeException {
        try {
            xutil = WebuiUtils.getXutil();
            consolidatorXutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/consolidator/consolidator-protocol.dtd"));
            consolidatorXutil.setDefaultPackage("com.zalrador.firenze.common.model.consolidator");
            engineXutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/engine/engine-protocol.dtd"));
            engineXutil.setDefaultPackage("com.zalrador.firenze.common.model.engine");
            reportsXutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
            reportsXutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.reports");
            // The reports, SLA and dashboard binders are set to throw on errors; the consolidator
            // and engine binders keep their default setting.
            reportsXutil.getCommon().setThrowExceptionOnError(true);
            slaXutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/sla.dtd"));
            slaXutil.getCommon().addDefaultPackage("com.zalrador.firenze.webui.model.sla");
            slaXutil.getCommon().setThrowExceptionOnError(true);
            stDbXutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/dashboard.dtd"));
            stDbXutil.getCommon().addDefaultPackage("com.zalrador.firenze.webui.model.dashboard");
            stDbXutil.getCommon().setThrowExceptionOnError(true);
            collectorXutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            long start = System.currentTimeMillis();

            reloadSolutionCache();
            long end = System.currentTimeMillis();
            logServer.log("Load solutions time: " + (end - start) + " ms");

        } catch (XmlUtilException e) {
            StaticLogger.log("Unable to load solutions", e);
            // The empty String array means the message key takes no arguments.
            throw new FirenzeException("Error.webui.SolutionsManager.startup", new String[0], e);
        }
    }

    /**
     * Reports whether the serialized cache must be rebuilt: true when the cache file is missing,
     * or when any file or directory under the applications directory, or the web UI properties
     * file, was modified after the cache file.
     */
    private static synchronized boolean isCacheOutdated() {
        File cacheFile = new File(WebuiUtils.getUrl(CACHE_FILE_LOCATION).getFile());
        if (!cacheFile.exists()) {
            return true;
        }
        long cacheFileTime = cacheFile.lastModified();
        File appsDir = new File(FirenzeUtils.getUrl("/applications").getFile());
        boolean isOutdated = isFilesNewer(cacheFileTime, appsDir);
        File webuiProps = new File(WebuiUtils.getUrl("/config/webui_properties.xml").getFile());
        // The applications directory is walked before the properties file is checked, so the full
        // recursive scan runs even when the properties file alone would decide the result.
        return isFilesNewer(cacheFileTime, webuiProps) || isOutdated;
    }

    /**
     * Recursive modification-time check; a directory counts as newer if its own timestamp or that
     * of any descendant is later than time, and the loop stops at the first newer entry.
     */
    private static boolean isFilesNewer(long time, File file) {
        boolean newer = file.lastModified() > time;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length && !newer; i++) {
                newer = isFilesNewer(time, files[i]);
            }
        }
        return newer;
    }

    /**
     * Overwrites the cache file with the current solutionCache.
     */
    private static synchronized void saveSolutionCache() {
        File outFile = new File(WebuiUtils.getUrl(CACHE_FILE_LOCATION).getFile());
        try {
            // The old file is deleted first; on an IOException the partly written file is deleted
            // as well, so a failed save leaves no cache file instead of a truncated one.
            outFile.delete();
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(outFile));
            out.writeObject(solutionCache);
            out.close();
        } catch (IOException e) {
            System.err.println("Unable to save solution cache");
            e.printStackTrace();
            outFile.delete();
        }
    }

    /**
     * Replaces solutionCache with the map read from the cache file; if the file is missing or
     * cannot be read, the current map is kept and the error is printed.
     */
    private static synchronized void loadSolutionCache() {
        File inFile = new File(WebuiUtils.getUrl(CACHE_FILE_LOCATION).getFile());
        if (inFile.exists()) {
            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(inFile));
                solutionCache = (HashMap) in.readObject();
                in.close();
            } catch (Exception e) {
                System.err.println("Unable to Load solution cache");
                e.printStackTrace();
            }
        }
    }

    /**
     * Listeners are added to a plain list with no duplicate check, so adding the same listener
     * twice gets each event twice.
     */
    public static synchronized void addSolutionListener(ISolutionListener l) {
        solutionListeners.add(l);
    }

    /**
     * Listener callbacks run while the class lock is held, so a listener that calls back into this
     * class from another thread would wait for the caller to finish.
     */
    private static synchronized void fireAdded(SolutionAssets added) {
        Iterator iter = solutionListeners.iterator();
        while (iter.hasNext()) {
            ISolutionListener l = (ISolutionListener) iter.next();
            l.solutionAdded(added);
        }
    }

    private static synchronized void fireRemoved(SolutionAssets s) {
        Iterator iter = solutionListeners.iterator();
        while (iter.hasNext()) {
            ISolutionListener l = (ISolutionListener) iter.next();
            l.solutionRemoved(s);
        }
    }

    private static synchronized void fireReloaded(SolutionAssets old, SolutionAssets newS) {
        Iterator iter = solutionListeners.iterator();
        while (iter.hasNext()) {
            ISolutionListener l = (ISolutionListener) iter.next();
            l.solutionReloaded(old, newS);
        }
    }

    /**
     * Rebuilds the cache from the applications directory. Step one picks the default list for the
     * license package. Step two checks the configured ApplicationsList against that default. Step
     * three loads every application whose directory has config/Solution.xml and is in the chosen
     * list. Step four stores AllApplications and ApplicationsList and writes the serialized cache.
     */
    private static synchronized void reloadSolutionCache() {
        solutionCache.clear();
        // The map is nulled right after clearing, so the null check further down always takes the
        // branch that creates a fresh map.
        solutionCache = null;
        configs = null;

        // A value of all, matched without regard to case, means no restriction: every application
        // directory with a Solution.xml is loaded.
        String appsList = "all";
        String appsList_default = "all";
        String allApps = "";
        String nonProfessionalApps = SOLUTIONS_NOT_FOR_PROFESSIONAL;
        // For package types other than Standard and Professional the default stays all.
        String packageType = LicenseManager.getPackageType();
        if (packageType.equalsIgnoreCase("Standard")) {
            appsList_default = SOLUTIONS_FOR_STANDARD;

        } else if (packageType.equalsIgnoreCase("Professional")) {
            // The Professional default lists every directory that has config/Solution.xml and is
            // not in SOLUTIONS_NOT_FOR_PROFESSIONAL. For example, directories Unix, SLA and
            // Windows, each with a Solution.xml, give Unix,Windows, though the order follows
            // listFiles.
            File appsDir = new File(FirenzeUtils.getFirenzeHome(), "applications");
            File[] appDirectories = appsDir.listFiles();
            appsList_default = "";

            for (int i = 0; i < appDirectories.length; i++) {
                if (appDirectories[i].isDirectory()) {
                    if (!Arrays.asList(nonProfessionalApps.split(",")).contains(appDirectories[i].getName())) {
                        File configFile = new File(appDirectories[i], "config" + FILE_SEP + "Solution.xml");
                        if (configFile.exists()) {
                            appsList_default = appsList_default + "," + appDirectories[i].getName();
                        }
                    }
                }
            }
            // Each name was added with a leading comma, so the first comma is removed.
            if (appsList_default.startsWith(","))
                appsList_default = appsList_default.substring(1);
        }
        try{
            // A configured list is kept only if every name in it appears in the default list.
            // Trace with default Unix,Windows: a configured value of Unix is kept and Oracle,Unix
            // falls back to the default. With default all, any configured value other than all
            // falls back to all.
            appsList = FirenzeConfig.getStringProp("ApplicationsList", appsList_default);
            if (!appsList.equalsIgnoreCase(appsList_default)) {
                if(!Arrays.asList(appsList_default.split(",")).containsAll(Arrays.asList(appsList.split(",")))) {
                    appsList = appsList_default;
                }
            }
        } catch(ConfigException ex) {
            appsList = appsList_default;
        }

        // solutionCache was set to null above, so this always creates a new map and the early
        // return is not reached.
        if (solutionCache == null) {
            solutionCache = new HashMap();
        } else {
            return;
        }
        logServer.log("Loading solutions from XML");
        File appsDir = new File(FirenzeUtils.getFirenzeHome(), "applications");
        File[] appDirectories = appsDir.listFiles();
        // allApps gathers every application that has a Solution.xml, whether loaded or not; only
        // names in appsList, or all of them when appsList is all, are loaded into the cache.
        for (int i = 0; i < appDirectories.length; i++) {
            if (appDirectories[i].isDirectory()) {
                File configFile = new File(appDirectories[i], "config" + FILE_SEP + "Solution.xml");
                if (configFile.exists()) {
                    String appName = appDirectories[i].getName();
                    allApps = allApps + "," + appName;
                    if (appsList.equalsIgnoreCase("all") ||
                            Arrays.asList(appsList.split(",")).contains(appDirectories[i].getName())) {
                        loadSolutionAssets(appName);
                    }
                }
            }
        }
        // AllApplications gets the discovered application names when the default is all and the
        // package default list otherwise. ApplicationsList is written only when it names specific
        // applications, and saveProperties persists both.
        try {
            if (appsList_default.equalsIgnoreCase("all"))
                FirenzeConfig.setProperty("AllApplications", allApps.substring(1));
            else
                FirenzeConfig.setProperty("AllApplications", appsList_default);

            if (!appsList.equalsIgnoreCase("all"))
                FirenzeConfig.setProperty("ApplicationsList", appsList);

            FirenzeConfig.saveProperties();
        } catch(ConfigException ex) {
            logErr.log("Unable to save list of all applications", ex);
        }

        // The new cache is serialized only after the properties have been written; a
        // ConfigException above is logged and does not stop the save.
        saveSolutionCache();
    }

    /**
     * Returns the cached assets for app, or builds and caches them from the application directory
     * when the application has a config/Solution.xml. It returns null when that file is absent,
     * and nothing is cached in that case.
     */
    private static synchronized SolutionAssets loadSolutionAssets(String app) {
        SolutionAssets assets = (SolutionAssets) solutionCache.get(app);
        if (assets == null) {

            File appConfigFile = getAppConfigFile(app);

            if (!appConfigFile.exists()) {
                return null;
            }
            assets = new SolutionAssets(getApplicationDir(app));

            solutionCache.put(app, assets);
            // A newly cached solution invalidates the sorted configs snapshot.
            configs = null;
        }
        return assets;
    }


    /**
     * Notifies listeners before deleting the application directory, so they receive the assets
     * while the files still exist. loadSolutionAssets may load the assets from disk just for this
     * notification. The cache entry, the serialized cache and both application list properties are
     * then updated.
     */
    public static synchronized void removeSolution(String app) {

        SolutionAssets assets = loadSolutionAssets(app);
        if (assets != null) {
            fireRemoved(assets);
        }
        File appDir = getApplicationDir(app);
        if (appDir.exists()) {
            FirenzeFileIO.deleteFile(appDir);
        }
        configs = null;
        solutionCache.remove(app);
        saveSolutionCache();
        updateApplicationsProperties(app, false);
    }

    /**
     * Replaces the application directory with the contents of the jar and reloads the assets.
     * Listeners get solutionReloaded when assets were cached before the call and solutionAdded
     * otherwise. An IOException from extraction propagates after the old directory and cache entry
     * have already been removed.
     */
    public static synchronized void deploySolution(String app, JarInputStream jar) throws IOException {

        // The old assets are taken out of the cache first, so the loadSolutionAssets call after
        // extraction reads the new files instead of returning the stale entry.
        SolutionAssets oldAssets = (SolutionAssets) solutionCache.remove(app);
        configs = null;

        File appDir = getApplicationDir(app);
        if (appDir.exists()) {
            FirenzeFileIO.deleteFile(appDir);
        }

        JarEntry entry;
        appDir.mkdirs();

        for (entry = jar.getNextJarEntry(); entry != null; entry = jar.getNextJarEntry()) {
            String filename = entry.getName().replace('/', File.separatorChar);
            File outputFile = new File(appDir, filename);
            // The trailing separator makes the prefix test match only paths inside appDir: for
            // appDir .../applications/Unix, an entry resolving to .../applications/Unix2/x is
            // rejected, and so is ../x.
            if (!outputFile.getCanonicalPath().startsWith(appDir.getCanonicalPath() + File.separator)) {
                // skip entries that would end up outside the application directory
                jar.closeEntry();
                continue;
            }
            if (!entry.isDirectory()) {
                outputFile.getParentFile().mkdirs();
                FileOutputStream fout = new FileOutputStream(outputFile);
                FirenzeFileIO.copyStream(jar, fout);
                fout.close();
            } else {
                outputFile.mkdirs();
            }
            jar.closeEntry();
        }
        // Loads from the freshly extracted config/Solution.xml; the result is null if the jar did
        // not contain that file.
        SolutionAssets assets = loadSolutionAssets(app);
        if (oldAssets != null) {
            fireReloaded(oldAssets, assets);
        } else {
            fireAdded(assets);
        }
        saveSolutionCache();
        updateApplicationsProperties(app, true);
    }

    /**
     * Like deploySolution but without touching the files: drops the cached entry, re-reads the
     * directory and notifies listeners with the old and new assets, or as an addition when nothing
     * was cached.
     */
    public static synchronized void reloadSolution(String app) {
        SolutionAssets oldAssets = (SolutionAssets) solutionCache.remove(app);
        configs = null;
        SolutionAssets assets = loadSolutionAssets(app);
        if (oldAssets != null) {
            fireReloaded(oldAssets, assets);
        } else {
            fireAdded(assets);
        }
        saveSolutionCache();
        updateApplicationsProperties(app, true);
    }


    /**
     * Returns null when the application has no Solution.xml; the single-item lookups below call
     * the result without checking for null.
     */
    public static ConsolidatorCollections getCollections(String app) {
        SolutionAssets assets = loadSolutionAssets(app);
        return assets == null ? null : assets.getCollections();
    }

    /**
     * Looks up the component's collection in the application's ConsolidatorCollections.
     */
    public static ConsolidatorCollection getCollection(String app, String comp) {
        return getCollections(app).getConsolidatorCollection(comp);
    }

    public static Task[] getTasks(String app) {
        SolutionAssets assets = loadSolutionAssets(app);
        return assets == null ? null : assets.getTasks();
    }

    public static Schedule[] getSchedules(String app) {
        SolutionAssets assets = loadSolutionAssets(app);
        return assets == null ? null : assets.getSchedules();
    }

    public static Rule[] getRules(String app) {
        SolutionAssets assets = loadSolutionAssets(app);
        return assets == null ? null : assets.getRules();
    }

    /**
     * Returns the first rule whose name matches exactly, case included, or null.
     */
    public static Rule getRule(String app, String ruleName) {
        Rule[] rules = getRules(app);
        for (int i = 0; i < rules.length; i++) {
            if (rules[i].getName().equals(ruleName)) {
                return rules[i];
            }
        }
        return null;
    }

    public static CollectorProperties[] getCollectorProperties(String app) {
        SolutionAssets assets = loadSolutionAssets(app);
        return assets == null ? null : assets.getCollectorProperties();
    }

    /**
     * Component names are compared ignoring case, and the first match in the array wins.
     */
    public static CollectorProperties getCollectorProperties(String app, String component) {
        CollectorProperties[] collectors = getCollectorProperties(app);
        for (CollectorProperties collector : collectors) {
            if (collector.getComponent().equalsIgnoreCase(component)) {
                return collector;
            }
        }
        return null;
    }

    /**
     * Returns the display name of the named statistic rather than the CollectorProperties object,
     * or null when getStatistic finds none.
     */
    public static String getCollectorProperties(String app, String component, String stat) {
        Statistic s = getStatistic(app, component, stat);
        if (s != null) {
            return s.getDisplayName();
        }
        return null;
    }

    /**
     * Searches every data source of the component in order and returns the first statistic whose
     * name matches without regard to case.
     */
    public static Statistic getStatistic(String app, String component, String stat) {
        CollectorProperties collectors = getCollectorProperties(app, component);
        for (DataSource dataSource : collectors.getDataSource()) {
            for (Statistic statistic : dataSource.getStatistics().getStatistic()) {
                if (statistic.getName().equalsIgnoreCase(stat)) {
                    return statistic;
                }
            }
        }
        return null;
    }

    /**
     * Task names are compared case-sensitively, unlike the collector and statistic lookups.
     */
    public static Task getTask(String app, String taskName) {
        Task[] tasks = getTasks(app);
        for (int i = 0; i < tasks.length; i++) {
            if (tasks[i].getName().equals(taskName)) {
                return tasks[i];
            }
        }
        return null;
    }

    /**
     * Returns the live values view of the cache map, so its content changes with later deploys,
     * removals and reloads.
     */
    public static Collection getSolutionAssets() {
        return solutionCache.values();
    }

    public static SolutionAssets getSolutionAssets(String appName) {
        return loadSolutionAssets(appName);
    }

    public static RuleParameters getParameters(String appName) {
        SolutionAssets assets = loadSolutionAssets(appName);
        return assets == null ? null : assets.getRuleParameters();
    }

    /**
     * Unlike the other per-application getters, an unknown application yields an empty
     * FirenzeProperties instead of null.
     */
    public static FirenzeProperties getApplicationProperties(String appName) {
        SolutionAssets assets = loadSolutionAssets(appName);
        return assets == null ? new FirenzeProperties() : assets.getApplicationProperties();
    }

    /**
     * Unmarshals every .xml file directly in directory with the given binder and returns the
     * objects in listFiles order. A file that fails is logged and skipped, so one bad file does
     * not stop the rest.
     */
    public static Collection unmarshalDirectory(File directory, XmlBindUtil xutil) {
        File[] files = directory.listFiles();

        // listFiles returns null when directory is not a directory or cannot be read; the caller
        // then gets an empty immutable list.
        if (files == null) {
            return Collections.EMPTY_LIST;
        }

        ArrayList tasks = new ArrayList(files.length);
        for (int i = 0; files != null && i < files.length; i++) {
            try {
                if (files[i].isFile() && files[i].getName().endsWith(".xml")) {
                    Object task = null;
                    files[i].toURL();
                    task = xutil.unmarshal(files[i].toURL());
                    tasks.add(task);
                }
            } catch (Exception ex) {
                ErrorLogger.logError("Error loading Solution xml from " + files[i], ex);
            }
        }
        return tasks;
    }

    /**
     * Same as unmarshalDirectory but filters on the file name.
     */
    public static Collection unmarshalDirectoryByType(File directory, XmlBindUtil xutil, boolean onlyCustom) {
        File[] files = directory.listFiles();

        if (files == null) {
            return Collections.EMPTY_LIST;
        }

        ArrayList tasks = new ArrayList(files.length);
        for (int i = 0; files != null && i < files.length; i++) {
            try {
                if (files[i].isFile() && files[i].getName().endsWith(".xml")) {
                    Object task = null;
                    boolean add = false;
                    // Custom files are those with an underscore in the name. Without onlyCustom,
                    // the file ServiceConditionGraph_Transaction.xml is still loaded even though
                    // it has an underscore. For example, Disk.xml is loaded only without
                    // onlyCustom and Disk_my.xml only with it.
                    if (onlyCustom && files[i].getName().indexOf("_") > -1) {
                        add = true;
                    } else if (!onlyCustom && (files[i].getName().indexOf("_") == -1 ||
                            files[i].getName().equals("ServiceConditionGraph_Transaction.xml"))) {
                        add = true;
                    }
                    if (add) {
                        task = xutil.unmarshal(files[i].toURL());
                        tasks.add(task);
                    }
                }
            } catch (Exception ex) {
                ErrorLogger.logError("Error loading Solution xml from " + files[i], ex);
            }
        }
        return tasks;
    }

    /**
     * Builds a map from consecutive Integer keys starting at 0 to application names, so iterating
     * the TreeMap gives display order. User-chosen names from ApplicationsList come first as
     * written; unless onlyUser is set, the rest of AllApplications follows after sorting with
     * BeanComparator. A config error falls back to all and an empty AllApplications.
     */
    public static Map getApplicationsInOrder(boolean addSla, boolean onlyUser) {
        SortedMap appsMap = new TreeMap();
        String appsListProp = "all";
        String allAppsListProp = "";
        Integer idx = new Integer(0);

        try {
            appsListProp = FirenzeConfig.getStringProp("ApplicationsList", "all");
            allAppsListProp = FirenzeConfig.getStringProp("AllApplications", "");

        } catch (ConfigException ex) {
            appsListProp = "all";
            allAppsListProp = "";
            logErr.log("Unable to get list of all applications or user ordered applications list)");
        }
        // Example: ApplicationsList Unix,Windows and AllApplications Unix,Windows,SLA,Apache with
        // addSla false and onlyUser false give {0=Unix, 1=Windows, 2=Apache}. The addSla filter
        // applies only to names added from AllApplications, never to the user list.
        if (!appsListProp.equalsIgnoreCase("all")) {
            String[] appsList = appsListProp.split(",");
            for (String app : appsList) {
                appsMap.put(idx, app);
                idx = new Integer(idx.intValue() + 1);
            }
            if (!onlyUser) {
                String[] allAppsList = allAppsListProp.split(",");
                Arrays.sort(allAppsList, new BeanComparator(null, "asc", "String"));
                for (String app : allAppsList) {
                    if (!Arrays.asList(appsList).contains(app)) {
                        if (!addSla && app.equalsIgnoreCase("SLA"))
                            continue;
                        appsMap.put(idx, app);
                        idx = new Integer(idx.intValue() + 1);
                    }
                }
            }

        } else {
            // With ApplicationsList set to all, the sorted AllApplications list supplies every
            // entry.
            String[] allAppsList = allAppsListProp.split(",");
            Arrays.sort(allAppsList, new BeanComparator(null, "asc", "String"));
            for (String app : allAppsList) {
                if (!addSla && app.equalsIgnoreCase("SLA"))
                    continue;
                appsMap.put(idx, app);
                idx = new Integer(idx.intValue() + 1);
            }
        }
        return appsMap;
    }


    /**
     * Takes only the user-ordered list with SLA allowed, then appends the pseudo-application
     * Correlated Event for every package type except Standard.
     */
    public static Map getApplicationsForEvents() {
        Map appsMap = getApplicationsInOrder(true, true);
        // Keys run from 0 to size-1, so size is the next free key and the extra entry sorts last.
        Integer idx = new Integer(appsMap.size());
        String packageType = LicenseManager.getPackageType();
        if (!packageType.equalsIgnoreCase("Standard")) {
            appsMap.put(idx, "Correlated Event");
        }

        return appsMap;
    }

    /**
     * Adds appName to or removes it from ApplicationsList and AllApplications and saves the
     * properties. Names are wrapped in commas before matching, so only whole names match: ,Unix,
     * is found in ,Unix,Windows, but not in ,Unix2,.
     */
    public static void updateApplicationsProperties(String appName, boolean isAdd) {
        String appsListProp = "all";
        String allAppsListProp = "";

        try {
            appsListProp = FirenzeConfig.getStringProp("ApplicationsList", "all");
            allAppsListProp = FirenzeConfig.getStringProp("AllApplications", "");

            if (isAdd) {
                // When ApplicationsList is all, it stays all on an add; otherwise the name is
                // appended at the end of the user order if it is not already present.
                if (!appsListProp.equalsIgnoreCase("all"))
                    if (("," + appsListProp + ",").indexOf("," + appName + ",") == -1)
                        appsListProp = appsListProp + "," + appName;

                // A blank AllApplications is left unchanged on an add; otherwise the new name is
                // inserted and the whole list re-sorted with BeanComparator.
                if (!StringUtils.isWhiteSpace(allAppsListProp))
                    if (("," + allAppsListProp + ",").indexOf("," + appName + ",") == -1) {
                        allAppsListProp = allAppsListProp + "," + appName;
                        String[] allAppsList = allAppsListProp.split(",");
                        Arrays.sort(allAppsList, new BeanComparator(null, "asc", "String"));
                        allAppsListProp = StringUtils.join(allAppsList, ",");
                    }

            } else {
                // Removal replaces ,app, with a single comma and strips the outer commas. For
                // example, removing Unix from Apache,Unix,Windows gives ,Apache,Windows, and then
                // Apache,Windows.
                appsListProp = ("," + appsListProp + ",").replace("," + appName + ",", ",");
                if (appsListProp.startsWith(","))
                    appsListProp = appsListProp.substring(1);
                if (appsListProp.endsWith(","))
                    appsListProp = appsListProp.substring(0, appsListProp.length() - 1);

                allAppsListProp = ("," + allAppsListProp + ",").replace("," + appName + ",", ",");
                if (allAppsListProp.startsWith(","))
                    allAppsListProp = allAppsListProp.substring(1);
                if (allAppsListProp.endsWith(","))
                    allAppsListProp = allAppsListProp.substring(0, allAppsListProp.length() - 1);
            }
            // Both properties are written even when neither changed.
            FirenzeConfig.setProperty("ApplicationsList", appsListProp);
            FirenzeConfig.setProperty("AllApplications", allAppsListProp);
            FirenzeConfig.saveProperties();
        } catch (ConfigException ex) {
            logErr.log("Unable to get or set list of all applications or user ordered applications list property");
        }
    }


    /**
     * Orders SolutionAssets by their ApplicationConfig name, ignoring case.
     */
    public static final Comparator SOLUTION_ASSETS_NAME_COMPARATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            SolutionAssets s1 = (SolutionAssets) o1;
            SolutionAssets s2 = (SolutionAssets) o2;
            return StringUtils.CASE_INSENSITIVE_COMPARATOR.compare(s1.getAppConfig().getName(),
                    s2.getAppConfig().getName());
        }
    };

    public static Applications getApplications() {
        return getApplicationComponents();
    }

    /**
     * Builds one Application per cached solution, listing the component of each consolidator
     * collection, without synchronizing on the cache.
     */
    public static Applications getApplicationComponents() {
        Applications applications = new Applications();
        for (Iterator it = solutionCache.values().iterator(); it.hasNext(); ) {
            SolutionAssets assets = (SolutionAssets) it.next();
            Application app = new Application();
            app.setName(assets.getName());
            for (Iterator it1 = assets.getCollections().getConsolidatorCollection().iterator(); it1.hasNext(); ) {
                ConsolidatorCollection col = (ConsolidatorCollection) it1.next();
                app.addComponent(col.getCollection().getComponent());
            }
            applications.addApplication(app);
        }
        return applications;
    }


    /**
     * Builds the array on first use after any cache change and sorts it by the name property;
     * callers receive the cached array itself, so changing its elements affects every later caller
     * until the cache is invalidated.
     */
    public static synchronized ApplicationConfig[] getApplicationConfigs() {
        if (configs == null) {
            configs = new ApplicationConfig[solutionCache.size()];
            int i = 0;
            for (Iterator it = solutionCache.values().iterator(); it.hasNext(); ) {
                SolutionAssets assets = (SolutionAssets) it.next();
                configs[i] = assets.getAppConfig();
                i++;
            }
            Arrays.sort(configs, new BeanComparator("name", "asc", "String"));
        }
        return configs;
    }

    public static ApplicationConfig getApplicationConfig(String appName) {
        SolutionAssets assets = loadSolutionAssets(appName);
        if (assets != null) {
            return assets.getAppConfig();
        }
        return null;
    }

    /**
     * Uses getApplicationConfig, which returns null for an application without a Solution.xml.
     */
    public static boolean isSupportedInstance(String application) {
        return getApplicationConfig(application).getInstancesSupported();
    }

    /**
     * True only when the component's collector reports the collection type Enumerated with that
     * exact case; a missing component gives false.
     */
    public static boolean isEnumerated(String application, String component) {
        boolean enumerated = false;
        CollectorProperties res = getCollectorProperties(application, component);
        enumerated = res != null ? res.getCollectionType().equals("Enumerated") : false;
        return enumerated;
    }

    /**
     * Returns the names of applications that support instances, wrapped in commas so callers can
     * search for ,name,. If A and C support instances the result is ,A,C,; if none do it is an
     * empty string.
     */
    public static String getInstanceSupportedApplication() {
        ApplicationConfig[] appConfigs = getApplicationConfigs();
        String appSupportedInstance = "";

        for (int i = 0; i < appConfigs.length; i++) {
            if (appConfigs[i].isInstancesSupported()) {
                appSupportedInstance = appSupportedInstance + "," + appConfigs[i].getName();
            }
        }
        if (appSupportedInstance.length() > 0)
            appSupportedInstance = appSupportedInstance + ",";

        return appSupportedInstance;
    }

    /**
     * Resolves <home>/applications/<appName>/config/Solution.xml, joining the parts with FILE_SEP;
     * the file may not exist.
     */
    public static File getAppConfigFile(String appName) {
        File appsDir = new File(FirenzeUtils.getFirenzeHome(), "applications");
        return new File(appsDir, appName + FILE_SEP + "config" + FILE_SEP + "Solution.xml");
    }

    public static String[] getApplicationNames() {
        ApplicationConfig[] apps = getApplicationConfigs();
        String[] appsArr = new String[apps.length];
        for (int i = 0; i < apps.length; i++) {
            appsArr[i] = apps[i].getName();
        }
        return appsArr;
    }

    /**
     * Resolves <home>/applications/<appName>; the directory may not exist.
     */
    public static File getApplicationDir(String appName) {
        return new File(FirenzeUtils.getFirenzeHome(), "applications" + File.separator + appName);
    }

    /**
     * Standalone entry point that reads a serialized HashMap from a fixed file, printing its
     * contents. Each value is split on the dollar sign: the first part goes into the name map and
     * the second, parsed as a Long, into the other map.
     */
    public static void main(String[] args) {
        System.out.println("I am here");
        File file = new File("C:\\Program Files\\Longitude\\ss\\config\\colid_name_pos.txt");
        // LinkedHashMap with access order set to true keeps entries in least-recently-accessed
        // order.
        Map lruCache = Collections.synchronizedMap(new LinkedHashMap(5, 0.75F, true));
        Map fileNameCache = Collections.synchronizedMap(new LinkedHashMap(5, 0.75F, true));
        if (file.exists()) {
            if (file.length() <= 0)
                return;
            try {
                lruCache.clear();
                fileNameCache.clear();

                ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
                HashMap cache = (HashMap) in.readObject();
                in.close();
                System.out.println("static cache: " + cache.toString());

                Iterator iter = cache.keySet().iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    // The dollar sign is escaped because split takes a regular expression.
                    String[] values = ((String) cache.get(key)).split("\\$");
                    System.out.println("static  key: " + key + " values.length: " + values.length +
                            " values: " + StringUtils.join(values, ";"));
                    fileNameCache.put(key, values[0]);
                    lruCache.put(key, new Long(values[1]));
                }
                System.out.println("Done");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same as the overload below with no disabled tasks.
     */
    public static TreeMap getApplicationsComponentsEvents() {
        return getApplicationsComponentsEvents(new HashSet());
    }

    /**
     * For each cached solution, maps component name to the set of event names raised by its rules,
     * with both levels sorted case-insensitively by name. Solutions marked to register components
     * separately list their collection components with empty event sets instead. Rules belonging
     * to tasks named in disabledTasks are left out.
     */
    public static TreeMap getApplicationsComponentsEvents(Set disabledTasks) {
        TreeMap applications = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
        // Shared across all applications in the loop, so rule names collected from a disabled task
        // in one application also exclude rules of the same name in applications processed later.
        Set rulesOfDisabledTasks = new HashSet();

        // loop over all applications
        for (Iterator i = solutionCache.values().iterator(); i.hasNext(); ) {
            SolutionAssets assets = (SolutionAssets) i.next();
            String application = assets.getName();
            boolean registerComponentsSeparately =
                    "yes".equalsIgnoreCase(assets.getAppConfig().getRegisterComponentsSeparately());
            TreeMap components = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);

            // Rules may not name their own component; the task pass records, for each rule, the
            // component of the enabled task that lists it, and a later task overwrites an earlier
            // one for the same rule.
            if (!registerComponentsSeparately) {
                HashMap rulesComponents = new HashMap();
                // loop over all tasks
                Task[] tasks = assets.getTasks();
                for (int j = 0; j < tasks.length; j++) {
                    Task task = tasks[j];
                    // A rule is skipped in the task pass only if the disabled task appeared
                    // earlier; the rule pass below checks the complete set.
                    if (disabledTasks.contains(task.getName())) {
                        // remember the rules of this disabled task
                        rulesOfDisabledTasks.addAll(task.getRuleNames().getRuleName());
                    } else {
                        String component = task.getComponent();
                        if (!StringUtils.isWhiteSpace(component)) {
                            // get info about rule components
                            for (Iterator k = task.getRuleNames().getRuleName().iterator(); k.hasNext(); ) {
                                String ruleName = (String) k.next();
                                // The set is checked again in the rule pass, so a rule disabled by
                                // a later task is still excluded there.
                                if (rulesOfDisabledTasks.contains(ruleName)) {
                                    // ignore disabled rules
                                    continue;
                                }
                                rulesComponents.put(ruleName, component);
                            }
                        }
                    }
                }

                // loop over all rules
                Rule[] rules = assets.getRules();
                // Example: enabled task T1 with component Disk lists R1, and R1 has no component
                // and events e1 and e2, so the result gets Disk mapped to {e1, e2}. If T1 is in
                // disabledTasks, R1 is left out.
                for (int j = 0; j < rules.length; j++) {
                    Rule rule = rules[j];
                    String ruleName = rule.getName();
                    if (rulesOfDisabledTasks.contains(ruleName)) {
                        // ignore disabled rules
                        continue;
                    }
                    String component = rule.getComponent();
                    // A component set on the rule itself takes precedence over the one from the
                    // task; rules left with no component are not listed.
                    if (StringUtils.isWhiteSpace(component) && rulesComponents.containsKey(ruleName)) {
                        // use rule components taken from tasks
                        component = (String) rulesComponents.get(ruleName);
                    }
                    if (!StringUtils.isWhiteSpace(component)) {
                        if (components.containsKey(component)) {
                            // component already exists
                            TreeSet events = (TreeSet) components.get(component);
                            events.addAll(rule.getAlleventnames());
                        } else {
                            TreeSet events = new TreeSet(StringUtils.CASE_INSENSITIVE_COMPARATOR);
                            events.addAll(rule.getAlleventnames());
                            components.put(component, events);
                        }
                    }
                }
            } else {
                // Each collection's component gets an empty event set.
                for (Iterator it1 = assets.getCollections().getConsolidatorCollection().iterator();
                     it1.hasNext(); ) {
                    ConsolidatorCollection col = (ConsolidatorCollection) it1.next();
                    String component = col.getCollection().getComponent();
                    TreeSet events = new TreeSet(StringUtils.CASE_INSENSITIVE_COMPARATOR);
                    components.put(component, events);
                }
            }

            // Applications whose rules yield no components are still listed, with an empty
            // component map.
            applications.put(application, components);
        }


        return applications;
    }

    /**
     * Returns the sorted event names for one application and component. SLA always gives an empty
     * set. Correlated Event asks ActionRulesManager for correlated events matching Fze_CE_.+,
     * narrowed to the component unless it is blank, an asterisk or starts with (all, and any
     * FirenzeException gives an empty set.
     */
    public static TreeSet getAllEvents(String appName, String component) {
        ArrayList events = new ArrayList();
        TreeSet mySet = new TreeSet();
        if ("SLA".equalsIgnoreCase(appName)) {
            return mySet;
        } else if ("Correlated Event".equalsIgnoreCase(appName)) {
            try {
                // The component is tested for blank before startsWith, so a null component takes
                // the unfiltered branch.
                if (!StringUtils.isWhiteSpace(component) && !"*".equals(component) && !component.startsWith("(all")) {
                    mySet = ActionRulesManager.getCorrelatedEventsEventnames("Fze_CE_.+", component);
                } else {
                    mySet = ActionRulesManager.getCorrelatedEventsEventnames("Fze_CE_.+");
                }
            } catch (FirenzeException fe) {
                mySet = new TreeSet();
            }
            return mySet;
        }

        // Any other application is looked up through loadSolutionAssets, and its tasks and rules
        // are read without a null check.
        boolean taskComponentfound = false;
        HashSet componentRuleNames = null;
        SolutionAssets assets = loadSolutionAssets(appName);
        Task[] tasks = assets.getTasks();
        // If several tasks match the component ignoring case, the last one's rule names are used,
        // because each match replaces componentRuleNames.
        for (int i = 0; i < tasks.length; i++) {
            Task task = tasks[i];
            String comp = task.getComponent();
            if (!StringUtils.isWhiteSpace(comp)) {
                if (comp.equalsIgnoreCase(component)) {
                    taskComponentfound = true;
                    componentRuleNames = new HashSet(task.getRuleNames().getRuleName());
                }
            }
        }

        // When a task matched, only the rules it lists contribute events; when none did, every
        // rule of the application contributes.
        Rule[] rules = assets.getRules();
        for (int i = 0; i < rules.length; i++) {
            Rule rule = rules[i];
            if (taskComponentfound) {
                if (componentRuleNames.contains(rule.getName())) {
                    events.addAll(rule.getAlleventnames());
                    mySet.addAll(rule.getAlleventnames());
                }
            } else {
                events.addAll(rule.getAlleventnames());
                mySet.addAll(rule.getAlleventnames());
            }
        }

        return mySet;
    }

    /**
     * Convenience overload with no event-name filter, fetching the action rules by prefix.
     */
    public static TreeMap getAllEventRules(String appName, String taskStr, String ruleStr, String eventRulePrefix) {
        return getAllEventRules(appName, taskStr, ruleStr, eventRulePrefix, null, null);
    }

    /**
     * Returns event rules, keyed by name, that react to any event raised by the named rule of
     * appName. A blank rule name, one starting with (all, or the SLA and Correlated Event
     * pseudo-applications give an empty map.
     */
    public static TreeMap getAllEventRules(String appName, String taskStr, String ruleStr, String eventRulePrefix,
                                           String eventNameStr, Collection allActionRules) {
        TreeSet events = new TreeSet();
        TreeMap myMap = new TreeMap();
        if (StringUtils.isWhiteSpace(ruleStr)) {
            return myMap;
        } else if (ruleStr.startsWith("(all")) {
            return myMap;
        } else if ("SLA".equalsIgnoreCase(appName)) {
            return myMap;
        } else if ("Correlated Event".equalsIgnoreCase(appName)) {
            return myMap;
        }

        SolutionAssets assets = loadSolutionAssets(appName);

        // Only the first rule whose name matches ruleStr ignoring case supplies events; if none
        // matches, the event set stays empty and so does the result.
        Rule[] rules = assets.getRules();
        for (int i = 0; i < rules.length; i++) {
            Rule rule = rules[i];
            String ruleName = rule.getName();
            if (ruleName.equalsIgnoreCase(ruleStr)) {
                events.addAll(rule.getAlleventnames());
                break;
            }
        }
        try {
            // When the caller passes no action rules, they are fetched with the pattern
            // eventRulePrefix followed by .+; passing a collection lets callers reuse one fetch
            // across many lookups.
            if (allActionRules == null) {
                allActionRules = ActionRulesManager.listEventRules(eventRulePrefix + ".+");
            }
            Iterator iter = allActionRules.iterator();
            while (iter.hasNext()) {
                EventRule eventRule = (EventRule) iter.next();
                Iterator iter2 = eventRule.getEventCondition().iterator();
                while (iter2.hasNext()) {
                    EventCondition eventCondition = (EventCondition) iter2.next();
                    String eventName = eventCondition.getEventFilter().getEventName();
                    if (eventName != null) {
                        // An event rule is included when any of its conditions filters on one of
                        // the rule's events and, if eventNameStr is given, that event equals it
                        // exactly; putting the same rule twice just replaces it under its name.
                        if (events.contains(eventName)) {
                            if (eventNameStr == null) {
                                myMap.put(eventRule.getName(), eventRule);
                            } else if (eventName.equals(eventNameStr)) {
                                myMap.put(eventRule.getName(), eventRule);
                            }
                        }
                    }
                }
            }
        } catch (FirenzeException fe) {
            // A FirenzeException from fetching the action rules discards any partial result and
            // returns an empty map.
            myMap = new TreeMap();
        }

        return myMap;
    }
}
