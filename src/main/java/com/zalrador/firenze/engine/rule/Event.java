package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.engine.EventInfo;
import com.zalrador.firenze.common.model.engine.EventResult;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlDocument;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.engine.error.EngineAbortRuleException;
import com.zalrador.firenze.engine.error.EngineAbortTaskException;
import com.zalrador.firenze.engine.error.EngineDisableTaskException;
import com.zalrador.firenze.engine.error.ErrorAction;
import com.zalrador.firenze.engine.error.ErrorTolerance;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rdb.EventsTable;
import com.zalrador.firenze.engine.rdb.SqlAdapter;
import com.zalrador.firenze.engine.rule.action.IActionType;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.shell.ShellConstants;
import com.zalrador.firenze.engine.shell.function.If;
import com.zalrador.firenze.engine.task.EngineTask;

import java.io.IOException;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/*
 * Describes a RuleElement for an EventDefinition in a Rule definition.
 * <p> In a Rule definition file, EventDefinition appears as the element in
 * this example: <br> <code><pre>
 *      <EventDefinition Name="CustomDashboardEvent"
 * 	                     Severity="I" Expiration="60">
 *          <DateTime>$$DateTime</DateTime>
 *          <ManagedDeviceName>$ManagedDevice</ManagedDeviceName>
 *          <BriefText>Sample event brief text msg for device ${ManagedDevice}.</BriefText>
 *          <RelatedEvents>
 *              <RelatedEvent Name="CPU_Utilization">
 *                  <Where>MD_Name='${ManagedDevice}'</Where>
 *              </RelatedEvent>
 *          </RelatedEvents>
 *          <DashboardStatistics>Response Time=100ms</DashboardStatistics>
 *     </EventDefinition>
 * </pre></code> <p> An Event is generated for a row when the If attribute
 * evaluates to true. <p> The Name, Severity and Expiration attributes and the
 * text of the elements are parsed by the Shell for text substitution against
 * the current row of the result set. <p> If Expiration is given, the Event
 * expires that many minutes after it is generated. Otherwise, if the Rule
 * belongs to a task with a next execution time, the Event expires shortly
 * after that next execution. Otherwise the Event has no expiration. <p> The
 * ResultSet for an Event defaults to the default ResultSet of the Rule. A
 * different ResultSet can be specified by setting a ResultSet attribute on the
 * EventDefinition. <p> In 'Single' mode only the first row of the result set
 * is used to generate an Event; in 'Multiple' mode one Event is generated for
 * each row for which the If evaluates to true. <p> The general format of the
 * composed Event can be outlined as follows: <br>
 * 
 * <code><pre>
 * &lt;Event Name="Name of Event" Severity="Letter which specifies severity" Expiration="Expiration date" &gt;
 *     &lt;EventParameters Task="Task name" Rule="Rule name" ParamNames="..." ParamValues="..." Delimiter="..."/&gt;
 *     &lt;DateTime&gt;Expression that parses to a date&lt;/DateTime&gt;
 *     &lt;Application&gt;Name of Application (required unless selected in the result set)&lt;/Application&gt;
 *     &lt;Component&gt;Name of Component (required unless selected in the result set)&lt;/Component&gt;
 *     &lt;ManagedDeviceName&gt;Name of the Managed Device&lt;/ManagedDeviceName&gt;
 *     &lt;Instance&gt;Name of the Instance for Managed Object contained within the Managed Device &lt;/Instance&gt;
 *     &lt;MeasuredObject&gt;Name of the Measured Object contained within the Managed Device Instance   &lt;/MeasuredObject&gt;
 *     &lt;Interval&gt;Time period used for measurement over which the Event was performed&lt;/Interval&gt;
 *     &lt;BriefText&gt;The speed is&lt;/BriefText&gt;
 *     &lt;FullText&gt;The speed is high and is degrading the performance of the server&lt;/FullText&gt;
 *     &lt;ColumnData&gt;
 *         &lt;Columns Count="Number of columns"&gt;
 *             &lt;Column&gt;Column name&lt;/Column&gt;
 *         &lt;/Columns&gt;
 *         &lt;Rows Count="Number of rows"&gt;
 *             &lt;Row&gt;
 *                 &lt;Data&gt;column data&lt;/Data&gt;
 *                 &lt;Data&gt;column data&lt;/Data&gt;
 *             &lt;/Row&gt;
 *         &lt;/Rows&gt;
 *     &lt;/ColumnData&gt;
 *     &lt;RelatedEvents Count="Number of related events"&gt;
 *         &lt;RelatedEvent Name="Name of Related Event" Description="Description of related event"&gt;
 *             &lt;Where&gt;WHERE CLAUSE FOR RELATED EVENT&lt;/Where&gt;
 *             &lt;Where&gt;WHERE CLAUSE FOR RELATED EVENT&lt;/Where&gt;
 *         &lt;/RelatedEvent&gt;
 *     &lt;/RelatedEvents&gt;
 *     &lt;SqlStatements Count="Number of additional sql statements"&gt;
 *         &lt;SqlStatement Name="Name of SQL statement" Description="Description of SQL statement"&gt;Some SQL Statement&lt;/SqlStatement&gt;
 *     &lt;/SqlStatements&gt;
 *     &lt;DashboardStatistics&gt;Dashboard statistics&lt;/DashboardStatistics&gt;
 * &lt;/Event&gt;
 * </pre></code>
 * 
 * Attributes:
 * <UL>
 * <LI>severity - required.</LI>
 * <LI>name - the name of the event; defaults to the name of the Rule.</LI>
 * <LI>expiration - minutes to expiration.</LI>
 * <LI>resultset</LI>
 * <LI>mode - 'Single' or 'Multiple'.</LI>
 * </UL>
 * 
 * Elements:
 * <UL>
 * <LI>DateTime - Determines the date time stamp of the event; defaults to
 * $DateTime.</LI>
 * <LI>Application - The name of the application where the event occurred.
 * Event names are adjusted and validated differently for the VMware, SnmpTrap
 * and Syslog applications.</LI>
 * <LI>Component - The component that created the event.</LI>
 * <LI>ManagedDeviceName - Name of the host where the event occurred</LI>
 * <LI>Instance - optional.</LI>
 * <LI>MeasuredObject - optional.</LI>
 * <LI>Interval - optional.</LI>
 * <LI>BriefText - Provides the short description of the event.</LI>
 * <LI>FullTextDef - Defines the full description of the event.</LI>
 * <LI>ColumnNames</LI>
 * <LI>RelatedEvents</LI>
 * <LI>SqlStatements</LI>
 * <LI>DashboardStatistics</LI>
 * </UL>
 */
@SuppressWarnings("serial")
public class Event extends RuleElement implements IRuleSubElement, IActionType {
	private SqlAdapter sqlAdapter;
	private FirenzeLogger logger;

	private Rule rule;

	/**
	 * If the Event is a Single Mode Event, then only the first row of the
	 * ResultSet generates an Event. If an Event is in Multiple Mode, then each
	 * row of the ResultSet may generate an Event.
	 */
	private boolean singleMode = 
		("Multiple".equals("Single") ? false : true);

	private String dateTime = null;
	private String application = null;
	private String component = null;
	private String managedDevice = null;
	private String instance = null;
	private String measObj = null;
	private String interval = null;

	private String severity;
	
	/**
	 * The number of minutes used to determine when the event expires.
	 * This is an optional attribute.  If it is not given, the expiration
	 * is based on the next execution time of the task running the Rule.
	 */
	private String expirationMinutes;
	
	private String briefText;
	
	/**
	 * The name of the result set used to retrieve text for substitution in the
	 * attributes and elements of the Event. The default result set is the
	 * default result set of the Rule.
	 */
	private String resultSet;
	
	private String dashboardStatistics;
	private FullTextDef fullTextDef;
	private ColumnNames columnNames;
	private RelatedEvents relatedEvents;
	private SqlStatements sqlStatements;

	private int status = -1;
	private List eventInfos;
	private List exceptions;

	/**
	 * Constructs an Event based on an EventDefinition element.
	 * 
	 * @param eventElement
	 * @param rule the Rule containing this Event
	 * @throws EngineRuleException 
	 */
	Event(XmlElement eventElement, Rule rule)
			throws EngineRuleException {

		if (eventElement == null)
			throw new EngineRuleException(
					"EventDefinition cannot be created with a null XmlElement.");
		if (rule == null)
			throw new EngineRuleException(
					"EventDefinition cannot be created with a null Rule.");
		
		// Assure that the logger has been set up.
		EngineTask t = rule.getEngineTask();
		if (t != null)
			logger = EngineLogMgr.getTaskLogger(t.getName());
		else
			logger = EngineLogMgr.getEngineLogger();
		logger.logDetail("Entering EventDefinition constructor.");

		this.rule = rule;
		
		// so that the event will always have a result set
		resultSet = rule.getDefaultResultSetName();

		Map attr = eventElement.getAttributes();
        
        /*
         * If the Name attribute of an EventDefinition is not set, then the name
         * of the EventDefinition defaults to the name of the Rule.  If the 
         * Name of the EventDefinition is specified, then it will override
         * the default name derived from the Rule name.
         */
        String eventName = (String) attr.get("Name");
        // An absent Name attribute uses the Rule name; an empty one is kept as given.
        if (eventName == null)
			eventName = rule.getName();
        setName(eventName, false);
		logger.logDebug("Name = " + getName() + ".");

		setDescription((String) attr.get("Description"));
		logger.logDebug("Description = " + getDescription() + ".");

		setFirenzeIf((String) attr.get("If"));
		logger.logDebug("If = " + getFirenzeIf() + '.');
		
		setSeverity((String) attr.get("Severity"));
		logger.logDebug("Severity = " + severity + ".");
		
		setExpirationMinutes((String) attr.get("Expiration"));
		logger.logDebug("Expiration = " + expirationMinutes + ".");
		
		setResultSet((String) attr.get("ResultSet"));
		logger.logDebug("Result set = " + resultSet + ".");

		setMode((String) attr.get("Mode"));
		logger.logDebug("'Single mode' = " + singleMode + ".");

		/*
		 * Set ErrorTolerance and ErrorAction
		 */
		ErrorTolerance et = ErrorTolerance.getByValue((String) attr
				.get("ErrorTolerance"));
		// ErrorTolerance and ErrorAction not given, or not recognised by getByValue, are taken
		// from the Rule.
		if (et == null) {
			et = rule.getErrorTolerance();
		}
		setErrorTolerance(et);
		logger.logDebug("Error Tolerance = " + getErrorTolerance() + '.');

		ErrorAction ea = ErrorAction
				.getByValue((String) attr.get("ErrorAction"));
		if (ea == null) {
			ea = rule.getErrorAction();
		}
		setErrorAction(ea);
		logger.logDebug("Error Action = " + getErrorAction() + '.');

		List children = eventElement.getChildren();

		// Children with unknown names are skipped; a repeated simple child overwrites the earlier
		// value.
		for (int i = 0; i < children.size(); i++) {
			XmlElement elem = (XmlElement) children.get(i);
			String elemType = elem.getName();
			String elemValue = elem.getValue();
			logger.logDebug(elemType + " = " + elemValue + ".");

			if (elemType.equals("DateTime")) {
				setDateTime(elemValue);
			} else if (elemType.equals("Application")) {
				setApplication(elemValue);
			} else if (elemType.equals("Component")) {
				setComponent(elemValue);
			} else if (elemType.equals("ManagedDeviceName")) {
				setManagedDevice(elemValue);
			} else if (elemType.equals("Instance")) {
				setInstance(elemValue);
			} else if (elemType.equals("MeasuredObject")) {
				setMeasuredObject(elemValue);
			} else if (elemType.equals("Interval")) {
				setInterval(elemValue);
			} else if (elemType.equals("BriefText")) {
				setBriefText(elemValue);
			} else if (elemType.equals("FullTextDef")) {
				fullTextDef = new FullTextDef(elem);
			} else if (elemType.equals("ColumnNames")) {
				columnNames = new ColumnNames(elem);
			} else if (elemType.equals("RelatedEvents")) {
				relatedEvents = new RelatedEvents(elem);
			} else if (elemType.equals("SqlStatements")) {
				sqlStatements = new SqlStatements(elem);
			} else if (elemType.equals("DashboardStatistics")) {
				setDashboardStatistics(elemValue);
			}

		}

		logger.logDetail("Leaving EventDefinition constructor.");

	}

	/**
	 * Accepts the given severity if it is nonwhitespace. Otherwise, throws an
	 * EngineRuleException.
	 * 
	 * @param severity
	 * @throws EngineRuleException 
	 */
	private void setSeverity(String severity) throws EngineRuleException {
		if (StringUtils.isWhiteSpace(severity))
			throw new EngineRuleException("Severity attribute must have a value.");
		this.severity = severity;
	}
	
	/**
	 * Accepts the given expirationMinutes if it is nonwhitespace. Otherwise, 
	 * throws an EngineRuleException.
	 * 
	 * @param expirationMinutes
	 * @throws EngineRuleException 
	 */
	private void setExpirationMinutes(String expirationMinutes) throws EngineRuleException {
		if (expirationMinutes != null) {
			if (StringUtils.isWhiteSpace(expirationMinutes))
				throw new EngineRuleException("Expiration attribute is optional, "
						+ "but must have a value if included in EventDefinition.");
			this.expirationMinutes = expirationMinutes;
		}
	}
	
	/**
	 * Accepts the given resultSet name.  If the resultSet name is null, it
	 * is okay to use the default resultSet already assigned to the 
	 * EventDefinition.  If the resultSet is not null, then it must be
	 * of non-whitespace and is assigned to the EventDefinition, overriding
	 * the default assigned to the EventDefinition.  A result set that is
	 * whitespace will generate an error.
	 * 
	 * @param resultSet
	 * @throws EngineRuleException 
	 */
	private void setResultSet(String resultSet) throws EngineRuleException {
		if (resultSet != null) {
			// The value is stored before the whitespace check, but the exception then stops the
			// constructor, so a blank name is never used.
			this.resultSet = resultSet;
			if (StringUtils.isWhiteSpace(resultSet))
				throw new EngineRuleException("ResultSet attribute is optional, "
						+ "but must have a value if included in EventDefinition.");
		}
	}

	/**
	 * Sets whether the EventDefinition is in single mode or not. The Mode
	 * attribute accepts 'Single', which uses only the first record from the
	 * result set, and 'Multiple', which uses all the rows of the result set.
	 * A null value keeps the default, single mode.
	 * 
	 * @param mode
	 * @throws EngineRuleException 
	 */
	private void setMode(String mode) throws EngineRuleException {
		if (mode != null) {
			// Mode values are case sensitive; anything other than exactly "Single" or "Multiple"
			// fails construction.
			if (mode.equals("Single")) {
				singleMode = true;
			} else if (mode.equals("Multiple")) {
				singleMode = false;
			} else {
				throw new EngineRuleException("Bad Mode attribute for <"
						+ "EventDefinition" + "> element: " + mode);
			}
		}
	}

	/**
	 * Sets the DateTime for the Event.
	 * 
	 * @param dateTime
	 * @throws EngineRuleException 
	 */
	private void setDateTime(String dateTime) throws EngineRuleException {
		if (StringUtils.isWhiteSpace(dateTime))
			throw new EngineRuleException(
					"DateTime element is optional, but must have a "
							+ "value if included in EventDefinition.");
		this.dateTime = dateTime;
	}

	/**
	 * Sets the Application element for the Event.
	 * 
	 * @param application
	 * @throws EngineRuleException 
	 */
	private void setApplication(String application) throws EngineRuleException {
		if (StringUtils.isWhiteSpace(application))
			throw new EngineRuleException(
					"Application element is optional, but must have a "
							+ "value if included in EventDefinition.");
		this.application = application;
	}

	/**
	 * Sets the Component element for the Event.
	 * 
	 * @param component
	 * @throws EngineRuleException 
	 */
	private void setComponent(String component) throws EngineRuleException {
		if (StringUtils.isWhiteSpace(component))
			throw new EngineRuleException(
					"Component element is optional, but must have a "
							+ "value if included in EventDefinition.");
		this.component = component;
	}

	/**
	 * Sets the ManagedDevice element for the Event.
	 * 
	 * @param managedDevice
	 * @throws EngineRuleException 
	 */
	private void setManagedDevice(String managedDevice) throws EngineRuleException {
		if (StringUtils.isWhiteSpace(managedDevice))
			throw new EngineRuleException(
					"ManagedDeviceName element is optional, "
							+ "but must have a value if included in EventDefinition.");
		this.managedDevice = managedDevice;
	}

	/**
	 * Sets the MeasuredObject element for the Event.
	 * 
	 * @param measObj
	 * @throws EngineRuleException 
	 */
	private void setMeasuredObject(String measObj) throws EngineRuleException {
		if (StringUtils.isWhiteSpace(measObj))
			throw new EngineRuleException(
					"MeasuredObject element is optional, but must have a "
							+ "value if included in EventDefinition.");
		this.measObj = measObj;
	}

	/**
	 * Sets the Instance element for the Event.
	 * 
	 * @param instance
	 * @throws EngineRuleException 
	 */
	private void setInstance(String instance) throws EngineRuleException {
		if (StringUtils.isWhiteSpace(instance))
			throw new EngineRuleException(
					"Instance element is optional, but must have a "
							+ "value if included in EventDefinition.");
		this.instance = instance;
	}

	/**
	 * Sets the Interval element for the Event.
	 * 
	 * @param interval
	 * @throws EngineRuleException 
	 */
	private void setInterval(String interval) throws EngineRuleException {
		if (StringUtils.isWhiteSpace(interval))
			throw new EngineRuleException(
					"Interval element is optional, but must have a "
							+ "value if included in EventDefinition.");
		this.interval = interval;
	}

	/**
	 * Sets the BriefText element for the Event.
	 * 
	 * @param briefText
	 * @throws EngineRuleException 
	 */
	private void setBriefText(String briefText) throws EngineRuleException {
		if (StringUtils.isWhiteSpace(briefText))
			throw new EngineRuleException(
					"BriefText element must have a value.");
		this.briefText = briefText;
	}

	/**
	 * Sets the DashboardStatistics element for the Event.
	 * 
	 * @param dashboardStatistics
	 * @throws EngineRuleException 
	 */
	private void setDashboardStatistics(String dashboardStatistics) throws EngineRuleException {
		if (StringUtils.isWhiteSpace(dashboardStatistics))
			throw new EngineRuleException(
					"DashboardStatistics element is optional but must have "
							+ "a value if included.");
		this.dashboardStatistics = dashboardStatistics;
	}

	/**
	 * Run the Event. <ul> <li> The Event retrieves the default result set or
	 * the specified result set from the Rule and generates an Event for each
	 * row for which the If evaluates to true (only the first row in single
	 * mode). </li> <li> When <code>Rule.isInDebugMode()</code> is true, an
	 * EventInfo object is recorded for each Event generated, for use by
	 * <code>Event.getDebugResult</code>. </li> </ul>
	 */
	public void execute(Shell sh) throws EngineAbortRuleException,
			EngineAbortTaskException, EngineDisableTaskException {
		logger.logDetail("Begin executing EventDefinition.");
		// Status starts at -1 until the first execution, then is reset to 0 on each run.
		status = 0;
		String statusText = "Success";
		int recordCount = 0;
		int failureCount = 0;

		/*
		 * Reset the List of EventInfo objects to initial state if we are in
		 * debug mode
		 */
		if (rule.isInDebugMode()) {
			// These lists are rebuilt on each debug run so results from an earlier execution are
			// not reported again.
			eventInfos = new ArrayList();
			exceptions = new ArrayList();
		}
		try {
			/*
			 * Retrieve the result set from the Rule that matches the
			 * EventDefinition ResultSet attribute (or the default ResultSet if
			 * the attribute is not set.
			 */
			sqlAdapter = rule.getSqlAdapter();
			// The ResultSet attribute is itself substituted through the shell before the Rule
			// looks it up by name.
			ResultSet rs = rule.getResultSet(sh.parse(resultSet, null));
			// The defaults depend on the result set's columns, so they are worked out on each
			// execution against the result set actually used; once set, they stay for later
			// executions.
			setDefaultElementDefinitions(rs);

			// An empty result set returns with status 0 and zero counts; the finally block still
			// updates the error variables.
			if (!rs.first())
				return;

			ErrorTolerance errorTolerance = getErrorTolerance();
			logger.logDebug("'Single mode' = " + singleMode + ".");

			// Each row's failure is caught here so that, unless the tolerance is NONE, the
			// remaining rows are still processed.
			do {
				recordCount++;
				logger.logDebug("Processing event with row " + recordCount
						+ " of result set.");
				try {
					if (ifIsTrue(rs, sh))
						execute(rs, sh);
					else if (singleMode)
						logger.logDebug("If evaluated to false.");
					else
						logger.logDebug("If evaluated to false for row "
								+ recordCount + ".");
				} catch (Exception ex) {
					if (rule.isInDebugMode()) {
						exceptions.add(ex);
					}
					failureCount++;
					statusText = ex.getMessage();
					EngineErrorLogger.logError(logger, ex);
					// With ErrorTolerance.NONE the first failing row stops the loop; the status is
					// then worked out from the rows counted so far.
					if (errorTolerance.equals(ErrorTolerance.NONE)) {
						break;
					}
				}

			} while (rs.next() && (!singleMode));

			// Status 1 means every processed row failed, 2 means some failed, and 0 means none
			// failed.
			if (failureCount >= recordCount) {
				status = 1;
			} else if (failureCount > 0) {
				status = 2;
			}

		} catch (Exception e) {
			// An exception outside the row loop, such as a missing result set or a failed default,
			// usually happens with recordCount 0, so the status becomes 1.
			if (failureCount >= recordCount)
				status = 1;
			else
				status = 2;
			statusText = e.getMessage();
			EngineErrorLogger.logError(logger, e);

			if (rule.isInDebugMode()) {
				// exceptions is only non-null in debug mode, so it is only added to there.
				exceptions.add(e);
			}
		} finally {
			int successCount = recordCount - failureCount;
			updateErrorVariables(sh.getVariables(), status, statusText,
					recordCount, successCount, failureCount);
			// Error handling runs only for a nonzero status, after the shell variables hold the
			// counts.
			if (status != 0) {
				handleErrors(recordCount, failureCount);
			}
		}

		logger.logDetail("End executing EventDefinition.");
	}

	/**
	 * Compose the XML for the Event, and insert it into the RDB.
	 * 
	 * @param rs
	 * @param sh 
	 * @throws EngineRuleException 
	 */
	public void execute(ResultSet rs, Shell sh) throws EngineRuleException {

		XmlPrint printer = new XmlPrint();
		StringWriter output = new StringWriter();

		try {
			logger.logDebug("Composing XML for Event.");

			// Add the required name element to the xml
			XmlElement rootElem = new XmlElement("Event");
			// The name is substituted per row, so one definition in Multiple mode can produce
			// events with different names.
			String parsedEventName = sh.parse(getName(), rs);
			String appCheck = sh.parse(application, rs);
			// The shell yields the literal "_null_" for a null value, so it is treated as an empty
			// application and falls through to the generic name check.
			if ("_null_".equals(appCheck))
				appCheck = "";
			if ("VMware".equals(appCheck)){
				if (parsedEventName != null) {
					// VMware names have every character other than letters, digits, underscore and
					// dot replaced with an underscore before validation, so for example "cpu-high
					// load" becomes "cpu_high_load".
					parsedEventName = parsedEventName.replaceAll("[^a-zA-Z0-9_.]", 
					"_");
				}
				if (!FirenzeUtils.isValidVMwareEventName(parsedEventName)) {
					throw new EngineRuleException(parsedEventName + " is not a valid name.  " +
							"VMware event names must not exceed 100" +
							" characters, must consist only of alphas, numerics, the underscore, " +
							"the dot, and the space and must not begin with a number.");
				}			
			} else if ("SnmpTrap".equals(appCheck)){
				if (parsedEventName != null) {
					// SnmpTrap and Syslog names only have hyphens replaced, so other characters
					// are left for the validator to reject.
					parsedEventName = parsedEventName.replaceAll("-", 
					"_");
				}
				if (!FirenzeUtils.isValidSnmpTrapEventName(parsedEventName)) {
					throw new EngineRuleException(parsedEventName + " is not a valid name.  " +
							"SnmpTrap event names must not exceed 164" +
							" characters, must consist only of alphas, numerics, the underscore, " +
							"the dot, and the space and must not begin with a number.");
				}			
			} else if ("Syslog".equals(appCheck)){
				if (parsedEventName != null) {
					parsedEventName = parsedEventName.replaceAll("-", 
					"_");
				}
				if (!FirenzeUtils.isValidSyslogEventName(parsedEventName)) {
					throw new EngineRuleException(parsedEventName + " is not a valid name.  " +
							"Syslog event names must not exceed 124" +
							" characters, must consist only of alphas, numerics, the underscore, " +
							"the dot, and the space and must not begin with a number.");
				}
			} else if (!FirenzeUtils.isValidEventName(parsedEventName)) {
				throw new EngineRuleException(parsedEventName + " is not a valid name.  " +
						"Object names must not exceed 45" +
						" characters, must consist only of alphas, numerics, the underscore, " +
						"the dot, and the space and must not begin with a number.");
			}
			rootElem.addAttribute("Name", parsedEventName);

			String parsedSeverity = sh.parse(severity, rs);
			rootElem.addAttribute("Severity", parsedSeverity);
			// The document wraps rootElem, so every child added below appears in the printed XML
			// in the order of these calls.
			XmlDocument doc = new XmlDocument(rootElem);

			// Add the event parameters element to the xml
			addEventParametersElement(sh, rs, rootElem);
			
			// Add the date element to the xml
			Date parsedDate = addDateTimeElement(sh, rs, rootElem);

			// Add the application element to the xml
			String parsedApplication = addApplicationElement(sh, rs, rootElem);

			// Add the component element to the xml
			String parsedComponent = addComponentElement(sh, rs, rootElem);

			// Add the managed device element to the xml
			String parsedMgdDevice = addManagedDeviceElement(sh, rs, rootElem);

			// Add the instance element to the xml
			String parsedInstance = addInstanceElement(sh, rs, rootElem);

			// Add the measured object element to the xml
			String parsedMeasObj = addMeasuredObjectElement(sh, rs, rootElem);

			// Add the interval element to the xml
			addIntervalElement(sh, rs, rootElem);

			// Add the brief text element to the xml
			addBriefTextElement(sh, rs, rootElem);

			// Add the full text element to the xml
			addFullTextElement(sh, rs, rootElem);

			// Add the data element to the xml
			addColumnDataElement(sh, rs, rootElem);

			// Add the related events element to the xml
			addRelatedEventsElement(sh, rs, rootElem);

			// Add the sql statements element to the xml
			addSqlStatementsElement(sh, rs, rootElem);

			// Add the dashboard statistic element to the Event
			addDashboardStatisticElement(sh, rs, rootElem);

			// Compute the Event expiration date
			Date expirationDate = null;
			String formattedExpirationDate = null; 
			// Expiration precedence: an explicit Expiration attribute wins, then the task's next
			// execution time; with neither, no Expiration attribute is written and null is passed
			// to the insert.
			if (expirationMinutes != null){
				String parsedExpirationMinutes = sh.parse(expirationMinutes, rs);
				try {
					Integer expirationMins = new Integer(parsedExpirationMinutes);
					// The minutes are multiplied as a long so large values do not overflow int;
					// for example, 60 minutes gives 60 * 60 * 1000 = 3,600,000 ms after the
					// current time, not after the event DateTime.
					expirationDate = new Date(new Date().getTime() + 
							(expirationMins.intValue() * 60L * 1000));
				} catch (NumberFormatException ex) {
					throw new EngineRuleException("After text substitution, Expiration " +
							"must be a number: " + parsedExpirationMinutes, ex);
				}
			} else if(rule.getEngineTask() != null) {
				Date nextDate = rule.getEngineTask().getNextExecutionTime();
				if (nextDate != null) {
					long nextExecution = nextDate.getTime() ;
					// The lag is measured from the start of this task execution, not from the
					// event time, so events generated late in a long run get a correspondingly
					// later expiration.
					long lagTime = (new Date().getTime() - 
							rule.getEngineTask().getLastExecutionStartTime().getTime()) ;
					// Expire 30 seconds after the next execution, shifted by the
					// time elapsed since this execution started.
					long buffer = 30 * 1000;
					// For example, with the next execution 10:00:00 and this execution started 60
					// seconds ago, the event expires at 10:01:30, so it outlives the next run by
					// the lag plus the 30 second buffer.
					expirationDate = new Date(nextExecution + lagTime + buffer);
				}
			}
			if (expirationDate != null) {
				formattedExpirationDate = DateTime.formatDate(expirationDate, 
						DateTime.FULL_LOCAL_WITH_MILLISEC);
				rootElem.addAttribute("Expiration", 
						formattedExpirationDate);
			}
			
			/*
			 * Use the XmlPrint to write the xml string representation to a string
			 */
			try {
				printer.print(output, doc);
				output.close();
			} catch (IOException e) {
				throw new EngineRuleException(
						"Error executing EventDefinition " + parsedEventName
								+ " in Rule " + rule.getName());
			}

			// parsedDate comes from addDateTimeElement, which either returns a parsed date or
			// throws, so toString is not reached with an unparsed date here.
			logger.logDebug("About to insert Event into the database with "
					+ "the following values:  Date = " + parsedDate.toString() 
					+ ", Application = " + parsedApplication + ", Component = " 
					+ parsedComponent + ", Managed Device = " + parsedMgdDevice 
					+ ", Instance = " + parsedInstance + ", Measured Object = " 
					+ parsedMeasObj + ", Event Name = " + parsedEventName 
					+ ", Severity = " + parsedSeverity + ", Expiration = " 
					+ formattedExpirationDate + ".");
			// Insert the Event element and xml into the RDB
			EventsTable.insertEvent(parsedDate, 
					parsedApplication, 
					parsedComponent, 
					parsedMgdDevice, 
					parsedInstance, 
					parsedMeasObj, 
					parsedEventName, 
					parsedSeverity, 
					output.toString(),
					expirationDate,
					rule);

			// eventInfos is only created when the rule is in debug mode, so this check must stay
			// in step with the one in execute(Shell).
			if (rule.isInDebugMode()) {
				EventInfo eventInfo = new EventInfo();
				eventInfo.setEventName(parsedEventName);
				eventInfo.setDateTime(DateTime.formatDate(parsedDate, 
						DateTime.FULL_LOCAL_WITH_MILLISEC));
				eventInfo.setManagedDeviceName(parsedMgdDevice);
				eventInfo.setInstance(parsedInstance);
				eventInfo.setMeasuredObject(parsedMeasObj);
				eventInfos.add(eventInfo);
			}

		} catch (EngineShellException e) {
			throw new EngineRuleException("Error parsing text in "
					+ "EventDefinition " + getName(), e);
		} catch (EngineRdbException e) {
			throw new EngineRuleException(e);
		}
	}

	/**
	 * Fills in default definitions for elements that were not specified,
	 * using the matching columns of the result set where they exist.
	 * 
	 * @param rs
	 * @throws EngineRuleException 
	 */
	private void setDefaultElementDefinitions(ResultSet rs) 
	throws EngineRuleException {
		
		try {
			ResultSetMetaData meta = rs.getMetaData();
			
			/* 
			 * These defaults are applied only if the definition file does not
			 * specify the element explicitly.
			 */
			if (dateTime == null)
				dateTime = "$DateTime"; // defaults to the DateTime variable
	
			if (application == null) {
				// Application and Component are required: without an element, the result set must
				// have a column of that name, used through "{Application}" substitution.
				if (!sqlAdapter.columnExists("Application", 
						meta))
					throw new EngineRuleException("Application"
							+ " element must be either specified or selected in the "
							+ "result set.");
				application = "{" + "Application" + "}";
			}

			if (component == null) {
				if (!sqlAdapter.columnExists("Component", 
						meta))
					throw new EngineRuleException("Component"
							+ " element must be either specified or selected in the "
							+ "result set.");
				component = "{" + "Component" + "}";
			}

			// ManagedDevice, Instance, MeasuredObject and Interval stay null when neither given
			// nor selected, and their elements are then left out.
			if (managedDevice == null) {
				if (sqlAdapter.columnExists("ManagedDevice", 
						meta)) {
					managedDevice = "{" + "ManagedDevice" + "}";
				}
			}

			if (instance == null) {
				if (sqlAdapter.columnExists("Instance", 
						meta)) {
					instance = "{" + "Instance" + "}";
				}
			}

			if (measObj == null) {
				if (sqlAdapter.columnExists("MeasuredObject", 
						meta)) {
					measObj = "{" + "MeasuredObject" + "}";
				}
			}

			if (interval == null) {
				if (sqlAdapter.columnExists("Interval", 
						meta)) {
					interval = "{" + "Interval" + "}";
				}
			}
		} catch (SQLException e) {
			throw new EngineRuleException(e);
		} catch (EngineRdbException e) {
			throw new EngineRuleException(e);
		}

	}

	/**
	 * The event will be generated if the If evaluates to true. Note that
	 * the If attribute in the EventDefinition applies to one row in the
	 * ResultSet, so it represents something like this pseudo code:
	 * 
	 * <pre><code>
	 * while (rs.next()) {
	 *     if (EventDefinition.If.evaulate == true) {
	 *         EventDefinition.execute();
	 *     }
	 * }
	 * </code></pre>
	 * 
	 * The parsed condition is true if it equals the string 'true'; otherwise
	 * it is evaluated with the If shell function.
	 * 
	 * @param rs
	 * @param sh
	 * @return 
	 * @throws EngineShellException 
	 */
	private boolean ifIsTrue(ResultSet rs, Shell sh) throws EngineShellException {
 		// The If attribute is substituted against the current row; the plain "true" string
 		// short-cuts the If function call.
 		String parsedFirenzeIf = sh.parse(getFirenzeIf(), rs);
		if (parsedFirenzeIf.equals("true"))
			return true;
		String trueStr = "true";
		
		String[] args = {parsedFirenzeIf, trueStr, "false"};
		// The If function is given the condition with "true" and "false" as its two results, so
		// the row is selected only when it returns "true".
		return sh.getFunctions().invoke(If.class, args).equals(trueStr); 
	}

	/**
	 * Add the DateTime element to the root element.
	 * 
	 * @param sh 
	 * @param rs 
	 * @param rootElem 
	 * @return 
	 * @throws EngineShellException 
	 * @throws EngineRuleException 
	 */
	private Date addDateTimeElement(Shell sh, ResultSet rs, 
			XmlElement rootElem) throws EngineShellException, 
			EngineRuleException {
		Date date = null;
		XmlElement dateTimeElem = new XmlElement("DateTime");
		String parsedDateTime = sh.parse(dateTime, rs);
		
		try {
			date = DateTime.parseDate(parsedDateTime, false);
			
		} catch (ParseException e) {
			throw new EngineRuleException(e);
		}

		dateTimeElem.setValue(DateTime.formatDate(date, 
				DateTime.FULL_LOCAL_WITH_MILLISEC));
		rootElem.addChild(dateTimeElem);
		logger.logDebug("Date = " + parsedDateTime + ".");
		return date;
	}

	/**
	 * Add the EventParameters element to the root element.
	 * 
	 * @param sh 
	 * @param rs 
	 * @param rootElem 
	 * @throws EngineShellException 
	 */
	private void addEventParametersElement(Shell sh, ResultSet rs, 
			XmlElement rootElem) throws EngineShellException {
		List ruleParameters = rule.getRuleParameters();
		// Without rule parameters, no EventParameters element is written.
		if (ruleParameters == null) {
			return;
		}
		XmlElement eventParametersElem = new XmlElement(
				"EventParameters");
		EngineTask task = rule.getEngineTask();
		// "NA" is used as the task name for a rule with no engine task.
		String taskName = "NA";
		if (task != null) {
			taskName = task.getName();
		}
		
		eventParametersElem.addAttribute("Task", taskName);
		eventParametersElem.addAttribute("Rule", rule.getName());
		List paramNames = new ArrayList();
		List paramValues = new ArrayList();
		for (int i=0; i < ruleParameters.size(); i++) {
			XmlElement ruleParameterElem = (XmlElement) ruleParameters.get(i);
			Map attr = ruleParameterElem.getAttributes();
			String paramName = (String) attr.get("Name");
			String paramValue = (String) attr.get("CurrentValue");
			// An empty value is allowed but a null one is not, while the name must have
			// non-whitespace content.
			if ((StringUtils.isWhiteSpace(paramName)) || (paramValue == null)) {
				throw new EngineShellException("Rule parameters must have a "
						+ "name and a value to be added to Event.  Name: " 
						+ paramName + " Value: " + paramValue);
			}
			// In case there is text substitution, parse the names and values
			String parsedParamName = sh.parse(paramName, rs);
			String parsedParamValue = sh.parse(paramValue, rs);
			paramNames.add(parsedParamName);
			paramValues.add(parsedParamValue);
			logger.logDebug("Added parameter " + parsedParamName + 
					" with value " + parsedParamValue + ".");
		}
		
		/*
		 * Take the paramNames and paramValues lists and put them into one array
		 * that is to be used to find a delimiter string that is unique among 
		 * the parameter names and values for that Event.
		 */
		int totalSize = paramNames.size() + paramValues.size();
		ArrayList paramNamesAndValues = new ArrayList(totalSize);
		paramNamesAndValues.addAll(paramNames);
		paramNamesAndValues.addAll(paramValues);
		String[] namesAndValuesArr = 
			(String[]) paramNamesAndValues.toArray(new String[totalSize]);
		String delimiter = FirenzeUtils.getUniqueDelimiter(namesAndValuesArr);

		// Put the param names into a string separated by the delimiter
		String paramNamesString = "";
		for(int i=0; i < paramNames.size(); i++) {
			// The delimiter goes only between entries, so one parameter gives its name with no
			// delimiter.
			if (i > 0) {
				paramNamesString = paramNamesString + delimiter;
			}
			paramNamesString = paramNamesString + (String) paramNames.get(i);
		}

		// Put the param values into a string separated by the delimiter
		String paramValuesString = "";
		for(int i=0; i < paramValues.size(); i++) {
			if (i > 0) {
			paramValuesString = paramValuesString + delimiter;
			}
			paramValuesString = paramValuesString + (String) paramValues.get(i);
		}

		eventParametersElem.addAttribute("ParamNames", 
				paramNamesString);
		eventParametersElem.addAttribute("ParamValues", 
				paramValuesString);
		eventParametersElem.addAttribute("Delimiter", 
				delimiter);
		
		// Add the fully composed EventParameters XmlElement to the Event
		rootElem.addChild(eventParametersElem);
	}

	/**
	 * Add the Application element to the root element.
	 * 
	 * @param sh 
	 * @param rs 
	 * @param rootElem 
	 * @return 
	 * @throws EngineShellException 
	 */
	private String addApplicationElement(Shell sh, ResultSet rs, 
			XmlElement rootElem) throws EngineShellException {
		XmlElement applicationElem = new XmlElement("Application");
		String parsedApplication = sh.parse(application, rs);
		if ("_null_".equals(parsedApplication))
			parsedApplication = "";
		applicationElem.setValue(parsedApplication);
		rootElem.addChild(applicationElem);
		logger.logDebug("Application = " + parsedApplication + ".");
		return parsedApplication;
	}

	/**
	 * Add the Component element to the root element.
	 * 
	 * @param sh 
	 * @param rs 
	 * @param rootElem 
	 * @return 
	 * @throws EngineShellException 
	 */
	private String addComponentElement(Shell sh, ResultSet rs, 
			XmlElement rootElem) throws EngineShellException {
		XmlElement componentElem = new XmlElement("Component");
		String parsedComponent = sh.parse(component, rs);
		if ("_null_".equals(parsedComponent))
			parsedComponent = "";
		componentElem.setValue(parsedComponent);
		rootElem.addChild(componentElem);
		logger.logDebug("Component = " + parsedComponent + ".");
		return parsedComponent;
	}

	/**
	 * Add the ManagedDeviceName element to the root element.
	 * 
	 * @param sh 
	 * @param rs 
	 * @param rootElem 
	 * @return 
	 * @throws EngineShellException 
	 */
	private String addManagedDeviceElement(Shell sh, ResultSet rs, 
			XmlElement rootElem) throws EngineShellException {
		if (managedDevice != null) {
			XmlElement managedDeviceElem = new XmlElement(
					"ManagedDeviceName");
			String parsedMgdDevice = sh.parse(managedDevice, rs);
			if ("_null_".equals(parsedMgdDevice))
				parsedMgdDevice = "";
			managedDeviceElem.setValue(parsedMgdDevice);
			rootElem.addChild(managedDeviceElem);
			logger.logDebug("Managed Device = " + parsedMgdDevice + ".");
			return parsedMgdDevice;
		}
		return "";
	}

	/**
	 * Add the Instance element to the root element.
	 * 
	 * @param sh 
	 * @param rs 
	 * @param rootElem 
	 * @return 
	 * @throws EngineShellException 
	 */
	private String addInstanceElement(Shell sh, ResultSet rs, 
			XmlElement rootElem) throws EngineShellException {
		if (instance != null) {
	
			String parsedInstance = null;
	
			parsedInstance = sh.parse(instance, rs);
			
			if ("_null_".equals(parsedInstance))
				parsedInstance = "";
			XmlElement instanceElem = new XmlElement("Instance");
			instanceElem.setValue(parsedInstance);
			rootElem.addChild(instanceElem);
			logger.logDebug("Instance = " + parsedInstance + ".");
			return parsedInstance;
		}
		return "";
	}

	/**
	 * Add the MeasuredObject element to the root element.
	 * 
	 * @param sh 
	 * @param rs 
	 * @param rootElem 
	 * @return 
	 * @throws EngineShellException 
	 */
	private String addMeasuredObjectElement(Shell sh, ResultSet rs, 
			XmlElement rootElem) throws EngineShellException {
		if (measObj != null) {
			String parsedMeasObj = sh.parse(measObj, rs);
			if ("_null_".equals(parsedMeasObj))
				parsedMeasObj = "";
			XmlElement measObjElem = new XmlElement("MeasuredObject");
			measObjElem.setValue(parsedMeasObj);
			rootElem.addChild(measObjElem);
			logger.logDebug("Measured object = " + parsedMeasObj + ".");
			return parsedMeasObj;
		}
		return "";
	}

	/**
	 * Add the Interval element to the root element.
	 * 
	 * @param sh 
	 * @param rs 
	 * @param rootElem 
	 * @throws EngineShellException 
	 */
	private void addIntervalElement(Shell sh, ResultSet rs, 
			XmlElement rootElem) throws EngineShellException {
		if (interval != null) {
			XmlElement intervalElem = new XmlElement("Interval");
			String parsedInterval = sh.parse(interval, rs);
			if ("_null_".equals(parsedInterval))
				parsedInterval = "";
			intervalElem.setValue(parsedInterval);
			rootElem.addChild(intervalElem);
			logger.logDebug("Interval = " + parsedInterval + ".");
		}
	}

	/**
	 * Add the BriefText element to the root element.
	 * 
	 * @param sh 
	 * @param rs 
	 * @param rootElem 
	 * @throws EngineShellException 
	 */
	private void addBriefTextElement(Shell sh, ResultSet rs, 
			XmlElement rootElem) throws EngineShellException {
		XmlElement briefTextElem = new XmlElement("BriefText");
		String parsedBriefText = sh.parse(briefText, rs);
		briefTextElem.setValue(parsedBriefText);
		rootElem.addChild(briefTextElem);
		logger.logDebug("Brief Text = " + parsedBriefText + ".");
	}

	/**
	 * Add the DashboardStatistic element to the root element.
	 * 
	 * @param sh 
	 * @param rs 
	 * @param rootElem 
	 * @throws EngineShellException 
	 */
	private void addDashboardStatisticElement(Shell sh, ResultSet rs, 
			XmlElement rootElem) throws EngineShellException {
		XmlElement dashboardStatisticElem = new XmlElement("DashboardStatistics");
		// A definition without DashboardStatistics writes no element, since the setter rejects
		// whitespace values.
		if (!StringUtils.isWhiteSpace(dashboardStatistics)) {
			String parsedDashboardStatistic = sh.parse(dashboardStatistics, rs);
			dashboardStatisticElem.setValue(parsedDashboardStatistic);
			rootElem.addChild(dashboardStatisticElem);
			logger.logDebug("Dashboard Statistic = " + parsedDashboardStatistic + ".");
		}
	}

	/**
	 * Add the FullText element to the root element.
	 * 
	 * @param sh 
	 * @param rs 
	 * @param rootElem 
	 * @throws EngineShellException 
	 * @throws EngineRuleException 
	 */
	private void addFullTextElement(Shell sh, ResultSet rs, 
			XmlElement rootElem) throws EngineShellException, 
			EngineRuleException {
		if (fullTextDef != null) {
			logger.logDebug("Adding Full Text element.");
			XmlElement fullTextElem = new XmlElement("FullText");
			
			// Full text is the substituted text string followed by each Text entry, printed with
			// the current mode.
			String fullTextElemValue = new String();
			String fullTextStr = fullTextDef.getTextString();
			if (fullTextStr != null) {
				fullTextElemValue += sh.parse(fullTextStr, rs);
			}
			
			LinkedList textList = fullTextDef.getTextList();
			for (int i=0; i < textList.size(); i++) {
				fullTextElemValue += ((Text) textList.get(i)).print(
						sh, rs, singleMode);
			}
			
			fullTextElem.setValue(fullTextElemValue);
			rootElem.addChild(fullTextElem);
		} else {
			logger.logDebug("No Full Text element.");
		}
	}

	/**
	 * Add the Data element to the root element.
	 * 
	 * @param sh 
	 * @param rs 
	 * @param rootElem 
	 * @throws EngineShellException 
	 * @throws EngineRuleException 
	 */
	private void addColumnDataElement(Shell sh, ResultSet rs, 
			XmlElement rootElem) throws EngineShellException, 
			EngineRuleException {
		if (columnNames != null) {
			logger.logDebug("Adding Data element.");
			XmlElement columnDataElem = 
				new XmlElement("ColumnData");
			
			ColumnName[] colNames = columnNames.getColumnNames();
			int numColNames = colNames.length;
			// parsedColNamesWithFormatting will have the format information
			// in the column name placeholders, but parsedColNames doesn't.
			LinkedList parsedColNames = new LinkedList();
			LinkedList parsedColNamesWithFormatting = new LinkedList();
			
			int rowIndex = 0;
			try {
				// Assure that the column names are valid strings.
				ResultSetMetaData meta = rs.getMetaData();
				
				if (numColNames > 0) {
					
					// A single "*" column name selects every column of the result set by metadata;
					// a "*" together with other names is treated as a literal name.
					if (colNames[0].getColumnName().equals("*") && 
							numColNames == 1) {
						int numCols = meta.getColumnCount();
						for (int i=1; i <= numCols; i++) {
							parsedColNames.add(meta.getColumnName(i));
						}
						parsedColNamesWithFormatting = parsedColNames;
					} else {
						for (int i=0; i < numColNames; i++) {
							// Get the raw column name from the Columns element
							String parsedColNameWithFormatting = 
								sh.parse(colNames[i].getColumnName(), rs);
							// Strip off the optional formatting characters
							Matcher m = ShellConstants.Formatting.nameAndFormatPattern
									.matcher(parsedColNameWithFormatting);
									String parsedColName = parsedColNameWithFormatting;
									if (m.matches()) {
										// Formatting after the column name is kept for
										// substitution in the Data elements but dropped from the
										// Column element and the existence check.
										parsedColName = m.group(1); // group 1 is the column name
									}
	
									// Every named column must be in the result set, so a wrong
									// name fails the whole event rather than writing empty data.
									if (!sqlAdapter.columnExists(parsedColName, 
											meta)) {
										throw new EngineRuleException(
												"Column " + parsedColName + 
										" does not exist in the result set.");
									}
	
									parsedColNamesWithFormatting.add(parsedColNameWithFormatting);
									parsedColNames.add(parsedColName);
						}
					}					
				}
					
				int numCols = parsedColNames.size();

				// This also catches a ColumnNames element with no Column children.
				if (numCols < 1) {
					throw new EngineRuleException(
							"ColumnData element must have at least one column.");
				}
				// Populate the Columns element based on the column names
				// acquired either from the ColumnNames element or from
				// metadata in the ResultSet if wildcard character was used.
				XmlElement columnsElem = new XmlElement("Columns");
				columnsElem.addAttribute("Count", numCols);
				for (int i=0; i < numCols; i++) {
					XmlElement columnElem = new XmlElement("Column");
					columnElem.setValue((String) parsedColNames.get(i));
					columnsElem.addChild(columnElem);
				}
				columnDataElem.addChild(columnsElem);

				// In single mode, the Rows hold every row of the result set
				// starting from the first; otherwise only the current row.
				XmlElement rowsElem = 
					new XmlElement("Rows");
				int rowCount = 0;
				// Record the current row id in case we need to put the cursor back.
				rowIndex = rs.getRow();
				// ResultSet.getRow() returns 0 when the cursor is before the first row, after the
				// last row, or the driver cannot tell, so composition cannot go on from here.
				if (rowIndex == 0) {
					// We are not on a valid row so throw an exception.
					throw new EngineRuleException("ResultSet's cursor is not " +
					"on a valid row.");
				}
				// In single mode the cursor is rewound to the first row so the Rows element holds
				// every row of the result set; in multiple mode only the current row is written,
				// because the loop condition stops after one pass.
				if (singleMode)
					rs.first();
				do{
					rowCount++;
					XmlElement rowElem = new XmlElement("Row");
					for (int i=0; i < numCols; i++) {
						XmlElement dataElem = new XmlElement("Data");
						// Each value is substituted as "{name}" with its formatting, so the column
						// formatting applies to the Data text.
						dataElem.setValue(sh.parse("{" + 
								(String) parsedColNamesWithFormatting.get(i)
								+ "}",
								rs));
						rowElem.addChild(dataElem);
					}
					rowsElem.addChild(rowElem);
				} while (rs.next() && singleMode);
				rowsElem.addAttribute("Count", rowCount);
				columnDataElem.addChild(rowsElem);
				rootElem.addChild(columnDataElem);
			} catch (EngineRdbException e) {
				throw new EngineRuleException(e);
			} catch (SQLException e) {
				throw new EngineRuleException(e);
			} finally {
				// Put the cursor back to the row it was on before beginning text
				// substitution and event composition.
				try {
					// A row index of 0 means the cursor was never on a valid row, so there is no
					// position to restore and absolute(0) is not attempted.
					if (rowIndex != 0)
						rs.absolute(rowIndex);
				} catch (SQLException e) {
					EngineErrorLogger.logError(logger, "Error putting cursor back " +
					"to row it was on before EventDefinition executed.", e);
				}
			}
		} else {
			logger.logDebug("No data element.");
		}
	}

	/**
	 * Add the RelatedEvents element to the root element.
	 * 
	 * @param sh 
	 * @param rs 
	 * @param rootElem 
	 * @throws EngineShellException 
	 */
	private void addRelatedEventsElement(Shell sh, ResultSet rs, 
			XmlElement rootElem) throws EngineShellException {
		if (relatedEvents != null) {
			logger.logDebug("Adding Related Events element.");
			XmlElement relatedEventsElem = 
				new XmlElement("RelatedEvents");
			
			RelatedEvent[] events = relatedEvents.getEvents();
			int numRelEvents = events.length;
			relatedEventsElem.addAttribute("Count", numRelEvents);
			
			for (int i=0; i < numRelEvents; i++) {
				XmlElement relatedEventElem = 
					new XmlElement("RelatedEvent");
				RelatedEvent relEvent = events[i];
				String parsedName = sh.parse(relEvent.getName(), rs);
				// Related event and SQL statement names are checked after substitution, because an
				// empty column value can turn a valid template blank.
				if (parsedName.trim().length() == 0)
					throw new EngineShellException("After text substitution, " +
						"RelatedEvent name " + relEvent.getName() + " is white space.");
				relatedEventElem.addAttribute("Name", parsedName);

				if (relEvent.getDescription() != null) {
					relatedEventElem.addAttribute("Description", 
							sh.parse(relEvent.getDescription(), rs));
				}
				
				for (int j=0; j < relEvent.getWhereClauses().size(); j++) {
					XmlElement whereElem = new XmlElement("Where");
					whereElem.setValue(sh.parse(
							(String) relEvent.getWhereClauses().get(j), rs));
					relatedEventElem.addChild(whereElem);
				}
				relatedEventsElem.addChild(relatedEventElem);
			}
			rootElem.addChild(relatedEventsElem);
		} else {
			logger.logDebug("No Related Events element.");
		}
	}

	/**
	 * Add the SqlStatements element to the root element.
	 * 
	 * @param sh 
	 * @param rs 
	 * @param rootElem 
	 * @throws EngineShellException 
	 */
	private void addSqlStatementsElement(Shell sh, ResultSet rs, 
			XmlElement rootElem) throws EngineShellException {
		if (sqlStatements != null) {
			logger.logDebug("Adding SQL Statements element.");
			XmlElement sqlStatementsElem = 
				new XmlElement("SqlStatements");
			
			SqlStatement[] stmts = sqlStatements.getStatements();
			int numSqlStmts = stmts.length;
			sqlStatementsElem.addAttribute("Count", 
					numSqlStmts);
			
			for (int i=0; i < numSqlStmts; i++) {
				XmlElement sqlStatementElem = 
					new XmlElement("SqlStatement");
				SqlStatement sqlStmt = stmts[i];
				String parsedName = sh.parse(sqlStmt.getName(), rs);
				if (parsedName.trim().length() == 0)
					throw new EngineShellException("After text substitution, " +
						"SqlStatement name " + sqlStmt.getName() + 
						" is white space.");
				
				sqlStatementElem.addAttribute("Name", parsedName);

				if (sqlStmt.getDescription() != null) {
					sqlStatementElem.addAttribute(
							"Description",
							sh.parse(sqlStmt.getDescription(), rs));
				}
				sqlStatementElem.setValue(
						sh.parse(sqlStmt.getStatement(), rs));
				sqlStatementsElem.addChild(sqlStatementElem);
			}
			rootElem.addChild(sqlStatementsElem);
		} else {
			logger.logDebug("No SQL Statements element.");
		}
	}

	public IXmlable2 getDebugResult() {
		EventResult retval = new EventResult();

		// Add the EventInfo objects to the EventResult

		Iterator i = eventInfos.iterator();
		while (i.hasNext()) {
			EventInfo eventInfo = (EventInfo) i.next();
			retval.addEventInfo(eventInfo);
		}

		return retval;
	}

	public int getExecuteResult() {
		return status;
	}

	public Exception[] getErrors() {
		// exceptions is only set in debug mode, as for getDebugResult.
		Exception[] exceptionArr = new Exception[exceptions.size()];
		return (Exception[]) exceptions
				.toArray(exceptionArr);
	}
}
