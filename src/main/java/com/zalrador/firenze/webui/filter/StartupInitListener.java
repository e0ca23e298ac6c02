/*
 * Starts the WebUI when the servlet context comes up and stops its shared services when the
 * context is destroyed. contextInitialized first fixes system properties and logger identities,
 * then starts the error manager and each controller manager in a fixed order. Each step adds a
 * ComponentStatus (message plus a green or red colour) to one list, which GetStatusIconAction
 * receives for the UI; a failed step is recorded and startup goes on. At the end it schedules
 * CheckUpgradeManagerTask, which restarts the upgrade-manager service when it is down and
 * throttles alert emails through the static helpers at the bottom. contextDestroyed shuts down the
 * TaskScheduler, which also ends that task.
 */
package com.zalrador.firenze.webui.filter;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.ErrorManager;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.ErrorCause;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.smtp.EmailUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.GetStatusIconAction;
import com.zalrador.firenze.webui.controller.ActionRulesManager;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.DeploymentManager;
import com.zalrador.firenze.webui.controller.EventMonitorManager;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.LogManager;
import com.zalrador.firenze.webui.controller.MDAttributeManager;
import com.zalrador.firenze.webui.controller.MapManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.SSManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.StatisticDashboardManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.controller.WebuiOperationException;
import com.zalrador.firenze.webui.controller.components.ComponentInteractionManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.controller.consolidator.SlaDashboardManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.model.ComponentStatus;
import com.zalrador.firenze.webui.utils.WebuiConstants;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * The four check-upgrade fields are instance state that the inner task reads and writes on every
 * run, so they persist between runs and are not shared across listener instances.
 */
public class StartupInitListener implements ServletContextListener {
    /**
     * Servlet-context attribute name under which the collected startup exceptions are stored, and
     * only when at least one was added.
     */
    public static final String APP_EXCEPTION_LIST = "firenzeStartupExceptions";
    private ITask checkUpgradeManagerTask;
    private IScheduledTask scheduledCheckUpgradeManagerTask;
    /**
     * Time in milliseconds of the last alert email; starting at 0 means the first alert is never
     * throttled, because the current time is far more than an hour past 0.
     */
    private long checkUpgradeManagerLastEmail = 0;
    /**
     * Counts the skipped early runs of the check task; it stops at 10, so from the eleventh run
     * onward every run does the real check.
     */
    private long checkUpgradeManagerCounter = 0;
    /**
     * True when the previous run launched a restart command; a run that then still finds the
     * service dead treats that as a failed restart and may send an email.
     */
    private boolean checkUpgradeManagerRestart = false;
    
    public void contextInitialized(ServletContextEvent sce) {
        ServletContext ctx = sce.getServletContext();

        ctx.log("Starting up WebUI Web Application"); // this will be put in the server log

        String webappHome;
        
        // An explicit FIRENZE_WEBAPP_HOME system property wins; otherwise the home is the file
        // part of the URL that FirenzeUtils resolves for the webapp directory.
        if ( System.getProperty("FIRENZE_WEBAPP_HOME") == null) {
            URL webappHomeUrl = FirenzeUtils.getUrl("/tomcat/webapps/webui");
            webappHome = webappHomeUrl.getFile();
        } else {
            webappHome = System.getProperty("FIRENZE_WEBAPP_HOME");
        }
        
        File homeFile = new File(webappHome);
        
        // Canonicalising can fail with IOException; the path is then kept exactly as found, so
        // startup still has a usable home.
        try {
            webappHome = homeFile.getCanonicalPath();
        } catch (IOException ex) {
            // ignore
        }
        
        // Writing the resolved path back makes later readers of FIRENZE_WEBAPP_HOME see the
        // canonical form rather than the raw one.
        System.setProperty("FIRENZE_WEBAPP_HOME", webappHome);
        System.setProperty("logOwner", "webui"); // for static logger
        // ConfigFileLocation must be set before any manager reads configuration, so it is fixed
        // here ahead of every startup call.
        System.setProperty("ConfigFileLocation", WebuiUtils.getUrl("/config/webui_properties.xml").getFile());
        
        // Logger identities are set before any manager starts, so their output goes to the named
        // loggers; a failure only goes to stderr and startup continues.
        try {
            ErrorLogger.setIdentity("appman.errorlogger");
            ActivityLogger.setIdentity("appman.activitylogger");
            ServerLogger.setIdentity("appman.serverlogger");
            StaticLogger.setIdentity("com.zalrador.firenze"); // for jar files.
            StaticLogger.setLevel(LogLevel.DETAIL);
        } catch (Exception ex) {
            System.err.println("Unable to configure logger");
            ex.printStackTrace();
        }
        
        ComponentStatus compStatus = new ComponentStatus();
        ArrayList compsStatus = new ArrayList();
        ArrayList errorList = new ArrayList(15);
        FirenzeException errorStartupEx = null;
        // The error definitions file is resolved against the canonical webapp home, not the
        // working directory.
        File errorFile = new File(new File(webappHome), "config/webui_errors.xml");
        
        try {
            ctx.log("Starting error manager");
            // The status object is created before the call, so the catch blocks below mark this
            // same entry red instead of a stale one.
            compStatus = new ComponentStatus("Starting error manager", "Success", "green");
            // The error manager starts first because later failures are FirenzeExceptions whose
            // error causes getMessageFromEx reads; toURL can throw MalformedURLException, handled
            // separately.
            ErrorManager.initActiveManager(errorFile.toURL());
        } catch (FirenzeException e) {
            errorStartupEx = e;
            ctx.log("Error starting error manager", e);
            compStatus.setMessage("Error: " + getMessageFromEx(e));
            compStatus.setColor("red");
        } catch (MalformedURLException e) {
            errorStartupEx = new FirenzeException("Error getting error file url", e);
            ctx.log("Error starting error manager", e);
            compStatus.setMessage("Error: " + e.getMessage());
            compStatus.setColor("red");
        }
        
        compsStatus.add(compStatus);
        // Collects startup exceptions only from the functions and privilege managers; other
        // failures appear solely in the status list.
        WebuiOperationException wox = new WebuiOperationException("Error.webui.startup", new String[]{});

        try {
            // Falls back to webappHome plus the configured relative location only when no config
            // location property is present.
            if (System.getProperty("ConfigFileLocation") == null) {
                String configLocation = webappHome + WebuiConstants.CONFIG_FILE_LOCATION;
                System.setProperty("ConfigFileLocation", configLocation);
            }

            // Load the build properties
            Properties props = new Properties();
            File propFile = new File(FirenzeUtils.getUrl("/common/config/build.properties").getFile());
            
            // When the file is missing no status entry is added at all, only a server-log line.
            if (propFile.exists()) {
                try {
                    compStatus = new ComponentStatus("Loading build properties", "Success", "green");
                    FileInputStream fin = new FileInputStream(propFile);
                    props.load(fin);
                    fin.close();
                } catch (IOException e) {
                    ctx.log("Unable to load build properties.", e);
                    compStatus.setMessage("Error: " + e.getMessage());
                    compStatus.setColor("red");
                }
            } else {
                ctx.log("Unable to load build properties, build.properties doesn't exist.");
            }

            // The attribute is always set, so readers get an empty Properties object rather than
            // null when the file is absent or failed to load.
            ctx.setAttribute("FirenzeBuildProperties", props);

            if (propFile.exists()) {
                compsStatus.add(compStatus);
            }

            String packageType = "Enterprise";

            try {
                ctx.log("Starting license manager");
                LicenseManager.startup();
                // A null package type from the license manager shows as "Enterprise"; if startup
                // throws, the label also keeps the initial "Enterprise" value.
                packageType = (LicenseManager.getPackageType() == null ? "Enterprise" : LicenseManager.getPackageType());
                // Unlike the other steps, the status is built after the call, so a failure
                // replaces it with a new red entry in the catch.
                compStatus = new ComponentStatus("Starting license manager (" + packageType + ")", "Success", "green");
            } catch (FirenzeException e) {
                ctx.log("Error starting license manager", e);
                compStatus = new ComponentStatus("Starting license manager (" + packageType + ")",
                        "Error: " + getMessageFromEx(e), "red");
            }
            
            compsStatus.add(compStatus);

            try {
                ctx.log("Starting components manager");
                // Same pattern as every step below: create a green entry, run startup, and on
                // FirenzeException turn that entry red with the joined cause messages; the entry
                // is then added whatever the outcome.
                compStatus = new ComponentStatus("Starting components manager", "Success", "green");
                ComponentsManager.startup();
            } catch (FirenzeException ex) {
                ctx.log("Error starting component manager", ex);
                compStatus.setMessage("Error: " + getMessageFromEx(ex));
                compStatus.setColor("red");
            }
            
            compsStatus.add(compStatus);

            try {
                ctx.log("Starting Solutions manager");
                compStatus = new ComponentStatus("Starting Solutions manager", "Success", "green");
                SolutionsManager.startup();
            } catch (FirenzeException ex) {
                ctx.log("Error starting solutions manager", ex);
                compStatus.setMessage("Error: " + getMessageFromEx(ex));
                compStatus.setColor("red");
            }
            
            compsStatus.add(compStatus);

            try {
                ctx.log("Starting SLA manager");
                compStatus = new ComponentStatus("Starting SLA manager", "Success", "green");
                SlaManager.startup();
            } catch (FirenzeException ex) {
                ctx.log("Error starting SLA manager", ex);
                compStatus.setMessage("Error: " + getMessageFromEx(ex));
                compStatus.setColor("red");
            }
            
            compsStatus.add(compStatus);

            try {
                ctx.log("Starting Statistic Dashboard manager");
                compStatus = new ComponentStatus("Starting Statistic Dashboard manager", "Success", "green");
                StatisticDashboardManager.startup();
            } catch (FirenzeException e) {
                ctx.log("Error starting Statistic Dashboard manager", e);
                compStatus.setMessage("Error: " + getMessageFromEx(e));
                compStatus.setColor("red");
            }
            
            compsStatus.add(compStatus);

            try {
                ctx.log("Starting monitoring manager");
                compStatus = new ComponentStatus("Starting monitoring manager", "Success", "green");
                MonitoringController.startup();
            } catch (FirenzeException ex) {
                ctx.log("Error starting monitoring manager", ex);
                compStatus.setMessage("Error: " + getMessageFromEx(ex));
                compStatus.setColor("red");
            }
            
            compsStatus.add(compStatus);

            try {
                ctx.log("Starting consolidator manager");
                compStatus = new ComponentStatus("Starting consolidator manager", "Success", "green");
                ConsolidatorManager.startup();
            } catch (FirenzeException ex) {
                ctx.log("Error starting consolidator manager", ex);
                compStatus.setMessage("Error: " + getMessageFromEx(ex));
                compStatus.setColor("red");
            } catch (Exception ex) {
                ctx.log("Error starting consolidator manager", ex);
                compStatus.setMessage("Error: " + ex.toString());
                compStatus.setColor("red");
            }
            
            compsStatus.add(compStatus);

            try {
                ctx.log("Starting deployment manager");
                compStatus = new ComponentStatus("Starting deployment manager", "Success", "green");
                DeploymentManager.startup();
            } catch (FirenzeException ex) {
                ctx.log("Error starting Deployment manager", ex);
                compStatus.setMessage("Error: " + getMessageFromEx(ex));
                compStatus.setColor("red");
            }
            
            compsStatus.add(compStatus);

            try {
                ctx.log("Starting functions manager");
                compStatus = new ComponentStatus("Starting functions manager", "Success", "green");
                FunctionsManager.startup();
            } catch (FirenzeException ex) {
                // A functions-manager failure is also recorded in wox, so it is published as a
                // context attribute after startup.
                wox.addException(ex);
                ctx.log("Error starting Functions manager", ex);
                compStatus.setMessage("Error: " + getMessageFromEx(ex));
                compStatus.setColor("red");
            }
            
            compsStatus.add(compStatus);

            try {
                ctx.log("Starting log manager");
                compStatus = new ComponentStatus("Starting log manager", "Success", "green");
                LogManager.startup();
            } catch (FirenzeException ex) {
                ctx.log("Error starting Log manager", ex);
                compStatus.setMessage("Error: " + getMessageFromEx(ex));
                compStatus.setColor("red");
            }

            compsStatus.add(compStatus);

            try {
                ctx.log("Starting attribute manager");
                compStatus = new ComponentStatus("Starting attribute manager", "Success", "green");
                MDAttributeManager.startup();
            } catch (FirenzeException ex) {
                ctx.log("Error starting MDAttribute manager", ex);
                compStatus.setMessage("Error: " + getMessageFromEx(ex));
                compStatus.setColor("red");
            }
            
            compsStatus.add(compStatus);

            try {
                ctx.log("Starting privilege manager");
                compStatus = new ComponentStatus("Starting privilege manager", "Success", "green");
                PrivilegeManager.startup();
            } catch (FirenzeException ex) {
                // A privilege-manager failure is recorded in wox as well, the second of the two
                // steps that feed the exception list.
                wox.addException(ex);
                ctx.log("Error starting Privilege manager", ex);
                compStatus.setMessage("Error: " + getMessageFromEx(ex));
                compStatus.setColor("red");
            }

            compsStatus.add(compStatus);

            try {
                ctx.log("Starting Statistics server manager");
                compStatus = new ComponentStatus("Starting Statistics server manager", "Success", "green");
                SSManager.startup();
            } catch (FirenzeException ex) {
                ctx.log("Error starting Statitstics Server manager", ex);
                compStatus.setMessage("Error: " + getMessageFromEx(ex));
                compStatus.setColor("red");
            }

            compsStatus.add(compStatus);

            try {
                ctx.log("Starting view manager");
                compStatus = new ComponentStatus("Starting view manager", "Success", "green");
                ViewManager.startup();
            } catch (FirenzeException ex) {
                ctx.log("Error starting View manager", ex);
                compStatus.setMessage("Error: " + getMessageFromEx(ex));
                compStatus.setColor("red");
            }

            compsStatus.add(compStatus);

            try {
                ctx.log("Starting reports manager");
                compStatus = new ComponentStatus("Starting reports manager", "Success", "green");
                // The report manager is the only one given the servlet context.
                ReportManager.startup(ctx);
            } catch (FirenzeException e) {
                ctx.log("Error starting Report manager", e);
                compStatus.setMessage("Error: " + getMessageFromEx(e));
                compStatus.setColor("red");
            }

            compsStatus.add(compStatus);

            try {
                ctx.log("Starting Event Monitor manager");
                compStatus = new ComponentStatus("Starting Event Monitor manager", "Success", "green");
                EventMonitorManager.startup();
            } catch (FirenzeException e) {
                ctx.log("Error starting Event Monitor manager", e);
                compStatus.setMessage("Error: " + getMessageFromEx(e));
                compStatus.setColor("red");
            }

            compsStatus.add(compStatus);
            
            try {
                ctx.log("Starting Sla Dashboard manager");
                compStatus = new ComponentStatus("Starting Sla Dashboard manager", "Success", "green");
                SlaDashboardManager.startup();
            } catch (FirenzeException e) {
                ctx.log("Error starting Sla Dashboard manager", e);
                compStatus.setMessage("Error: " + getMessageFromEx(e));
                compStatus.setColor("red");
            }

            compsStatus.add(compStatus);
            
            try {
                ctx.log("Starting Map manager");
                compStatus = new ComponentStatus("Starting Map manager", "Success", "green");
                MapManager.startup();
            } catch (FirenzeException e) {
                ctx.log("Error starting Map manager", e);
                compStatus.setMessage("Error: " + getMessageFromEx(e));
                compStatus.setColor("red");
            }

            compsStatus.add(compStatus);
            
            try {
                ctx.log("Starting Action Rules manager");
                compStatus = new ComponentStatus("Starting Action Rules manager", "Success", "green");
                ActionRulesManager.startup();
            } catch (FirenzeException e) {
                ctx.log("Error starting Action Rules manager", e);
                compStatus.setMessage("Error: " + getMessageFromEx(e));
                compStatus.setColor("red");
            }

            compsStatus.add(compStatus);
        } catch (Throwable e) {
            ctx.log("Critical error while starting the Web UI", e);
            compStatus = new ComponentStatus("Critical error while starting the Web UI.", "Error: " + e.getMessage(), "red");
            compsStatus.add(compStatus);
        }
        
        // Runs whether or not the deployment manager started cleanly.
        DeploymentManager.monitorMgtStation();
        
        // The status list is handed over complete; the UI reads it to show which managers started.
        GetStatusIconAction.setManagerStatus(compsStatus);

        try {
            // Passing null refreshes the manager and license status icons; any failure is only
            // logged so startup still reaches scheduling.
            GetStatusIconAction.updateIcon(null); //update the managers and license status for the UI.
        } catch (Exception ex) {
            ctx.log("Error while getting components status", ex);
        }
        
        // The attribute exists only when a functions or privilege failure occurred, so its
        // presence alone signals startup exceptions.
        if (wox.getExceptionsAdded()) {
            ctx.setAttribute(APP_EXCEPTION_LIST, wox);
        }

        ctx.log("Scheduling check upgrade manager task.");
        Schedule sc = new Schedule();
        // Interval of 60 in the Schedule's own unit; with the first ten runs skipped, the first
        // real check happens on the eleventh interval.
        sc.setInterval(60);
        FirenzeSchedule fs = new FirenzeSchedule(sc);
        checkUpgradeManagerTask = new CheckUpgradeManagerTask();
        scheduledCheckUpgradeManagerTask = TaskScheduler.getInstance().schedule(checkUpgradeManagerTask, fs);

        // The task is first registered with the scheduler and only then started; the returned
        // handle is kept in a field.
        scheduledCheckUpgradeManagerTask.start();

        ctx.log("Webui Startup Complete");
        
        // tell the file log manager that startup logging is complete.
        FirenzeLogManager.startupLoggingComplete();
    }

    /**
     * Shutting down the TaskScheduler singleton also stops the check-upgrade task scheduled at
     * startup.
     */
    public void contextDestroyed(ServletContextEvent sce) {
        ServletContext ctx = sce.getServletContext();
        ctx.log("Stopping WebUI Web Application");

        ctx.log("Shutdown the report scheduler");
        TaskScheduler.getInstance().shutdown();
        
        // The shared WebuiUtils thread pool is shut down after the scheduler.
        WebuiUtils.getThreadPool().shutdown(); // stop all the threads in the thread pool.
    }

    /**
     * Joins the messages of all error causes of the exception, each followed by a newline; two
     * causes "A" and "B" give "A\nB\n", and no causes give an empty string.
     */
    private static String getMessageFromEx(FirenzeException ex) {
        String message = "";
        Iterator iter = ex.getError().getErrorCause().iterator();

        while (iter.hasNext()) {
            message += ((ErrorCause)iter.next()).getMessage();
            message += "\n";
        }
        return message;
    }

    /**
     * Periodic check that keeps the "Upgrade Manager" component running; it is rescheduled after
     * every run because isRunAgain returns true.
     */
    private class CheckUpgradeManagerTask implements ITask {

        public long getMaximumDuration() {
            return 0;
        }

        public void interrupt() {
        }

        public boolean isRunAgain() {
            return true;
        }

        public void run() {
            // The first ten runs only increment the counter and return: counter values 0 through 9
            // each bump it once, so the check starts when it reaches 10.
            if (checkUpgradeManagerCounter < 10L) {
                checkUpgradeManagerCounter++;
                return;
            }
            
            // Walks all default components, acting only on the one whose name matches "Upgrade
            // Manager" ignoring case.
            List compsList = ComponentsManager.getDefaultComponents();
            
            Iterator iter = compsList.iterator();
            
            while (iter.hasNext()) {
                ComponentStatus comp = new ComponentStatus(iter.next(), false);
                
                if ("Upgrade Manager".equalsIgnoreCase(comp.getComponent())) {
                    // When the component is not alive, this run either escalates a restart that
                    // already failed or launches the first restart.
                    if (!ComponentInteractionManager.isComponentAlive(comp.getComponentProperty())) {
                        // the component is not alive; try restarting the appman service.
                        
                        if (checkUpgradeManagerRestart) { // a restart was already tried last time and it still isn't running, so send an email
                            // don't send more than 1 email every hour
                            
                            if((System.currentTimeMillis() - checkUpgradeManagerLastEmail) > (60 * 60 * 1000)) {
                                // Sends at most one alert per hour, tested as more than 3,600,000
                                // ms since checkUpgradeManagerLastEmail.
                                StaticLogger.log("Sending email that the Upgrade Manager Service is not running.");
                                
                                //send email saying that the upgrade manager is down on this machine.
                                String emailRecipients = getToAddressForLongitudeProblems();
                                String emailText = "The Upgrade Manager Service is not running on " + FirenzeUtils.getComputerName();

                                // Recipients come from MailToForLongitudeProblems; if that is
                                // blank, sendEmail returns without sending, but the time is still
                                // stored below, so the throttle still applies.
                                sendEmail("The Upgrade Manager service is down.", emailText, emailRecipients);
                        
                                checkUpgradeManagerLastEmail = System.currentTimeMillis();
                            }
                            
                            // Clearing the flag is immediately followed by a new restart attempt
                            // below, which sets it again if the command launches.
                            checkUpgradeManagerRestart = false;
                        }
                        
                        StaticLogger.log("The Upgrade Manager Service is not running, restarting");
                        
                        // restart the appman service.
                        try {
                            // Only launching the command is checked; the flag means "a restart was
                            // issued", not that the service came up, and the next run's liveness
                            // check decides.
                            Runtime.getRuntime().exec("net start AppMan");
                            
                            checkUpgradeManagerRestart = true;
                        } catch (IOException ex) {
                            // If the command cannot even be started, the same hourly-throttled
                            // email is sent at once rather than waiting for the next run, and the
                            // flag is left unchanged.
                            StaticLogger.log("Upgrade Manager restart failed");
                            
                            // send an email if at least an hour has passed since we sent this last time.
                            if((System.currentTimeMillis() - checkUpgradeManagerLastEmail) > (60 * 60 * 1000)) {
                                StaticLogger.log("Sending email that the Upgrade Manager Service is not running.");
                                
                                //send email saying that the upgrade manager is down on this machine.
                                String emailRecipients = getToAddressForLongitudeProblems();
                                String emailText = "The Upgrade Manager Service is not running on " + FirenzeUtils.getComputerName();

                                sendEmail("The Upgrade Manager service is down.", emailText, emailRecipients);
                        
                                checkUpgradeManagerLastEmail = System.currentTimeMillis();
                            }
                        }
                    } else {
                        // A live component resets the flag, so a later outage starts with a fresh
                        // restart before any email.
                        checkUpgradeManagerRestart = false;
                    }
                }
            }
            
        }

        public void taskCanceled() {
        }
        
    }
    
    /**
     * Sends a plain-text email to a comma- or semicolon-separated recipient list; a blank list
     * returns silently and every failure is logged, never thrown.
     */
    public static void sendEmail(String subject, String text, String toAddressStr) {
        if (StringUtils.isWhiteSpace(toAddressStr)) {
            return;
        }
        
        try {
            Session mailSession = EmailUtils.makeSession();
            
            MimeMessage message = new MimeMessage(mailSession);
            
            try {
                // A bad From address is logged and the message is still sent without an explicit
                // sender.
                message.setFrom(new InternetAddress(getFromAddress()));
            } catch(AddressException addrEx) {
                StaticLogger.logError("Error using from address: " + getFromAddress() + " to send email.", addrEx);
            }
            
            Address[] toAddresses = toInternetAddresses(toAddressStr);
            
            // Covers a list whose entries were all blank or invalid, which toInternetAddresses
            // drops one by one.
            if (toAddresses.length <= 0) {
                StaticLogger.logError("Email cannot be sent.  No valid recipient was specified.");
                return;
            }
            
            message.setRecipients(Message.RecipientType.TO,toAddresses);
            message.setSubject(subject);
            message.setText(text);
            // FirenzeException and MessagingException from session creation or sending are both
            // only logged.
            EmailUtils.sendMail(message, mailSession);
        } catch (FirenzeException ex) {
            StaticLogger.logError("Error sending email.", ex);
        } catch (MessagingException ex) {
            StaticLogger.logError("Error sending email.", ex);
        }
    }
    
    /**
     * Blank ("") both when the property is unset and when reading it fails, so callers treat a
     * config error like no recipients.
     */
    public static String getToAddressForLongitudeProblems() {
        try {
            return FirenzeConfig.getStringProp("MailToForLongitudeProblems", "");
        } catch (ConfigException ex) {
            StaticLogger.logError("Failed to get value of property MailToForLongitudeProblems", ex);
            return "";
        }
    }
    
    /**
     * Same fallback as the recipient lookup: a missing or unreadable MailFrom yields "".
     */
    private static String getFromAddress() {
        try {
            return FirenzeConfig.getStringProp("MailFrom", "");
        } catch (ConfigException ex) {
            StaticLogger.logError("Failed to get value of property MailFrom", ex);
            return "";
        }
    }
   
    /**
     * Splits on commas and semicolons, skips blank pieces and trims the rest; "p;q, ,r" splits to
     * "p", "q", " ", "r" and the blank one is dropped. Invalid entries are logged and skipped, so
     * the array may be shorter than the split.
     */
    private static Address[] toInternetAddresses(String addressList) {
        if (StringUtils.isWhiteSpace(addressList)) {
            return new Address[0];
        }
        
        ArrayList array = new ArrayList();
        String[] addrs = addressList.split("[,;]");
        
        for (int i = 0; i < addrs.length; i++) {
            if (!StringUtils.isWhiteSpace(addrs[i])) {
                try {
                    array.add(new InternetAddress(addrs[i].trim()));
                } catch (AddressException ex) {
                    StaticLogger.logError("Error in email address: " + addrs[i], ex);
                }
            }
        }
        
        // Sizing the array to the list makes toArray fill it in place, giving an Address[] rather
        // than Object[].
        Address[] retval = new Address[array.size()];
        
        return (Address[])array.toArray(retval);
    }
}
