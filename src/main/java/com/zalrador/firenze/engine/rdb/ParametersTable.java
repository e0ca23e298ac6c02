package com.zalrador.firenze.engine.rdb;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.LegalValues;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.rdb.IRdbObserver;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbPreparedStatement;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Static, cache-backed access to the Parameters table. Every public method is synchronized on the
 * class, so the shared connection, the cached statements and the map are only touched by one
 * thread at a time.
 */
public class ParametersTable
	implements ISchemaConstants, ISchemaConstants.IParametersTable
{
	private static final String GET_PARAMETER =
		"select * from Parameters" +
		" where Name = ? and Application = ? and Context = ?";
	
	/**
	 * Name is compared case-insensitively, but Application, Component and Context are matched with
	 * plain LIKE, so their case must match.
	 */
	private static final String GET_PARAMETERS =
		"select * from Parameters" +
		" where upper(Name) like upper(?) and " +
			"Application like ? and Component like ? and " +
			"Context like ?";
			
	/**
	 * The UPDATE DUPLICATES clause makes this one statement an insert-or-replace, which is why
	 * setParameter has no separate update path.
	 */
	private static final String SET_PARAMETER = 
		"insert into Parameters(" +
			"Application, " +
			"Component, " +
			"Name, " +
			"Context, " +
			"CurrentValue, " +
			"FactoryValue, " +
			"Description, " +
			"UnitMeasure, " +
			"MinimumValue, " +
			"MaximumValue, " +
			"StatisticExpr, " +
			"LegalValues, " +
			"Type, " +
			"ContextLevel, " +
			"HideInstance, " +
			"ManagedDeviceDisplayName, " +
			"InstanceDisplayName, " +
			"MeasuredObjectDisplayName" +
		") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) " +
		"UPDATE DUPLICATES";

	private static final String DELETE_PARAMETER =
		"delete from Parameters" +
		" where Name = ? and Application = ? and Context = ?";

	// cached prepared statements
	private static PreparedStatement prepGetStmt;
	private static PreparedStatement prepGetsStmt;
	private static PreparedStatement prepSetStmt;
	private static PreparedStatement prepDeleteStmt;

	/**
	 * Keyed by getParamKey. Filled once from the whole table on the first initRdb and then kept in
	 * step by setParameter and deleteParameter. Reads go only to this map, never to the database.
	 */
	private static Map cache = new HashMap();
	private static boolean isInit = false;
	private static Connection conn = null;
	
	/**
	 * Opens the connection on first use and reopens it if it has since been closed. It also
	 * rebinds every cached statement to the observer of the current caller.
	 */
	private static synchronized void init(IRdbObserver o)
		throws EngineRdbException
	{
		if (!isInit)
		{
			initRdb(o);
		}

		try
		{
			// On reopen, initRdb prepares fresh statements and loads every row into the cache
			// again; entries already cached are overwritten, not cleared.
			if (conn.isClosed())
			{
				initRdb(o);
				if (conn.isClosed())
				{
					throw new EngineRdbException("Failed to reopen a closed connection" +
						" for the ParametersTable.");
				}
			}			
		}
		catch(SQLException e)
		{
			throw new EngineRdbException("Error initializing connections.", e);
		}
		
		setObserver(o);
	}
	
	/*
	 * The init that is only called while we hold the lock on the class.
	 */
	private static void initRdb(IRdbObserver o)
		throws EngineRdbException
	{
		try
		{
			RdbInit.init();
			conn = RdbControl.getSharedConnection();
			prepGetsStmt = conn.prepareStatement(GET_PARAMETERS);
			prepSetStmt = conn.prepareStatement(SET_PARAMETER);
			prepDeleteStmt = conn.prepareStatement(DELETE_PARAMETER);
			// This must be set before the getParameters call below, because that call runs init
			// again; with the flag still false it would recurse into initRdb.
			isInit = true;
			
			// Load all parameters into the cache.
			Map allParams = getParameters(null, null, null, null, o);
			Iterator i = allParams.values().iterator();
			while(i.hasNext())
			{
				RuleParameter item = (RuleParameter)i.next();
				// The key must be built the same way as in getParameter, or lookups miss rows that
				// were loaded here.
				cache.put(getParamKey(item.getApplication(),
					item.getRuleParameterContext().getValue(), item.getName()),
					item);
			}
		}
		catch(SQLException e)
		{
			throw new EngineRdbException("Error initializing connections.", e);
		}
		catch(RdbException e)
		{
			throw new EngineRdbException(e.getMessage(), e);
		}
	}
	
	public static synchronized RuleParameter getParameterForUpdate(String paramName, String application,
		String context, IRdbObserver o)
		throws EngineRdbException
	{
		// If no such parameter is cached, ruleParam is null and the setName call throws a
		// NullPointerException.
		RuleParameter ruleParam = getParameter(paramName, application, context, o);
		ruleParam.setName(paramName);
		ruleParam.setApplication(application);
		ruleParam.getRuleParameterContext().setValue(context);
		return ruleParam;
	}
	
	public static synchronized RuleParameter getParameter(String paramName, String application,
		String context, IRdbObserver o)
		throws EngineRdbException
	{
		if(paramName == null)
			throw new EngineRdbException("Null parameter name");

		if(application == null)
			throw new EngineRdbException("Application of a parameter cannot be null.");

		if(context == null)
			throw new EngineRdbException("Context of a parameter cannot be null.");

		String key = getParamKey(application, context, paramName);

		// The key is built before init, but init must run before the lookup so the cache is
		// loaded.
		init(o);
		return (RuleParameter)cache.get(key);
	}
	
	private static RuleParameter getRuleParameterFromRS(ResultSet rs)
		throws SQLException, EngineRdbException
	{
		try
		{
			RuleParameter retval = new RuleParameter();
			retval.setApplication(rs.getString("Application"));
			retval.setComponent(rs.getString("Component"));
			retval.setName(rs.getString("Name"));
			retval.getRuleParameterContext().setValue(rs.getString("Context"));
			retval.setCurrentValue(rs.getString("CurrentValue"));
			retval.setFactoryValue(rs.getString("FactoryValue"));
			retval.setDescription(rs.getString("Description"));
			retval.setUnitMeasure(rs.getString("UnitMeasure"));
			retval.setMinimumValue(rs.getString("MinimumValue"));
			retval.setMaximumValue(rs.getString("MaximumValue"));
			retval.setStatisticExpr(rs.getString("StatisticExpr"));
			// LegalValues is parsed from the XML stored in the column, and a parse failure
			// surfaces as XmlUtilException.
			retval.setLegalValues(new LegalValues(rs.getString("LegalValues")));
			retval.setType(rs.getString("Type"));
			retval.getRuleParameterContext().setLevel(rs.getString("ContextLevel"));
			retval.getRuleParameterContext().setHideInstance(rs.getBoolean("HideInstance"));
			retval.getRuleParameterContext().setManagedDeviceDisplayName(
				rs.getString("ManagedDeviceDisplayName"));
			retval.getRuleParameterContext().setInstanceDisplayName(
				rs.getString("InstanceDisplayName"));
			retval.getRuleParameterContext().setMeasuredObjectDisplayName(
				rs.getString("MeasuredObjectDisplayName"));
			return retval;
		}
		catch(XmlUtilException e)
		{
			throw new EngineRdbException(e);
		}
	}
	
	/**
	 * Gets the <code>RuleParameter</code>s associated with the given prarameter name
	 * pattern, application pattern, component pattern, and context pattern.
	 *
	 * @param paramNamePattern the parameter name pattern to search for or <code>null</code>
	 *	if all parameter names should match.
	 * @param applicationPattern the application pattern to search for or <code>null</code>
	 *	if all applications should match.
	 * @param componentPattern the component pattern to search for or <code>null</code> if all
	 *	components should match.
	 * @param contextPattern the context pattern to search for or <code>null</code> if all contexts
	 *	should match.
	 * @param o the <code>IRdbObserver</code> that keeps track of database operations.
	 * @return the <code>RuleParameter</code>s associated with the given prarameter name
	 *	pattern, application pattern, component pattern, and context pattern.	
	 * @throws EngineRdbException if an error occurs obtaining the
	 *	<code>RuleParameter</code>s.
	 */
	public static synchronized Hashtable getParameters(String paramNamePattern, String applicationPattern,
		String componentPattern, String contextPattern, IRdbObserver o)
		throws EngineRdbException
	{
		// A null pattern becomes "%", so passing all nulls returns every row; initRdb relies on
		// this to fill the cache.
		if(paramNamePattern == null)
			paramNamePattern = "%";

		if(applicationPattern == null)
			applicationPattern = "%";

		if(componentPattern == null)
			componentPattern = "%";

		if(contextPattern == null)
			contextPattern = "%";

		init(o);

		ResultSet rs = null;
		
		try
		{
			conn.setAutoCommit(true);

			prepGetsStmt.clearWarnings();
			prepGetsStmt.clearParameters();
			prepGetsStmt.setString(1, paramNamePattern);
			prepGetsStmt.setString(2, applicationPattern);
			prepGetsStmt.setString(3, componentPattern);
			prepGetsStmt.setString(4, contextPattern);
			rs = prepGetsStmt.executeQuery();
			Hashtable retval = new Hashtable();
			RuleParameter param = null;
			while(rs.next())
			{
				param = getRuleParameterFromRS(rs);
				// These keys put spaces between the parts, unlike getParamKey, so keys from this
				// map cannot be used against the cache.
				retval.put(param.getApplication() + " " +
					param.getRuleParameterContext().getValue() +
					" " + param.getName(), param);
			}

			return(retval);
		}
		catch(SQLException e)
		{
			throw new EngineRdbException(e);
		}
		finally
		{
			RdbUtils.cleanUpJdbc(rs, null, null);
		}
	}
	
	public static synchronized boolean parameterExists(String paramName, String application,
		String context, IRdbObserver o)
		throws EngineRdbException
	{
		if(paramName == null)
			throw new EngineRdbException("Null parameter name");
			
		if(application == null)
			throw new EngineRdbException("Application of a parameter cannot be null.");

		if(context == null)
			throw new EngineRdbException("Context of a parameter cannot be null.");

		init(o);
		return getParameter(paramName, application, context, o) != null;
	}
		
	/**
	 * Adds a parameter into the Parameters table if the parameter does not
	 * exist.  If the parameter already exists in the Parameters table, the
	 * parameter is replaced with the new parameter.
	 *
	 * @param param the parameter to set.
	 * @param o the <code>IRdbObserver</code> that keeps track of database operations.
	 * @throws EngineRdbException if an error occurs during the operation.
	 */
	public static synchronized void setParameter(RuleParameter param, IRdbObserver o)
		throws EngineRdbException
	{
		if(param == null)
			throw new EngineRdbException("Null RuleParameter argument passed to setParameter.");

		try
		{
			param.validate();
		}
		catch(ValidateException e)
		{
			throw new EngineRdbException(e);
		}
		
		init(o);		
		
		// The cache is updated before the write, so if the insert fails the cached value no longer
		// matches the table.
		cache.put(getParamKey(param.getApplication(),
			param.getRuleParameterContext().getValue(), param.getName()), param);

		try
		{
			conn.setAutoCommit(true);

			prepSetStmt.clearWarnings();
			prepSetStmt.clearParameters();
			prepSetStmt.setString(1, param.getApplication());
			prepSetStmt.setString(2, param.getComponent());
			prepSetStmt.setString(3, param.getName());
			prepSetStmt.setString(4, param.getRuleParameterContext().getValue());
			prepSetStmt.setString(5, param.getCurrentValue());
			prepSetStmt.setString(6, param.getFactoryValue());
			prepSetStmt.setString(7, param.getDescription());
			prepSetStmt.setString(8, param.getUnitMeasure());
			prepSetStmt.setString(9, param.getMinimumValue());
			prepSetStmt.setString(10, param.getMaximumValue());
			prepSetStmt.setString(11, param.getStatisticExpr());
			prepSetStmt.setString(12, param.getLegalValues().toXml());
			prepSetStmt.setString(13, param.getType());
			prepSetStmt.setString(14, param.getRuleParameterContext().getLevel());
			prepSetStmt.setBoolean(15, param.getRuleParameterContext().getHideInstance());
			prepSetStmt.setString(16, param.getRuleParameterContext().getManagedDeviceDisplayName());
			prepSetStmt.setString(17, param.getRuleParameterContext().getInstanceDisplayName());
			prepSetStmt.setString(18, param.getRuleParameterContext().getMeasuredObjectDisplayName());
			int rowsUpdated = prepSetStmt.executeUpdate();
			// Any count other than 1 is reported as a failure, carrying the parameter's XML.
			if(rowsUpdated != 1)
				throw new SQLException("Error in setting parameter:  " + param.toXml());
		}
		catch(SQLException e)
		{
			throw new EngineRdbException(e);
		}
	}
	
	/**
	 * Removes the parameter with the given name.
	 *
	 * @param paramName the name of the parameter to delete.
	 * @param o the <code>IRdbObserver</code> that keeps track of database operations.
	 * @throws EngineRdbException if an error occurs during the operation.
	 */
	public static synchronized void deleteParameter(String paramName, String application,
		String context, IRdbObserver o)
		throws EngineRdbException
	{
		// Unlike the other methods, this one also rejects an empty or whitespace-only name, not
		// just null.
		if(StringUtils.isWhiteSpace(paramName))
			throw new EngineRdbException("Empty parameter name");

		if(application == null)
			throw new EngineRdbException("Application of a parameter cannot be null.");
			
		if(context == null)
			throw new EngineRdbException("Context of a parameter cannot be null.");

		init(o);

		// If it doesn't exist, throw an exception with a nicer message
		// than the one below.
		if(!parameterExists(paramName, application, context, o))
		{
			throw new EngineRdbException("Could not delete parameter " + paramName +
				".  It does not exist.");
		}

		// The entry is removed before the delete runs, so a failed delete still drops it from the
		// cache.
		cache.remove(getParamKey(application, context, paramName));

		try
		{
			conn.setAutoCommit(true);

			prepDeleteStmt.clearWarnings();
			prepDeleteStmt.clearParameters();
			prepDeleteStmt.setString(1, paramName);
			prepDeleteStmt.setString(2, application);
			prepDeleteStmt.setString(3, context);
			int rowsUpdated = prepDeleteStmt.executeUpdate();
			if(rowsUpdated == 0)
			{
				throw new EngineRdbException("Error in deleting parameter: " +
					" " + paramName);
			}
			else if(rowsUpdated != 1)
			{
				throw new EngineRdbException("Error in deleting parameter " + paramName +
					".  " + rowsUpdated + " rows were affected.");
			}
		}
		catch(SQLException e)
		{
			throw new EngineRdbException(e);
		}

	}
	
	/**
	 * Sets the observer for all the prepared statements of this class that
	 * are extensions of <code>RdbPreparedStatement</code>.
	 * @param o the <code>IRdbObserver</code> that is responsible with tracking
	 *	how many database operations have occurred on this statement.
	 * @see RdbPreparedStatement
	 */
	private static void setObserver(IRdbObserver o)
	{
		// prepGetStmt is never assigned, so it stays null and the instanceof test in the
		// two-argument overload skips it.
		setObserver(o, prepGetStmt);
		setObserver(o, prepGetsStmt);
		setObserver(o, prepSetStmt);
		setObserver(o, prepDeleteStmt);
	}
	
	/**
	 * Sets the given observer for only the given prepared statement if the prepared 
	 * statement is a child class of <code>RdbPreparedStatement</code>.
	 * @param o the <code>IRdbObserver</code> that is responsible with tracking
	 *	how many database operations have occurred on the given statement.
	 * @param stmt the prepared statement to set the observer for if it is a
	 *	<code>RdbPreparedStatement</code>.
	 * @see RdbPreparedStatement
	 */
	private static void setObserver(IRdbObserver o, PreparedStatement stmt)
	{
		// Observer can be null.  If it is, it can just overwrite the old observer.
		if(stmt instanceof RdbPreparedStatement)
			((RdbPreparedStatement)stmt).setObserver(o);
	}
	
	/**
	 * The parts are joined with no separator, so different triples can give the same key. For
	 * example, ("ab","c","d") and ("a","bc","d") both give "abcd".
	 */
	private static String getParamKey(String application, String context, String paramName)
	{
		return application + context + paramName;
	}
	
	private ParametersTable()
	{
		// don't use me
	}
}
