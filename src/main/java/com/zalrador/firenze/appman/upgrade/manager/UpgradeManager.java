package com.zalrador.firenze.appman.upgrade.manager;

import com.zalrador.firenze.appman.AppmanConfig;
import com.zalrador.firenze.appman.app.BackupTask;
import com.zalrador.firenze.appman.app.IAppManagementProvider;
import com.zalrador.firenze.appman.upgrade.IUpgradeManager;
import com.zalrador.firenze.appman.upgrade.UpgradeException;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IAppManager;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeTask;
import com.zalrador.firenze.appman.upgrade.patch.IUpgradePatch;
import com.zalrador.firenze.appman.upgrade.patch.InstalledPatch;
import com.zalrador.firenze.appman.upgrade.patch.LocationComparator;
import com.zalrador.firenze.appman.upgrade.patch.UpgradeFilePatch;
import com.zalrador.firenze.appman.upgrade.tasks.AbstractUpgradeTask;
import com.zalrador.firenze.appman.upgrade.tasks.InstallFilesTask;
import com.zalrador.firenze.appman.upgrade.tasks.InstallUserFilesTask;
import com.zalrador.firenze.appman.upgrade.tasks.StopAppsTask;
import com.zalrador.firenze.appman.util.AppManagerConstants;
import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.license.LicenseException;
import com.zalrador.firenze.common.license.Licenser;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.Time;
import com.zalrador.firenze.common.model.appman.Installation;
import com.zalrador.firenze.common.model.appman.UpgradeLog;
import com.zalrador.firenze.common.model.appman.UpgradeTask;
import com.zalrador.firenze.common.model.appman.UpgradeVersion;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.SAPUtil;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.smtp.EmailUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * UpgradeManager checks for and installs upgrades.  It also performs other duties of an
 * installation, such as backups and database maintenance on a management station, restarting
 * components that crashed and checking the component logs for out of memory errors.
 * 
 * At startup the status saved in the status file determines the next upgrade step:
 *  - "Upgrading": the old upgrade transaction is finished, or the upgrade is finished if
 *    there is no transaction file
 *  - "Copying Upgrade Manager Files": the upgrade manager files are installed again and the
 *    upgrade manager is restarted
 *  - "Restarting Upgrade Manager": the upgrade is finished
 *  - "CheckingForUpgrade": a check for more upgrades is made
 * 
 * When no upgrade is in progress, the upgrade manager schedules its other tasks.
 */
public class UpgradeManager implements IUpgradeManager {
    
    /**
     * Logger for the upgrade manager.
     */
    private static FirenzeLogger log = FirenzeLogManager.getLogger(UpgradeManager.class);
    
    //where the downloaded upgrade file is located
    public static final File DOWNLOAD_DIR;
    
    //where the unpacked downloaded upgrade file is located
    public static final File WORK_DIR;
    
    //where compressed backup files are stored
    public static final File BACKUP_DIR;
    
    //the deploy directory
    public static final File DEPLOY_DIR;
    
    //where upgrade transactions are written
    public static final File TXLOG_DIR;
    
    //where the properties file, which contains the current upgrade status, is saved
    public static final File UPGRADE_STATUS_FILE = FirenzeUtils.getUpgradeStatusFile();
    
    public static final String UPGRADE_FAILED_SUBJECT = "Longitude Upgrade Failed";
    public static final String UPGRADE_SUCCEEDED_SUBJECT = "Longitude Upgrade Succeeded";
    
    /*
     * The upgrade status properties.
     */
    private static final String IN_PROGRESS_PROP = "InProgress";
    private static final String LAST_URL_PROP = "LastUrl";
    private static final String SERVER_VERSION_FOR_UI_PROP = "ServerVersionForUI";
    private static final String SERVER_DESCRIPTION_PROP = "ServerDescription";
    private static final String DOWNLOAD_COMPLETE_PROP = "DownloadComplete";
    private static final String TO_ADDRESS_PROP = "EmailResultTo";
    public static final String STATUS_PROP = "Status";
    
    /*
     * When this property is true, a component with an out of memory error is not restarted; an email is sent instead.
     */
    public static final String DO_NOT_RESTART_COMPONENTS = "DoNotRestartComponents";
    
    /**
     * Status values.
     */
    private static final String COPYING_UM_FILES = "Copying Upgrade Manager Files";
    public static final String RESTARTING_UPGRADE_MANAGER = "Restarting Upgrade Manager";
    private static final String UPGRADING = "Upgrading";
    private static final String CHECKING_FOR_UPGRADE = "CheckingForUpgrade";
    private static final String UPGRADE_SUCCEEDED = "Upgrade Succeeded";
    private static final String UPGRADE_FAILED = "Upgrade Failed";
    private static final String DEFAULT_STATUS = "";

    /**
     * The appman configuration.
     */
    private AppmanConfig config;
    
    /**
     * The object that performs app management tasks.
     */
    private IAppManagementProvider appman;
    
    /**
     * The installed version.
     */
    private InstalledPatch installedPatch;
    
    /**
     * The version downloaded from the upgrade server.
     */
    private UpgradeFilePatch newPatch;
    
    /**
     * The upgrade transaction object.
     */
    private UpgradeTransaction tx;
    
    /**
     * The database maintenance task.
     */
    private ITask dbMaintenanceTask;
    
    /**
     * The task that checks for upgrades.
     */
    private ITask downloadsTask;
    
    /**
     * The task that does the automatic upgrade.
     */
    private ITask autoUpgradeTask;
    
    /**
     * The task that checks for components that are down.
     */
    private ITask checkAppsTask;
    
    /**
     * The task that restarts components that are down.
     */
    private ITask restartDownAppsTask;
    
    /**
     * The task that checks the engine's memory usage.
     */
    private ITask checkEngineMemoryTask;
    
    /**
     * The task that checks the consolidator's memory usage.
     */
    private ITask checkConsolidatorMemoryTask;
    
    /**
     * The task that checks the SS's memory usage.
     */
    private ITask checkSSMemoryTask;
    
    /**
     * The task that checks the WebUI's memory usage.
     */
    private ITask checkWebUIMemoryTask;
    
    /**
     * The task that performs an ad hoc or scheduled backup.
     */
    private BackupTask backupTask;
    
    private IScheduledTask scheduledDBMaintenanceTask;
    private IScheduledTask scheduledDownloadsTask;
    private IScheduledTask scheduledAutoUpgradeTask;
    private IScheduledTask scheduledCheckAppsTask;
    private IScheduledTask scheduledRestartDownAppsTask;
    private IScheduledTask scheduledCheckEngineMemoryTask;
    private IScheduledTask scheduledCheckConsolidatorMemoryTask;
    private IScheduledTask scheduledCheckSSMemoryTask;
    private IScheduledTask scheduledCheckWebUIMemoryTask;
    private IScheduledTask scheduledBackupTask;
    
    /**
     * The status of the most recent upgrade.
     */
    private OperationStatus installUpgradeStatus = new OperationStatus("InstallUpgradeStatus");
    
    /**
     * The status of the most recent download.
     */
    private OperationStatus downloadPatchStatus = new OperationStatus("DownloadPatchStatus");
    
    /**
     * The date of the most recently downloaded upgrade file.
     */
    private long lastUrlFileTime;
    
    /**
     * The version of the most recently downloaded patch, or the installed version.
     */
    private String lastVersion;
    
    /**
     * Whether or not the installation is up to date.
     */
    private Boolean upToDate;
    
    /**
     * The server's version.
     */
    private String serverVersion;
    
    /**
     * The upgrade status properties.
     */
    private Properties props;
    
    /**
     * Whether or not the installation is a management station installation.
     */
    private boolean isMgmtStation;
    
    /**
     * Matches the names of the hot spot error files.
     */
    private Pattern hotSpotFileNamePattern;
    
    private static final String ENGINE = "engine";
    private static final String CONSOLIDATOR = "consolidator";
    private static final String SS = "ss";

    static { // set up the appman directories
        
        DOWNLOAD_DIR = new File(FirenzeUtils.getFirenzeHome(), "appman" + File.separator + "download");
        if (!DOWNLOAD_DIR.exists()) {
            boolean ok = DOWNLOAD_DIR.mkdirs();
            if (!ok) log.logDebug("Unable to create download directory");
        }
        
        WORK_DIR = new File(FirenzeUtils.getFirenzeHome(), "appman" + File.separator + "work");
        if (!WORK_DIR.exists()) {
            boolean ok = WORK_DIR.mkdirs();
            if (!ok) log.logDebug("Unable to create download directory");
        }
        
        BACKUP_DIR = new File(FirenzeUtils.getFirenzeHome(), "appman" + File.separator + "backup");
        if (!BACKUP_DIR.exists()) {
            boolean ok = BACKUP_DIR.mkdirs();
            if (!ok) log.logDebug("Unable to create backup directory");
        }
        
        DEPLOY_DIR = new File(FirenzeUtils.getFirenzeHome(), "appman" + File.separator + "deploy");
        if (!DEPLOY_DIR.exists()) {
            boolean ok = DEPLOY_DIR.mkdirs();
            if (!ok) log.logDebug("Unable to create deploy directory");
        }
        
        TXLOG_DIR = new File(
                FirenzeUtils.getFirenzeHome(), 
                "appman" 
                + File.separator 
                + "config" 
                + File.separator 
                + "txlog");
        if (!TXLOG_DIR.exists()) {
            boolean ok = TXLOG_DIR.mkdirs();
            if (!ok) log.logDebug("Unable to create transaction log directory");
        }
    }
    
    public UpgradeManager(AppmanConfig config, IAppManagementProvider appman) throws FirenzeException {
        this.config = config;
        this.appman = appman;
        
        lastUrlFileTime = -1;
        lastVersion = null;
        
        isMgmtStation = isMgmtStation();
        
        installedPatch = new InstalledPatch();
    }
    
    /**
     * Loads the upgrade status and does the next upgrade step based on the upgrade status.
     */

    public void start() {
        
        System.setProperty("logOwner", "appman");
        
        loadUpgradeProps();
        
        // An interrupted chain from an earlier run reloads the unpacked patch from WORK_DIR and
        // checks again before anything else.
        if (props.getProperty(IN_PROGRESS_PROP, "false").equals("true")) {
            newPatch = new UpgradeFilePatch(WORK_DIR);
            lastVersion = newPatch.getVersion().toString();
            CheckForUpdatesTask checkForUpdatesTask = new CheckForUpdatesTask();
            checkForUpdatesTask.run();
        }
        
        // Without a DownloadComplete value, no upgrade was ever downloaded, so there is no state
        // to recover.
        if (props.getProperty(DOWNLOAD_COMPLETE_PROP) == null) {
            startNormally();
            return; 
        }
        
        try {    
        
        // check to see if we have a previous patch.  We also need to check to make sure that the previous
        // download completed successfully because if it didn't we will fetch it again.        
        if (downloadComplete(false)) {
            newPatch = new UpgradeFilePatch(WORK_DIR);
            lastVersion = newPatch.getVersion().toString();
        } else {
            lastVersion = null;
            CheckForUpdatesTask checkForUpdatesTask = new CheckForUpdatesTask();
            checkForUpdatesTask.run();
        }
        
        // if we are in the middle of an upgrade, finish it before anything else
        String initialStatus = getStatus();
        // If the transaction file is missing, the status still says UPGRADING, so the upgrade is
        // completed from scratch instead.
        if (initialStatus.equals(UPGRADING)) {
            try {
                finishOldTransaction();
            } catch (FileNotFoundException ex) {
                log.logDetail("An old upgrade transaction file was not found.");
                finishUpgrade();
            }            
        } else if (initialStatus.equals(COPYING_UM_FILES)) {
            doUpgrade();    // install the upgrade manager files again
        } else if (initialStatus.equals(RESTARTING_UPGRADE_MANAGER)) {   // upgrade manager was restarted, now proceed
            finishUpgrade();    // and finish upgrade
        } else if (initialStatus.equals(CHECKING_FOR_UPGRADE)) {
                CheckForUpdatesTask checkForUpdatesTask = new CheckForUpdatesTask();
                checkForUpdatesTask.run();
        }
        
        } finally {
            // start the other tasks once no upgrade is in progress
            String status = getStatus();
            // Tasks are only scheduled when no step is pending. Otherwise the upgrade path
            // restarts the process first.
            if (status.equals(DEFAULT_STATUS) || status.equals(UPGRADE_SUCCEEDED) || status.equals(UPGRADE_FAILED)) {
                // An install left "In progress" by a crashed process is cleared so the
                // auto-upgrade gate does not see a stale state.
                if ("In progress".equals(installUpgradeStatus.state)) {
                    installUpgradeStatus.reset();
                }
                startNormally();
            }
        }
    }
    
    /**
     * A filter that accepts only ".xml" files.
     */
    private class XmlFilter implements FilenameFilter {

        public boolean accept(File dir, String name) {
            return name.endsWith(".xml");
        }
         
    }
    
    /**
     * Performs the tasks that the upgrade manager is supposed to do when an upgrade is not in progress.
     */
    private void startNormally() {
        
        File newStartupFile = new File(
                FirenzeUtils.getFirenzeHome(), 
                "appman" + File.separator + "log" + File.separator 
                    + "appman_startup.txt");
        
        File oldStartupFile = new File(
                FirenzeUtils.getFirenzeHome(), 
                "appman" + File.separator + "appman.startup");
        
        if (newStartupFile.exists()) {
            if (oldStartupFile.exists()) {
                oldStartupFile.delete();
            }
            
            // Change all of the old xml log files to txt files.
            File[] oldLogFiles = new File(
                    FirenzeUtils.getFirenzeHome(), 
                    "appman" 
                    + File.separator 
                    + "log" ).listFiles(new XmlFilter()); 
            if (oldLogFiles != null) {
                for (int i = 0; i < oldLogFiles.length; i++) {
                    String oldPath = oldLogFiles[i].getAbsolutePath();
                    // replaceAll takes a regex in which "." matches any character, so any "xml"
                    // preceded by a character is rewritten, not just the extension.
                    String newPath = oldPath.replaceAll(".xml", ".txt");
                    boolean successful = oldLogFiles[i].renameTo(new File(newPath));
                    if (!successful) {
                        log.logNormal("Unable to rename " + oldPath + " to " + newPath);
                    }
                }
            }
        }
        
        // start the management station only tasks
        if (isMgmtStation) {
            
            // back up the configuration files and job options
            try {
                backupTask = new BackupTask(this, DBLock.class);
                scheduledBackupTask = TaskScheduler.getInstance().schedule(backupTask, new FirenzeSchedule(backupTask.getBackupDefinition().getSchedule()));
                scheduledBackupTask.start();
            } catch (FirenzeException e) {
                log.log("Unable to configure the backup task", e);
                // The process exits with code 4 if the backup task cannot be configured.
                System.exit(4);
            }

            // make sure the database is the correct size
            scheduleDatabaseMaintenanceTask();
        }

        // check for upgrades
        scheduleDownloadsTask();
        
        // automatically install new upgrades
        scheduleAutoUpgradeTask();
        
        // keep an eye on the consolidator, ss, rule engine and web ui
        if (isMgmtStation) {
            scheduleCheckAppsTask();
        }
        
        // restart components that are down and have left a hot spot file
        scheduleRestartDownAppsTask();
        
        // check the memory usage in the engine
        if (isMgmtStation) {
            scheduleCheckEngineMemoryTask();
            
            // check the memory usage in the consolidator
            scheduleCheckConsolidatorMemoryTask();
            
            // check the memory usage in the webui
            scheduleCheckWebUIMemoryTask();
        }
        
        // check the memory usage in the ss
        scheduleCheckSSMemoryTask();
        
        // add the listeners that validate the properties and reschedule the tasks when a property is changed
        config.getPropertyManager().addVetoableListener("CheckForUpdatesMinutes", new CheckForUpdatesPropertyChanged());
        config.getPropertyManager().addVetoableListener("CheckForUpdatesSeconds", new CheckForUpdatesPropertyChanged());
        config.getPropertyManager().addVetoableListener("UpgradeServerUrl", new URLPropertyChanged());
        config.getPropertyManager().addVetoableListener("AutoUpgradeTime", new AutoUpgradeTimePropertyChanged());
        config.getPropertyManager().addListener("CheckForUpdatesMinutes", new ConfigPropertyChanged());
        config.getPropertyManager().addListener("CheckForUpdatesSeconds", new ConfigPropertyChanged());
        config.getPropertyManager().addListener("UpgradeServerUrl", new ConfigPropertyChanged());
        config.getPropertyManager().addListener("AutoUpgradeTime", new ConfigPropertyChanged());
    }
    
    /**
     * Loads status from the status file.
     */
    private void loadUpgradeProps() {
        log.log("Loading upgrade status");
        props = new Properties();
        if (!UPGRADE_STATUS_FILE.exists()) {
            log.log("Unable to load upgrade status, file " + UPGRADE_STATUS_FILE + " does not exist.");
        } else {
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(UPGRADE_STATUS_FILE);
                props.load(fin);
                
                // load the state of the most recent operations
                loadOperationStatus(installUpgradeStatus);
                loadOperationStatus(downloadPatchStatus);
            } catch (FileNotFoundException e) {
                log.log("Error reading file: " + UPGRADE_STATUS_FILE, e);
            } catch (IOException e) {
                log.log("Error reading file: " + UPGRADE_STATUS_FILE, e);
            } finally {
                if (fin != null) try { fin.close(); } catch (IOException ex) { log.log("Error closing file input stream: " + UPGRADE_STATUS_FILE, ex); }
            }
        }
    }
    
    private void saveUpgradeProps() {
        FileOutputStream fout = null; 
        try {
            log.logDetail("Saving upgrade status");
            fout = new FileOutputStream(UPGRADE_STATUS_FILE);
            props.store(fout, "Upgrade Status");
        } catch (FileNotFoundException e) {
            log.log("Error saving to file: "+UPGRADE_STATUS_FILE, e);            
        } catch (IOException e) {
            log.log("Error saving to file: "+UPGRADE_STATUS_FILE, e);
        } finally {
            if (fout != null) try { fout.close(); } catch (IOException ex) {}
        }
    }

    private synchronized void saveOperationStatus(OperationStatus os) {
        // Null fields are saved as empty strings. loadOperationStatus turns blank values back into
        // null, or into STATE_NOT_ATTEMPTED for the state.
        props.put(os.name + "_ErrorMessage", os.getErrorMessage() == null ? "" : os.getErrorMessage());
        
        props.put(os.name + "_Version", os.getVer() == null ? "" : os.getVer().toString());
        
        props.put(os.name + "_Message", os.message == null ? "" : os.message);
        props.put(os.name + "_ElapsedTime", os.elapsedTime == null ? "" : "" + os.elapsedTime.getMilliseconds());
        props.put(os.name + "_State", os.state == null ? "" : os.state);
        props.put(os.name + "_StartDate", os.getStartDate() == null ? "" : "" + os.getStartDate().getTime());
        saveUpgradeProps();
    }
    
    private synchronized void loadOperationStatus(OperationStatus os){
        os.state = props.getProperty(os.name + "_State", OperationStatus.STATE_NOT_ATTEMPTED);
        if (StringUtils.isWhiteSpace(os.state)) os.state = OperationStatus.STATE_NOT_ATTEMPTED;
        os.errorMessage = props.getProperty(os.name + "_ErrorMessage", null);
        if (StringUtils.isWhiteSpace(os.errorMessage)) os.errorMessage = null;
        
        String version = props.getProperty(os.name + "_Version", null);
        if (StringUtils.isWhiteSpace(version)) os.ver = null;
        else os.ver = new UpgradeVersion(version);
        
        os.message = props.getProperty(os.name + "_Message", null);
        if (StringUtils.isWhiteSpace(os.message)) os.message = null;
        String millis = props.getProperty(os.name + "_ElapsedTime", null);
        if (StringUtils.isWhiteSpace(millis)) os.elapsedTime = null;
        else os.elapsedTime = new Time(new Long(millis));
        String date = props.getProperty(os.name + "_StartDate", null);
        if (StringUtils.isWhiteSpace(date)) os.startDate = null;
        else os.startDate = new Date(new Long(date));
    }
    
    private synchronized void setProperty(String name, String value) {
        log.logDebug("Setting " + name + " to " + value);
        props.setProperty(name, value);
        saveUpgradeProps();
    }
    
    /**
     * Setting this boolean variable helps avoid problems where, for instance, the upgrade manager
     * goes down while it is downloading files.  Without this variable it would be hard to 
     * tell if the download was complete.
     * @param complete whether or not the download is complete
     */
    private synchronized void setDownloadComplete(boolean complete) { 
        log.log("Setting " + DOWNLOAD_COMPLETE_PROP + " to " + complete);
        props.setProperty(DOWNLOAD_COMPLETE_PROP, complete ? "true" : "false");
        saveUpgradeProps();
    }
    
    private boolean downloadComplete(boolean defaultToTrue) {
        // defaultToTrue chooses the result when the property is missing.
        String propVal = props.getProperty(DOWNLOAD_COMPLETE_PROP, defaultToTrue ? "true" : "false");
        // new Boolean is true only for "true", ignoring case. Any other value, including empty, is
        // false.
        return new Boolean(propVal);
    }
    
    private String getStatus() {
        return props.getProperty(STATUS_PROP, DEFAULT_STATUS);
    }
       
    /**
     * Returns the address that are to receive emails relating to whether or not the last
     * upgrade succeeded.
     * @return the address that are to receive emails relating to whether or not the last
     * upgrade succeeded
     */
    private String getToAddress() {
        return props.getProperty(TO_ADDRESS_PROP, "");
    }
    
    /**
     * Returns the from address specified on the configuration screen.
     * @return from address configured on the configuration screen.
     */
    private String getFromAddress() {
        return config.getPropertyManager().getStringProp("MailFrom");
    }
    
    public String getToAddressForLongitudeProblems() {
        return config.getPropertyManager().getStringProp("MailToForLongitudeProblems");
    }
    
    private synchronized void scheduleDatabaseMaintenanceTask() {
        log.log("Scheduling database maintenance task.");
        // Two maintenance runs a day, written as comma-separated HH:mm:ss times.
        String defaultTime = "07:00:00,19:00:00";
        String time = config.getPropertyManager().getStringProp("ResizeDatabaseTime");
   
        if (time == null) {
            log.log("Property " + "ResizeDatabaseTime" + " not found.  Using default of " + defaultTime);
            time = defaultTime;
        } else {
           
            try {
                String[] times = time.split(",");
                // split never returns an empty array for a non-empty string, but an empty property
                // string still fails parsing and uses the default.
                if (times.length == 0) {
                    log.log("Database resize time(s) not in a valid format:  " + time + ".  Using default of " + defaultTime);
                    time = defaultTime;
                } else {
                    for (int i = 0; i < times.length; i++) {
                        DateTime.parseDate(times[i].trim());
                    }
                }
            } catch (ParseException ex) {
                log.log("Database resize time(s) not in a valid format:  " + time + ".  Using default of " + defaultTime);
                time = defaultTime;
            }
        }
        
        Schedule sc = new Schedule();
        sc.setTimeOfDay(time);
        FirenzeSchedule fs = new FirenzeSchedule(sc);
        dbMaintenanceTask = new DatabaseMaintenanceTask();
        scheduledDBMaintenanceTask = TaskScheduler.getInstance().schedule(dbMaintenanceTask, fs);
        scheduledDBMaintenanceTask.start();
    }
    
    private synchronized void scheduleDownloadsTask() {
        log.log("Scheduling download task.");
        Integer seconds = null;
        try {
            seconds = config.getPropertyManager().getIntegerPropNonNegative("CheckForUpdatesSeconds", null);
        } catch (ConfigException e) {
            log.logDetail("Unable to get update interval property seconds.  Using minutes.", e);
        }
        
        Integer minutes;
        try {
            minutes = config.getPropertyManager().getIntegerPropNonNegative("CheckForUpdatesMinutes", AppManagerConstants.DEFAULT_UPDATE_INTERVAL);
        } catch (ConfigException e) {
            log.log("Unable to get update interval property.  Using default.", e);
            minutes = AppManagerConstants.DEFAULT_UPDATE_INTERVAL;
        }
        
        Schedule sc = new Schedule();
        int interval = 0;
        // seconds will be used instead of minutes if provided
        if (seconds != null) {
            interval = seconds;
        } else {
            interval = minutes * 60;
        }
        // Zero or negative intervals fall back to the default, given in minutes and converted to
        // seconds.
        if (interval <= 0) {
            interval = AppManagerConstants.DEFAULT_UPDATE_INTERVAL * 60;
        }
        downloadsTask = new CheckForUpdatesTask();
        // Intervals over 720 seconds switch to one daily check at a random time instead of a
        // repeating interval.
        if (interval > 720) {
            // check for updates once a day at a random time between 0:00 and 7:59 or between 19:00 and 23:59
            Random generator = new Random();
            // a random number of minutes from 0 to 779
            int randomSkew = generator.nextInt(780);

            // move the times from 8:00 onward to 19:00 and later
            if (randomSkew >= 480)
                randomSkew += 660;

            int h = randomSkew / 60;
            int m = randomSkew % 60;
            String h_str = h + "";
            String m_str = (m < 10 ? "0" : "") + m;
            String timeOfDay = h_str + ":" + m_str;
            log.logDetail("Scheduling check for updates at " + timeOfDay);
            sc.setTimeOfDay(timeOfDay);
        } else {
            log.logDetail("Scheduling check for updates at " + interval + " minute intervals");
            sc.setInterval(new Integer(interval));
            
            // set a random skew so that all upgrade managers don't check for updates at once
            Random generator = new Random();
            // nextInt needs a positive bound, and the check above guarantees interval > 0 here.
            int randomSkew = generator.nextInt(interval); // from 0 to interval - 1
            sc.setSkew(randomSkew);
        }
        FirenzeSchedule fs = new FirenzeSchedule(sc);
        scheduledDownloadsTask = TaskScheduler.getInstance().schedule(downloadsTask, fs);
        scheduledDownloadsTask.start();
    }
    
    private synchronized void scheduleAutoUpgradeTask() {
        log.log("Scheduling auto upgrade task.");
        String defaultTime = "03:00:00";
        String time = config.getPropertyManager().getStringProp("AutoUpgradeTime");
   
        if (time == null) {
            log.log("Property " + "AutoUpgradeTime" + " not found.  Using default of " + defaultTime);
            time = defaultTime;
        } else {
            try {
                DateTime.parseDate(time.trim());
            } catch (ParseException ex) {
                log.log("Auto upgrade time is not in a valid format:  " + time + ".  Using default of " + defaultTime);
                time = defaultTime;
            }
        }
        
        Schedule sc = new Schedule();
        sc.setTimeOfDay(time);
        FirenzeSchedule fs = new FirenzeSchedule(sc);
        autoUpgradeTask = new AutoUpgradeTask();
        scheduledAutoUpgradeTask = TaskScheduler.getInstance().schedule(autoUpgradeTask, fs);
        scheduledAutoUpgradeTask.start();
    }
    
    private synchronized void scheduleCheckAppsTask() {
        log.log("Scheduling check apps task.");
        Schedule sc = new Schedule();
        sc.setInterval(600);
        FirenzeSchedule fs = new FirenzeSchedule(sc);
        checkAppsTask = new CheckAppsTask();
        scheduledCheckAppsTask = TaskScheduler.getInstance().schedule(checkAppsTask, fs);
        scheduledCheckAppsTask.start();
    }
    
    private synchronized void scheduleRestartDownAppsTask() {
        log.log("Scheduling restart down apps task.");
        // The HotSpot crash file name is "hs_err_pid" followed by digits. In this regex, "."
        // before "log" matches any character.
        hotSpotFileNamePattern = Pattern.compile("hs_err_pid\\d*.log");
        Schedule sc = new Schedule();
        sc.setInterval(30);
        FirenzeSchedule fs = new FirenzeSchedule(sc);
        restartDownAppsTask = new RestartDownAppsTask();
        scheduledRestartDownAppsTask = TaskScheduler.getInstance().schedule(restartDownAppsTask, fs);
        scheduledRestartDownAppsTask.start();
    }
    
    private synchronized void scheduleCheckEngineMemoryTask() {
        log.log("Scheduling check engine memory task.");
        Schedule sc = new Schedule();
        
        sc.setInterval(600);
        FirenzeSchedule fs = new FirenzeSchedule(sc);
        checkEngineMemoryTask = new CheckMemoryTask(ENGINE);
        scheduledCheckEngineMemoryTask = TaskScheduler.getInstance().schedule(checkEngineMemoryTask, fs);
        scheduledCheckEngineMemoryTask.start();
    }
    
    private synchronized void scheduleCheckConsolidatorMemoryTask() {
        log.log("Scheduling check consolidator memory task.");
        Schedule sc = new Schedule();
        
        sc.setInterval(600);
        FirenzeSchedule fs = new FirenzeSchedule(sc);
        checkConsolidatorMemoryTask = new CheckMemoryTask(CONSOLIDATOR);
        scheduledCheckConsolidatorMemoryTask = TaskScheduler.getInstance().schedule(checkConsolidatorMemoryTask, fs);
        scheduledCheckConsolidatorMemoryTask.start();
    }
    
    private synchronized void scheduleCheckSSMemoryTask() {
        log.log("Scheduling check ss memory task.");
        Schedule sc = new Schedule();
        
        sc.setInterval(600);
        FirenzeSchedule fs = new FirenzeSchedule(sc);
        checkSSMemoryTask = new CheckMemoryTask(SS);
        scheduledCheckSSMemoryTask = TaskScheduler.getInstance().schedule(checkSSMemoryTask, fs);
        scheduledCheckSSMemoryTask.start();
    }
    
    private synchronized void scheduleCheckWebUIMemoryTask() {
        log.log("Scheduling check webui memory task.");
        Schedule sc = new Schedule();
        
        sc.setInterval(600);
        FirenzeSchedule fs = new FirenzeSchedule(sc);
        checkWebUIMemoryTask = new CheckWebUIMemoryTask();
        scheduledCheckWebUIMemoryTask = TaskScheduler.getInstance().schedule(checkWebUIMemoryTask, fs);
        scheduledCheckWebUIMemoryTask.start();
    }

    private void finishOldTransaction() throws FileNotFoundException {
        // finish old upgrade transaction prior to processing a new one
        UpgradeEnvironment env = new UpgradeEnvironment(newPatch, config, new AppManagementAdapter(appman), null);
        UpgradePlan plan;
        
        try {
           tx = new UpgradeTransaction(TXLOG_DIR);
        } catch (UpgradeException e) {
           handleUpgradeFailure(e, env);
           return;
        } catch (FileNotFoundException e) {
           throw e;
        } catch (IOException e) {
           handleUpgradeFailure(e, env);
           return;
        }

        // finish the current transaction
        plan = tx.getPlan();
        try {
            StopAppsTask stopApps = new StopAppsTask();
            stopApps.init(env);
            stopApps.install(env);
            stopApps.destroy(env);
            // The transaction replays the plan saved in the transaction log. installedPatch is
            // reloaded afterwards because the installed files changed.
            tx.completeTransaction(env);

            installedPatch = new InstalledPatch();
            
            setProperty(STATUS_PROP, CHECKING_FOR_UPGRADE);
            installUpgradeStatus.succeeded("Finished old upgrade transaction.");

            // check for updates
            CheckForUpdatesTask checkForUpdatesTask = new CheckForUpdatesTask();
            checkForUpdatesTask.run();

        } catch (UpgradeException e) {
            handleUpgradeFailure(e, env);
        } catch (Throwable t) {
            handleUpgradeFailure(t, env);
        } finally {
            // destroyTasks runs even after a failure so tasks can release what they hold.
            plan.destroyTasks(env);
        }
    }
    
    /**
     * Returns the server description. This is a description of the information contained in this upgrade.
     * 
     * @return the server description, which is a description of the information contained in this upgrade.
     */
    public String getServerDescription() {
        return props.getProperty(SERVER_DESCRIPTION_PROP, "");
    }

    /**
     * Loads the upgrade.  If the version on the server is the same as the version that
     * we previously downloaded, the file is not downloaded again.
     * @return true if a newer version is available and should be installed
     * @throws UpgradeException 
     */
   synchronized boolean loadUpgrade() throws UpgradeException {

      String urlStr = config.getServerUrlStr();
      downloadPatchStatus.attempt("Downloading patch from url, " + urlStr);
      
      boolean stopAfterThisVersion = false;
    
      try {

         if (StringUtils.isNullString(urlStr)) {
            throw new UpgradeException("Upgrade Server URL is required.");
         }

         // validate URL
         URL url = null;
         try {
            url = new URL(urlStr);
         } catch (MalformedURLException ex) {
            throw new UpgradeException("Malformed Upgrade Server URL.");
         }
         
         String installedVersion = installedPatch.getVersion().toString();
         if (lastVersion == null) {
            lastVersion = installedVersion;
         }
            
         boolean downloadedPatchNewer = false;
         // A patch already downloaded and newer than the installed one is reused, so the server is
         // not contacted for the file.
         if (newPatch != null) {
            if (newPatch.getVersion().compareTo(installedPatch.getVersion()) > 0) {
               downloadedPatchNewer = true;
            }
         }
         
         // download the patch if necessary
         boolean getServerPatch = false;
         if (downloadedPatchNewer) {
            getServerPatch = false; // a newer patch has already been downloaded
         } else {
            // Server-side comparison against the last seen version and file time avoids
            // downloading the same file again.
            getServerPatch = UpgradeFilePatch.isUpgradeNewer(url, lastVersion, lastUrlFileTime, installedVersion, isMgmtStation);
         }
         if (getServerPatch) {
            
            if (isMgmtStation()) {
                try {
                    Licenser.getInstance().checkUpgradesAllowed();
                } catch (LicenseException ex) {
                    throw new UpgradeException("Licensing error.", ex);
                }
            }
            
            // DownloadComplete is false for the whole download window. A crash during the download
            // is detected at startup and the file is fetched again.
            setDownloadComplete(false);
            
            // make sure we start with an empty work dir when downloading a new patch
            // this should effectively clean up any failed work from previous runs
            FirenzeFileIO.deleteFile(WORK_DIR);
            if (!WORK_DIR.exists() && !WORK_DIR.mkdirs()) {
                throw new UpgradeException("Unable to create work directory");
            }
            newPatch = new UpgradeFilePatch(WORK_DIR, url, installedPatch, isMgmtStation);

            lastUrlFileTime = newPatch.getDate();
            lastVersion = newPatch.getVersion().toString();
            setDownloadComplete(true);
         } else {
            log.logDetail("The upgrade file is identical to last check. The upgrade manager will not reload it.");
         }
         
         // get the displayed version of the latest patch and store it where the UI can get it
         if (!"File".equalsIgnoreCase(url.getProtocol())) {
            try {
               URL queryUrl = new URL(url.toString() + "?InstalledVersion=" + installedVersion);
               URLConnection conn = queryUrl.openConnection();
               conn.setRequestProperty("CLIENT_VERSION", installedPatch.getVersion().toString());
               conn.setRequestProperty("IS_MGMT_STATION", isMgmtStation ? "true" : "false");
               conn.connect();

               String handShake = conn.getHeaderField("HANDSHAKE");
               // The server must return exactly this HANDSHAKE header value, or the URL is
               // rejected.
               if (handShake == null || !handShake.equals("Zalrador Longitude")) {
                   throw new UpgradeException("The URL is not a valid Longitude upgrade URL: " + url);
               }

               setProperty(SERVER_VERSION_FOR_UI_PROP, conn.getHeaderField("LATEST_PATCH"));
               setProperty(SERVER_DESCRIPTION_PROP, conn.getHeaderField("LATEST_DESCRIPTION"));
               
               String stop = conn.getHeaderField("STOP");
               log.log("Stop = " + stop);
               // A STOP header of yes or true, in any case, blocks installing past this version. A
               // missing header does not stop.
               stopAfterThisVersion = "yes".equalsIgnoreCase(stop) || "true".equalsIgnoreCase(stop); // default to not stopping

               // close the response stream so the connection is released
            conn.getInputStream().close();
         
            } catch (IOException ex) {
               throw new UpgradeException("Error contacting server; unable to get server version.",
                                             ex);
            }
         } else if (newPatch != null) {
            setProperty(SERVER_VERSION_FOR_UI_PROP, newPatch.getDisplayVersion());
            setProperty(SERVER_DESCRIPTION_PROP, newPatch.getInstallation().getDescription());
         }
            
         // set the message indicating whether or not a download was needed
         if (downloadedPatchNewer) {
            downloadPatchStatus.succeeded("No download is necessary.  A new patch has already been downloaded and is ready to be installed.");
         } else if (isUpgradeRequired()) {
            downloadPatchStatus.succeeded("A new version is available");
         } else {
            downloadPatchStatus.succeeded("The installation is up to date.");
         }
            
         log.log("Stop after this version = " + stopAfterThisVersion);
         
         return isUpgradeRequired() && !stopAfterThisVersion;
            
      } catch (Throwable t) {
         downloadPatchStatus.failed("Unable to prepare new version", t);
         throw new UpgradeException("Unable to load upgrade from url: " + urlStr, t);
      }

   }
    
    /**
     * Finish the upgrade started when the old upgrade manager was stopped.
     */
    private synchronized void finishUpgrade() {
        
            setProperty(STATUS_PROP, UPGRADING);
            // The plan compares installedPatch with newPatch, so both must describe the same pair
            // as the files already copied by doUpgrade.
            UpgradePlan plan = new UpgradePlan(installedPatch, newPatch);
            UpgradeEnvironment env = new UpgradeEnvironment(newPatch, config, new AppManagementAdapter(appman), null);

            try {
                // create a new, empty transaction
                if (!FirenzeFileIO.deleteFile(TXLOG_DIR)) {
                    throw new UpgradeException("Unable to delete transaction log directory before starting new upgrade.");
                }
                if (!TXLOG_DIR.exists() && !TXLOG_DIR.mkdirs()) {
                    throw new UpgradeException("Unable to create transaction log directory before starting a new upgrade");
                }

                // stop the apps where necessary
                StopAppsTask stopApps = new StopAppsTask();
                stopApps.init(env);
                stopApps.install(env);
                stopApps.destroy(env);

                // The transaction is recorded under TXLOG_DIR. If the process stops after this
                // point, the saved UPGRADING status makes start() resume it through
                // finishOldTransaction.
                tx = new UpgradeTransaction(TXLOG_DIR, plan, env);

                // upgrade
               tx.completeTransaction(env);

               tx.validateUpgradeComplete();

               // change the state so we don't keep upgrading
               setProperty(STATUS_PROP, CHECKING_FOR_UPGRADE);
               installUpgradeStatus.succeeded("Successfully installed: " + plan.getServerVersion());
                
               // check for updates again to see if another one is required
               CheckForUpdatesTask checkForUpdatesTask = new CheckForUpdatesTask();
               checkForUpdatesTask.run();

            } catch (UpgradeException e) {
                handleUpgradeFailure(e, env);
            } catch (Throwable t) {
                handleUpgradeFailure(t, env);
            } finally {
                plan.destroyTasks(env);
            }
    }
    
    /**
     * Does an upgrade and emails an email specified as a parameter when the upgrade fails or succeeds.
     * @param mailTo email address to send to
     */
    public void doUpgrade(String mailTo) {
        setProperty(TO_ADDRESS_PROP, mailTo == null ? "" : mailTo);
        doUpgrade();
    }

    
    /**
     * Upgrades the installation.  Installs the new upgrade manager files, cancels the scheduled
     * tasks and restarts the upgrade manager, which finishes the upgrade.
     */
    public void doUpgrade() {
        // The locks are always taken in the order patch, database, components. The other tasks
        // take subsets in the same order, so no two tasks wait on each other in reverse.
        synchronized (PatchLock.class) { // can't download new patch while we are doing conflicting tasks
            log.logDebug("Upgrade acquired patch lock.");
            synchronized (DBLock.class) {
                log.logDebug("Upgrade acquired database lock.");
                synchronized (ComponentsLock.class) {
                    log.logDebug("Upgrade acquired components lock.");
                    
                    if (isUpgradeRequired()) {
                                                
                        installUpgradeStatus.attempt("Installing upgrade: " + newPatch.getVersion());
                        installUpgradeStatus.setVer(newPatch.getVersion());
                        
                        UpgradeEnvironment env = new UpgradeEnvironment(newPatch, config, new AppManagementAdapter(appman), null);

                        try {
                            if (isMgmtStation()) {
                                try {
                                    Licenser.getInstance().checkUpgradesAllowed();
                                } catch (LicenseException ex) {
                                    installUpgradeStatus.setFailureDueToLicense(true);
                                    throw new UpgradeException("Upgrade failed.  The current license does not permit upgrades.", ex);
                                }
                            }
            
                                // CopyJars is false while files are being copied. If the process
                                // dies here, the saved status COPYING_UM_FILES makes start() redo
                                // the copy.
                                updateLibStatusFile("false"); 
                                setProperty(STATUS_PROP, COPYING_UM_FILES);    
                                // Clearing InProgress before the copy means a crash is recovered
                                // through Status alone.
                                props.remove(IN_PROGRESS_PROP);
                                saveUpgradeProps();
                            
                            // initialize static files
                            Map excludedStaticFiles = new TreeMap(new LocationComparator());
                            // These static files are never installed by this pass.
                            excludedStaticFiles.put("/appman/lib/bcprov-jdk14-119.jar", "");
                            excludedStaticFiles.put("/appman/lib/FzeWmi3.dll", "");
                            excludedStaticFiles.put("/appman/lib/msvcm90.dll", "");
                            excludedStaticFiles.put("/appman/lib/msvcp90.dll", "");
                            excludedStaticFiles.put("/appman/lib/msvcr90.dll", "");
                            InstallFilesTask staticFilesTask = new InstallFilesTask(installedPatch.getAppManStaticFiles(), newPatch.getAppManStaticFiles(), excludedStaticFiles, false);
                            Iterator initIt = staticFilesTask.getChildTasks().iterator();
                            while (initIt.hasNext()) {
                                AbstractUpgradeTask item = (AbstractUpgradeTask) initIt.next();
                                item.init(env);
                            }
                            
                            // install static files
                            Iterator installIt = staticFilesTask.getChildTasks().iterator();
                            while (installIt.hasNext()) {
                                AbstractUpgradeTask item = (AbstractUpgradeTask) installIt.next();
                                log.log("Installing task " + item.getDescription());
                                item.install(env);
                            }
                            
                            // initialize user files
                            //   appman
                            Map excludedUserFiles = null;
                            // With no user files recorded for the installed version, the existing
                            // configuration files are kept and not overwritten.
                            if (installedPatch.getAppManUserFiles().size() <= 0) {
                                excludedUserFiles = new TreeMap(new LocationComparator());
                                excludedUserFiles.put("/appman/config/app_manager_properties.xml", "");
                                excludedUserFiles.put("/appman/config/applications.xml", "");
                                excludedUserFiles.put("/appman/config/backupDefinition.xml", "");
                            }
                            InstallUserFilesTask userFilesTask = new InstallUserFilesTask(installedPatch.getAppManUserFiles(), newPatch.getAppManUserFiles(), excludedUserFiles, false);
                            Iterator userInitIt = userFilesTask.getChildTasks().iterator();
                            while (userInitIt.hasNext()) {
                                AbstractUpgradeTask item = (AbstractUpgradeTask) userInitIt.next();
                                item.init(env);
                            }
                            
                            // install user files
                            Iterator userInstallIt = userFilesTask.getChildTasks().iterator();
                            while (userInstallIt.hasNext()) {
                                AbstractUpgradeTask item = (AbstractUpgradeTask) userInstallIt.next();
                                log.log("Installing task " + item.getDescription());
                                item.install(env);
                            }
                            
                                // The status is written before restart, so the new process sees
                                // RESTARTING_UPGRADE_MANAGER and calls finishUpgrade.
                                updateLibStatusFile("true");
                                setProperty(STATUS_PROP, RESTARTING_UPGRADE_MANAGER);  
                            
                            // Scheduled work is cancelled before the restart so no task runs
                            // against half-installed files.
                            if (backupTask != null) {
                                backupTask.cancelAdHocBackup();
                            }

                            if (scheduledBackupTask != null) {
                                scheduledBackupTask.cancel();
                            }
                            
                            if (scheduledDBMaintenanceTask != null) {
                                scheduledDBMaintenanceTask.cancel();
                            }
                            if (scheduledDownloadsTask != null) {
                                scheduledDownloadsTask.cancel();
                            }
                            if (scheduledAutoUpgradeTask != null) {
                                scheduledAutoUpgradeTask.cancel();
                            }
                            if (scheduledCheckAppsTask != null) {
                                scheduledCheckAppsTask.cancel();
                            }
                            if (scheduledRestartDownAppsTask != null) {
                                scheduledRestartDownAppsTask.cancel();
                            }
                            if (scheduledCheckEngineMemoryTask != null) {
                                scheduledCheckEngineMemoryTask.cancel();
                            }
                            if (scheduledCheckConsolidatorMemoryTask != null) {
                                scheduledCheckConsolidatorMemoryTask.cancel();
                            }
                            if (scheduledCheckSSMemoryTask != null) {
                                scheduledCheckSSMemoryTask.cancel();
                            }
                            if (scheduledCheckWebUIMemoryTask != null) {
                                scheduledCheckWebUIMemoryTask.cancel();
                            }
                            
                                // restart the upgrade manager
                                new AppManagementAdapter(appman).restart("Upgrade Manager");
                            
                        } catch (Throwable t) {
                            handleUpgradeFailure(t, env);
                        }
                    }

                }
            }
        }
    }
    
    /**
     * Marks the status UPGRADE_FAILED, which lets the scheduled tasks start again and stops the
     * upgrade chain. It also writes the failure file and emails the configured recipient.
     */
    private void handleUpgradeFailure(Throwable t, UpgradeEnvironment env) {
        setProperty(STATUS_PROP, UPGRADE_FAILED);
        installUpgradeStatus.failed("Unable to install upgrade", t);
        log.log("Caught exception while upgrading: ", t);
        String errorText = "Error upgrading from Version " + installedPatch.getDisplayVersion() + " to Version " + getServerVersion() + " on computer "
         + FirenzeUtils.getComputerName() + ".  Please contact Corvane customer support: " + t.getMessage();
        writeToFailureFile(errorText, env, t);
        sendEmail(UPGRADE_FAILED_SUBJECT, errorText, getToAddress());
    }
    
    /**
     * Sends an email saying that the given component is running out of memory.
     */
    private void sendOutOfMemoryEmail(String component) {
        
        String thisComputer = FirenzeUtils.getComputerName();
        
        sendEmail("The Longitude " + component + " on " + thisComputer + " is running out of memory.", 
                "The Longitude " + component + " on " + thisComputer + " is running out of memory and may not be functioning properly.  " +
                "It should be restarted.  Please see the following knowledge article for more information: http://community.corvane.example/node/1279" +
                "\n\nIf this problem persists, please contact Corvane Support: http://community.corvane.example/forum/9", 
                getToAddressForLongitudeProblems());
    }
    
    /**
     * Sends an email using the parameters in the Configuration screen for everything but the subject and the message.
     * @param toAddressStr
     */
    public void sendEmail(String subject, String text, String toAddressStr) {
        
        // A blank or null recipient string means no email is sent.
        if (StringUtils.isWhiteSpace(toAddressStr)) return; // they don't want to get an email
        
        try {
            Session mailSession = EmailUtils.makeSession();
            
            MimeMessage message = new MimeMessage(mailSession);
                        
            try {
                message.setFrom(new InternetAddress(getFromAddress())); 
            } catch (AddressException addrEx) {
                log.log("Error using from address: " + getFromAddress() + " to send email regarding upgrade.", addrEx);
            }
            Address[] toAddresses = toInternetAddresses(toAddressStr);
            // Mail is sent only if at least one address parsed.
            if (toAddresses.length <= 0) {
                log.log("Email cannot be sent regarding upgrade.  No valid recipient was specified.");
                return;
            }
            
            message.setRecipients(Message.RecipientType.TO, toAddresses);
            message.setSubject(subject);
            message.setText(text);
            EmailUtils.sendMail(message, mailSession);
            
        } catch (FirenzeException ex) {
            log.log("Error sending email.", ex);
        } catch (MessagingException ex) {
            log.log("Error sending email.", ex);
        }
    }
   
   /**
    * Returns an array of addresses created from a string of comma or semicolon separated addresses.
    * @param str a string of comma or semicolon separated addresses
    * @return Address[]
    */
    private Address[] toInternetAddresses(String str) {
       
        if (StringUtils.isWhiteSpace(str)) return new Address[0];
        
        ArrayList array = new ArrayList();
        // split on commas and semicolons
        String[] addrs = str.split("[,;]");
        for (int i = 0; i < addrs.length; i++) {
            if (StringUtils.isWhiteSpace(addrs[i])) continue;
            try {
                array.add(new InternetAddress(addrs[i].trim()));
            } catch (AddressException ex) {
                log.log("Error in email address: " + addrs[i], ex);
            }
        }
        
        Address[] retval = new Address[array.size()];
        return (Address[]) array.toArray(retval);
    }
    
    /**
     * Writes whether or not the appman library files are to be copied to the work folder
     * and the jars unpacked.
     */
    private void updateLibStatusFile(String status) {
        File libStatusFile = new File(
                FirenzeUtils.getFirenzeHome(), 
                "appman" + File.separator + "config" + File.separator + "lib_status.xml");
        
        final String COPY_PROP = "CopyJars";
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(libStatusFile);
            Properties props = new Properties();
            props.put(COPY_PROP, status);  
            props.store(fout, "Whether or not to copy appman library files to the work folder and unpack the jars.");
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (fout != null) try { fout.close(); } catch (IOException ex) {}
        }
    }
    
    /**
     * Writes the message to the UpgradeFailure.txt file of the upgrade environment, replacing its contents.
     */
    private void writeToFailureFile(String message, UpgradeEnvironment env, Throwable t) {
        // The failure file is overwritten, so it holds only the latest failure.
        File failureFile = env.getLocalFile("UpgradeFailure.txt");
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(failureFile));
            writer.write(message);
            writer.flush();
        } catch (IOException e) {
            log.log("Error writing to file " + failureFile.getAbsolutePath(), e);
        } finally {
            try {
                if (writer != null) writer.close();
            } catch (Exception ex) {}
        }
    }
    
    /**
     * Sets properties so that the state is what it was when Appman was installed.
     */
    private void resetStatus() {
        // These are the initial values. An empty status counts as "no upgrade in progress".
        log.logDebug("Setting " + STATUS_PROP + " to " + DEFAULT_STATUS);
        props.setProperty(STATUS_PROP, DEFAULT_STATUS);
        log.log("Setting " + DOWNLOAD_COMPLETE_PROP + " to true");
        props.setProperty(DOWNLOAD_COMPLETE_PROP, "true");
        log.logDebug("Setting " + TO_ADDRESS_PROP + " to " + "");
        props.setProperty(TO_ADDRESS_PROP, "");
        props.remove(IN_PROGRESS_PROP);
        saveUpgradeProps();
    }
    
    /**
     * Called prior to a shutdown of the application.  Does nothing.
     */
    public void shutdown() {        
    }
    
    /**
     * Returns true if the downloaded patch is newer than the installed version.
     * @return true if the downloaded patch is newer than the installed version
     */
    public boolean isUpgradeRequired(String appName) {
        // appName is not used. The result depends only on whether the downloaded version is
        // strictly newer than the installed one.
        return newPatch != null && newPatch.getVersion().compareTo(installedPatch.getVersion()) > 0;
    }
    
    private boolean isUpgradeRequired() {
         return isUpgradeRequired("");
    }
    
    /**
     * Returns the server's version to be displayed on the UI screens.
     * @return the server's version
     */
    public String getServerVersion() {
        return props.getProperty(SERVER_VERSION_FOR_UI_PROP, "");
    }
    
    /**
     * Returns the time at which this machine connected to the patch server to check for updates.
     * @return the time at which this machine connected to the patch server to check for updates
     */
    public Date getLastCheckTime() {
        return downloadPatchStatus.getStartDate();
    }
    
    private String makeStringVersion(IUpgradePatch patch) {
        // The patch number comes from the installation and not from the version object.
        return patch.getVersion().getMajor() + "." + patch.getVersion().getMinor() + "." + patch.getInstallation().getPatch() + " (" + patch.getVersion().getRev() + ")";
    }
    
    /**
     * Returns the installation version as a string in the format "Major.Minor.Patch (Rev)"
     * @return the installation version as a string
     */
    public String getLocalVersion() {
        return makeStringVersion(installedPatch);
    }
    
    /**
     * Returns true if 'AutoUpgrade' is true.
     * @return true if 'AutoUpgrade' is true
     */
    public boolean isAutoUpgrade() {
        return config.getPropertyManager().getBooleanProp("AutoUpgrade", Boolean.FALSE);
    }
        
    /**
     * Returns the installation information of the installed version.
     * @return the installation information
     */
    public Installation getInstallation() {
        return installedPatch.getInstallation();
    }

    /**
     * Returns the database status information for the UI.
     * @return the database status information for the UI
     */
    public FirenzeProperties getDatabaseStatus() {
        if (isMgmtStation) {
            try {
                return SAPUtil.getDatabaseStatus();
            } catch (FirenzeException ex) {
                log.log("Unable to get database status.", ex);
                return null;
            }
        } else {
            return null;
        }
    }
    
    /**
     * Returns true if this is a management station installation, that is, if a Consolidator
     * is among the managed applications.
     * @return true if this is a management station installation
     */
    private boolean isMgmtStation() {
        try {
            String[] appNames = appman.listApplicationNames();
            for (int i=0; i<appNames.length; i++) {
                // A management station is recognised only by an application named exactly
                // "Consolidator".
                if ("Consolidator".equals(appNames[i])) {
                    return true;
                }
            }
            return false;
        } catch (FirenzeException ex) {
            // On error the broader management-station behaviour is chosen, which enables the
            // database and backup tasks.
            log.log("Unable to determine if this is a management station installation.  Assuming it is a management station.", ex);
            return true;
        }  
    }

    public com.zalrador.firenze.common.model.appman.UpgradePlan getUpgradePlan() {
        com.zalrador.firenze.common.model.appman.UpgradePlan up = new com.zalrador.firenze.common.model.appman.UpgradePlan();
        
        if (newPatch != null) {
            UpgradePlan plan = new UpgradePlan(installedPatch, newPatch);
            Iterator it = plan.taskIterator();
            while (it.hasNext()) {
                IUpgradeTask task = (IUpgradeTask) it.next();

                UpgradeTask ut = new UpgradeTask();
                ut.setName(task.getClass().getName());
                ut.setDescription(task.getDescription());
                ut.setAction("Install");    // the only type of action we have so far
                
                up.addUpgradeTask(ut);
            }
        }
        return up;
    }
    
    /**
     * Returns the state of the most recent upgrade and a message indicating the result
     * in a human-readable format.
     * @return the state and result of the most recent upgrade
     */
    public String getLastUpgradeStatus() {
        return installUpgradeStatus.getStatus();
    }
    
    /**
     * Returns the state of the most recent check for updates and a message indicating the result
     * in a human-readable format.
     * @return the state and result of the most recent check for updates
     */
    public String getLastCheckStatus() {
        return downloadPatchStatus.getStatus();
    }

    public UpgradeLog getUpgradeLog() {
        UpgradeLog upgradeLog = new UpgradeLog();
        
        return upgradeLog;
        
    }
    
    /**
     * A task that extends the database when it needs resizing.  The Web UI, Rule Engine and
     * Consolidator are stopped while the database is resized.
     */
    private class DatabaseMaintenanceTask implements ITask {

        public void run() {
            if (isMgmtStation) {
                log.log("Checking space in database.");
                
                synchronized (DBLock.class) {
                    log.logDebug("Database maintenance task acquired database lock.");
                    synchronized (ComponentsLock.class) {
                        log.logDebug("Database maintenance task acquired components lock.");
                        
                        boolean resize = false;
                        try {
                            resize = SAPUtil.databaseNeedsResizing();
                        } catch (FirenzeException ex) {
                            log.log("Unable to determine if database needs resizing.", ex);
                            sendEmail("Longitude is not able to determine if the database needs resizing", 
                                    "Longitude experienced an error when attempting to determine the size of the database: " 
                                    + FirenzeUtils.allMessages(ex), 
                                    getToAddressForLongitudeProblems());
                            return;
                        }
                        
                        if (resize) {
                            log.log("Database needs to be resized.");
                            log.log("Stopping Web UI.");
                            // The stop order is Web UI, Rule Engine, Consolidator, and the start
                            // order is the reverse. A stop that times out is only logged, and the
                            // resize still runs.
                            stopApp("Web UI", 200);
                            log.log("Stopping Engine.");
                            stopApp("Rule Engine", 200);
                            log.log("Stopping Consolidator.");
                            stopApp("Consolidator", 200);
                            
                            try {
                                log.log("Resizing the database.");
                                SAPUtil.resizeDatabase();
                            } catch (FirenzeException ex) {
                                log.log("Error resizing the database.", ex);
                                sendEmail("Longitude experienced an error when attempting to extend the database", 
                                        "The database resizing operation may not have completed: " 
                                        + FirenzeUtils.allMessages(ex), 
                                        getToAddressForLongitudeProblems());
                            }
                            
                            log.log("Starting Consolidator.");
                            startApp("Consolidator");
                            log.log("Starting Engine.");
                            startApp("Rule Engine");
                            log.log("Starting Web UI.");
                            startApp("Web UI");
                        } else {
                            log.log("Database does not need to be resized.");
                        }
                    }
                    log.log("Finished checking space in database.");
                }
            }
        }
            
        public void interrupt() {}
    
        public void taskCanceled() {}

        public boolean isRunAgain() {
            return true;
        }

        public long getMaximumDuration() {
            return 0; // unlimited
        }

    }
    
    /**
     * A task that checks for updates and installs a new version when an upgrade
     * is in progress.
     */
    private class CheckForUpdatesTask implements ITask {

        public void run() {
            log.log("Checking for available upgrades.");

            synchronized (PatchLock.class) {
                log.logDebug("Check For Updates Task acquired patch lock.");
                
                GregorianCalendar cal = new GregorianCalendar();
                Boolean debug = config.getPropertyManager().getBooleanProp("UpgradeDebug", new Boolean("false"));
                
                // unless an upgrade is in progress or a download was not completed,
                // don't check on weekdays between 8:00 and 17:59
                if (!getStatus().equals(CHECKING_FOR_UPGRADE) && !props.getProperty(IN_PROGRESS_PROP, "false").equals("true") && downloadComplete(true)) {
                    // Calendar numbers Monday through Friday consecutively, so this range covers
                    // weekdays from 8:00 through 17:59.
                    if (cal.get(Calendar.DAY_OF_WEEK) >= Calendar.MONDAY
                     && cal.get(Calendar.DAY_OF_WEEK) <= Calendar.FRIDAY
                     && cal.get(Calendar.HOUR_OF_DAY) >= 8 // 8 AM
                     && cal.get(Calendar.HOUR_OF_DAY) <= 17  // 5 PM
                     && !debug) {
                        return;
                     }
                }

                boolean newVersion = false;
                try {
                    newVersion = loadUpgrade();
                } catch (UpgradeException ex) {
                    // if we were in the middle of upgrading, send an email saying that it was successful and that we weren't able to check
                    // for more upgrades after that
                    log.log("Error checking for upgrades.", ex);
                    
                    if (getStatus().equals(CHECKING_FOR_UPGRADE) || props.getProperty(IN_PROGRESS_PROP, "false").equals("true")) {
                        sendEmail(UPGRADE_SUCCEEDED_SUBJECT, 
                                "Corvane Longitude was successfully upgraded to Version " 
                                + installedPatch.getDisplayVersion() + " on computer " 
                                + FirenzeUtils.getComputerName() + ".  However, there was an error checking for more upgrades: " + ex.getMessage(), 
                                getToAddress());
                        resetStatus();
                    }
                    return;
                }
                // The auto-install here happens only inside an upgrade chain. A version that
                // already failed is retried only if it is a new version or the failure was caused
                // by the license.
                if ((getStatus().equals(CHECKING_FOR_UPGRADE) || props.getProperty(IN_PROGRESS_PROP, "false").equals("true"))
                 && newVersion 
                 && (!installUpgradeStatus.isFailed()
                     || !newPatch.getVersion().equals(installUpgradeStatus.getVer())
                     || installUpgradeStatus.failureDueToLicense())) {    // a failed install is only attempted again if it is a new patch or it failed because of the license
                    installUpgradeStatus.reset();   
                    doUpgrade();
                } else {
                    log.logDetail(
                        "New version=" + newVersion
                        + ".  isAutoUpgrade=" + isAutoUpgrade()
                        + ".  status=" + getStatus()
                        + ".  New patch =" + newPatch);
                
                    // if there are no longer anymore upgrades available, send out email notifications
                    if (!newVersion && getStatus().equals(CHECKING_FOR_UPGRADE) || props.getProperty(IN_PROGRESS_PROP, "false").equals("true")) {
                        sendEmail(UPGRADE_SUCCEEDED_SUBJECT, "Corvane Longitude was successfully upgraded to Version " 
                                + installedPatch.getDisplayVersion() 
                                + " on computer " 
                                + FirenzeUtils.getComputerName() + ".", getToAddress());
                        resetStatus();
                    }
                }
            }
            log.log("Finished checking for available upgrades.");
        }
            
        public void interrupt() {
            log.log("Check for updates task received interrupt.");
        }
    
        public void taskCanceled() {}

        public boolean isRunAgain() {
            return true;
        }

        public long getMaximumDuration() {
            return 0; // unlimited
        }

    }
    
    /**
     * A task that installs the downloaded upgrade if automatic upgrades are turned on.
     */
    private class AutoUpgradeTask implements ITask {

        public void run() {
            log.log("Running automatic upgrade task.");
            
            synchronized (PatchLock.class) {
                log.logDebug("AutoUpgrade Task acquired patch lock.");

                synchronized (DBLock.class) {
                    log.logDebug("AutoUpgrade Task acquired database lock.");
                    synchronized (ComponentsLock.class) {
                        log.logDebug("AutoUpgrade Task acquired components lock.");
                        
                        // only run when no upgrade is in progress
                        String status = getStatus();
                        if (status.equals(DEFAULT_STATUS) || status.equals(UPGRADE_SUCCEEDED) || status.equals(UPGRADE_FAILED)) {
                            // isUpgradeRequired guarantees newPatch is non-null before its version
                            // is read.
                            if (isAutoUpgrade() 
                             && isUpgradeRequired() 
                             && (!installUpgradeStatus.isFailed()
                                    || !newPatch.getVersion().equals(installUpgradeStatus.getVer())
                                    || installUpgradeStatus.failureDueToLicense())) { // a failed install is only attempted again if it is a new patch or it failed because of the license
                                installUpgradeStatus.reset();
                                doUpgrade(config.getPropertyManager().getStringProp("MailToForAutoUpgrades"));
                            } else {
                                log.logDetail(
                                    "No automatic upgrade performed." 
                                    + "  isAutoUpgrade=" + isAutoUpgrade()
                                    + "New version=" + (newPatch != null ? newPatch.getVersion().toString() : "null") 
                                    + ".  Status=" + getStatus()
                                    + " isFailed = " + installUpgradeStatus.isFailed()
                                    + " failureDueToLicense = " + installUpgradeStatus.failureDueToLicense());
                            }
                        }
                    }
                }
            }
        }
            
        public void interrupt() {}
    
        public void taskCanceled() {}

        public boolean isRunAgain() {
            return true;
        }

        public long getMaximumDuration() {
            return 0; // unlimited
        }
    }

    /**
     * A task that checks whether the components are running and sends an email when a component
     * has been seen down on two consecutive checks.
     */
    private class CheckAppsTask implements ITask {

        /*
         * The state of components being up or down from the last time this ran.
         */
        private boolean ssDown = false;
        private boolean consDown = false;
        private boolean engineDown = false;
        private boolean webUIDown = false;
        
        /*
         * If a component has been down but we have already emailed about it, don't email again unless it has been back up
         * and then gone down again.
         */
        private boolean ssEmailSent = false;
        private boolean consEmailSent = false;
        private boolean engineEmailSent = false;
        private boolean webUIEmailSent = false;
        
        public void run() {
            log.log("Running check apps task.");
            
            synchronized (ComponentsLock.class) {
                log.logDebug("Check Apps Task acquired components lock.");
                
                ArrayList appsDown = new ArrayList();
                boolean sendEmail = false;
                
                // check to see if the engine, consolidator, stats server and web ui are up
                try {
                    if (appman.isRunning("Statistics Server", false)) {
                        ssDown = false;
                        ssEmailSent = false;
                    } else {
                        // if this is the second time that we have seen it down, send an email
                        if (ssDown && !ssEmailSent) {
                            ssEmailSent = true;
                            sendEmail = true;
                        }
                        appsDown.add("Statistics Server");
                        ssDown = true;
                    }
                } catch (Throwable t) {
                    log.log("Error checking if Statistics Server is running.", t);
                }
                
                try {
                    if (appman.isRunning("Consolidator", false)) {
                        consDown = false;
                        consEmailSent = false;
                    } else {
                        // if this is the second time that we have seen it down, send an email
                        if (consDown && !consEmailSent) {
                            consEmailSent = true;
                            sendEmail = true;
                        }
                        appsDown.add("Consolidator");
                        consDown = true;
                    }
                } catch (Throwable t) {
                    log.log("Error checking if Consolidator is running.", t);
                }
                
                try { 
                    if (appman.isRunning("Rule Engine", false)) {
                        engineDown = false;
                        engineEmailSent = false;
                    } else {
                        // if this is the second time that we have seen it down, send an email
                        if (engineDown && !engineEmailSent) {
                            engineEmailSent = true;
                            sendEmail = true;
                        }
                        appsDown.add("Rule Engine");
                        engineDown = true;
                    }
                } catch (Throwable t) {
                    log.log("Error checking if Rule Engine is running.", t);
                }
                
                try {
                    if (appman.isRunning("Web UI", false)) {
                        webUIDown = false;
                        webUIEmailSent = false;
                    } else {
                        // if this is the second time that we have seen it down, send an email
                        if (webUIDown && !webUIEmailSent) {
                            webUIEmailSent = true;
                            sendEmail = true;
                        }
                        appsDown.add("Web UI");
                        webUIDown = true;
                    }
                } catch (Throwable ex) {
                    log.log("Error checking if Web UI is running.", ex);
                }
                
                if (sendEmail) {
                    
                    String licenseText = "";
                    // Only a down Rule Engine gets the license check. Its failure message is put
                    // first in the email.
                    if (engineDown) {
                        try {
                            Licenser.getInstance().permitEngine();
                        } catch (LicenseException licEx) {
                            licenseText = licEx.getMessage() + "  ";
                        } catch (Throwable t) {
                        }
                    }
                    
                    String emailText = licenseText + "The following Longitude component(s) on computer " + FirenzeUtils.getComputerName() + " are down: ";
                    int i = 0;
                    for (Iterator iter = appsDown.iterator(); iter.hasNext();) {
                        String app = (String) iter.next();
                        if (i > 0) {
                            emailText += ", ";
                        }
                        emailText += app;
                        i++;
                    }	
                    emailText += "\n\nPlease see the following knowledge article for more information: http://community.corvane.example/node/1279\n\n" +
                        "Should you need assistance, please contact Corvane Support: http://community.corvane.example/forum/9";
                
                    sendEmail("One or more Longitude components are not running.", emailText, getToAddressForLongitudeProblems());
                }
                
            }
            
            log.log("Finished check apps task.");
        }
            
        public void interrupt() {}
    
        public void taskCanceled() {}

        public boolean isRunAgain() {
            return true;
        }

        public long getMaximumDuration() {
            return 0; // unlimited
        }

    }
    
    /**
     * A task that restarts the components that are down when a hot spot file is found.  The most
     * recent hot spot file is copied to a support file and all hot spot files are deleted.
     */
    private class RestartDownAppsTask implements ITask {

        /**
         * The time at which the most recent hot spot file was last modified.
         */
        private long lastModTime;
        
        public RestartDownAppsTask() {
            lastModTime = 0;
        }
        
        private void copyFile(File from, File to) {
            
            byte[] buf = new byte[8 * 1024];
            FileInputStream fin = null;
            FileOutputStream fout = null;
            
            try {
                
                fin = new FileInputStream(from);
                fout = new FileOutputStream(to);
                int readCount = fin.read(buf);
                while (readCount != -1) {
                    fout.write(buf, 0, readCount);
                    readCount = fin.read(buf);
                }
                
            } catch (Throwable t) {
                log.log("Error copying from " + from.getName() + " to " + to.getName(), t);
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (Throwable t) {}
                }
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (Throwable t) {}
                }
            }
        }

        public void run() {
            log.log("Running restart apps task.");
            
            synchronized (ComponentsLock.class) {
                log.logDebug("Restart down apps task acquired components lock.");
                
                try {
                    // Only crash files in the Firenze home directory are found.
                    File[] hotSpotFiles = FirenzeUtils.getFirenzeHome().listFiles(new HotSpotFileFilter());
                    
                    if (hotSpotFiles != null && hotSpotFiles.length > 0) {
                        log.log("Hot Spot file detected.");
                        
                        // find the component or components that are down
                        String downComponents = "";
                        boolean ssDown = false;
                        boolean consDown = false;
                        boolean engineDown = false;
                        boolean webuiDown = false;
                        // The Statistics Server is checked on every installation. The other
                        // components are checked only on a management station.
                        if (!appman.isRunning("Statistics Server")) {
                            downComponents += "SS";
                            ssDown = true;
                        }
                        if (isMgmtStation) {
                            if (!appman.isRunning("Consolidator")) { 
                                downComponents += "Consolidator";
                                consDown = true;
                            }
                            
                            if (!appman.isRunning("Rule Engine")) {
                                downComponents += "Engine";
                                engineDown = true;
                            }

                            if (!appman.isRunning("Web UI")) {
                                downComponents += "WebUI";
                                webuiDown = true;
                            }
                        } 
                        log.log("Down components: " + downComponents); 
                        
                        // find the most recently modified file in case more than one is present
                        long latestModTime = 0;
                        File fileToCopy = null;
                        for (int i=0; i<hotSpotFiles.length; i++) {
                            log.log("hs file: " + hotSpotFiles[i]);
                            // The >= test lets a file with a modification time of 0 still be
                            // picked, so fileToCopy is set whenever at least one file was listed.
                            if (hotSpotFiles[i].lastModified() >= latestModTime) {
                                latestModTime = hotSpotFiles[i].lastModified();
                                fileToCopy = hotSpotFiles[i];
                                log.log("This hs file modified more recently");
                            } 
                        }
                        
                        // determine if the down component matches the one that generated the hot spot file
                        boolean componentThatGeneratedLaxFileIsDown = false;
                        log.log("file to copy: " + fileToCopy);
                        if (fileToCopy != null) {
                            log.log("Read: " + fileToCopy);
                            String laxFileContents = FirenzeFileIO.fileToString(fileToCopy);
                            log.log("Done reading: " + fileToCopy);
                        
                            // Only the first matching launcher name decides which component
                            // produced the file, so the order of these checks matters when a file
                            // names more than one.
                            if (laxFileContents.contains("StatisticsServerMain.lax")) {
                                // is the service down?
                                if (ssDown) { componentThatGeneratedLaxFileIsDown = true; }
                            } else if (laxFileContents.contains("EngineMain.lax")) {
                                // is the service down?
                                if (engineDown) { componentThatGeneratedLaxFileIsDown = true; }
                            } else if (laxFileContents.contains("CoreConsolidator.lax")) {
                                // is the service down?
                                if (consDown) { componentThatGeneratedLaxFileIsDown = true; }
                            } else if (laxFileContents.contains("Bootstrap.lax")) {
                                // is the service down?
                                if (webuiDown) { componentThatGeneratedLaxFileIsDown = true; }
                            }

                        }
                        
                        // Copying is skipped only when the file is newer than the last one handled
                        // and its component is still running. A file no newer than lastModTime is
                        // copied and deleted even if its component is up, so stale files don't
                        // pile up.
                        if (!componentThatGeneratedLaxFileIsDown && latestModTime > lastModTime) {
                            log.log("The component is still running.");
                        } else {
                            lastModTime = latestModTime;
                            log.log("Copy the file");
                            // The support file name carries the concatenated down-component tags.
                            // For example, "SSEngine" gives SupportInfoSSEngine.txt, and an empty
                            // tag gives SupportInfo.txt.
                            File newFile = new File(FirenzeUtils.getFirenzeHome(), "SupportInfo" + downComponents + ".txt");
                        
                            if (newFile.exists()) {
                                newFile.delete();
                            }
                            
                            copyFile(fileToCopy, newFile);
                            log.log("File has been copied");
                            
                            // clean up all hotspot files that we find
                            for (int i=0; i<hotSpotFiles.length; i++) {
                                hotSpotFiles[i].delete();
                            }
                            
                            if (ssDown) {
                                try {
                                    log.log("Attempting to start Statistics Server");
                                    appman.start("Statistics Server");
                                } catch (FirenzeException ex) {
                                    log.log("Error starting Statistics Server", ex);
                                }
                            }
                            
                            if (consDown) {
                                try { 
                                    log.log("Attempting to start Consolidator");
                                    appman.start("Consolidator");
                                } catch (FirenzeException ex) {
                                    log.log("Error starting Consolidator", ex);
                                }
                            }
                            
                            if (engineDown) {
                                try {
                                    log.log("Attempting to start Rule Engine");
                                    appman.start("Rule Engine");
                                } catch (FirenzeException ex) {
                                    log.log("Error starting Rule Engine", ex);
                                }
                            }
                            
                            if (webuiDown) {
                                try {
                                    log.log("Attempting to start Web UI");
                                    appman.start("Web UI");
                                } catch (FirenzeException ex) {
                                    log.log("Error starting Web UI", ex);
                                }
                            }
                        }
                    }
                } catch (Throwable ex) {
                    log.log("Error running task to restart components that are down.", ex);
                }
            }
            
            log.log("Finished restart apps task.");
        }
            
        public void interrupt() {}
    
        public void taskCanceled() {}

        public boolean isRunAgain() {
            return true;
        }

        public long getMaximumDuration() {
            return 0; // unlimited
        }

    }
    
    /**
     * A filter that accepts only hot spot files.
     */
    private class HotSpotFileFilter implements FilenameFilter, Serializable {

        public boolean accept(File parent, String name) {
            Matcher m = hotSpotFileNamePattern.matcher(name);
            return m.matches();
        }
         
    }
    
    /**
     * A task that periodically looks for out of memory errors in the logs of a component.
     */
    private class CheckMemoryTask implements ITask {
    
        protected static final String COMPONENT_ERROR_LOG_POS_PROP = "ComponentErrorLogPositionProp";
        protected static final String COMPONENT_LOG_FILE_PROP = "ComponentLogFileProp";
        protected static final String COMPONENT_STARTUP_LOG_POS_PROP = "ComponentStartupLogPositionProp";
        protected static final String COMPONENT_STARTUP_LOG_DATE_PROP = "ComponentStartupLogDateProp";
        protected static final String FILE_DATE_FORMAT = "yyyyMMdd";
    
        private SimpleDateFormat dateFormat = new SimpleDateFormat(FILE_DATE_FORMAT);
        private String component;
        File LOG_DIR;
        private File COMPONENT_ERROR_LOG_STATUS_FILE;
        private File COMPONENT_STARTUP_LOG_STATUS_FILE;
        private long lastErrorLogPos = 0;
        private String lastErrorLogFile = "";
        private long lastStartupLogPos = 0;
        private String lastStartupLogDate = "";
        FilenameFilter filenameFilter = new FilenameFilter() {

            public boolean accept(File dir, String name) {
                String date = dateFormat.format(new Date(System.currentTimeMillis()));
                // The filter only accepts today's files. After midnight, yesterday's remaining
                // lines are never scanned and the saved file name no longer matches any listed
                // file.
                return name.matches(date + "_" + component + "_error_\\d{2}.txt");
            }
         
        };
        private Pattern undesiredContentPattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}.*java.lang.OutOfMemoryError:.*");
        private Pattern undesiredStartupFileContentPattern = Pattern.compile(".*java.lang.OutOfMemoryError:.*");
    
        /**
         * Constructor.
         */
        protected CheckMemoryTask(String component) {
            // The component name sets both the log directory and the status file names, so it must
            // match the directory under Firenze home.
            this.component = component;
            LOG_DIR = new File(FirenzeUtils.getFirenzeHome(), component + File.separator + "log");
            COMPONENT_ERROR_LOG_STATUS_FILE = getErrorLogStatusFile(component);
            COMPONENT_STARTUP_LOG_STATUS_FILE = getStartupLogStatusFile(component);
            
            loadErrorLogStatus();
            loadStartupLogStatus();
        }
    
        public void run() {
            log.log("Running check " + component + " memory task.");
            
            synchronized (ComponentsLock.class) {
                log.logDebug("Check " + component + " memory task acquired components lock.");
                
                // look for "java.lang.OutOfMemoryError:..." in the startup log and in the error logs
                // that were written since the last check and after the component was started
     
                try {
                    boolean foundInStartupLog = false;
                    boolean foundInErrorLog = false;

                    Date componentStartupTime = getStartupTime();
                    foundInStartupLog = checkStartupLog(componentStartupTime);

                    long tmpPos = 0;
                    File[] fileList = LOG_DIR.listFiles(filenameFilter);
                    // File names start with yyyyMMdd and end in a two-digit counter, so name order
                    // matches write order within the single day the filter accepts.
                    Arrays.sort(fileList); // lexicographically rather than by date
                    if (!foundInStartupLog) {
                        /*
                         * Start with the last file in name order.
                         */
                        for (int i=fileList.length - 1; i>=0 && !foundInErrorLog; i--) {
                            
                            FileReader fr = null;
                            BufferedReader br = null;
                            try {
                                fr = new FileReader(fileList[i]);
                                br = new BufferedReader(fr);

                                // skipping previous messages
                                if (fileList[i].getAbsolutePath().equals(lastErrorLogFile)) {
                                    long actualSkip = br.skip(lastErrorLogPos);
                                    if (actualSkip != lastErrorLogPos) {
                                        log.log("Tried to skip " + lastErrorLogPos + " bytes when reading " + fileList[i].getAbsolutePath() + " but only " + actualSkip + " bytes were skipped.");
                                    }
                                }

                                // get the timestamp from the messages that need to be seen
                                String tmp;
                                while ((tmp = br.readLine()) != null) {
                                    Matcher m = undesiredContentPattern.matcher(tmp);
                                    if (m.matches()) {
                                        Date logEntryTime = null;
                                        try {
                                            // the entry starts with a yyyy-MM-dd HH:mm:ss timestamp
                                            logEntryTime = DateTime.parseDate(tmp.substring(0, 19));
                                        } catch (java.text.ParseException ex) {
                                            // A line whose timestamp cannot be parsed is treated
                                            // as happening now, which counts it as after startup.
                                            logEntryTime = new Date(System.currentTimeMillis());
                                        }
                                        // compareTo returns 1 when the entry is later, so ">= 1"
                                        // means strictly after startup. An entry stamped at the
                                        // same second as startup is ignored.
                                        if (componentStartupTime == null || logEntryTime.compareTo(componentStartupTime) >= 1) {
                                            foundInErrorLog = true;
                                            break;
                                        }
                                    }
                                }

                                // save the length of the last file so the next check starts there
                                if (i == fileList.length - 1) {
                                    tmpPos = fileList[i].length();
                                }

                            } catch (IOException e) {
                                log.log("Error reading " + component + " logs.", e);                            
                            } finally {
                                if (br != null) try { br.close(); } catch (IOException ioEx) { log.log("Error closing BufferedReader", ioEx); }
                                if (fr != null) try { fr.close(); } catch (IOException ioEx) { log.log("Error closing FileReader", ioEx); }
                            }

                            // if this is the most recently looked at file, we need to quit looking here
                            if (fileList[i].getAbsolutePath().equals(lastErrorLogFile)) {
                                // Stop after the previously read file so older files are not
                                // scanned a second time.
                                break;
                            }
                        }

                        // An empty listing leaves the saved file and position unchanged.
                        if (fileList.length >= 1) {
                            lastErrorLogFile = fileList[fileList.length - 1].getAbsolutePath();
                            lastErrorLogPos = tmpPos;
                        }
                        
                    } else if (fileList.length >= 1) { // skip the error logs up to now if we found an OOME in the component startup log
                        lastErrorLogFile = fileList[fileList.length - 1].getAbsolutePath();
                        lastErrorLogPos = fileList[fileList.length - 1].length();
                    }
                    
                    if (foundInStartupLog || foundInErrorLog) {
                        log.log("An OutOfMemory error was detected in the " + component + " logs.");
                        String displayName = "";
                        // Web UI is not mapped here because it has its own task. An unmapped
                        // component leaves displayName empty, and that empty name is passed to
                        // restart or to the email.
                        if (ENGINE.equals(component)) {
                            displayName = "Rule Engine";
                        } else if (SS.equals(component)) {
                            displayName = "Statistics Server";
                        } else if (CONSOLIDATOR.equals(component)) {
                            displayName = "Consolidator";
                        }
                        // send an email or restart it
                        if (config.getPropertyManager().getStringProp(DO_NOT_RESTART_COMPONENTS, "false").equalsIgnoreCase("true")) {
                            sendOutOfMemoryEmail(displayName);
                        } else {
                            appman.restart(displayName);
                        }
                        
                    } else {
                        log.log("No OutOfMemory error was detected in the " + component + " logs.");
                    }
                    
                    updateErrorLogStatus(component);
                    
                } catch (Throwable t) {
                    log.log("Error running task to look for out of memory error from " + component + ".", t);                
                }
            }

            log.log("Finished check " + component + " memory task.");
        }
            
        public void interrupt() {}
    
        public void taskCanceled() {}

        public boolean isRunAgain() {
            return true;
        }

        public long getMaximumDuration() {
            return 0; // unlimited
        }
        
        private boolean checkStartupLog(Date componentStartupTime) {
            // look for an OutOfMemoryError in the part of the startup log that was written since the last check
            FileReader fr = null;
            BufferedReader br = null;
            File COMPONENT_STARTUP_FILE;
            boolean sendEmail = false;
            try {
                COMPONENT_STARTUP_FILE = new File(
                        FirenzeUtils.getFirenzeHome(), 
                        component + File.separator + "log" + File.separator + component + "_startup.txt");
                try {
                    fr = new FileReader(COMPONENT_STARTUP_FILE);
                    br = new BufferedReader(fr);


                    Date newStartDate = null;
                    Date oldStartDate = null;
                    try {
                        newStartDate = componentStartupTime;
                        oldStartDate = dateFormat.parse(lastStartupLogDate);
                    } catch (Throwable t) {
                    }

                    // reset the startup position because the component was started again
                    if (newStartDate != null) {
                        lastStartupLogDate = DateTime.formatDate(newStartDate, dateFormat);
                        // The position resets only when the saved date parses and differs from the
                        // new start. dateFormat is yyyyMMdd, so two starts on the same day keep
                        // the old position.
                        if (oldStartDate != null && !newStartDate.equals(oldStartDate)) {
                            lastStartupLogPos = 0;
                        }
                    }

                    // reset the start up position if the length is less than the last time we
                    // looked because we are looking at a different file
                    long currentLength = COMPONENT_STARTUP_FILE.length();
                    // A shorter file means it was replaced or truncated, so reading starts over at
                    // zero.
                    if (currentLength < lastStartupLogPos) {
                        lastStartupLogPos = 0;
                    }

                    // An equal length means nothing new was written, so the file is not
                    // re-scanned.
                    if (currentLength != lastStartupLogPos) {
                        // skipping previous messages
                        long actualSkip = br.skip(lastStartupLogPos);
                        if (actualSkip != lastStartupLogPos) {
                            log.log("Tried to skip " + lastStartupLogPos + " bytes when reading " + COMPONENT_STARTUP_FILE.getAbsolutePath() + " but only " + actualSkip + " bytes were skipped.");
                        }

                        // look for an OutOfMemoryError
                        String tmp;
                        while ((tmp = br.readLine()) != null) {
                            Matcher m = undesiredStartupFileContentPattern.matcher(tmp);
                            if (m.matches()) {
                                sendEmail = true;
                                break;
                            }
                        }

                        // save the position
                        lastStartupLogPos = COMPONENT_STARTUP_FILE.length();   

                    } else {
                        log.log(component + " startup file has no new rows");
                    }

                } catch (IOException e) {
                    log.log("Error reading " + component + " logs.", e);                            
                } finally {
                    if (br != null) try { br.close(); } catch (IOException ex) { log.log("Error closing BufferedReader", ex); }
                    if (fr != null) try { fr.close(); } catch (IOException ex) { log.log("Error closing FileReader", ex); }
                }


                if (sendEmail) {
                    log.log("An OutOfMemory error was detected in the " + component + " startup log.");
                } else {
                    log.log("No OutOfMemory error was detected in the " + component + " startup log.");
                }

                updateStartupLogStatus(component);
            } catch (Throwable t) {
                log.log("Error running task to look for out of memory error from " + component + ".", t);                
            }
            
            return sendEmail;
        }
        
        private Date getStartupTime() {
            File startupLog = new File(LOG_DIR, component + "_startup.txt");
            FileReader fr = null;
            BufferedReader br = null;
            // Group 1 is the text after "component started at", with any trailing "( ... )" suffix
            // left out. For example, "component started at 2008-11-14 12:29:59 -0500" gives "
            // 2008-11-14 12:29:59 -0500".
            Pattern startupTimePattern = Pattern.compile(".*component started at(.*?)(\\s+?\\(.*\\)\\s+?)?");
            Date startupTime = null;
            try {
                fr = new FileReader(startupLog);
                br = new BufferedReader(fr);

                // just read beginning to end because the file is small
                boolean found = false;
                String tmp;
                // The loop stops after the first match, so the earliest start line in the file is
                // used.
                while ((tmp = br.readLine()) != null && !found) {
                    Matcher m = startupTimePattern.matcher(tmp);
                    if (m.matches()) {
                        // found the start of this run
                        String dateStr = m.group(1);
                        startupTime = DateTime.parseDate(dateStr);
                        found = true;
                    }
                }
            } catch (Throwable t) {
                log.log("Error reading " + component + " start up time from startup log.", t);                
            } finally {
                if (br != null) try { br.close(); } catch (IOException ex) { log.log("Error closing BufferedReader", ex); }
                if (fr != null) try { fr.close(); } catch (IOException ex) { log.log("Error closing FileReader", ex); }
            }
            return startupTime;
        }
        
        private void loadErrorLogStatus() {
            if (!COMPONENT_ERROR_LOG_STATUS_FILE.exists()) return;
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(COMPONENT_ERROR_LOG_STATUS_FILE);
                Properties props = new Properties();
                props.load(fin);
                
                lastErrorLogFile = props.getProperty(COMPONENT_LOG_FILE_PROP, "");

                String propVal = props.getProperty(COMPONENT_ERROR_LOG_POS_PROP, "0");
                lastErrorLogPos = new Long(propVal).longValue();
            } catch (Throwable t) {
                log.log("Error.", t);
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }
        
        private void updateErrorLogStatus(String component) {
            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(COMPONENT_ERROR_LOG_STATUS_FILE);
                Properties props = new Properties();
                props.put(COMPONENT_ERROR_LOG_POS_PROP, "" + lastErrorLogPos);
                props.put(COMPONENT_LOG_FILE_PROP, lastErrorLogFile);
                props.store(fout, " ");
            } catch (Throwable t) {
                log.log("Error storing last " + component + " error log file position.", t);
            } finally {
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }
        
        private void loadStartupLogStatus() {
            if (!COMPONENT_STARTUP_LOG_STATUS_FILE.exists()) return;
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(COMPONENT_STARTUP_LOG_STATUS_FILE);
                Properties props = new Properties();
                props.load(fin);
                
                String propVal = props.getProperty(COMPONENT_STARTUP_LOG_POS_PROP, "0");
                lastStartupLogPos = new Long(propVal).longValue();
                lastStartupLogDate = props.getProperty(COMPONENT_STARTUP_LOG_DATE_PROP, "");
            } catch (Throwable t) {
                log.log("Error.", t);
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException ex) {
                    }
                }
            }                    
        }
        
        private void updateStartupLogStatus(String component) {
            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(COMPONENT_STARTUP_LOG_STATUS_FILE);
                Properties props = new Properties();
                props.put(COMPONENT_STARTUP_LOG_POS_PROP, "" + lastStartupLogPos);
                props.put(COMPONENT_STARTUP_LOG_DATE_PROP, "" + lastStartupLogDate);
                props.store(fout, " ");
            } catch (Throwable t) {
                log.log("Error storing last " + component + " startup log file position.", t);
            } finally {
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }
    }

    /**
     * A task that periodically looks for out of memory errors in the Web UI logs.
     */
    private class CheckWebUIMemoryTask implements ITask {
    
        protected static final String LOG_POS_PROP = "LogPositionProp";
        protected static final String LOG_DATE_PROP = "LogDateProp";
        // The date format of the Tomcat log
        protected static final String TOMCAT_DATE_FORMAT = "MMM d, yyyy h:mm:ss a";
        protected static final String FILE_NAME_DATE_FORMAT = "yyyyMMdd";
        protected static final String ERROR_LOG_POS_PROP = "ErrorLogPositionProp";
        protected static final String LOG_FILE_PROP = "LogFileProp";
    
        private SimpleDateFormat dateFormat = new SimpleDateFormat(TOMCAT_DATE_FORMAT);
        private SimpleDateFormat fileNameDateFormat = new SimpleDateFormat(FILE_NAME_DATE_FORMAT);
        private File LOG_DIR = new File(
                FirenzeUtils.getFirenzeHome(), 
                "tomcat" + File.separator + "webapps" + File.separator + "webui" + File.separator + "log");
        private File WEBUI_STARTUP_FILE = new File(LOG_DIR, "webui_startup.txt");
        private File LOG_STATUS_FILE = new File(
                FirenzeUtils.getFirenzeHome(), 
                "appman" + File.separator + "config" + File.separator + "webui_log_status.txt");
        // the error log status file has the error log file in it in addition to the position
        private File ERROR_LOG_STATUS_FILE = new File(
               FirenzeUtils.getFirenzeHome(), 
               "appman" + File.separator + "config" + File.separator + "webui_error_log_status.txt");
        /**
         * Positions are counted in characters skipped through the reader, while lengths are saved
         * in bytes.
         */
        private long lastLogPos = 0;
        private String lastLogDate = "";
        private long lastErrorLogPos = 0;
        private String lastErrorLogFile = "";
        Date startupTime = null;
    
        FilenameFilter filenameFilter = new FilenameFilter() {

            public boolean accept(File dir, String name) {
                String date = fileNameDateFormat.format(new Date(System.currentTimeMillis()));
                return name.matches(date + "_webui_error_\\d{2}.txt");
            }
         
        };
        
        private Pattern undesiredContentPattern = Pattern.compile(".*java.lang.OutOfMemoryError:.*");
    
        /**
         * Constructor.
         */
        protected CheckWebUIMemoryTask() {
            loadLogStatus();
            loadErrorLogStatus();
        }
    
        public void run() {
            log.log("Running check webui memory task.");
            
            synchronized (ComponentsLock.class) {
                log.logDebug("Check Webui memory task acquired components lock.");
                
                // look for "java.lang.OutOfMemoryError:..." in the startup log and in the error logs
                // that were written since the last check and after the web ui was started
                boolean foundInStartupLog = false;
                boolean foundInErrorLog = false;
                FileReader fr = null;
                BufferedReader br = null;
                try {
                    try {
                        fr = new FileReader(WEBUI_STARTUP_FILE);
                        br = new BufferedReader(fr);

                        // get the startup time from the first line so that we can filter messages by date
                        String tmp;
                        if ((tmp = br.readLine()) != null) {

                            // The Tomcat-format timestamp on the first line ends in AM or PM.
                            // Adding 2 to the index includes that marker in the parsed text.
                            int index = tmp.indexOf("AM");
                            if (index == -1) {
                                index = tmp.indexOf("PM");
                            }

                            String dateStr = null;
                            Date newStartDate = null;
                            Date oldStartDate = null;
                            try {
                                // If neither marker is found, the index is -1 and substring(0, 1)
                                // fails to parse. That failure is swallowed, which leaves
                                // startupTime from the previous run.
                                dateStr = tmp.substring(0, index + 2);
                                startupTime = newStartDate = dateFormat.parse(dateStr);
                                oldStartDate = dateFormat.parse(lastLogDate);
                            } catch (Throwable t) {
                            }

                            // reset the startup position because we started up the webui
                            if (newStartDate != null) {
                                lastLogDate = dateStr;
                                if (oldStartDate != null && !newStartDate.equals(oldStartDate)) {
                                    lastLogPos = 0;
                                }
                            }                    
                        }

                        // reset the start up position if the length is less than the last time we
                        // looked because we are looking at a different file
                        long currentLength = WEBUI_STARTUP_FILE.length();
                        if (currentLength < lastLogPos) {
                            lastLogPos = 0;
                        }

                        if (currentLength != lastLogPos) {
                            // skipping previous messages
                            // the first line has already been read, so skip that much less
                            long firstLineOffset = (tmp == null || tmp.length() > lastLogPos ? 0 : tmp.length());
                            // Example: lastLogPos 500 with a 40-character first line skips 460
                            // more characters.
                            long skip = lastLogPos - firstLineOffset;
                            long actualSkip = br.skip(skip);
                            if (actualSkip != skip) {
                                log.log("Tried to skip " + lastLogPos + " bytes when reading " + WEBUI_STARTUP_FILE.getAbsolutePath() + " but only " + actualSkip + " bytes were skipped.");
                            }

                            // look for an OutOfMemoryError
                            while ((tmp = br.readLine()) != null) {
                                Matcher m = undesiredContentPattern.matcher(tmp);
                                if (m.matches()) {
                                    foundInStartupLog = true;
                                    break;
                                }
                            }

                            // save the position
                            lastLogPos = WEBUI_STARTUP_FILE.length();

                        } else {
                            log.log("webui startup file has no new rows");
                        }
                    } catch (IOException e) {
                        log.log("Error reading webui logs.", e);                            
                    } finally {
                        if (br != null) try { br.close(); } catch (IOException ex) { log.log("Error closing BufferedReader", ex); }
                        if (fr != null) try { fr.close(); } catch (IOException ex) { log.log("Error closing FileReader", ex); }
                    }

                    if (!foundInStartupLog) {
                        long tmpPos = 0;
                        File[] fileList = LOG_DIR.listFiles(filenameFilter);
                        Arrays.sort(fileList); // lexicographically rather than by date
                        /*
                         * Start with the last file in name order.
                         */
                        for (int i=fileList.length - 1; i>=0 && !foundInErrorLog; i--) {
                            fr = null;
                            br = null;
                            try {
                                fr = new FileReader(fileList[i]);
                                br = new BufferedReader(fr);

                                // skipping previous messages
                                if (fileList[i].getAbsolutePath().equals(lastErrorLogFile)) {
                                    long actualSkip = br.skip(lastErrorLogPos);
                                    if (actualSkip != lastErrorLogPos) {
                                        log.log("Tried to skip " + lastErrorLogPos + " bytes when reading " + fileList[i].getAbsolutePath() + " but only " + actualSkip + " bytes were skipped.");
                                    }
                                }

                                // get the timestamp from the messages that need to be seen
                                String tmp;
                                while ((tmp = br.readLine()) != null) {
                                    Matcher m = undesiredContentPattern.matcher(tmp);
                                    if (m.matches()) {
                                        Date logEntryTime = null;
                                        try {
                                            // the entry starts with a yyyy-MM-dd HH:mm:ss timestamp
                                            logEntryTime = DateTime.parseDate(tmp.substring(0, 19));
                                        } catch (java.text.ParseException ex) {
                                            logEntryTime = new Date(System.currentTimeMillis());
                                        }
                                        if (startupTime == null || logEntryTime.compareTo(startupTime) >= 1) {
                                            foundInErrorLog = true;
                                            break;
                                        }
                                    }
                                }


                                // save the length of the last file so the next check starts there
                                if (i == fileList.length - 1) {
                                    tmpPos = fileList[i].length();
                                }

                            } catch (IOException e) {
                                log.log("Error reading webui logs.", e);                            
                            } finally {
                                if (br != null) try { br.close(); } catch (IOException ex) { log.log("Error closing BufferedReader", ex); }
                                if (fr != null) try { fr.close(); } catch (IOException ex) { log.log("Error closing FileReader", ex); }
                            }

                            // if this is the most recently looked at file, we need to quit looking here
                            if (fileList[i].getAbsolutePath().equals(lastErrorLogFile)) {
                                break;
                            }
                        }
                        
                        if (fileList.length >= 1) {
                            lastErrorLogFile = fileList[fileList.length - 1].getAbsolutePath();
                            lastErrorLogPos = tmpPos;
                        }
                    }

                    // send an email
                    if (foundInStartupLog || foundInErrorLog) {
                        log.log("An OutOfMemory error was detected in the webui logs.");
                        // The Web UI is never restarted here, only reported by email.
                        sendOutOfMemoryEmail("Web UI");
                    } else {
                        log.log("No OutOfMemory error was detected in the webui logs.");
                    }

                    updateLogStatus();
                    updateErrorLogStatus();

                } catch (Throwable t) {
                    log.log("Error running task to look for out of memory error from webui.", t);                
                }
            }
            
            log.log("Finished check webui memory task.");
        }

        public void interrupt() {}

        public void taskCanceled() {}

        public boolean isRunAgain() {
            return true;
        }

        public long getMaximumDuration() {
            return 0; // unlimited
        }

        private void loadLogStatus() {
            if (!LOG_STATUS_FILE.exists()) return;

            FileInputStream fin = null;
            try {
                fin = new FileInputStream(LOG_STATUS_FILE);
                Properties props = new Properties();
                props.load(fin);
                
                String propVal = props.getProperty(LOG_POS_PROP, "0");
                lastLogPos = new Long(propVal).longValue();

                lastLogDate = props.getProperty(LOG_DATE_PROP, "");

            } catch (Throwable t) {
                log.log("Error.", t);
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }

        private void updateLogStatus() {
            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(LOG_STATUS_FILE);
                Properties props = new Properties();
                props.put(LOG_POS_PROP, "" + lastLogPos);
                props.put(LOG_DATE_PROP, "" + lastLogDate);
                props.store(fout, " ");
            } catch (Throwable t) {
                log.log("Error storing last webui log file position.", t);
            } finally {
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }
        
        private void loadErrorLogStatus() {
            if (!ERROR_LOG_STATUS_FILE.exists()) return;
            
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(ERROR_LOG_STATUS_FILE);
                Properties props = new Properties();
                props.load(fin);
                
                lastErrorLogFile = props.getProperty(LOG_FILE_PROP, "");

                String propVal = props.getProperty(ERROR_LOG_POS_PROP, "0");
                lastErrorLogPos = new Long(propVal).longValue();
            } catch (Throwable t) {
                log.log("Error.", t);
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException ex) {
                    }
                }
            }               
        }
        
        private void updateErrorLogStatus() {
            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(ERROR_LOG_STATUS_FILE);
                Properties props = new Properties();
                props.put(ERROR_LOG_POS_PROP, "" + lastErrorLogPos);
                props.put(LOG_FILE_PROP, lastErrorLogFile);
                props.store(fout, " ");
            } catch (Throwable t) {
                log.log("Error storing last webui error log file position.", t);
            } finally {
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }
    }

    /**
     * Listener for changes to the properties in the Config Params screen.  Reschedules 
     * the indicated tasks.
     */
    private class ConfigPropertyChanged implements java.beans.PropertyChangeListener {

        public void propertyChange(java.beans.PropertyChangeEvent evt) {
            // Changing the URL clears the last download status. Any other property rebuilds its
            // own schedule.
            if ("UpgradeServerUrl".equals(evt.getPropertyName())) {
                downloadPatchStatus.reset();
            } else if ("AutoUpgradeTime".equals(evt.getPropertyName())) {
                // reschedule the auto upgrade
                if (scheduledAutoUpgradeTask != null) {
                    scheduledAutoUpgradeTask.cancel();
                    scheduleAutoUpgradeTask();
                }
            } else { // check for updates interval
                // reschedule the check for updates
                if (scheduledDownloadsTask != null) {
                    scheduledDownloadsTask.cancel();
                    scheduleDownloadsTask();
                }
            } 
        }

    }

    /**
     * Checks that the update interval property is a positive integer while the user is changing the
     * value on the Config Params screen.
     */
    private class CheckForUpdatesPropertyChanged implements java.beans.VetoableChangeListener {

        public void vetoableChange(java.beans.PropertyChangeEvent evt) throws java.beans.PropertyVetoException {
            // The new value is cast to String, so non-String values throw ClassCastException
            // instead of being vetoed.
            String val = (String) evt.getNewValue();
            if (StringUtils.isNullString(val)) {
                throw new java.beans.PropertyVetoException(evt.getPropertyName() + " is required.", evt);
            }
            
            int newInterval = 0;
            try {
                newInterval = Integer.parseInt(val);
            } catch (NumberFormatException ex) {
                throw new java.beans.PropertyVetoException(evt.getPropertyName() + " must be an integer: " + val, evt);
            }
            
            // Zero and negative intervals are rejected here, matching the fallback in
            // scheduleDownloadsTask.
            if (newInterval <= 0) {
                throw new java.beans.PropertyVetoException(evt.getPropertyName() + " must be greater than zero:" + val, evt);
            }
        }
    }

    /**
     * Checks that the auto upgrade time property is a valid time while the user is changing the
     * value on the Config Params screen.
     */
    private class AutoUpgradeTimePropertyChanged implements java.beans.VetoableChangeListener {

        public void vetoableChange(java.beans.PropertyChangeEvent evt) throws java.beans.PropertyVetoException {
            String val = (String) evt.getNewValue();
            if (StringUtils.isNullString(val)) {
                throw new java.beans.PropertyVetoException(evt.getPropertyName() + " is required.", evt);
            }
            
            try {
                DateTime.parseDate(val.trim());
            } catch (java.text.ParseException ex) {
                throw new java.beans.PropertyVetoException(evt.getPropertyName() + " must be in the format HH:mm:ss: "+ val, evt);
            }                    
        }
    }

    /**
     * Unlike the private overload, this one throws on the first invalid address instead of
     * skipping it.
     */
    public static Address[] toInternetAddresses(String[] addrs) throws AddressException {
        ArrayList array = new ArrayList();        
        for (int i = 0; i < addrs.length; i++) {
            if (StringUtils.isWhiteSpace(addrs[i])) continue;
            array.add(new InternetAddress(addrs[i]));
        }
        
        return (Address[])array.toArray(new Address[array.size()]);
    }

    /**
     * Checks that the URL property is valid while the user is changing the value on the 
     * Config Params screen.
     */
    private class URLPropertyChanged implements java.beans.VetoableChangeListener {

        public void vetoableChange(java.beans.PropertyChangeEvent evt) throws java.beans.PropertyVetoException {
            String urlStr = (String) evt.getNewValue();
            if (StringUtils.isNullString(urlStr)) {
                throw new java.beans.PropertyVetoException(evt.getPropertyName() + " is required.", evt);
            }
            
            // validate URL
            try {
                new URL(urlStr);
            } catch (MalformedURLException e) {
                throw new java.beans.PropertyVetoException("The URL is not valid: " + e.getMessage(), evt);
            }
        }
    }
    
    private void stopApp(String appName, int timeoutSec) {
        try {
            appman.stop(appName);
            
            int sleepCount = 0;
            // The loop polls once a second, so timeoutSec is roughly the maximum wait in seconds.
            // For example, 200 gives about 3 minutes 20 seconds.
            while (appman.isRunning(appName)) {
                sleepCount++;
                if (sleepCount > timeoutSec) {
                    throw new FirenzeException("Unable to stop app " + appName + ". Timed out while waiting for it to stop.");
                }
                try { 
                    Thread.sleep(1000); 
                } catch (InterruptedException e) {
                }
            }

        } catch (FirenzeException ex) {
            log.log("Error stopping app " + appName + ": " + ex.getMessage());
        }
    }
    
    private void startApp(String appName) {
        try {
            appman.start(appName);
        } catch (FirenzeException ex) {
            log.log("Error starting app " + appName + ".");
        }
    }
    
    private static class AppManagementAdapter implements IAppManager {
        
        private IAppManagementProvider appman;
        
        AppManagementAdapter(IAppManagementProvider appman) {
            this.appman = appman;
        }

        public Boolean isRunning(String appName) throws CustomUpgradeException {
            try {
                return appman.isRunning(appName);
            } catch (FirenzeException e) {
                throw new CustomUpgradeException(e.getMessage(), e);
            }
        }

        public String[] listApplicationNames() throws CustomUpgradeException {
            try {
                return appman.listApplicationNames();
            } catch (FirenzeException e) {
                throw new CustomUpgradeException(e.getMessage(), e);
            }
        }

        public void restart(String appName) throws CustomUpgradeException {
            try {
                appman.restart(appName);
            } catch (FirenzeException e) {
                throw new CustomUpgradeException(e.getMessage(), e);
            }
        }

        public void start(String appName) throws CustomUpgradeException {
            try {
                appman.start(appName);
            } catch (FirenzeException e) {
                throw new CustomUpgradeException(e.getMessage(), e);
            }
        }

        public void stop(String appName) throws CustomUpgradeException {
            try {
                appman.stop(appName);
            } catch (FirenzeException e) {
                throw new CustomUpgradeException(e.getMessage(), e);
            }
        }
    }


    /**
     * Holds the status and timing of the most recent operation.  Operations include an upgrade installation or obtaining information
     * about the latest patch from the upgrade server.
     */
    private class OperationStatus {
        /**
         * STATE_NOT_ATTEMPTED - one has not been attempted
         * STATE_IN_PROGRESS - currently running
         * STATE_SUCCEEDED - completed successfully
         * STATE_FAILED - completed unsuccessfully
         */
        private static final String STATE_NOT_ATTEMPTED = "Not attempted";
        private static final String STATE_IN_PROGRESS = "In progress";
        private static final String STATE_SUCCEEDED = "Succeeded";
        private static final String STATE_FAILED = "Failed";
        
        private String state = STATE_NOT_ATTEMPTED;
        private Date startDate;
        private Time elapsedTime;
        private String message;
        private String errorMessage;
        private UpgradeVersion ver;
        private String name;
        private boolean failureDueToLicense;

        public OperationStatus(String name) {
            this.name = name;
        }

        /**
         * Reset the state of this operation status
         */
        public void reset() {
            // ver is kept, so isFailed compared with getVer still identifies which version failed
            // last.
            startDate = null;
            state = STATE_NOT_ATTEMPTED;
            elapsedTime = null;
            message = null;
            errorMessage = null;
            failureDueToLicense = false;
            saveOperationStatus(this);
        }

        public boolean isFailed() {
            return STATE_FAILED.equals(state);
        }

        /**
         * Indicate that a new attempt to do this operation has started.  Reset the time and set the message.
         */
        public void attempt(String msg) {
            startDate = new Date();
            message = msg;
            elapsedTime = null;
            errorMessage = null;
            state = STATE_IN_PROGRESS;
            ver = null;
            failureDueToLicense = false;
            saveOperationStatus(this);
        }

        /**
         * Returns the Date that the current or ongoing operation started.
         * @return the Date that the current or ongoing operation started, set automatically when attempt is called
         */
        public Date getStartDate() {
            return startDate;
        }

        /**
         * Indicate that the operation succeeded.  Set the message and store the elapsed time.
         */
        public void succeeded(String msg) {
            message = msg;
            if (startDate != null) {
                elapsedTime = new Time(System.currentTimeMillis() - startDate.getTime());
            }
            errorMessage = null;
            failureDueToLicense = false;
            state = STATE_SUCCEEDED;
            saveOperationStatus(this);
        }

        /**
         * Indicate that the operation failed.  Set the message, store the elapsed time and set the exception message to that of the Throwable.
         */
        public void failed(String msg, Throwable t) {
            message = msg;
            if (startDate != null) {
                elapsedTime = new Time(System.currentTimeMillis() - startDate.getTime());
            }
            // A null Throwable leaves the previous error message in place.
            if (t != null) errorMessage = t.getMessage();
            state = STATE_FAILED;
            saveOperationStatus(this);
        }

        /**
         * Return a human-readable status of this operation status
         */
        public String getStatus() {
            StringBuffer status = new StringBuffer();
            status.append(state).append(":");
            if (message != null) status.append(" ").append(message);
            if (errorMessage != null) status.append(" ").append(errorMessage);
            if (startDate != null) {
                status.append(" (Started: ").append(DateTime.formatDate(startDate));
                if (elapsedTime != null) status.append(" elapsed: "+elapsedTime);
                status.append(")");
            }
            return status.toString();
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public UpgradeVersion getVer() {
            return ver;
        }

        /**
         * The version is saved immediately because attempt() clears it.
         */
        public void setVer(UpgradeVersion ver) {
            this.ver = ver;
            saveOperationStatus(this);
        }

        /**
         * Unlike the other setters, this one does not persist, so the flag is saved with the next
         * status write, such as failed().
         */
        public void setFailureDueToLicense(boolean failureDueToLicense) {
            this.failureDueToLicense = failureDueToLicense;
        }

        public boolean failureDueToLicense() {
            return failureDueToLicense;
        }
    }
    
    public static File getErrorLogStatusFile(String component) {
        return new File(
                FirenzeUtils.getFirenzeHome(),
                "appman" + File.separator + "config" + File.separator + component + "_error_log_status.txt");
    }
    
    public static File getStartupLogStatusFile(String component) {
        return new File(
                FirenzeUtils.getFirenzeHome(),
                "appman" + File.separator + "config" + File.separator + component + "_startup_log_status.txt");
    }
    
    /*
     * Classes whose class objects are used as locks between the tasks.
     */
    private final class PatchLock {}
    
    private final class DBLock {}
    
    private final class ComponentsLock {}
    
    /**
     * Manual test of the startup time pattern and of an insert into the database.
     * @param args command line args
     */
    public static void main(String[] args) {
        System.setProperty("ConfigFileLocation", "C:\\dev\\trunk\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
        
        Pattern startupTimePattern = Pattern.compile(".*component started at(.*?)(\\s+?\\(.*\\)\\s+?)?");
        Date startupTime = null;
        try {
            String tmp = "component started at 2008-11-14 12:29:59 -0500";
            Matcher m = startupTimePattern.matcher(tmp);
            if (m.matches()) {
                String dateStr = m.group(1);
                startupTime = DateTime.parseDate(dateStr);
            }
            System.out.println(startupTime);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        Statement stmt = null;
        Statement stmt2 = null;
        String sql = null;
        Connection conn = null;
        Connection conn2 = null;
        try {
            conn = RdbControl.getSharedConnection();
            conn2 = RdbControl.getSharedConnection();
            conn.getTransactionIsolation();
            conn2.getTransactionIsolation();
            stmt = conn.createStatement();
            conn.setAutoCommit(false);
            sql = "insert into test select * from test where sampletime < '2008-01-15 14:44:30.000000'";
            stmt.execute(sql);
            conn.commit();
        } catch (Exception e) {
            try {
                if (conn != null) conn.rollback();
            } catch (SQLException ignored) {
            }
        } finally {
            try {
                if (stmt != null) stmt.close();
            } catch (SQLException ex1) {
            }
            try {
                if (stmt2 != null) stmt2.close();
            } catch (SQLException ex1) {
            }
        }
    }

}
