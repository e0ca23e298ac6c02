/*
 * Writes engine events and their daily counts to the Events and EventsSummary tables through one
 * shared connection and six prepared statements kept in static fields. Every public method calls
 * init first; init builds the connection and statements once and rebuilds them whenever the
 * connection is found closed. insertEvent parses the XML, drops shut-off events, and lets the
 * event rule manager decide whether to store the event. If it is stored, the Events row is written
 * first and then the summary count is raised. Methods are static and synchronized, so the shared
 * statements are never bound by two calls at once.
 */
package com.zalrador.firenze.engine.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.rdb.IRdbObserver;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbConnection;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.engine.Engine;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** Static access to the Events and EventsSummary tables; not instantiable. */
public class EventsTable implements ISchemaConstants, ISchemaConstants.IEventsTable,
		ISchemaConstants.IEventsSummaryTable
{
	/**
	 * The ten placeholders are bound in this column order by insertEventSkipSideEffects.
	 */
	private static final String INSERT_EVENT =
		"insert into Events (DateTime, Application, Component, ManagedDevice, Instance, MeasuredObject, Name, Severity, EventXml, Expiration) values (?,?,?,?,?,?,?,?,?,?) UPDATE DUPLICATES";

	private static final String CLEAN_UP_EVENTS =
		"delete from Events where DateTime < ?"
	;
	private static final String INSERT_EVENT_SUMMARY =
		"insert into EventsSummary (EventDate, Application, Component, ManagedDevice, Instance, MeasuredObject, Name, Severity, Expiration, EventCount) values (?,?,?,?,?,?,?,?,?,?) UPDATE DUPLICATES";

	/**
	 * The eight key columns here match the first eight columns of INSERT_EVENT_SUMMARY, so the
	 * count read back belongs to the row the insert then overwrites.
	 */
	private static final String SELECT_EVENT_SUMMARY =
		"select EventCount from EventsSummary where EventDate =? and Application =? and Component =? and  ManagedDevice =? and Instance =? and MeasuredObject =? and Name =? and Severity =?";

	private static final String INSERT_VMWARE_EVENT_NAME =
		"insert into VMwareEventNames (Name) values (?) UPDATE DUPLICATES";
	
	private static final String CLEAN_UP_EVENTS_SUMMARY =
		"delete from EventsSummary where EventDate < ?"
	;
	/**
	 * Set only by initRdb, after all six statements are prepared, so a failed setup is retried on
	 * the next call.
	 */
	private static boolean isInit = false;
	private static Connection conn = null;
	private static PreparedStatement prepInsertStmt = null;
	private static PreparedStatement prepCleanUpStmt = null;
	private static PreparedStatement prepSummaryInsertStmt = null;
	private static PreparedStatement prepSummarySelectStmt = null;
	private static PreparedStatement prepSummaryCleanUpStmt = null;
	private static PreparedStatement prepInsertVMwareEventNameStmt = null;
	
	/**
	 * Fetched once on first init and kept for the life of the class.
	 */
	private static EventShutoff eventShutoff;
	
	private EventsTable()
	{
		/* Make this class non-instantiable */
	}
	
	/**
	 * Reopens by calling initRdb again, which replaces the connection and all statements together,
	 * because statements prepared on a closed connection cannot be reused.
	 */
	private static synchronized void init(IRdbObserver observer) throws EngineRdbException 
	{
		if (!isInit)
		{
			try 
			{
				eventShutoff = EventShutoff.getInstance();
			}
			catch (FirenzeException ex)
			{
				throw new EngineRdbException(ex);
			}
			initRdb(observer);
		}
		try
		{
			// conn is non-null here because initRdb either assigned it or threw.
			if (conn.isClosed()) 
			{
				initRdb(observer);
				if (conn.isClosed())
				{
					throw new EngineRdbException("Failed to reopen a closed connection for the EventsTable.");
				}
			}
		}
		catch (SQLException e)
		{
			throw new EngineRdbException("Error initializing connections.", e);
		}
		// Runs on every call, so callers that pass null leave the connection with a null observer.
		setObserver(observer);
	}
	
	/**
	 * The statements are tied to conn, so they must always be replaced as one set with it. An
	 * RdbException is rethrown with its message only.
	 */
	private static void initRdb(IRdbObserver observer) throws EngineRdbException
	{
			try 
			{
				RdbInit.init();
				conn = RdbControl.getConnection(observer);
				prepInsertStmt = conn.prepareStatement(INSERT_EVENT);
				prepCleanUpStmt = conn.prepareStatement(CLEAN_UP_EVENTS);
				prepSummaryInsertStmt = conn.prepareStatement(INSERT_EVENT_SUMMARY);
				prepSummarySelectStmt = conn.prepareStatement(SELECT_EVENT_SUMMARY);
				prepSummaryCleanUpStmt = conn.prepareStatement(CLEAN_UP_EVENTS_SUMMARY);
				prepInsertVMwareEventNameStmt = conn.prepareStatement(INSERT_VMWARE_EVENT_NAME);
				isInit = true;
			}
			catch (SQLException e) 
			{
				throw new EngineRdbException("Error initializing connections.", e);
			}
			catch (RdbException e)
			{
				throw new EngineRdbException(e.getMessage());
			}
	}
	
	/**
	 * Starts each top-level push with an empty correlation chain.
	 */
	public static synchronized void insertEvent(Date date, String app, String component, String mgdDevice,
			String instance, String measObj, String name, String severity, String eventXml, Date expiration, 
			IRdbObserver observer) throws EngineRdbException
 	{
		init(observer);
		insertEvent(date, app, component, mgdDevice, instance, measObj, name, severity, eventXml, expiration, observer,
				new HashSet());
 	}

	/** 
	 * Insert a new event with correlated events tracking. <br>
	 * @param correlatedEventChain - passed to the event rule manager to track the event rules
	 * fired for a single event push <br>
	 */
	public static synchronized void insertEvent(Date date, String app, String component, String mgdDevice,
			String instance, String measObj, String name, String severity, String eventXml, Date expiration, 
			IRdbObserver observer, Set correlatedEventChain) throws EngineRdbException
 	{
		init(observer);
		
		// Rejected before the shutoff check and parsing; a null XML is never silently dropped.
		if (eventXml == null)
		{
			throw new EngineRdbException("Event XML is null.");
		}
		
		// If the original event is suppressed, none of its correlated events should be fired 
		if (eventShutoff.isShutoff(mgdDevice, instance, app, component, measObj, name))
		{
			StaticLogger.logDebug("Squelching a shutoff event " + eventXml);
			return;
		}
		
		Event event = null;
		// Stays true if the rule manager throws, so a correlation failure is logged but the event
		// is still stored.
		boolean store = true;
		
		try 
		{
			event = new Event(eventXml);
		} 
		catch (XmlUtilException ex) 
		{
			throw new EngineRdbException("The event definition " + 
					name + " in application " + app + 
					" generated invalid xml: " +
					eventXml, ex);
		}
		
		// correlate events
		try
		{
			// Events named with this prefix skip the rule manager and are always stored.
			if (!event.getName().startsWith("Fze_AR_"))
			{
				// A false result drops the event and its summary update. The shared chain collects
				// the rules fired during this push.
				store = Engine.instance().getEventRuleMgr().onNewEvent(event, correlatedEventChain);
			}
		}
		catch (Exception e)
		{
			StaticLogger.logError("Error processing correlated events for event " + event.toXml(), e);
		}

		if (store)
		{ 	//Check for Action Rules 
			if (event.getActionRules() != null)
			{
				// This assumes the XML contains a closing Event tag. For "<Event><A/></Event>" the
				// insertion point is 11, giving "<Event><A/><ActionRules>R</ActionRules></Event>".
				int insertionPoint = eventXml.lastIndexOf("</Event>");
				eventXml = eventXml.substring(0, insertionPoint) +
				"<ActionRules>" + event.getActionRules() + "</ActionRules>" +
				eventXml.substring(insertionPoint); //Add Action Rules
			}
			// The summary is written only after the Events insert succeeds, because an exception
			// from that insert skips it.
			insertEventSkipSideEffects(date, app, component, mgdDevice, instance, measObj, name,
					severity, eventXml, expiration);
			// insert the event summary only if the event is stored
			insertEventSummary(date, app, component, mgdDevice, instance, measObj, name, severity, expiration);
		}				
	}
	
	/**
	 * Inserts directly into the event table; note that correlated and
	 * suppressed event rules are ignored.
	 */
	public static synchronized void insertEventSkipSideEffects(Date date, 
			String app, 
			String component, 
			String mgdDevice,
			String instance, 
			String measObj, 
			String name, 
			String severity, 
			String eventXml, 
			Date expiration) throws EngineRdbException, EngineRdbException
	{
		try
		{
			// A null observer is used here because this method is also called directly, without an
			// observer.
			init(null);
			// don't involve transactions here so that the event is instantly 
			// visible on the network.
			conn.setAutoCommit(true);
			// The statement is reused across calls, so old parameters are cleared before binding.
			prepInsertStmt.clearWarnings();
			prepInsertStmt.clearParameters();
			prepInsertStmt.setTimestamp(1,new Timestamp(date.getTime()));
			prepInsertStmt.setString(2,app);
			prepInsertStmt.setString(3,component);
			prepInsertStmt.setString(4,mgdDevice);
			prepInsertStmt.setString(5,instance);
			// A null measured object is stored as an empty string; the other text fields are bound
			// as given.
			prepInsertStmt.setString(6,measObj == null ? "" : measObj);
			prepInsertStmt.setString(7,name);
			prepInsertStmt.setString(8,severity);
			prepInsertStmt.setString(9,eventXml);
			Timestamp eventTimestamp = null;
			if (expiration != null)
				eventTimestamp = new Timestamp(expiration.getTime());
			// A null expiration is bound as SQL NULL.
			prepInsertStmt.setTimestamp(10, eventTimestamp);
			int rowsInserted = prepInsertStmt.executeUpdate();
			// Any count other than exactly one affected row is treated as a failed insert.
			if (rowsInserted != 1)
			{
				throw new EngineRdbException("Failed to insert Event:  " + name);
			}
			
			// VMware alarm names are recorded only after their event row is written.
			if ("VMware".equals(app) && "Alarms".equals(component)){
				recordVMwareEventName(name);
			}
		} 
		catch (SQLException e)
		{
			throw new EngineRdbException(e);
		}
	}
	
	/**
	 * Records the name of a VMware alarm event in the VMwareEventNames table.
	 */
	private static void recordVMwareEventName(String name) throws EngineRdbException{
		// This method is not synchronized itself. Its only caller, insertEventSkipSideEffects,
		// holds the class lock.
		try {
			init(null);
			conn.setAutoCommit(true);
			prepInsertVMwareEventNameStmt.clearWarnings();
			prepInsertVMwareEventNameStmt.clearParameters();
			prepInsertVMwareEventNameStmt.setString(1,name);
			int rowsInserted = prepInsertVMwareEventNameStmt.executeUpdate();
			if (rowsInserted != 1)
			{
				throw new EngineRdbException("Failed to insert VMware event name:  " + name);
			}
		} catch (SQLException e){
			throw new EngineRdbException("Failed to insert VMware event name:  " + name, e);
		}
	}
	
	public static synchronized int cleanUpEvents(Timestamp dateTime, IRdbObserver observer) throws EngineRdbException
	{
		// Checked before init, so a bad argument never opens a connection.
		if (dateTime == null)
		{
			throw new EngineRdbException("DateTime is null.");
		}
		
		int rowCount = 0;
		
		init(observer);
		
		try
		{
			conn.setAutoCommit(true);
			prepCleanUpStmt.clearWarnings();
			prepCleanUpStmt.clearParameters();
			prepCleanUpStmt.setTimestamp(1,dateTime);
			// Deletes rows strictly older than dateTime and returns how many were removed.
			rowCount = prepCleanUpStmt.executeUpdate();
		}
		catch (SQLException e)
		{
			throw new EngineRdbException(e);
		}
		return rowCount;
	}
	
	/**
	 * Reads the current count and writes back that count plus one, keyed by the SQL DATE built
	 * from the event time. With a stored EventCount of 4, count becomes 5; with no row, it stays
	 * 1. The read and the write are separate auto-committed statements, so only the class lock
	 * keeps them paired.
	 */
	public static synchronized void insertEventSummary(Date date, String app, String component, String mgdDevice,
			String instance, String measObj, String name, String severity, Date expiration) throws EngineRdbException, EngineRdbException
	{
		int count = 1;		
		try 
		{
			
			init(null);
			conn.setAutoCommit(true);
						
			ResultSet rs = null;

			prepSummarySelectStmt.clearWarnings();
			prepSummarySelectStmt.clearParameters();
			prepSummarySelectStmt.setDate(1,new java.sql.Date(date.getTime()));
			prepSummarySelectStmt.setString(2,app);
			prepSummarySelectStmt.setString(3,component);
			prepSummarySelectStmt.setString(4,mgdDevice);
			// Null instance and measured object become empty strings in both the lookup and the
			// insert, so the keys match.
			prepSummarySelectStmt.setString(5,instance == null ? "" : instance);
			prepSummarySelectStmt.setString(6,measObj == null ? "" : measObj);
			prepSummarySelectStmt.setString(7,name);
			prepSummarySelectStmt.setString(8,severity);
			rs = prepSummarySelectStmt.executeQuery();
			// Adds every matching row's count, though the lookup keys normally match at most one
			// row.
			while (rs.next())
				count += rs.getInt("EventCount");
			
			prepSummaryInsertStmt.clearWarnings();
			prepSummaryInsertStmt.clearParameters();
			prepSummaryInsertStmt.setDate(1,new java.sql.Date(date.getTime()));
			prepSummaryInsertStmt.setString(2,app);
			prepSummaryInsertStmt.setString(3,component);
			prepSummaryInsertStmt.setString(4,mgdDevice);
			prepSummaryInsertStmt.setString(5,instance == null ? "" : instance);
			prepSummaryInsertStmt.setString(6,measObj == null ? "" : measObj);
			prepSummaryInsertStmt.setString(7,name);
			prepSummaryInsertStmt.setString(8,severity);
			Timestamp eventTimestamp = null;
			if (expiration != null)
				eventTimestamp = new Timestamp(expiration.getTime());
			prepSummaryInsertStmt.setTimestamp(9, eventTimestamp);
			prepSummaryInsertStmt.setInt(10, count);
			int rowsInserted = prepSummaryInsertStmt.executeUpdate();
			if (rowsInserted != 1)
			{
				throw new EngineRdbException("Failed to insert Event:  " + name + " into EventsSummary table");
			}
		} 
		catch (SQLException e)
		{
			throw new EngineRdbException(e);
		}
	}
	
	/**
	 * Removes summary rows dated strictly before the given date and returns the deleted row count.
	 */
	public static synchronized int cleanUpEventsSummary(java.sql.Date date, IRdbObserver observer) throws EngineRdbException
	{
		if (date == null)
		{
			throw new EngineRdbException("Date is null.");
		}
		
		int rowCount = 0;
		
		init(observer);
		
		try
		{
			conn.setAutoCommit(true);
			prepSummaryCleanUpStmt.clearWarnings();
			prepSummaryCleanUpStmt.clearParameters();
			prepSummaryCleanUpStmt.setDate(1,date);
			rowCount = prepSummaryCleanUpStmt.executeUpdate();
		}
		catch (SQLException e)
		{
			throw new EngineRdbException(e);
		}
		return rowCount;
	}
	private static void setObserver(IRdbObserver observer)
	{
		// Only connections of type RdbConnection take an observer; others are left unchanged.
		if (conn instanceof RdbConnection) 
		{
			((RdbConnection) conn).setObserver(observer);
		}
	}
}
