package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.engine.ActionResult;
import com.zalrador.firenze.common.model.engine.EventResult;
import com.zalrador.firenze.common.model.engine.LastStatementResult;
import com.zalrador.firenze.common.model.engine.ResolvedQueries;
import com.zalrador.firenze.common.model.engine.ResultSets;
import com.zalrador.firenze.common.model.engine.ResultsSqlResult;
import com.zalrador.firenze.common.model.engine.SqlResult;
import com.zalrador.firenze.common.model.engine.Variable;
import com.zalrador.firenze.common.rdb.IRdbObserver;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbObservable;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.SaxBuilder;
import com.zalrador.firenze.common.xml.XmlDocument;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.engine.EngineException;
import com.zalrador.firenze.engine.debug.RuleDebugger;
import com.zalrador.firenze.engine.error.EngineAbortRuleException;
import com.zalrador.firenze.engine.error.EngineAbortTaskException;
import com.zalrador.firenze.engine.error.EngineDisableTaskException;
import com.zalrador.firenze.engine.error.ErrorAction;
import com.zalrador.firenze.engine.error.ErrorTolerance;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rdb.RdbInit;
import com.zalrador.firenze.engine.rdb.SqlAdapter;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.shell.Variables;
import com.zalrador.firenze.engine.task.EngineTask;
import com.zalrador.firenze.engine.util.EngineXmlUtils;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.xml.sax.InputSource;

/**
 * Represents a Rule.
 */
public class Rule extends RuleElement implements IRdbObserver {
    private static final String TRUE_RESULT_SET_NAME = "True";
    private String DEFAULT_RESULT_SET_NAME;
    private String component;
    private String forEach;
    private String entityLevel;
    private boolean componentForEach;
    private LinkedList ruleSubElements;
    private EngineTask task;
    private Hashtable resultSets = new Hashtable();
    private SqlAdapter sqlAdapter = null;
    private Shell shell;
    private Variables vars;
    private ResultSet trueResultSet;
    private ResultSet defaultResultSet;
    private String ruleXml;
    private FirenzeLogger logger;
    private Connection connection;
    private Timestamp ruleBeginTime;
    private Timestamp lastRuleBeginTime;
    private long forEachWindowBeginTime;

    private List ruleParameters = new ArrayList();

    // Rule debug variables
    private boolean debug = false;
    private RuleDebugger debugger = null;
    private boolean stepForward = false;
    private int totalIterations = -1;
    private int currentIteration = 0;
    private IRuleSubElement currentSubElement = null;
    private int currentSubElementIndex = 0;
    private Exception ruleException = null;
    private boolean isCanceled;

    /**
     * Constructs a rule using the passed rule XML.
     *
     * @param ruleXml    The rule's XML.
     * @param t          The EngineTask that this rule is part of.  If null, an unassigned rule
     *                   will be created.
     * @throws EngineRuleException
     */
    public Rule(String ruleXml, EngineTask t) throws EngineRuleException {
        if (t != null) {
            logger = EngineLogMgr.getTaskLogger(t.getName());
        } else {
            logger = EngineLogMgr.getEngineLogger();
        }
        logger.logDetail("Entering Rule constructor.");
        try {
            if (ruleXml == null || ruleXml.trim().length() == 0) {
                throw new EngineRuleException("Rule XML passed to constructor is empty.");
            }
            this.ruleXml = ruleXml;

            // The XML is validated against the rule DTD before any attribute is read.
            InputSource is = new InputSource(new StringReader(
                    EngineXmlUtils.prepValidate(ruleXml, "/engine/Rule.dtd")));
            SaxBuilder sx = new SaxBuilder();
            sx.setValidating(true);
            XmlDocument doc = sx.build(is);
            XmlElement ruleElem = doc.getRootElement();

            String ruleName = (String) ruleElem.getAttributes().get("Name");
            if (ruleName == null) {
                throw new EngineRuleException("Rules must have a name.");
            }
            setName(ruleName, true);
            logger.logDebug("Name = " + ruleName + ".");

            task = t;

            // The default result set takes the rule's name, so a result set added under that name
            // goes into defaultResultSet instead of the map.
            DEFAULT_RESULT_SET_NAME = ruleName;
            setRuleAttributes(ruleElem);
            setRuleSubElements(ruleElem);
            // The shell is created last because it is built from this rule, whose name and
            // sub-elements are already set.
            try {
                shell = new Shell(this);
            } catch (EngineShellException e) {
                throw new EngineRuleException("Failed to create a shell for the rule.", e);
            }
            vars = shell.getVariables();

        } catch (XmlUtilException ex) {
            throw new EngineRuleException("Error creating Rule object.", ex);
        }
        logger.logDetail("Leaving Rule constructor.");
    }

    private void setRuleParameters(XmlElement ruleParametersElement) throws EngineRuleException {
        List ruleParams = ruleParametersElement.getChildren();
        for (int i = 0; i < ruleParams.size(); i++) {
            ruleParameters.add((XmlElement) ruleParams.get(i));
        }
    }

    public List getRuleParameters() {
        return ruleParameters;
    }

    /**
     * Component, ErrorTolerance and ErrorAction fall back to the task's values when absent from
     * the XML; with no task they stay unset.
     */
    private void setRuleAttributes(XmlElement ruleElement) throws EngineRuleException {
        Map attr = ruleElement.getAttributes();
        String xmlCompValue = (String) attr.get("Component");
        if (xmlCompValue != null) {
            setComponent(xmlCompValue);
        } else if (task != null) {
            setComponent(task.getComponent());
        }
        logger.logDebug("Component = " + getComponent());

        setDescription((String) attr.get("Description"));
        logger.logDebug("Description = " + getDescription() + ".");

        setFirenzeIf((String) attr.get("If"));
        logger.logDebug("If = " + getFirenzeIf() + ".");

        setForEach((String) attr.get("ForEach"));
        logger.logDebug("ForEach = " + forEach + ".");

        ErrorTolerance xmlETValue = ErrorTolerance.getByValue(
                (String) attr.get("ErrorTolerance"));
        if (xmlETValue != null) {
            setErrorTolerance(xmlETValue);
        } else if (task != null) {
            setErrorTolerance(task.getErrorTolerance());
        }
        logger.logDebug("Error tolerance = " + getErrorTolerance());

        ErrorAction xmlEAValue =
                ErrorAction.getByValue((String) attr.get("ErrorAction"));
        if (xmlEAValue != null) {
            setErrorAction(xmlEAValue);
        } else if (task != null) {
            setErrorAction(task.getErrorAction());
        }
        logger.logDebug("Error action = " + getErrorAction());
    }

    /**
     * Sub-elements keep their XML order, which is their execution order; RuleParameters children
     * are collected instead and unknown element names are ignored.
     */
    private void setRuleSubElements(XmlElement ruleElement) throws EngineRuleException {
        ruleSubElements = new LinkedList();
        List children = ruleElement.getChildren();
        for (int i = 0; i < children.size(); i++) {
            XmlElement child = (XmlElement) children.get(i);
            String type = child.getName();

            if (type.equals("Sql")) {
                addSubElement(new Sql(child, this));
            } else if (type.equals("ResultsSql")) {
                addSubElement(new ResultsSql(child, this));
            } else if (type.equals("EventDefinition")) {
                addSubElement(new Event(child, this));
            } else if (type.equals("Action")) {
                addSubElement(new Action(child, this));
            } else if (type.equals("RuleParameters")) {
                setRuleParameters(child);
            }
        }
    }

    /**
     * Sets the rule begin times.
     *
     * @param ruleBeginTime     The current rule begin time.
     * @param lastRuleBeginTime The last rule begin time.
     */
    public void setRuleBeginTimes(Timestamp ruleBeginTime, Timestamp lastRuleBeginTime) {
        this.ruleBeginTime = ruleBeginTime;
        this.lastRuleBeginTime = lastRuleBeginTime;
        String beginTime = null;
        if (ruleBeginTime != null) {
            beginTime = DateTime.formatDate(new Date(ruleBeginTime.getTime()), DateTime.FULL_LOCAL);
        }
        vars.setSysVar("RuleBeginTime", beginTime);

        String lastBeginTime = null;
        if (lastRuleBeginTime != null) {
            lastBeginTime =
                    DateTime.formatDate(new Date(lastRuleBeginTime.getTime()), DateTime.FULL_LOCAL);
        }
        vars.setSysVar("LastRuleBeginTime", lastBeginTime);
    }

    /**
     * Gets the component for the task.  This method either returns the component
     * that was set in the rule's XML, or the task's component if the component
     * was not set in the rule's XML.
     *
     * @return The task component.
     */
    public String getComponent() {
        return component;
    }

    private void setComponent(String component) {
        this.component = component;
    }

    /**
     * Gets the task that this rule is part of.
     *
     * @return The task.  Will be null if it is unassigned.
     */
    public EngineTask getEngineTask() {
        return task;
    }

    /**
     * Gets this rule's logger
     *
     * @return This rule's logger.
     */
    public FirenzeLogger getLogger() {
        return logger;
    }

    private void setForEach(String forEach) throws EngineRuleException {
        if (forEach != null) {
            if (StringUtils.isWhiteSpace(forEach)) {
                throw new EngineRuleException("ForEach attribute is optional, but must"
                        + " have a value if included.");
            }
            forEach = forEach.trim();

            // Entity-level ForEach values select progressively more key columns; Component is
            // handled separately, and any other value is used as a query body as written.
            if ("ManagedDevice".equals(forEach)) {
                entityLevel = "ManagedDevice";
            } else if ("Instance".equals(forEach)) {
                entityLevel = "ManagedDevice, Instance";
            } else if ("MeasuredObject".equals(forEach)) {
                entityLevel = "ManagedDevice, Instance, MeasuredObject";
            } else if ("Component".equals(forEach)) {
                componentForEach = true;
            }

            this.forEach = forEach;
        }
    }

    private void addSubElement(IRuleSubElement subElement) {
        ruleSubElements.add(subElement);
    }

    private final void getTrueResultSet() throws EngineRuleException {
        try {
            // Fetched once and reused until cleanUpResultSets clears it.
            if (trueResultSet == null) {
                trueResultSet = getSqlAdapter().getTrueResultSet();
            }
        } catch (EngineRdbException e) {
            throw new EngineRuleException("Error getting the 'True' result set.", e);
        }
    }

    /**
     * Gets the name of default result set.
     *
     * @return The default result set name.
     */
    public String getDefaultResultSetName() {
        return DEFAULT_RESULT_SET_NAME;
    }

    /**
     * Adds a result set to the rule.
     *
     * @param name The name of the result set.
     * @param rs   The result set.
     * @throws EngineRuleException
     */
    public void addResultSet(String name, ResultSet rs) throws EngineRuleException {
        if (!FirenzeUtils.isValidObjectName(name)) {
            throw new EngineRuleException("Cannot add result set to rule.  " + name
                    + " is not a valid result set name.  "
                    + "Object names must not exceed 31 characters, must "
                    + "consist only of alphas, numerics and the underscore "
                    + "and must not begin with a number.");
        }
        if (name.equals(TRUE_RESULT_SET_NAME)) {
            throw new EngineRuleException("The 'True' result set cannot be changed.");
        }
        if (rs == null) {
            throw new EngineRuleException("Cannot add a null result set to the rule.");
        }
        ResultSet oldResultSet = null;
        // Replacing an existing result set closes the old one after counting the new one, so only
        // one JDBC result set per name stays open.
        if (name.equals(DEFAULT_RESULT_SET_NAME)) {
            oldResultSet = defaultResultSet;
            defaultResultSet = rs;
        } else {
            oldResultSet = (ResultSet) resultSets.put(name, rs);
        }
        logger.logDebug("Added result set " + name + " to rule.");

        String colCountStr;
        String rowCountStr;
        try {
            // Count columns and rows for the result set variables.
            ResultSetMetaData meta = rs.getMetaData();
            colCountStr = String.valueOf(meta.getColumnCount());
            rowCountStr = String.valueOf(getSqlAdapter().getRowCount(rs));
        } catch (EngineRdbException e) {
            throw new EngineRuleException(e);
        } catch (SQLException e) {
            throw new EngineRuleException(e);
        }
        // These system variables always describe the most recently added result set.
        vars.setSysVar("ResultSet", name);
        vars.setSysVar("Columns", colCountStr);
        vars.setSysVar("Rows", rowCountStr);

        RdbUtils.cleanUpJdbc(oldResultSet);
    }

    /**
     * Gets a result set from the rule.
     *
     * @param name The name of the result set.
     * @return The result set.
     * @throws EngineRuleException
     */
    public ResultSet getResultSet(String name) throws EngineRuleException {
        if (StringUtils.isWhiteSpace(name)) {
            throw new EngineRuleException("Cannot get result set.  Name is empty.");
        }

        // The True set may be null before execute fetches it or after cleanup.
        if (name.equals(TRUE_RESULT_SET_NAME)) {
            return trueResultSet;
        } else if (name.equals(DEFAULT_RESULT_SET_NAME)) {
            if (defaultResultSet == null) {
                throw new EngineRuleException("The default result set does not have a value.");
            }
            return defaultResultSet;
        } else if (resultSets.containsKey(name)) {
            return (ResultSet) resultSets.get(name);
        } else {
            throw new EngineRuleException(
                    "Cannot get result set.  Result Set " + name + " does not exist in memory.");
        }
    }

    /**
     * Deletes a result set from the rule.
     *
     * @param name The name of the result set.
     * @throws EngineRuleException
     */
    public void deleteResultSet(String name) throws EngineRuleException {
        if (StringUtils.isWhiteSpace(name)) {
            throw new EngineRuleException("Cannot delete result set.  Name is empty.");
        }
        if (name.equals(TRUE_RESULT_SET_NAME)) {
            throw new EngineRuleException("Cannot delete the 'True' result set.");
        }
        ResultSet rs = null;
        if (name.equals(DEFAULT_RESULT_SET_NAME)) {
            if (defaultResultSet == null) {
                throw new EngineRuleException("Could not delete default result set.  "
                        + "It does not have a value.");
            }
            rs = defaultResultSet;
            defaultResultSet = null;
        } else {
            if (resultSets.containsKey(name)) {
                rs = (ResultSet) resultSets.remove(name);
            } else {
                throw new EngineRuleException(
                        "Could not delete result set " + name + ".  It does not exist.");
            }
        }
        logger.logDebug("Deleted result set " + name + " from rule.");
        RdbUtils.cleanUpJdbc(rs);
    }

    /**
     * Returns a semicolon delineated list of the result set names, the default
     * result set first and the others sorted.  Result Sets that have been deleted
     * are not listed.
     *
     * @return The list of result set names.
     */
    public String listResultSets() {
        // Default name first, then the others sorted, separated by semicolons; with no default and
        // sets B and A the result is A;B.
        String resultSetList = defaultResultSet == null ? "" : DEFAULT_RESULT_SET_NAME;
        String[] resultSetNames = new String[resultSets.size()];
        resultSets.keySet().toArray(resultSetNames);
        Arrays.sort(resultSetNames);
        for (int i = 0; i < resultSetNames.length; i++) {
            // The first name gets no leading separator only when no default name was written.
            resultSetList += (i <= 0 && defaultResultSet == null ? "" : ";") + resultSetNames[i];
        }
        return resultSetList;
    }

    /**
     * Returns the number of result sets in memory, not counting the 'True' result set.
     *
     * @return The number of result sets.
     */
    public String getResultSetCount() {
        // Returned as a string for use as a variable value.
        return "" + (resultSets.size() + (defaultResultSet == null ? 0 : 1));
    }

    /**
     * Gets the Shell for the rule.
     *
     * @return The Shell for this Rule.
     */
    public Shell getShell() {
        return shell;
    }

    /**
     * Gets the string representation of the Rule.
     *
     * @return The string representation of the Rule.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Execute the contents of the Rule.
     *
     * @throws EngineAbortRuleException
     * @throws EngineAbortTaskException
     * @throws EngineDisableTaskException
     */
    public void execute()
            throws EngineAbortRuleException, EngineAbortTaskException, EngineDisableTaskException {
        // In debug mode the rule waits at its start for the first step and returns quietly when
        // cancelled.
        if (debug) {
            pause();
            if (isCanceled || Thread.currentThread().isInterrupted()) {
                return;
            }
        }

        logger.logDetail("Begin executing Rule.");
        logger.logDebug("Name = " + getName());
        RdbInit.init();
        ResultSet rs = null;
        try {
            setRuleWindowVars();

            getTrueResultSet();

            // A false If skips the rule without error.
            if (!ifIsTrue(shell)) {
                logger.logDebug("If evaluated to false.");
                return;
            }
            if (forEach == null) {
                // Without ForEach the statements are executed once, with no result set.
                logger.logDebug("Rule does not iterate.  Will execute only once.");
                executeStatements(shell);
                return;
            } else {
                // For entity-level ForEach values, query the distinct entities updated
                // within the window.  Otherwise use the ForEach attribute value.
                if (entityLevel != null) {
                    String app = null;
                    if (getEngineTask() == null) {
                        throw new EngineRuleException("Task is required for ForEach query.");
                    }
                    app = getEngineTask().getApplication();
                    if (app == null || app.length() == 0) {
                        throw new EngineRuleException("Task Application is required for ForEach query.");
                    }
                    if (component == null || component.length() == 0) {
                        throw new EngineRuleException("Task or Rule Component is required for ForEach query.");
                    }

                    // Build the forEach query
                    forEach = "Distinct " + entityLevel + " from " + "Entities" +
                            " where " + "UpdateTime" + " >= " + forEachWindowBeginTime +
                            " and " + "Application" + " = '" + escapeSqlLiteral(app) + "' and " +
                            "Component" + " = '" + escapeSqlLiteral(component) + "'";

                } else if (componentForEach) {
                    // $Application is left for shell.parse below to substitute.
                    forEach = "Distinct Component from Consolidations where Application = '$Application'";
                }

                logger.logDebug("Rule iterates.  Will execute for each record in result set.");
                // Debug mode needs a scrollable result set so it can count rows and rewind with
                // beforeFirst; normal runs use a forward-only one.
                boolean forwardOnly = !debug;
                rs = getSqlAdapter()
                        .getResultSet("Select " + shell.parse(forEach, null), forwardOnly);

                if (rs != null) {
                    ResultSetMetaData metaData = rs.getMetaData();
                    int cols = metaData.getColumnCount();
                    String[] colNames = new String[cols];
                    for (int i = 1; i <= cols; i++) {
                        colNames[i - 1] = metaData.getColumnName(i);
                    }

                    if (debug) {
                        totalIterations = getSqlAdapter().getRowCount(rs);
                        rs.beforeFirst();
                    }

                    while (rs.next()) {
                        if (debug) {
                            currentIteration++;
                        }

                        String forEachFilter = "";
                        String entityValue = "";

                        for (int i = 1; i <= cols; i++) {
                            String colValue = getSqlAdapter().getQuotedColumnValue(i, rs);
                            String equals;

                            // A column whose quoted value is the text null must use "is" instead
                            // of "=", because "= null" matches no rows in SQL; for example,
                            // Instance is null.
                            if (!"null".equalsIgnoreCase(colValue)) {
                                equals = " = ";
                            } else {
                                equals = " is ";
                            }
                            // ForEachFilter joins each column of the current row with "and", for
                            // example ManagedDevice = 'a' and Instance = 'b', while Entity joins
                            // the unquoted values with semicolons, as a;b.
                            forEachFilter +=
                                    (i > 1 ? " and " : "") + getSqlAdapter().quoteSqlIdentifier(
                                            colNames[i - 1]) + equals + colValue;

                            // Also get the Entity value
                            colValue = getSqlAdapter().getColumnValue(i, rs);
                            entityValue += (i > 1 ? ";" : "") + colValue;
                        }

                        vars.setSysVar("ForEachFilter", forEachFilter);
                        vars.setSysVar("Entity", entityValue);

                        // executeStatements clears all result sets, including the True set, after
                        // every pass, so it is fetched again before the next iteration.
                        if (trueResultSet == null) {
                            getTrueResultSet();
                        }

                        executeStatements(shell);

                        if (debug && (isCanceled || Thread.currentThread().isInterrupted())) {
                            return;
                        }
                    }
                }
            }

        } catch (EngineShellException e) {
            EngineErrorLogger.logError(logger, e);
            if (debug) {
                ruleException = e;
            }
            throw new EngineAbortRuleException(e);
        } catch (EngineRuleException e) {
            EngineErrorLogger.logError(logger, e);
            if (debug) {
                ruleException = e;
            }
            throw new EngineAbortRuleException(e);
        } catch (EngineRdbException e) {
            EngineErrorLogger.logError(logger, e);
            if (debug) {
                ruleException = e;
            }
            throw new EngineAbortRuleException(e);
        } catch (SQLException e) {
            EngineErrorLogger.logError(logger, e);
            if (debug) {
                ruleException = e;
            }
            throw new EngineAbortRuleException(e);
        } finally {
            // Closes the iteration result set and the rule's connection whether the rule succeeded
            // or aborted; getConnection reopens a closed connection on next use.
            RdbUtils.cleanUpJdbc(rs, null, connection);
            // Cleared so getLastStatementResult returns null once the rule is no longer executing.
            currentSubElement = null;
        }
        logger.logDetail("End executing Rule.");
    }

    private static String escapeSqlLiteral(String value) {
        return value.replace("'", "''");
    }

    private void setRuleWindowVars() throws EngineShellException, EngineRuleException {
        if (task == null) {
            return;
        }

        // Get the rule's interval and daily inputs.
        Integer interval = task.getScheduleInterval();
        String timeOfDay = task.getScheduleTimeOfDay();

        // Neither an interval nor a time of day is scheduled.
        if (interval == null && timeOfDay == null) {
            return;
        }

        // The rule's begin time is required.
        if (ruleBeginTime == null) {
            throw new EngineShellException("Rule begin time is null.");
        }
        // Whole seconds; sub-second parts of the begin time are dropped by integer division.
        long ruleBeginTimeSec = ruleBeginTime.getTime() / 1000;

        long windowBeginTime = 0;
        if (interval != null) {
            // Set the begin time as the number of seconds before the RuleBeginTime.
            windowBeginTime = ruleBeginTimeSec - task.getScheduleInterval();
        } else {
            // The schedule is time based, so derive the begin time from the
            // schedule's times of day.
            windowBeginTime = getWindowBeginTime(timeOfDay, ruleBeginTimeSec) / 1000;
        }
        forEachWindowBeginTime = windowBeginTime;

        // If the LastRuleBeginTime is later than the calculated window start time,
        // the LastRuleBeginTime is used.
        if (lastRuleBeginTime != null) {
            long lastRuleBeginTimeSec = lastRuleBeginTime.getTime() / 1000;
            // A later previous run narrows the window so rows already covered by it are not read
            // again; a window start of 9700 with a last run at 9800 gives 9800.
            windowBeginTime = Math.max(windowBeginTime, lastRuleBeginTimeSec);
        }

        // Window is half-open, start inclusive and end exclusive, so consecutive runs neither
        // overlap nor skip a second.
        String latestRowsFilter = "InsertTimeSeconds" +
                " >= " + windowBeginTime + " and " + "InsertTimeSeconds" +
                " < " + ruleBeginTimeSec;
        String relatedEventsLatestRowsFilter = "DateTime" + " >= '" +
                DateTime.formatDate(new Timestamp(windowBeginTime * 1000),
                        DateTime.FULL_LOCAL_WITH_MILLISEC) +
                "' and " + "DateTime" + " < '" +
                DateTime.formatDate(new Timestamp(ruleBeginTimeSec * 1000),
                        DateTime.FULL_LOCAL_WITH_MILLISEC) +
                "'";
        vars.setSysVar("LatestRowsFilter", latestRowsFilter);
        vars.setSysVar("RelatedEventsLatestRowsFilter", relatedEventsLatestRowsFilter);

        // Window length in seconds, for example 10000 - 9800 = 200.
        String dataInterval = "" + (ruleBeginTimeSec - windowBeginTime);
        vars.setSysVar("DataInterval", dataInterval);
    }

    /**
     * Returns the window's begin time in milliseconds.
     *
     * @param timeOfDay        The schedule's comma-delineated times of day.
     * @param ruleBeginTimeSec The rule's begin time in seconds.
     * @return The window's begin time in milliseconds.
     * @throws EngineRuleException
     */
    private long getWindowBeginTime(String timeOfDay, long ruleBeginTimeSec)
            throws EngineRuleException {
        // Create a date for each scheduled time on the rule's begin day
        Date ruleBeginDateWithoutSkew =
                new Date(ruleBeginTimeSec * 1000 - task.getScheduleSkew());
        String dateString = DateTime.formatDate(ruleBeginDateWithoutSkew, DateTime.DATE_ONLY);
        TreeSet dateTimes = getDateTimes(dateString, timeOfDay);

        // Find the last scheduled time not after the rule's begin time (minus the skew)
        // and the scheduled time before it.
        Date prevDate = null;
        Date item = null;
        for (Iterator i = dateTimes.iterator(); i.hasNext(); ) {
            Date tempItem = (Date) i.next();
            // dateTimes is sorted, so stopping at the first later time leaves item as the latest
            // time not after the begin time and prevDate as the one before it.
            if (tempItem.after(ruleBeginDateWithoutSkew)) {
                break;
            }
            prevDate = item;
            item = tempItem;
        }

        // If such a scheduled time exists, the window begins at the scheduled time before it...
        if (item != null && (ruleBeginDateWithoutSkew.after(item) ||
                ruleBeginDateWithoutSkew.equals(item))) {
            // With times 08:00,12:00 and a begin at 12:05, item is 12:00 and the window starts at
            // 08:00 plus the skew.
            if (prevDate != null) {
                return prevDate.getTime() + task.getScheduleSkew();
            } else {
                // Get the last window on the previous day.
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTimeInMillis(ruleBeginDateWithoutSkew.getTime());
                cal.add(Calendar.DAY_OF_MONTH, -1);
                Date previousDate = cal.getTime();
                dateTimes = getDateTimes(DateTime.formatDate(previousDate, DateTime.DATE_ONLY),
                        timeOfDay);
                return ((Date) dateTimes.last()).getTime() + task.getScheduleSkew();
            }
        } else {
            // ...Otherwise, look back to earlier days.
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTimeInMillis(ruleBeginDateWithoutSkew.getTime());

            // No scheduled time today precedes the begin time, so the current run counts as the
            // previous day's last time and the window begins at that day's second-to-last time.
            if (dateTimes.size() > 1) {
                // Get the second-to-last time of the previous day
                cal.add(Calendar.DAY_OF_MONTH, -1);
                Date previousDate = cal.getTime();
                dateTimes = getDateTimes(DateTime.formatDate(previousDate, DateTime.DATE_ONLY),
                        timeOfDay);
                // subSet excludes its upper bound, so its last element is the second-to-last time;
                // this needs at least two distinct times.
                SortedSet allButLast = dateTimes.subSet(dateTimes.first(), dateTimes.last());
                return ((Date) allButLast.last()).getTime() + task.getScheduleSkew();
            } else {
                // Get the last time two days back.
                cal.add(Calendar.DAY_OF_MONTH, -2);
                Date previousDate = cal.getTime();
                dateTimes = getDateTimes(DateTime.formatDate(previousDate, DateTime.DATE_ONLY),
                        timeOfDay);
                return ((Date) dateTimes.last()).getTime() + task.getScheduleSkew();
            }
        }
    }

    /**
     * Creates a set of dates given a comma-delineated timeOfDay input; each
     * date has the same day.
     *
     * @param baseDate  The day of the dates.
     * @param timeOfDay The comma-delineated times of day.
     * @return set of times for the same date
     * @throws EngineRuleException if there is an error
     */
    private TreeSet getDateTimes(String baseDate, String timeOfDay)
            throws EngineRuleException {
        String[] time = timeOfDay.split(",");
        // Blank time-of-day entries are skipped below, and the set must end up non-empty or the
        // schedule is rejected.
        if (time.length == 0 || StringUtils.isWhiteSpace(time)) {
            throw new EngineRuleException("Schedule is missing time of day.");
        }
        TreeSet tset = new TreeSet();
        for (int i = 0; i < time.length; i++) {
            try {
                // Duplicate times collapse because the TreeSet keeps each date once.
                if (time[i].trim().length() > 0) {
                    tset.add(DateTime.parseDate(baseDate + " " +
                            time[i].trim()));
                }
            } catch (Exception ex) {
                throw new EngineRuleException("Schedule's time of day is invalid: " +
                        time[i], ex);
            }
        }
        if (tset.size() <= 0) {
            throw new EngineRuleException("Schedule must have at least one TimeOfDay: " +
                    timeOfDay);
        }
        return tset;
    }

    /**
     * Cleans up all result sets.
     */
    public void cleanUpResultSets() {
        for (Enumeration enumeration = resultSets.elements(); enumeration.hasMoreElements(); ) {
            ResultSet rs = (ResultSet) enumeration.nextElement();
            RdbUtils.cleanUpJdbc(rs);
        }
        resultSets.clear();
        RdbUtils.cleanUpJdbc(trueResultSet);
        trueResultSet = null;
        RdbUtils.cleanUpJdbc(defaultResultSet);
        defaultResultSet = null;
    }

    /**
     * Runs every sub-element in order against the shell; in debug mode failures are reported to
     * the debugger and swallowed instead of rethrown, so stepping can continue.
     */
    private void executeStatements(Shell sh)
            throws EngineAbortRuleException, EngineAbortTaskException,
            EngineDisableTaskException {
        EngineException exception = null;
        try {
            for (int i = 0; i < ruleSubElements.size(); i++) {
                IRuleSubElement ruleSubElem = (IRuleSubElement) ruleSubElements.get(i);

                currentSubElement = ruleSubElem;
                currentSubElementIndex = i + 1;

                ruleSubElem.execute(sh);

                if (debug) {
                    // Success is reported only after the last sub-element of a non-iterating rule
                    // or of the last iteration.
                    if (i == ruleSubElements.size() - 1 &&
                            (!isIterative() || currentIteration == totalIterations)) {
                        debugger.setRuleSucceeded();
                    }

                    pause();
                    if (isCanceled || Thread.currentThread().isInterrupted()) {
                        break;
                    }
                }
            }
        } catch (EngineAbortRuleException e) {
            exception = e;
            if (!debug) {
                throw e;
            }
        } catch (EngineAbortTaskException e) {
            exception = e;
            if (!debug) {
                throw e;
            }
        } catch (EngineDisableTaskException e) {
            exception = e;
            if (!debug) {
                throw e;
            }
        } finally {
            if (debug && exception != null) {
                debugger.setRuleFailed(exception);
                pause();
            }
            // Result sets and per-iteration variables are reset after each pass, so nothing
            // carries over between ForEach rows.
            cleanUpResultSets();
            sh.getVariables().refreshForNextIteration();
        }
    }

    protected int getCurrentSubElementIndex() {
        return currentSubElementIndex;
    }

    /**
     * Gets the XML that was originally passed in when this rule was created.
     *
     * @return The rule's XML.
     */
    public String getRuleXml() {
        return ruleXml;
    }

    /**
     * Returns the connection for this Rule, creating one if necessary.
     *
     * @return This Rule's connection.
     * @throws EngineRuleException
     */
    public Connection getConnection() throws EngineRuleException {
        RdbInit.init();
        try {
            if (connection == null) {
                connection = RdbControl.getConnection(this);
            }
            // A closed connection is replaced once; a second closed connection aborts.
            if (connection.isClosed()) {
                logger.logDetail("Connection unexpectedly closed.");
                connection.close();
                connection = RdbControl.getConnection(this);
                if (connection.isClosed()) {
                    throw new EngineRuleException("Failed to reopen closed connection.");
                }
            }
            // Dirty reads are allowed on every call, including for a reused connection.
            connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        } catch (SQLException ex) {
            throw new EngineRuleException(ex);
        } catch (RdbException ex) {
            throw new EngineRuleException(ex);
        }
        return connection;
    }

    /**
     * Returns the sqlAdapter for this rule, creating one if necessary.
     *
     * @return The sqlAdapter.
     * @throws EngineRuleException
     */
    public SqlAdapter getSqlAdapter() throws EngineRuleException {
        try {
            if (sqlAdapter == null) {
                sqlAdapter = SqlAdapter.getSqlAdapterImpl(getConnection());
            }
            // A dead adapter is rebuilt on a fresh or reopened connection once before giving up.
            if (!sqlAdapter.isActive()) {
                logger.logDetail("SqlAdapter unexpectedly died.");
                sqlAdapter = SqlAdapter.getSqlAdapterImpl(getConnection());
                if (!sqlAdapter.isActive()) {
                    throw new EngineRuleException("Failed to get a SqlAdapter.");
                }
            }
        } catch (EngineRdbException ex) {
            throw new EngineRuleException(ex);
        }

        return sqlAdapter;
    }

    /**
     * Observer callback from database statements: null means success, an Exception means failure,
     * anything else is only logged.
     */
    public void update(RdbObservable observable, Object arg) {
        logger.logDebug("Updating SQL Variables by " + observable);

        // A null value for arg indicates a statement execution success;
        // an Exception indicates a failure.
        if (arg == null) {
            logger.logDebug("SQL Success.");
            vars.setSqlSuccess();
        } else if (arg instanceof Exception) {
            logger.logDebug("SQL Failure: " + ((Exception) arg).getMessage());
            vars.setSqlFailure((Exception) arg);
        } else {
            EngineErrorLogger.logError(logger, "Error in invoking update(): " + arg);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            cleanUpResultSets();
            if (connection != null) {
                connection.close();
                connection = null;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Sets the debug mode for the Rule.
     *
     * @param b On or off
     * @param d The rule's debugger.
     */
    public void setDebug(boolean b, RuleDebugger d) {
        debug = b;
        debugger = d;
    }

    /**
     * Returns if the Rule is in debug mode.
     *
     * @return If the Rule is in debug mode
     */
    public boolean isInDebugMode() {
        return debug;
    }

    /**
     * Steps forward to the next pause point in the Rule.
     */
    public synchronized void next() {
        stepForward = true;
    }

    /**
     * Returns the total number of iterations for this rule.
     * If the Rule is not iterative, returns -1.
     *
     * @return The total number of iterations.
     */
    public int getTotalIterations() {
        return totalIterations;
    }

    /**
     * Returns the current iteration of the the Rule.
     * If the Rule is not iterative, returns 0
     *
     * @return The current iteration.
     */
    public int getCurrentIteration() {
        return currentIteration;
    }

    /**
     * Row 0 holds result set names, default first then sorted; row 1 holds the matching row
     * counts.
     */
    private String[][] getResultSetInfo() throws EngineRuleException {
        String[][] retval = new String[2][];
        Set s = new TreeSet(resultSets.keySet());
        ArrayList alist = new ArrayList();

        if (defaultResultSet != null) {
            alist.add(DEFAULT_RESULT_SET_NAME);
        }
        alist.addAll(s);

        retval[0] = new String[alist.size()];
        retval[1] = new String[alist.size()];

        try {
            for (int i = 0; i < retval[0].length; i++) {
                retval[0][i] = (String) alist.get(i);
                retval[1][i] =
                        String.valueOf(getSqlAdapter().getRowCount(getResultSet(retval[0][i])));
            }
        } catch (EngineRdbException e) {
            throw new EngineRuleException(e);
        }

        return retval;
    }

    /**
     * Signals the debugger that a step finished, then blocks until next() is called; the debugger
     * field must be set through setDebug before any pause, or synchronizing on it throws.
     */
    private void pause() {
        synchronized (debugger) {
            debugger.setFinishedStep(true);
            debugger.notify();
        }

        synchronized (this) {
            while (!stepForward) {
                try {
                    wait();
                } catch (InterruptedException ex) {
                    // Set isCanceled, so the Rule can complete it's execution in a wrapped up fashion.
                    isCanceled = true;
                    break;
                }
            }
            // Toggling resets stepForward to false after a granted step, so each next() call
            // releases exactly one pause; after an interrupt it flips a false flag to true, so the
            // following pause would not wait.
            stepForward = !stepForward;
        }
    }

    /**
     * Returns information about the rule's variables.
     *
     * @return Information about the rule's variables.
     */
    public com.zalrador.firenze.common.model.engine.Variables getVariables() {
        com.zalrador.firenze.common.model.engine.Variables retval =
                new com.zalrador.firenze.common.model.engine.Variables();
        Variables.Variable[] sysVars = vars.getSystemVars();
        Variables.Variable[] userVars = vars.getUserVars();

        Arrays.sort(sysVars);
        Arrays.sort(userVars);

        for (int i = 0; i < sysVars.length; i++) {
            Variable v = new Variable();
            v.setName(sysVars[i].name());
            // Null values are shown as _null_ so the debugger can tell them from empty strings.
            if (sysVars[i].value() == null) {
                v.setValue("_null_");
            } else {
                v.setValue(sysVars[i].value());
            }
            v.setType("System");
            retval.addVariable(v);
        }
        for (int i = 0; i < userVars.length; i++) {
            Variable v = new Variable();
            v.setName(userVars[i].name());
            if (userVars[i].value() == null) {
                v.setValue("_null_");
            } else {
                v.setValue(userVars[i].value());
            }
            v.setType("User");
            v.setReferenceType(userVars[i].isConstant() ? "OnCreation" :
                    "OnReference");
            retval.addVariable(v);
        }

        return retval;
    }


    /**
     * Returns information about the rule's result sets.
     *
     * @return Information about the rule's result sets.
     * @throws EngineRuleException
     */
    public ResultSets getResultSets() throws EngineRuleException {
        ResultSets retval = new ResultSets();
        String[][] rss = getResultSetInfo();

        for (int i = 0; i < rss[0].length; i++) {
            com.zalrador.firenze.common.model.engine.ResultSet rs =
                    new com.zalrador.firenze.common.model.engine.ResultSet();
            rs.setName(rss[0][i]);
            rs.setRowCount(rss[1][i]);

            retval.addResultSet(rs);
        }

        return retval;
    }

    /**
     * Returns information about the last executed statement.
     *
     * @return Information about the last executed statement.
     */
    public LastStatementResult getLastStatementResult() {
        if (currentSubElement == null) {
            return null;
        }

        LastStatementResult retval = new LastStatementResult();

        // Set the result
        switch (currentSubElement.getExecuteResult()) {
            case 0:
                retval.setResult("Success");
                break;
            case 1:
                retval.setResult("Failure");
                break;
            case 2:
                retval.setResult("PartialFailure");
                break;
            default:
                break;
        }

        // Set the last statement index
        retval.setLastStatementIndex(String.valueOf(currentSubElementIndex));

        // Set the statement result
        IXmlable2 currentSubElementResult = currentSubElement.getDebugResult();

        // ResultsSql is tested before Sql so that a ResultsSql gets the ResultsSqlResult cast even
        // if it is also an Sql.
        if (currentSubElement instanceof ResultsSql) {
            retval.setResultsSqlResult((ResultsSqlResult) currentSubElementResult);
        } else if (currentSubElement instanceof Sql) {
            retval.setSqlResult((SqlResult) currentSubElementResult);
        } else if (currentSubElement instanceof Event) {
            retval.setEventResult((EventResult) currentSubElementResult);
        } else if (currentSubElement instanceof Action) {
            retval.setActionResult((ActionResult) currentSubElementResult);
        }

        // Set the error
        Exception[] subElemExceptions = currentSubElement.getErrors();
        for (int i = 0; i < subElemExceptions.length; i++) {
            Exception e = subElemExceptions[i];
            FirenzeException fe = new FirenzeException(
                    "Error.DelegateError.Engine.DEBUG_ERROR",
                    new String[0], e);
            retval.addError(fe.getError());
        }

        return retval;
    }

    /**
     * Resolves a query string.  If rsName is null, the query is directly parsed without
     * processing individual rows in a result set (if rsName is non-null, it throws an exception
     * if that Result Set does not exist in memory).  If rsName is
     * specified, there can be one of two behaviors.  If allRows is true, the query string
     * is parsed for each row in the result set.  If allRows is false, the query string is
     * only parsed for the first row of the result set.
     *
     * @param query   The test query
     * @param rsName  The result set name
     * @param allRows If every row in the result set is parsed for substitutable variables.
     * @return The resolved queries. There may be multiple resolved queries if allRows is true.
     * @throws EngineRuleException
     */
    public ResolvedQueries resolveQuery(String query, String rsName, boolean allRows)
            throws EngineRuleException {
        ResolvedQueries retval = new ResolvedQueries();

        try {
            if (rsName == null) {
                retval.addResolvedQuery(shell.parse(query, null));
            } else {
                ResultSet rs = getResultSet(rsName);
                if (allRows) {
                    // Rewinding needs a scrollable result set, and leaves the cursor after the
                    // last row.
                    rs.beforeFirst();
                    while (rs.next()) {
                        retval.addResolvedQuery(shell.parse(query, rs));
                    }
                } else {
                    if (rs.first()) {
                        retval.addResolvedQuery(shell.parse(query, rs));
                    }
                }
            }
        } catch (SQLException e) {
            throw new EngineRuleException(e);
        } catch (EngineShellException e) {
            throw new EngineRuleException(e);
        }

        return retval;
    }

    /**
     * Publishes a result set to the database, replacing it if it previously existed.
     *
     * @param rsName    The result set name.
     * @param tableName The table name.
     * @throws EngineRuleException
     */
    public void publishResultSet(String rsName, String tableName) throws EngineRuleException {
        ResultSet rs = getResultSet(rsName);

        // Construct statements
        ArrayList sqlStmts = new ArrayList();
        try {
            // The drop, create and inserts run in one transaction, so the table is replaced
            // together with its rows.
            if (getSqlAdapter().tableExists(tableName)) {
                sqlStmts.add(getSqlAdapter().getDropTableStmt(tableName));
            }
            sqlStmts.add(getSqlAdapter().getCreateTableStmt(tableName, rs.getMetaData()));
            sqlStmts.addAll(getSqlAdapter().getInsertResultSetStmts(tableName, rs));

            // Execute statements
            String[] sqlStmtsArr = new String[sqlStmts.size()];
            getSqlAdapter().executeTransaction((String[]) sqlStmts.toArray(sqlStmtsArr));
        } catch (EngineRdbException ex) {
            throw new EngineRuleException(ex);
        } catch (SQLException ex) {
            throw new EngineRuleException(ex);
        }
    }

    /**
     * Gets a pointer to the exception if a serious problem occurred during rule execution.
     *
     * @return A pointer to the exception if a serious problem occurred during rule execution;
     * else, null.
     */
    public Exception getRuleException() {
        return ruleException;
    }

    /**
     * Returns whether the rule is iterative or not.
     *
     * @return        Whether the rule is iterative or not.
     */
    public boolean isIterative() {
        return forEach != null;
    }

    public static void main(String[] args) {
        System.out.println(DateTime.formatDate(new Timestamp(1133914671L)));
    }
}
