package com.zalrador.firenze.engine.shell;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.rule.Rule;
import com.zalrador.firenze.engine.task.EngineTask;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

/**
 * Contains and manages Rule variables.
 *
 * @see com.zalrador.firenze.engine.shell.Variables.Variable
 */
public class Variables
{
	//
	//  Firenze system variables.
	//
	public static final String APPLICATION = "Application";
	public static final String COMPONENT = "Component";
	public static final String COMPUTER = "Computer";
	public static final String COLUMNS = "Columns";
	public static final String DATA_INTERVAL = "DataInterval";
	public static final String DATE = "Date";
	public static final String DATE_TIME = "DateTime";
	public static final String DEBUG_LEVEL = "DebugLevel";
	public static final String DNS_COMPUTER = "DnsComputer";
	public static final String ENTITY = "Entity";
	public static final String FAILURE_COUNT = "FailureCount";
	public static final String FOREACH_FILTER = "ForEachFilter";
	public static final String LAST_ROW_FILTER = "LastRowFilter";
	public static final String LAST_RULE_BEGIN_TIME = "LastRuleBeginTime";
	public static final String LATEST_ROWS_FILTER = "LatestRowsFilter";
	public static final String NL = "NL";
	public static final String RECORD_COUNT = "RecordCount";
	public static final String RELATED_EVENTS_LATEST_ROWS_FILTER = "RelatedEventsLatestRowsFilter";
	public static final String RESULT_SET = "ResultSet";
	public static final String RESULT_SET_COUNT = "ResultSetCount";
	public static final String RESULT_SETS = "ResultSets";
	public static final String ROWS = "Rows";
	public static final String RULE = "Rule";
	public static final String RULE_BEGIN_TIME = "RuleBeginTime";
	public static final String SQL_STATUS = "SqlStatus";
	public static final String SQL_TEXT = "SqlText";
	public static final String STATUS = "Status";
	public static final String STATUS_CODE = "StatusCode";
	public static final String STATUS_CODE_TEXT = "StatusCodeText";
	public static final String STATUS_TEXT = "StatusText";
	public static final String SUCCESS_COUNT = "SuccessCount";
	public static final String TASK = "Task";
	public static final String TASK_INTERVAL = "TaskInterval";
	public static final String TIME = "Time";
	public static final String TRANSACTION = "Transaction";
	
	public static final String SQL_STATUS_SUCCESS = "0";
	public static final String SQL_STATUS_ERROR = "1";
	public static final String SQL_TEXT_SUCCESS = "Success";

	//
	//  Instance Members
	//
	private SysVar sysVars;
	private HashMap userVars;
	
	//
	//  Parent Objects
	//
	private Rule rule;
	private FirenzeLogger logger;
	
	/**
	 * Constructor.
	 */
	public Variables(Shell sh) throws EngineShellException
	{
		if(sh == null)
		{
			throw new EngineShellException("Cannot create Variables with a null Shell.");
		}
		
		// The Shell must already have its Rule, since the logger and every system variable seeded
		// in SysVar come from it.
		rule    = sh.getRule();
		logger  = rule.getLogger();
		
		init();
	}

	/**
	 * Initializes or re-initializes the Variables object.
	 */
	public void init()
	{
		sysVars = new SysVar();
		userVars = new HashMap();
	}

	/**
	 * Clears the user variables and resets volatile system variables
	 * before the next iteration.
	 */
	public void refreshForNextIteration()
	{
		// A new map is made rather than clearing the old one, so arrays returned earlier by
		// getUserVars still hold the previous variables.
		userVars = new HashMap();
		sysVars.refreshForNextIteration();
	}

	/**
	 * Indicates if variable "v" is a system variable.
	 * @param v The name of the variable to evaluate.
	 */
	private boolean isSysVar(String v)
	{
		return sysVars.isSysVar(v);
	}
	
	/**
	 * Indicates if variable "v" is a user variable.
	 * @param v The name of the variable to evaluate.
	 */
	private boolean isUserVar(String v)
	{
		return userVars.containsKey(v);
	}
	
	/**
	 * Indicates if variable "v" is a reserved variable that can't be set
	 * by the user.
	 * @param v The name of the variable to evaluate.
	 */
	private boolean isReservedVar(String v)
	{
		// StatusCode and StatusCodeText are not seeded as system variables, so they are blocked
		// separately here from being read, set or removed.
		return STATUS_CODE.equals(v) || STATUS_CODE_TEXT.equals(v);
	}
	
	/**
	 * Gets a Variable object by name.  Throws if the variable doesn't exist
	 * or is reserved.
	 */
	public Variable get(String v) throws EngineShellException
	{
		Variable retval = null;
		
		// System variables are checked before user variables. setUserVar refuses system names, so
		// a name can never be in both maps.
		if(isSysVar(v))
		{
			// A fresh constant Variable is built on each call, so computed values such as Date
			// reflect the time of this call.
			retval = new Variable(v, sysVars.get(v), true);
		}
		else if(isUserVar(v))
		{
			retval = (Variable)userVars.get(v);
		}
		else if(isReservedVar(v))
		{
			throw new EngineShellException(v + " is a reserved variable name and cannot be used.");
		}
		else
		{
			throw new EngineShellException("Variable " + v + " does not exist.");
		}
		
		// A user variable stored with a null value is logged as "null".
		logger.logDebug("Getting variable " + v + " with value " + (retval != null ? retval.value() : "null") + ".");
		
		return retval;
	}

	/**
	 * Used to set user variables, but cannot be used to replace system vars.
	 * @param var    The variable to set.
	 * @param value  The variable's new value.
	 * @param isConstant
	 */
	public void setUserVar(String var, String value, boolean isConstant)
		throws EngineShellException
	{
		logger.logDebug("Setting user variable " + var + " with value " + value + ".");
		
		// Validation comes before the system and reserved checks, so an invalid name is reported
		// as invalid even if it also clashes.
		if(!FirenzeUtils.isValidObjectName(var))
		{
			throw new EngineShellException(var + " is not a valid variable name.  " +
				"Object names must not exceed 31 characters, must consist only of " +
				"alphas, numerics and the underscore and must not begin with a number.");
		}
		
		if(isSysVar(var))
		{
			throw new EngineShellException("User variables cannot have the same name as a system variable.");
		}
		else if(isReservedVar(var))
		{
			throw new EngineShellException(var + " is a reserved variable name.");
		}
		
		// Putting an existing name replaces the old entry, constant or not, because nothing here
		// checks isConstant before overwriting.
		userVars.put(var, new Variable(var, value, isConstant));
	}
	
	/**
	 * Used by Firenze application code to set system variables.
	 * @param var    The variable to set.
	 * @param value  The variable's new value.
	 */
	public void setSysVar(String var, String value)
	{
		logger.logDebug("Setting system variable " + var + " with value " + value + ".");
		
		// Names not already seeded in SysVar are ignored without error, so this method can never
		// add a new system variable.
		if(isSysVar(var))
		{
			sysVars.set(var, value);
		}
	}
	
	/**
	 * Sets $SqlStatus = 0 and $SqlText = "Success".
	 */
	public void setSqlSuccess()
	{
		sysVars.set(SQL_STATUS, SQL_STATUS_SUCCESS);
		sysVars.set(SQL_TEXT, SQL_TEXT_SUCCESS);
	}
	
	/**
	 * Sets $SqlStatus = 1 and $SqlText = "the text of the exception's message".
	 */
	public void setSqlFailure(Exception e)
	{
		sysVars.set(SQL_STATUS, SQL_STATUS_ERROR);
		if(e != null)
		{
			// getMessage() may itself be null, leaving SqlText null just as when no exception is
			// given.
			sysVars.set(SQL_TEXT, e.getMessage());
		}
		else
		{
			sysVars.set(SQL_TEXT, null);
		}
	}

	/**
	 * Removes the specified variable from the store.
	 * @param var The name of the variable to delete.
	 */
	public void remove(String var) throws EngineShellException
	{
		logger.logDebug("Removing variable " + var + ".");
		
		if(isUserVar(var))
		{
			userVars.remove(var);
		}
		else if(isSysVar(var))
		{
			throw new EngineShellException("System variables cannot be deleted.");
		}
		else if(isReservedVar(var))
		{
			throw new EngineShellException(var + " is a reserved variable name.  It cannot be deleted.");
		}
		else
		{
			throw new EngineShellException("Variable " + var + " does not exist.");
		}
	}
	
	/**
	 * Gets all System Variable objects as an array.
	 */
	public Variable[] getSystemVars()
	{
		// The map was seeded in the constructor and no code shown removes keys, so its size is the
		// fixed number of system variables.
		Variable[] retval = new Variable[sysVars.sysVars.size()];
		String[] keys = new String[retval.length];
		sysVars.sysVars.keySet().toArray(keys);
		
		for(int i=0; i<keys.length; i++)
		{
			String varName = keys[i];
			String varValue = null;
			
			try
			{
				varValue = sysVars.get(varName);
			}
			catch(EngineShellException ex)
			{
				// One failing computed variable, typically LastRowFilter with no Application or
				// LatestRowsFilter, must not abort listing the rest, so its error text becomes the
				// value.
				varValue = "<Error getting variable: " + ex.getMessage() + ">";
			}
			
			retval[i] = new Variable(varName, varValue, true);
		}
		
		return retval;
	}
	
	/**
	 * Gets all User Variable objects as an array.
	 */
	public Variable[] getUserVars()
	{
		Variable[] retval = new Variable[userVars.size()];
		return (Variable[])userVars.values().toArray(retval);
	}
	
	/**
	 * Contains the logic to fetch and maintain system variables.
	 */
	private class SysVar
	{
		//
		//  Instance Members
		//
		private HashMap sysVars;
		
		/**
		 * Constructor.  Initializes all system variables with their defaults.
		 */
		private SysVar()
		{
			sysVars = new HashMap();
			sysVars.put(APPLICATION, null);
			sysVars.put(COMPONENT, null);
			sysVars.put(COMPUTER, null);
			sysVars.put(COLUMNS, "0");
			sysVars.put(DATA_INTERVAL, null);
			sysVars.put(DATE, null);
			sysVars.put(DATE_TIME, null);
			sysVars.put(DEBUG_LEVEL, null);
			sysVars.put(DNS_COMPUTER, null);
			sysVars.put(ENTITY, null);
			sysVars.put(FAILURE_COUNT, "0");
			sysVars.put(FOREACH_FILTER, "");
			sysVars.put(LAST_ROW_FILTER, null);
			sysVars.put(LAST_RULE_BEGIN_TIME, null);
			sysVars.put(LATEST_ROWS_FILTER, null);
			sysVars.put(NL, null);
			sysVars.put(RECORD_COUNT, "0");
			sysVars.put(RELATED_EVENTS_LATEST_ROWS_FILTER, null);
			sysVars.put(RESULT_SET, null);
			sysVars.put(RESULT_SET_COUNT, "0");
			sysVars.put(RESULT_SETS, null);
			sysVars.put(ROWS, "0");
			sysVars.put(RULE, null);
			sysVars.put(RULE_BEGIN_TIME, null);
			sysVars.put(SQL_STATUS, null);
			sysVars.put(SQL_TEXT, null);
			sysVars.put(STATUS, null);
			sysVars.put(STATUS_TEXT, null);
			sysVars.put(SUCCESS_COUNT, "0");
			sysVars.put(TASK, null);
			sysVars.put(TASK_INTERVAL, null);
			sysVars.put(TIME, null);
			sysVars.put(TRANSACTION, null);
			
			// Must run after the defaults above, otherwise these puts would overwrite the values
			// sysinit computes.
			sysinit();
		}
	
		/**
		 * Indicates if variable "v" is a system variable.
		 * @param v The name of the variable to evaluate.
		 */
		private boolean isSysVar(String v)
		{
			return sysVars.containsKey(v);
		}
	
		/**
		 * Gets a variable value or null if the variable doesn't exist.
		 */
		private String get(String v) throws EngineShellException
		{

			String retVal = null;
			
			if((v != null))
			{
				// DateTime, Date, Time, ResultSetCount, ResultSets and LastRowFilter are computed
				// on each read, so any value stored for them in the map by set() is never
				// returned.
				if (v.equals(DATE_TIME)) {
					retVal = DateTime.formatDate(new Date(System.currentTimeMillis()), DateTime.FULL_LOCAL);
					return retVal;
				} else if (v.equals(DATE)) {
					retVal = DateTime.formatDate(new Date(System.currentTimeMillis()), DateTime.DATE_ONLY);
					return retVal;
				} else if (v.equals(TIME)) {
					retVal = DateTime.formatDate(new Date(System.currentTimeMillis()), DateTime.TIME_ONLY);
					return retVal;
				} else if (v.equals(RESULT_SET_COUNT)) {
					retVal = rule.getResultSetCount();
					return retVal;
				} else if (v.equals(RESULT_SETS)) {
					retVal = rule.listResultSets();
					return retVal;
				} else if(v.equals(LAST_ROW_FILTER)) {
					retVal = getLastRowFilter();
					return retVal;
				}
			}
			
			// if we didn't return a calculated value above we carry on
			
			return (String)sysVars.get(v);
		}
	
		/**
		 * Sets a variable value.
		 */
		private void set(String var, String value)
		{
			sysVars.put(var, value);
		}
	
		/**
		 * Does the final initialization of sysvars and must be called
		 * at the very end of variables object initialization.
		 */
		private void sysinit()
		{
			//
			//  Initialize all system vars.
			//
			set(NL, System.getProperty("line.separator"));
	
			String dnsName;
			try
			{
				InetAddress addr = InetAddress.getLocalHost();
				dnsName = addr.getCanonicalHostName();
			}
			catch (UnknownHostException ex)
			{
				// Without this fallback a host with no resolvable name would fail the whole
				// Variables construction.
				dnsName = "localhost";
			}
			
			set(COMPUTER, dnsName.split("[.]")[0]);
			set(DNS_COMPUTER, dnsName);
			set(RULE, rule.getName());
			set(COMPONENT, rule.getComponent());
			
			EngineTask task = rule.getEngineTask();
			
			if(task != null)
			{
				set(TASK_INTERVAL, task.getScheduleInterval() == null ? null : task.getScheduleInterval().intValue() + "");
				set(TASK, task.getName());
				set(APPLICATION, task.getApplication());
				set(DEBUG_LEVEL, task.getLogDetailLevel().getName());
			}
			else
			{
				set(TASK, "<Task>");
				set(APPLICATION, "<Application>");
				set(DEBUG_LEVEL, "<DebugLevel>");
				set(TASK_INTERVAL, "<TaskInterval>");
			}
		}
		
		/**
		 * Sets volatile variable to their default values before the next iteration
		 */
		private void refreshForNextIteration()
		{
			// Only per-iteration results are reset. Identity values such as Rule, Task, Computer,
			// the filters and NL keep the values set at construction.
			sysVars.put(COLUMNS, "0");
			sysVars.put(FAILURE_COUNT, "0");
			sysVars.put(RECORD_COUNT, "0");
			sysVars.put(RESULT_SET, null);
			sysVars.put(RESULT_SET_COUNT, "0");
			sysVars.put(RESULT_SETS, null);
			sysVars.put(ROWS, "0");
			sysVars.put(SQL_STATUS, null);
			sysVars.put(SQL_TEXT, null);
			sysVars.put(STATUS, null);
			sysVars.put(STATUS_TEXT, null);
			sysVars.put(SUCCESS_COUNT, "0");
			sysVars.put(TRANSACTION, null);
		}


		/**
		 * Gets an sql filter statement suitable for filtering on the last 
		 * inserted record in a table.
		 */
		private String getLastRowFilter() throws EngineShellException
		{
			String application = (String)sysVars.get(APPLICATION);
			String component = (String)sysVars.get(COMPONENT);
			String forEachFilter = (String)sysVars.get(FOREACH_FILTER);
			String latestRowsFilter = (String)sysVars.get(LATEST_ROWS_FILTER);
	
			if(application == null || application.length() == 0)
			{
				throw new EngineShellException("Error getting $LastRowFilter.  Application is null or whitespace.");
			}
			
			if(component == null || component.length() == 0)
			{
				throw new EngineShellException("Error getting $LastRowFilter.  Component is null or whitespace.");
			}
			
			if(forEachFilter == null)
			{
				throw new EngineShellException("Error getting $LastRowFilter.  ForEachFilter is null.");
			}
			
			//
			//  An empty ForEachFilter matches all rows.
			//
			if (forEachFilter.length() == 0)
			{
				// Substituting "true" keeps the "where X and Y" shape valid when the ForEachFilter
				// is empty.
				forEachFilter = "true";
			}
	
			if(latestRowsFilter == null || latestRowsFilter.length() == 0)
			{
				throw new EngineShellException("Error getting $LastRowFilter.  " +
						"LatestRowsFilter is null or whitespace.  " +
						"Verify that the task's schedule has an interval or a time of day element.");
			}
	
			// Fallback when the query returns no row or a NULL max (no rows match both filters),
			// so the returned filter still parses as SQL and matches rows whose InsertTimeSeconds
			// is 0.
			String lastRowFilter = "InsertTimeSeconds=0";
	
			ResultSet rs = null;
			
			try
			{
				// The table name is the Application and Component values concatenated, and both
				// filters are spliced into the text as is, so each must already be a valid SQL
				// boolean expression.
				rs = rule.getSqlAdapter().getResultSet(
						"Select max(InsertTimeSeconds) as InsertTimeSeconds from " + 
						application + component + " where " + forEachFilter + " and " + latestRowsFilter, true);
				
				if(rs == null)
				{
					throw new EngineShellException("Error getting value for system variable LastRowFilter.");
				}
				
				if(rs.next())
				{
					String insertTime = rs.getString("InsertTimeSeconds");
					
					if(insertTime != null)
					{
						lastRowFilter = "InsertTimeSeconds = " + insertTime;
					}
				}
			}
			catch (SQLException e)
			{
				throw new EngineShellException("Error getting value for system variable LastRowFilter.  " + e.getMessage(), e);
			}
			catch (EngineRdbException e)
			{
				throw new EngineShellException("Error getting value for system variable LastRowFilter.  " + e.getMessage(), e);
			}
			catch (EngineRuleException e)
			{
				throw new EngineShellException("Error getting value for system variable LastRowFilter.  " + e.getMessage(), e);
			}
			finally
			{
				// Runs on every path, including the throws above, so the result set is released
				// even when the query or read fails.
				RdbUtils.cleanUpJdbc(rs, null, null);
			}
			
			return lastRowFilter;
		}
	}
	
	/**
	 * A class that represents a variable.  Variables are either user-defined
	 * variables, set by Rules, or system variables set automatically by
	 * Firenze.
	 */
	public static class Variable implements Comparable
	{
		//
		//  Instance Members
		//
		private String name;
		private String value;
		private boolean isConstant;

		/**
		 * Constructor used by the Variables class.
		 */
		private Variable(String name, String value, boolean constant)
		{
			this.name = name;
			this.value = value;
			this.isConstant = constant;
		}
		
		/**
		 * Returns the name of the variable.
		 */
		public String name()
		{
			return name;
		}
		
		/**
		 * Gets the value of the variable.
		 */
		public String value()
		{
			return value;
		}
		
		/**
		 * Indicates whether the variable is constant.  System
		 * variables are always constant.
		 */
		public boolean isConstant()
		{
			return isConstant;
		}
		
		/**
		 * This implements Comparable for sorting purposes.
		 */
		public int compareTo(Object obj)
		{
			// Ordering is by name only and is case-sensitive, following String.compareTo.
			// Comparing with a non-Variable throws ClassCastException.
			return name.compareTo(((Variable)obj).name);
		}
		
	}
}
