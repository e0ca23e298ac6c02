/*
 * Builds a task from its XML definition and, each time it is fired, runs its named rules in order,
 * records the outcome and deals with any external processes those rules started. The constructor
 * parses and validates the XML with the inner SAX handler, which writes straight into this
 * object's fields. run fetches each rule from the engine's rule manager and counts those that
 * complete. Its finally block then waits for or times out the external actions, appends their
 * output to per-task log files, stores SUCCESS, PARTIAL_FAILURE or FAILURE, and may send an alert
 * email. Rules register processes through addExternalAction and drainExternalAction, and interrupt
 * destroys any still running and dumps their output. setScheduledTask must be called before
 * getLastExecutionStartTime is used.
 */
package com.zalrador.firenze.engine.task;

import com.zalrador.firenze.common.io.StreamGobbler;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.smtp.EmailUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.engine.Engine;
import com.zalrador.firenze.engine.IEngineConstants;
import com.zalrador.firenze.engine.cfg.EnginePropertyMgr;
import com.zalrador.firenze.engine.error.EngineAbortRuleException;
import com.zalrador.firenze.engine.error.EngineAbortTaskException;
import com.zalrador.firenze.engine.error.EngineDisableTaskException;
import com.zalrador.firenze.engine.error.ErrorAction;
import com.zalrador.firenze.engine.error.ErrorTolerance;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.logging.LogDetailLevel;
import com.zalrador.firenze.engine.rdb.TasksTable;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.rule.Rule;
import com.zalrador.firenze.engine.rule.action.IExternalAction;
import com.zalrador.firenze.engine.util.EngineXmlUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Because run is synchronized, two firings of the same instance never execute its rules at the
 * same time.
 */
public class EngineTask implements ITask {

    private FirenzeLogger logger;
    private String name;
    private String description;
    private ScheduleType scheduleType;
    private String application;
    private String component;
    /**
     * Longest run allowed, in milliseconds; the XML gives it in seconds, and it is 0 when the
     * attribute is absent.
     */
    private long maximumDuration;
    private LogDetailLevel logDetailLevel;
    private ErrorTolerance errorTolerance;
    private ErrorAction errorAction;
    private String scheduleName;
    private Integer scheduleInterval;
    private String scheduleTimeOfDay;
    private long scheduleSkew;
    private IScheduledTask scheduledTask;
    /**
     * Filled by the parser in document order; its length always equals the RuleNames Count
     * attribute once parsing succeeds.
     */
    private String[] ruleNames;
    private String taskXml;
    /**
     * Actions registered by rules during the current run; run clears the list after checking them
     * and dumping their output.
     */
    private List externalActions;
    /**
     * The stdout and stderr readers of each external process drained while the task waits for it,
     * by process; dumpExternalActionOutputs writes what they read.
     */
    private Map outputReaders = Collections.synchronizedMap(new HashMap());
    /**
     * Set to true in the constructor and not changed anywhere else in this class.
     */
    private boolean runAgain;
    /**
     * Time at which the last failure email was built; null until then, which lets the first
     * qualifying failure send at once.
     */
    private Date lastFired = null;
    /**
     * 86,400,000 ms; a further alert is allowed only once this much time has passed since
     * lastFired.
     */
    private int ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;
    /**
     * Outcome of the previous run, held in memory; run reads it to decide on email before
     * overwriting it.
     */
    private LastStatus lastStatus = LastStatus.NEVER_RUN;

    // Flag true if the task is being rescheduled
    private boolean beingRescheduled = false;
    			
    /**
     * Throws EngineTaskException for blank text, a parser or validation error, or a name that
     * fails the object-name check.
     */
    public EngineTask(String taskXml) throws EngineTaskException {
        try {
            if (taskXml == null || taskXml.trim().length() == 0) {
                throw new EngineTaskException("Task XML is empty");
            }

            this.taskXml = taskXml;
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // Validation is on, against the Task.dtd reference that prepValidate supplies, while
            // external general entities are not resolved.
            parserFactory.setValidating(true);
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            SAXParser parser = parserFactory.newSAXParser();
            InputSource is = new InputSource(new StringReader(
                    EngineXmlUtils.prepValidate(taskXml, "/engine/Task.dtd")));
            EngineTaskParserHandler taskParserHandler =
                    new EngineTaskParserHandler();
            // The handler sets name, schedule, rule names and the other settings directly on this
            // object.
            parser.parse(is, taskParserHandler);

            // This check comes after parsing because name is known only once the Task element has
            // been read.
            if (!FirenzeUtils.isValidObjectName(name)) {
                throw new EngineTaskException(name +
                    " is not a valid Task name.  " +
                    "Object names must not exceed 31 characters, must " +
                    "consist only of alphas, numerics and the underscore and " +
                    "must not begin with a number.");
            }

            // The task logger is keyed by the parsed name, so it cannot be fetched before parsing.
            logger = EngineLogMgr.getTaskLogger(this.name);
            runAgain = true;
            // The list is wrapped as synchronized because addExternalAction, run and interrupt all
            // touch it.
            externalActions = Collections.synchronizedList(new ArrayList());
        } catch (IOException ex) {
            throw new EngineTaskException(ex);
        } catch (SAXException ex) {
            throw new EngineTaskException(ex);
        } catch (ParserConfigurationException ex) {
            throw new EngineTaskException(ex);
        }
    }

    public String getTaskXml() {
        return taskXml;
    }

    public String getName() {
        return name;
    }

    public int getNumOfRules() {
        return ruleNames.length;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public ScheduleType getScheduleType() {
        return scheduleType;
    }

    public Integer getScheduleInterval() {
        return scheduleInterval;
    }

    public String getScheduleTimeOfDay() {
        return scheduleTimeOfDay;
    }

    public long getScheduleSkew() {
        return scheduleSkew;
    }

    /**
     * Delegates to the scheduled task, so setScheduledTask must have been called first.
     */
    public Date getLastExecutionStartTime() {
        return scheduledTask.getLastExecutionStartTime();
    }

    public void setScheduleInterval(Integer scheduleInterval) {
        this.scheduleInterval = scheduleInterval;
    }

    public void setScheduleTimeOfDay(String timeOfDay) {
        this.scheduleTimeOfDay = timeOfDay;
    }

    public void setScheduleSkew(long skew) {
        this.scheduleSkew = skew;
    }

    public void setScheduledTask(IScheduledTask scheduledTask) {
        this.scheduledTask = scheduledTask;
    }

    public Date getNextExecutionTime() {
        if (scheduledTask != null) {
            // Returns null until setScheduledTask has supplied a handle; otherwise it returns the
            // next time after now, with skew applied.
            return scheduledTask.getNextExecutionTimeWithSkew(new Date());
        } else {
            return null;
        }
    }

    public String getApplication() {
        return application;
    }

    public String getComponent() {
        return component;
    }

    public LogDetailLevel getLogDetailLevel() {
        return logDetailLevel;
    }

    public ErrorTolerance getErrorTolerance() {
        return errorTolerance;
    }

    public ErrorAction getErrorAction() {
        return errorAction;
    }

    public String[] getRuleNames() {
        return ruleNames;
    }

    public synchronized void addExternalAction(IExternalAction action) {
        externalActions.add(action);
    }

    /**
     * Reads the process's stdout and stderr on threads of their own, so that it cannot block on a
     * full pipe while it is waited for.
     */
    public synchronized void drainExternalAction(Process proc) {
        // Only the first call for a process starts readers, so repeat calls do not start a second
        // pair on the same streams.
        if (!outputReaders.containsKey(proc)) {
            StreamGobbler[] readers = {new StreamGobbler(proc.getInputStream()),
                    new StreamGobbler(proc.getErrorStream())};
            readers[0].start();
            readers[1].start();
            outputReaders.put(proc, readers);
        }
    }

    public String toString() {
        return taskXml;
    }

    /**
     * Every path that enters the try, including the returns inside its catches, still runs the
     * finally block's external action handling, status update and alert.
     */
    public synchronized void run() {
        int totalNumOfRules;
        int numOfRulesPassed = 0;
        Rule rule;
        String ruleName;

        // While the task is being rescheduled, a firing only logs that fact and runs no rule.
        if (!beingRescheduled) {
	        // A missing or EMPTY level from the XML falls back to the engine-wide level, and the
	        // result is kept for later runs.
	        if (logDetailLevel == null || logDetailLevel.equals(LogDetailLevel.EMPTY)) {
	            logDetailLevel = Engine.instance().getLogDetailLevel();
	        }
	
	        logger.setLevel(logDetailLevel.getValue());
	        logger.logNormal("Task " + name + " is started.");
	        logger.logDebug(toString());
	
	        totalNumOfRules = ruleNames.length;
	        // An empty list returns before the try, so no status is recorded and no email is
	        // considered.
	        if (totalNumOfRules == 0) {
	            logger.logNormal(name + ": Empty rule list.");
	            return;
	        }
	
	        try {
	            // Execute Rules
	            for (int i = 0; i < totalNumOfRules; i++) {
	                ruleName = ruleNames[i];
	                // Rules are fetched again on each run; if one cannot be built, the loop ends
	                // through EngineRuleException.
	                rule = Engine.instance().getRuleMgr().getRule(ruleName, this);
	
	                logger.logDetail(name + ": executing rule " + ruleName);
	                logger.logDebug(rule.toString());
	
	                // An aborted rule is logged and not counted, but the loop goes on to the next
	                // rule.
	                try {
	                    rule.execute();
	                    numOfRulesPassed++;
	                } catch (EngineAbortRuleException e) {
	                    EngineErrorLogger.logError(logger,
	                            "Rule " + ruleName + " aborted.", e);
	                }
	            }
	        } catch (EngineRuleException e) {
	            EngineErrorLogger.logError(logger, "Error in creating Rule object.", e);
	        } catch (EngineAbortTaskException e) {
	            EngineErrorLogger.logError(logger, "Task " + name + " aborted.", e);
	            IScheduledTask scheduled = EngineTaskMgr.instance().getScheduledTask(name);
	            if (scheduled != null) {
	                scheduled.interrupt();
	            }
	            return;
	        } catch (EngineDisableTaskException e) {
	            EngineErrorLogger.logError(logger, "Task " + name + " disabled.", e);
	            // Disabling goes through the task manager; if that fails, the error is logged and
	            // the finally block runs as it does for other errors.
	            try {
	                EngineTaskMgr.instance().disableTask(name, true, "engine",
	                        "Task disabled: error tolerance exceeded.", null);
	                return;
	            } catch (EngineTaskException ex) {
	                EngineErrorLogger.logError(logger,
	                        "Unable to disable task " + name + ".", ex);
	            }
	        } catch (Throwable t) {
	            // Any other error stops the remaining rules, but rules that already passed still
	            // count toward the status.
	            EngineErrorLogger.logError(logger, "", t);
	        } finally {
	            // Processes are waited for or ended first, so that their output is complete before
	            // it is appended to the logs.
	            if (externalActions.size() > 0) {
	                checkExternalActions();
	                dumpExternalActionOutputs();
	                externalActions.clear();
	            }
	
	            boolean sendEmail = false;
	            // Email is decided before lastStatus is overwritten: this run must have a failed
	            // rule and the previous run must have failed too. Example: run 1 fails after a
	            // SUCCESS, so no mail; run 2 fails and mails, since lastFired is null; run 3 fails
	            // an hour later and does not mail, because fewer than 86,400,000 ms have passed.
	            if (totalNumOfRules != numOfRulesPassed &&
	                    (lastStatus.equals(LastStatus.FAILURE) ||
	                            lastStatus.equals(LastStatus.PARTIAL_FAILURE))) {
	                if (lastFired == null ||
	                        (lastFired.getTime() + ONE_DAY_MILLIS <=
	                                System.currentTimeMillis())) {
	                    sendEmail = true;
	                }
	            }
	
	            // lastStatus is set before each table write, so the in-memory value is updated
	            // even when the write fails and the error is only logged.
	            try {
	                // All rules passing gives SUCCESS, none passing gives FAILURE, and anything in
	                // between gives PARTIAL_FAILURE; for example, 2 of 3 gives PARTIAL_FAILURE.
	                if (totalNumOfRules == numOfRulesPassed) {
	                    lastStatus = LastStatus.SUCCESS;
	                    TasksTable.setLastStatus(name, LastStatus.SUCCESS, null);
	                } else if (numOfRulesPassed == 0) {
	                    lastStatus = LastStatus.FAILURE;
	                    TasksTable.setLastStatus(name, LastStatus.FAILURE, null);
	                } else {
	                    lastStatus = LastStatus.PARTIAL_FAILURE;
	                    TasksTable.setLastStatus(name, LastStatus.PARTIAL_FAILURE,
	                            null);
	                }
	            } catch (Throwable t) {
	                EngineErrorLogger.logError(logger,
	                        "Error setting the last status of task " + name, t);
	            }
	
	            if (sendEmail) {
	                try {
	                    // Recipients come from a property string split on commas or spaces; blank
	                    // entries are dropped by toInternetAddresses.
	                    String mailTo = EnginePropertyMgr.getPropMgr().getStringPropNonNull(
	                            "MailToForLongitudeProblems", null);
	                    String[] recipients =
	                            StringUtils.splitCommaOrSpaceDelimiter(mailTo);
	
	                    Session mailSession = EmailUtils.makeSession();
	
	                    MimeMessage message = new MimeMessage(mailSession);
	                    Address[] toAddresses = toInternetAddresses(recipients);
	                    // With no usable recipient nothing is sent and lastFired stays unchanged,
	                    // so the next qualifying failure tries again.
	                    if (toAddresses.length <= 0) {
	                        ErrorLogger.logError(
	                                "Email cannot be sent.  No valid recipients " +
	                                        "were specified for property MailToForLongitudeProblems.");
	                        return;
	                    }
	                    String from = EnginePropertyMgr.getPropMgr().
	                            getStringPropNonNull("MailFrom", "task-alerts@mailhost.example");
	                    message.setFrom(new InternetAddress(from));
	                    message.setRecipients(Message.RecipientType.TO, toAddresses);
	                    // lastFired is set before sending, so a send that then fails still holds
	                    // back the next email for a day.
	                    lastFired = new Date(System.currentTimeMillis());
	                    message.setSubject("Longitude task " + name + " experienced an error at " +
	                            DateTime.formatDate(lastFired, DateTime.FULL_LOCAL));
	                    message.setText("Longitude task " + name +
	                            " running on computer " +
	                            Engine.instance().getComputerName() + " experienced an error at " +
	                            DateTime.formatDate(lastFired, DateTime.FULL_LOCAL));
	                    EmailUtils.sendMail(message, mailSession);
	                } catch (Throwable emailEx) {
	                    ErrorLogger.logError(
	                            "Error sending email regarding Longitude task failure.",
	                            emailEx);
	                }
	            }
	            logger.logNormal("Task " + name + " is finished.");
	        }
	    } else {
	        logger.logNormal("Task " + name + " is being rescheduled.");
	    }

    }

    /**
     * Only non-blank entries are converted; for example, three entries with one blank give two
     * addresses. A malformed entry makes the InternetAddress constructor throw AddressException,
     * and then no array is returned.
     */
    public static Address[] toInternetAddresses(String[] addrs) throws AddressException {
        ArrayList array = new ArrayList();
        for (int i = 0; i < addrs.length; i++) {
            if (!StringUtils.isWhiteSpace(addrs[i])) {
                array.add(new InternetAddress(addrs[i]));
            }
        }
        return (Address[]) array.toArray(new Address[array.size()]);
    }

    public synchronized void setReschedule(boolean reschedule) {
        // While this is true, run only logs that the task is being rescheduled.
        this.beingRescheduled = reschedule;
    }

    /**
     * Not synchronized, so it can act while run holds the lock: it destroys the processes still
     * running, then dumps their output.
     */
    public void interrupt() {
        logger.logNormal("Task " + name + " is interrupted");
        stopExternalActions();
        dumpExternalActionOutputs();
    }

    public boolean isRunAgain() {
        return runAgain;
    }

    public void taskCanceled() {
        logger.logNormal("Task " + name + " is cancelled");
    }

    public long getMaximumDuration() {
        return maximumDuration;
    }

    /**
     * Waits in list order for each process still running. Timeouts are in seconds and are counted
     * from one shared start, so time spent waiting on earlier actions reduces the time left for
     * later ones.
     */
    private synchronized void checkExternalActions() {
        Iterator iter;
        IExternalAction action;
        Process proc;
        int timeout;
        Date mainTaskFinished = new Date();
        TimeoutThread t;

        iter = externalActions.iterator();
        while (iter.hasNext()) {
            action = (IExternalAction) iter.next();
            // exitValue throws IllegalThreadStateException while the process is running, which is
            // how a running process is detected here.
            proc = action.getProcess();
            try {
                logger.logDebug("checking external action status. status:" +
                        proc.exitValue());
            } catch (IllegalThreadStateException ex) {
                logger.logDebug("external action is still running");
                // The streams are drained before waiting, so a full pipe cannot stall the process.
                drainExternalAction(proc);
                timeout = action.getTimeout();

                /*
                * With specified timeout, the program blocks only until this
                * timeout is passed from the time when the main task finished
                * (Task xml file processed).
                */
                long timeElapsed = new Date().getTime() - mainTaskFinished.getTime();
                // Example: a timeout of 30 after 20,000 ms spent on earlier actions leaves 10,000
                // ms.
                long timeoutLeft = timeout * 1000L - timeElapsed;

                // A timeout of 0 or less means waiting with no limit.
                if (timeout > 0) {
                    t = null;
                    if (timeoutLeft > 0) {
                        // The timer destroys the process when timeoutLeft runs out, which also
                        // makes waitFor return.
                        t = new TimeoutThread(proc, timeoutLeft);
                        t.start();
                        try {
                            proc.waitFor();
                        } catch (InterruptedException intex) {
                            logger.logDebug("The task " + name + " is interrupted.");
                        }
                        // A process that ended before its deadline has its timer interrupted, so
                        // the timer does not sleep on.
                        if (t.isAlive()) {
                            t.interrupt();
                        }
                    } else {
                        // The shared deadline has already passed, so the process is ended without
                        // waiting.
                        proc.destroy();
                    }
                } else {
                    try {
                        proc.waitFor();
                    } catch (InterruptedException intex) {
                        logger.logDebug("The task \"" + name + "\" is interrupted.");
                    }
                }
            }
        }
    }


    /**
    * Stop the external actions that are still running.
    */
    private void stopExternalActions() {
        Iterator iter;
        IExternalAction action;
        Process proc;

        new Date();

        // Iterates over a copy, so actions added meanwhile do not disturb the loop; only processes
        // that are still running are destroyed.
        iter = new ArrayList(externalActions).iterator();
        while (iter.hasNext()) {
            action = (IExternalAction) iter.next();
            proc = action.getProcess();
            try {
                logger.logDebug("checking external action status. status:" +
                        proc.exitValue());
            } catch (IllegalThreadStateException ex) {
                logger.logDebug("external action is still running...stopping");
                proc.destroy();
            }
        }
    }

    /**
     * Appends each action's stdout and stderr to <name>_output.log and <name>_error.log in the engine log directory. A
     * separator header is written only when there is output, so empty streams add nothing to the
     * files. The output of a drained process is what its readers read.
     */
    private void dumpExternalActionOutputs() {
        Iterator iter;
        IExternalAction action;
        Process proc;
        int c;
        BufferedReader stdoutReader, stderrReader;
        BufferedWriter out;
        BufferedWriter err;

        File logDir = FirenzeLogManager.getLogDir();
        File stdout = new File(logDir, name + "_output.log");
        File stderr = new File(logDir, name + "_error.log");

        iter = new ArrayList(externalActions).iterator();
        while (iter.hasNext()) {
            action = (IExternalAction) iter.next();
            proc = action.getProcess();
            // Removing the readers means each drained process's output is written only once. A
            // process without readers has its streams read directly here, which blocks until they
            // end.
            StreamGobbler[] readers = (StreamGobbler[]) outputReaders.remove(proc);

            // The header is a line of equals signs plus the current date; println adds one more
            // line break after it.
            String header = "================================================================================"
                    + IEngineConstants.NEWLINE;
            header += (new Date()).toString() + IEngineConstants.NEWLINE;
            boolean outheader = true;
            boolean errheader = true;
            stdoutReader = null;
            out = null;

            try {
                stdoutReader = new BufferedReader(readers != null ? drainedOutput(readers[0])
                        : new InputStreamReader(proc.getInputStream()));
                // The file is opened in append mode, so output from every run builds up in the
                // same file.
                out = new BufferedWriter(new FileWriter(stdout, true));
                while ((c = stdoutReader.read()) != -1) {
                    if (outheader) {
                        // The PrintWriter writes straight into out, so the header lands ahead of
                        // the first character copied.
                        PrintWriter pw = new PrintWriter(out);
                        pw.println(header);
                        outheader = false;
                    }
                    out.write(c);
                }
            } catch (IOException e) {
                EngineErrorLogger.logError(logger, e);
            } finally {
                // The reader and the writer are closed separately, so a failure closing one still
                // lets the other be closed.
                if (stdoutReader != null) {
                    try {
                        stdoutReader.close();
                    } catch (IOException e) {
                        EngineErrorLogger.logError(logger, e);
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        EngineErrorLogger.logError(logger, e);
                    }
                }
            }

            stderrReader = null;
            err = null;

            try {
                // The same steps are repeated for stderr, writing into the error log file.
                stderrReader = new BufferedReader(readers != null ? drainedOutput(readers[1])
                        : new InputStreamReader(proc.getErrorStream()));
                err = new BufferedWriter(new FileWriter(stderr, true));
                while ((c = stderrReader.read()) != -1) {
                    if (errheader) {
                        PrintWriter pw = new PrintWriter(err);
                        pw.println(header);
                        errheader = false;
                    }
                    err.write(c);
                }
            } catch (IOException e) {
                EngineErrorLogger.logError(logger, e);
            } finally {
                if (stderrReader != null) {
                    try {
                        stderrReader.close();
                    } catch (IOException e) {
                        EngineErrorLogger.logError(logger, e);
                    }
                }
                if (err != null) {
                    try {
                        err.close();
                    } catch (IOException e) {
                        EngineErrorLogger.logError(logger, e);
                    }
                }
            }
        }
    }

    /**
     * The lines the reader read, each ended by a newline, once its stream has ended.
     */
    private static Reader drainedOutput(StreamGobbler reader) {
        try {
            // Blocks until the reader thread has finished reading the stream.
            reader.join();
        } catch (InterruptedException ex) {
            // getResult still waits for the reader to reach the end of the stream.
        }
        StringBuffer text = new StringBuffer();
        String[] lines = reader.getResult();
        for (int i = 0; i < lines.length; i++) {
            text.append(lines[i]).append(IEngineConstants.NEWLINE);
        }
        return new StringReader(text.toString());
    }

    /*============================ Inner Class ===============================*/
    private class EngineTaskParserHandler extends DefaultHandler {
        private boolean isScheduled;
        private int numOfRules;
        private int ruleCounter;
        /**
         * Non-null only between the start and end of ScheduleName or RuleName, so text anywhere
         * else is ignored.
         */
        private StringBuffer buffer = null;

        public EngineTaskParserHandler() {
        }

        public void characters(char[] ch, int start, int length) throws SAXException {
            if (buffer != null) {
                buffer.append(ch, start, length);
            }
        }

        public void startElement(String uri, String localName, String qName, Attributes attr)
                throws SAXException {
            if (qName.equals("Task")) {
                name = attr.getValue("Name");
                description = attr.getValue("Description");
                scheduleType = ScheduleType.getByValue(attr.getValue("ScheduleType"));
                application = attr.getValue("Application");
                component = attr.getValue("Component");
                String maximumDurationStr = attr.getValue("MaximumDuration");
                if (maximumDurationStr == null) {
                    maximumDuration = 0; //Default value when Maximum Duration is not specified.
                } else {
                    try {
                        // Seconds in the XML become milliseconds; for example, 90 becomes 90,000.
                        maximumDuration = Long.parseLong(maximumDurationStr) * 1000;
                    } catch (NumberFormatException ex) {
                        throw new SAXException("Syntax error in MaximumDuration attribute of " +
                                "Task.  It must be an integer.", ex);
                    }
                }
                String ld = attr.getValue("LogDetailLevel");
                // A missing attribute is looked up as an empty name; run later replaces a null or
                // EMPTY level with the engine default.
                logDetailLevel = LogDetailLevel.getByName((ld == null) ? "" : ld);
                String et = attr.getValue("ErrorTolerance");
                // A missing tolerance or action takes the engine-wide default constant.
                errorTolerance = (et == null) ? IEngineConstants.DEFAULT_TASK_ERROR_TOLERANCE : ErrorTolerance.getByValue(et);
                String ea = attr.getValue("ErrorAction");
                errorAction = (ea == null) ? IEngineConstants.DEFAULT_TASK_ERROR_ACTION : ErrorAction.getByValue(ea);

                // Kept for the ScheduleName checks made when the Task element ends.
                isScheduled = scheduleType.equals(ScheduleType.SCHEDULED);
                if (name == null || name.trim().length() == 0 || scheduleType == null) {
                    throw new SAXException("syntax error in task XML");
                }
            } else if (qName.equals("ScheduleName")) {
                buffer = new StringBuffer();
            } else if (qName.equals("RuleNames")) {
                // Count sizes the array up front, and the RuleName and RuleNames end handlers hold
                // the number of names to it.
                numOfRules = Integer.parseInt(attr.getValue("Count"));
                ruleNames = new String[numOfRules];
                ruleCounter = 0;
            } else if (qName.equals("RuleName")) {
                buffer = new StringBuffer();
            } else {
                throw new SAXException("illegal xml element");
            }
        }

        public void endElement(String uri, String localName, String qName) throws SAXException {
            if (qName.equals("Task")) {
                // A scheduled task needs a non-blank ScheduleName, and any other task must have
                // none.
                if (isScheduled && StringUtils.isWhiteSpace(scheduleName)) {
                    throw new SAXException("Missing ScheduleName element " +
                            "for scheduled task.");
                } else if (!isScheduled && scheduleName != null) {
                    throw new SAXException("ScheduleName element is not needed " +
                            "as this is not a scheduled task.");
                }
            } else if (qName.equals("ScheduleName")) {
                scheduleName = buffer.toString();
                buffer = null;
            } else if (qName.equals("RuleNames")) {
                // Too few names fail here; for example, Count 3 with two RuleName elements.
                if (numOfRules != ruleCounter) {
                    throw new SAXException("number of rules does not match");
                }
            } else if (qName.equals("RuleName")) {
                // Guards the array index before storing; for example, Count 2 with a third
                // RuleName fails here.
                if (ruleCounter >= numOfRules) {
                    throw new SAXException("too many RuleName elements");
                }
                ruleNames[ruleCounter++] = buffer.toString();
                buffer = null;
            } else {
                throw new SAXException("illegal xml element");
            }
        }

        public void error(SAXParseException e) throws SAXException {
            EngineErrorLogger.logError(logger, "Validation error for task xml", e);
            // Rethrowing makes a validation error fail the parse, and the constructor turns that
            // into EngineTaskException.
            throw e;
        }

        public void warning(SAXParseException e) throws SAXException {
            // Warnings are only logged, and parsing continues.
            EngineErrorLogger.logError(logger, e.getMessage());
        }
    }

    /*============================ Inner Class ===============================*/

    private class TimeoutThread extends Thread {

        private Process proc;
        /**
         * Milliseconds to sleep before destroying the process.
         */
        private long timeout;

        public TimeoutThread(Process process, long timeout) {
            this.proc = process;
            this.timeout = timeout;
        }

        /**
         * Interrupted once the process has ended in time, it leaves the process and the output
         * still to be dumped alone.
         */
        public void run() {
            try {
                Thread.sleep(timeout);
            } catch (InterruptedException ex) {
                logger.logDebug("The timeout thread is interrupted.");
                if (!proc.isAlive()) {
                    return;
                }
            }
            // Reached after the full sleep, or after an interrupt while the process is still
            // alive.
            proc.destroy();
        }

    }

}
