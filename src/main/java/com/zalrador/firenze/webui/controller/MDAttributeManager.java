/*
 * Stores and reads per-device descriptive attributes (OS, hardware sizes, location, ownership and
 * free-form user fields) in the Attributes table, keyed by ManagedDeviceId, through the
 * repository's shared JDBC connection. Writers bind a fixed list of columns in a fixed order: 21
 * for insert, and 20 plus a trailing id for update. Readers join ManagedDevices so each Attribute
 * also carries the device's DNS name, and they all build objects through addAttributeToArray or
 * the same column reads. updateMdAttributesIfNecessary starts a background thread that asks the
 * device's statistics server for installed-application details, fills only attribute columns that
 * are still empty, then rebuilds maps. Each method closes its statements through
 * RdbUtils.cleanUpJdbc and leaves the shared connection open; only updateMdAttributes opens a
 * connection of its own and closes it.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.ss.ApplicationProperties;
import com.zalrador.firenze.common.model.ss.ListInstalledApplications;
import com.zalrador.firenze.common.model.ss.ListInstalledApplicationsResponse;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.RepositoryManager;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.model.Attribute;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Class that handles database reads/updates for the attribute table that
 * correspond to the managed devices being polled.
 * 
 * Note - to change what attributes are tracked, EVERY FUNCTION in this file 
 * will need to be changed, as well as whatever java classes/interfaces take in 
 * and return attribute information.
 */



public class MDAttributeManager extends AbstractManager 
{
    
    
	/**
	 * The column list and the 21 placeholders must stay in the same order as the setX calls in
	 * insertAttribute: ManagedDeviceId is parameter 1, OS is 2, and so on up to User3 at 21.
	 * Adding a column means changing the list, the placeholders and the bind sequence together.
	 */
	private static final String INSERT_ATTRIBUTE = "insert into Attributes (ManagedDeviceId, OS, Version, Processor, ProcessorCount, CpuSpeedMhz, MemoryMb, StorageGb, Location, MDTimeZone, PrimaryUse, PrimaryApp, SecondaryApp, TertiaryApp, Division, Department, Administrator, ContactEmail, User1, User2, User3) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Removes every attribute row for one device id; the single placeholder is bound by
	 * deleteAttribute.
	 */
	private static final String DELETE_ATTRIBUTE = "delete from Attributes where ManagedDeviceId =?";
	/**
	 * Reads Attributes alone, without the join, so rows read through it carry no ManagedDeviceDns
	 * column for addAttributeToArray to read.
	 */
	private static final String GET_ALL_ATTRIBUTES = "select * from Attributes";
	/**
	 * This is an inner join, so an attribute row whose ManagedDeviceId has no ManagedDevices row
	 * is left out of every result built from it. getAttributesWhere appends " and ..." clauses to
	 * this text, so it must keep ending inside its where clause.
	 */
	private static final String GET_ATTRIBUTES_VIA_MD = "select attributes.*, ManagedDevices.ManagedDeviceDns from Attributes, ManagedDevices where Attributes.ManagedDeviceId = ManagedDevices.ManagedDeviceId";
	/**
	 * Uses the same join as above, narrowed to one device id bound at parameter 1.
	 */
	private static final String GET_ATTRIBUTES_MD_ID = "select attributes.*, ManagedDevices.ManagedDeviceDns from Attributes, ManagedDevices where Attributes.ManagedDeviceId = ManagedDevices.ManagedDeviceId  and Attributes.ManagedDeviceId = ?";
    /**
     * Maps a DNS name to its ManagedDeviceId; getIdFromName reads only the first row returned.
     */
    private static final String GET_MD_ID = "select ManagedDevices.ManagedDeviceId from ManagedDevices where ManagedDeviceDns=?";
    /**
     * Names the joined column that becomes the Attribute's managed device name when a row is read.
     */
    private static final String MANAGED_DEVICE_DNS = "ManagedDeviceDns";
    /**
     * The subquery turns the DNS name into an id inside the database. A name with no device
     * matches no attribute row, so the update changes nothing.
     */
    private static final String SET_SUSPENDED = "update attributes set suspended = ? where manageddeviceid = (select manageddeviceid from manageddevices where manageddevicedns = ?)";


    
    /**
     * logActivity records the insert SQL template, without bound values, and logErr records caught
     * exceptions before they are rethrown as FirenzeException.
     */
    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();
    


	/**
	 * Fetches the shared repository connection and drops the reference. Its only observable effect
	 * is that a connection failure surfaces here as a FirenzeException, with an empty argument
	 * array and the RdbException as cause.
	 */
	public static void startup() throws FirenzeException
    {
    	Connection conn = null;
        try
        {
            conn = RdbControl.getSharedConnection();
        }
        catch (RdbException re)
        {
            re.printStackTrace();
            // Prints the stack trace to standard error before wrapping, so the failure is visible
            // even if the caller discards the exception.
            throw new FirenzeException("Error.webui.MDAttributeManager.startup", new String[] {}, re);
        }
    }
    

    /**
     * Writes one new attribute row. managedDeviceName is accepted but not bound, because the DNS
     * name lives in ManagedDevices and is read back through the join. processorCount, cpuSpeed,
     * memory and storage are stored as ints, and null strings are passed straight to setString.
     */
    public static void insertAttribute(int managedDeviceId, String operatingSystem, String version, 
    		                           String processor, int processorCount, int cpuSpeed, int memory, 
    		                           int storage, String location, String timeZone, 
    		                           String primaryUse, String primaryApp, 
    		                           String secondaryApp, String tertiaryApp, String division, 
    		                           String department, String administrator, String contactEmail, 
    		                           String user1, String user2, String user3, String managedDeviceName)
    throws FirenzeException
    {

    	Connection conn = null;
        PreparedStatement prepInsertStmt = null;
        ResultSet rs = null;
        // Negative ids are rejected before any database work; zero is allowed through.
        if (managedDeviceId < 0)
        {
            throw new FirenzeException("Cannot insert an attribute that has a negative ManagedDeviceId");
        }
        try
        {
        	// The shared connection is not closed by this method, which is why the finally block
        	// passes null for the connection.
        	conn = RdbControl.getSharedConnection();
            logActivity.log(INSERT_ATTRIBUTE);
            prepInsertStmt = conn.prepareStatement(INSERT_ATTRIBUTE);
            prepInsertStmt.clearWarnings();
            prepInsertStmt.clearParameters();
            // i tracks the 1-based placeholder position and each set call advances it.
            // ManagedDeviceId goes to 1, OS to 2 and ProcessorCount to 5, and after User3 at 21, i
            // is 22. Reordering any line here without changing INSERT_ATTRIBUTE puts values into
            // the wrong columns.
            int i = 1;
            prepInsertStmt.setInt(i++, managedDeviceId);
            prepInsertStmt.setString(i++, operatingSystem);
            prepInsertStmt.setString(i++, version);
            prepInsertStmt.setString(i++, processor);
            prepInsertStmt.setInt(i++, processorCount);
            prepInsertStmt.setInt(i++, cpuSpeed);
            prepInsertStmt.setInt(i++, memory);
            prepInsertStmt.setInt(i++, storage);
            prepInsertStmt.setString(i++, location);
            prepInsertStmt.setString(i++, timeZone);
            prepInsertStmt.setString(i++, primaryUse);
            prepInsertStmt.setString(i++, primaryApp);
            prepInsertStmt.setString(i++, secondaryApp);
            prepInsertStmt.setString(i++, tertiaryApp);
            prepInsertStmt.setString(i++, division);
            prepInsertStmt.setString(i++, department);
            prepInsertStmt.setString(i++, administrator);
            prepInsertStmt.setString(i++, contactEmail);
            prepInsertStmt.setString(i++, user1);
            prepInsertStmt.setString(i++, user2);
            prepInsertStmt.setString(i++, user3);
            // executeUpdate returns the affected row count, and any count other than exactly one
            // is reported as a failed insert.
            int rowsInserted = prepInsertStmt.executeUpdate();
            if (rowsInserted != 1)
            {
                throw new FirenzeException("Failed to insert Managed Device with id " + managedDeviceId + " in Attribute Table");
            }
        }
        catch (RdbException ex)
        {
            // Logs the exception, prints it and wraps it. The SQLException branch below does the
            // same, so the caller always receives a FirenzeException holding the original as
            // cause.
            logErr.log("Exception caught trying to get attribute from database.\nException is: " + ex.toString());
            ex.printStackTrace();
            throw new FirenzeException(ex);
        }
        catch (SQLException ex)
        {
            logErr.log("Exception caught trying to get attribute from database.\nException is: " + ex.toString());
            ex.printStackTrace();
            throw new FirenzeException(ex);
        }
        finally
        {
            // Only the prepared statement is released here; the result set slot is null and the
            // shared connection stays open for other callers.
            RdbUtils.cleanUpJdbc(null, prepInsertStmt, null);
        }	
    }
       
    
    /**
     * Rejects a null Attribute and then unpacks every getter into the long overload, which
     * performs the negative-id check.
     */
    public static void insertAttribute(Attribute a)
    throws FirenzeException
    {
    	if (a == null)
    	{
    		throw new FirenzeException("Attribute a cannot be null");
    	}
    	
    	// The argument order must match the long overload's parameter list exactly, because most
    	// neighbouring parameters share a type and a swap would still compile.
    	insertAttribute(a.getManagedDeviceId(), a.getOperatingSystem(), a.getVersion(), 
		                a.getProcessor(), a.getProcessorCount(), a.getCpuSpeed(), a.getMemory(), 
		                a.getStorage(), a.getLocation(), a.getTimeZone(), a.getPrimaryUse(),
					    a.getPrimaryApp(), a.getSecondaryApp(), a.getTertiaryApp(), a.getDivision(), 
					    a.getDepartment(), a.getAdministrator(), a.getContactEmail(), a.getUser1(), 
					    a.getUser2(), a.getUser3(), a.getManagedDeviceName());	
    }
    
    
    /**
     * Rejects a null Attribute and unpacks it into the long overload, which rewrites every
     * attribute column of the matching row.
     */
    public static void updateAttribute(Attribute a)
    throws FirenzeException
    {
    	if (a == null)
    	{
    		throw new FirenzeException("Attribute a cannot be null");
    	}
    	
    	// The argument order must match the long overload's parameters, for the same reason as in
    	// insertAttribute.
    	updateAttribute(a.getManagedDeviceId(), a.getOperatingSystem(), a.getVersion(), 
		                a.getProcessor(), a.getProcessorCount(), a.getCpuSpeed(), a.getMemory(), 
		                a.getStorage(), a.getLocation(), a.getTimeZone(), a.getPrimaryUse(),
					    a.getPrimaryApp(), a.getSecondaryApp(), a.getTertiaryApp(), a.getDivision(), 
					    a.getDepartment(), a.getAdministrator(), a.getContactEmail(), a.getUser1(), 
					    a.getUser2(), a.getUser3(), a.getManagedDeviceName());	
    }

    
    /**
     * Overwrites all 20 attribute columns of the row with this id, including columns the caller
     * sets to null. managedDeviceName is accepted but not written. This overload has no
     * negative-id check; the row-count check below is what rejects an id with no matching row.
     */
    public static void updateAttribute(int managedDeviceId, String operatingSystem, String version, 
    		                           String processor, int processorCount, int cpuSpeed, int memory, 
    		                           int storage, String location, String timeZone, 
    		                           String primaryUse, String primaryApp, 
    		                           String secondaryApp, String tertiaryApp, String division, 
    		                           String department, String administrator, String contactEmail, 
    		                           String user1, String user2, String user3,
    		                           String managedDeviceName)
    throws FirenzeException
    {
    	Connection conn = null;
        PreparedStatement prepUpdateStmt = null;
        ResultSet rs = null;
        
        // The order of these assignments fixes the bind order below, with OS at 1 and User3 at 20.
        String attrValuesString = "OS=?, " + 
            "Version" + "=?, " +
            "Processor" + "=?, " +
            "ProcessorCount" + "=?, " +
            "CpuSpeedMhz" + "=?, " +
            "MemoryMb" + "=?, " +
            "StorageGb" + "=?, " +
            "Location" + "=?, " +
            "MDTimeZone" + "=?, " +
            "PrimaryUse" + "=?, " +
            "PrimaryApp" + "=?, " +
            "SecondaryApp" + "=?, " +
            "TertiaryApp" + "=?, " +
            "Division" + "=?, " +
            "Department" + "=?, " +
            "Administrator" + "=?, " +
            "ContactEmail" + "=?, " +
            "User1" + "=?, " +
            "User2" + "=?, " +
            "User3" + "=?";
        // For every call this produces "update Attributes set OS=?, Version=?, ... User3=? where
        // ManagedDeviceId=?", which has 21 placeholders.
        String updateAttribute = "update " + "Attributes" +
            " set " + attrValuesString +
            " where " + "ManagedDeviceId" + "=?";

        try {
        	conn = RdbControl.getSharedConnection();
            prepUpdateStmt = conn.prepareStatement(updateAttribute);
            prepUpdateStmt.clearWarnings();
            prepUpdateStmt.clearParameters();
            // Unlike the insert, ManagedDeviceId is bound last, at position 21, because it belongs
            // to the where clause that follows the 20 set columns.
            int i = 1;
            prepUpdateStmt.setString(i++, operatingSystem);
            prepUpdateStmt.setString(i++, version);
            prepUpdateStmt.setString(i++, processor);
            prepUpdateStmt.setInt(i++, processorCount);
            prepUpdateStmt.setInt(i++, cpuSpeed);
            prepUpdateStmt.setInt(i++, memory);
            prepUpdateStmt.setInt(i++, storage);
            prepUpdateStmt.setString(i++, location);
            prepUpdateStmt.setString(i++, timeZone);
            prepUpdateStmt.setString(i++, primaryUse);
            prepUpdateStmt.setString(i++, primaryApp);
            prepUpdateStmt.setString(i++, secondaryApp);
            prepUpdateStmt.setString(i++, tertiaryApp);
            prepUpdateStmt.setString(i++, division);
            prepUpdateStmt.setString(i++, department);
            prepUpdateStmt.setString(i++, administrator);
            prepUpdateStmt.setString(i++, contactEmail);
            prepUpdateStmt.setString(i++, user1);
            prepUpdateStmt.setString(i++, user2);
            prepUpdateStmt.setString(i++, user3);
            prepUpdateStmt.setInt(i++, managedDeviceId);
            // A count of zero means no attribute row exists for the id, and a count above one
            // means the id is duplicated; both cases raise.
            int rowsInserted = prepUpdateStmt.executeUpdate();
            if (rowsInserted != 1)
            {
                throw new FirenzeException("Failed to update computer with id " + managedDeviceId + " in Attribute Table");
            }
        }
        catch (RdbException ex)
        {
            // Logs the exception, prints it and wraps it with its cause, the same way as the
            // SQLException branch below.
            logErr.log("Exception caught trying to insert attribute to database.\nException is: " + ex.toString());
            ex.printStackTrace();
            throw new FirenzeException(ex);
        }
        catch (SQLException ex)
        {
            logErr.log("Exception caught trying to insert attribute to database.\nException is: " + ex.toString());
            ex.printStackTrace();
            throw new FirenzeException(ex);
        }
        finally
        {
            // Releases only the statement; the shared connection stays open.
            RdbUtils.cleanUpJdbc(null, prepUpdateStmt, null);
        }
    }	
	
	
	/**
	 * Turns one device's attribute row into a FirenzeProperties whose property names are the
	 * table's column names. A DNS name unknown to RepositoryManager gives an empty result instead
	 * of an error. A known device with no attribute row makes getAttribute throw. Numeric columns
	 * go through addIntProperty and text columns through addStringProperty, so their int or String
	 * type is kept.
	 */
	public static FirenzeProperties getMdAttributes(String md) throws FirenzeException
    {
	    FirenzeProperties mdProps = new FirenzeProperties();
        int mdId = RepositoryManager.getManagedDeviceId(md);
        // -1 is the not-found sentinel; any id of zero or above goes on to the row lookup.
        if (mdId > -1)
        {
            Attribute mdAttr = getAttribute(mdId);
        	mdProps.addProperty(addIntProperty("ManagedDeviceId", mdAttr.getManagedDeviceId()));
        	mdProps.addProperty(addStringProperty("OS", mdAttr.getOperatingSystem()));
        	mdProps.addProperty(addStringProperty("Version", mdAttr.getVersion()));
        	mdProps.addProperty(addStringProperty("Processor", mdAttr.getProcessor()));
        	mdProps.addProperty(addIntProperty("ProcessorCount", mdAttr.getProcessorCount()));
        	mdProps.addProperty(addIntProperty("CpuSpeedMhz", mdAttr.getCpuSpeed()));
        	mdProps.addProperty(addIntProperty("MemoryMb", mdAttr.getMemory()));
        	mdProps.addProperty(addIntProperty("StorageGb", mdAttr.getStorage()));
        	mdProps.addProperty(addStringProperty("Location", mdAttr.getLocation()));
        	mdProps.addProperty(addStringProperty("MDTimeZone", mdAttr.getTimeZone()));
        	mdProps.addProperty(addStringProperty("PrimaryUse", mdAttr.getPrimaryUse()));
        	mdProps.addProperty(addStringProperty("PrimaryApp", mdAttr.getPrimaryApp()));
        	mdProps.addProperty(addStringProperty("SecondaryApp", mdAttr.getSecondaryApp()));
        	mdProps.addProperty(addStringProperty("TertiaryApp", mdAttr.getTertiaryApp()));
        	mdProps.addProperty(addStringProperty("Division", mdAttr.getDivision()));
        	mdProps.addProperty(addStringProperty("Department", mdAttr.getDepartment()));
        	mdProps.addProperty(addStringProperty("Administrator", mdAttr.getAdministrator()));
        	mdProps.addProperty(addStringProperty("ContactEmail", mdAttr.getContactEmail()));
        	mdProps.addProperty(addStringProperty("User1", mdAttr.getUser1()));
        	mdProps.addProperty(addStringProperty("User2", mdAttr.getUser2()));
        	mdProps.addProperty(addStringProperty("User3", mdAttr.getUser3()));
        }
        return mdProps;
    }

    /**
     * Builds a string-valued Property with the three-argument constructor and its flag set to
     * false.
     */
    private static Property addStringProperty(String name, String value)
    {
        return new Property(name, value, false);
    }
    /**
     * Builds an int-valued Property with the five-argument constructor and flags true, false,
     * false, so numeric attributes keep their int type.
     */
    private static Property addIntProperty(String name, int value)
    {
        return new Property(name, value, true, false, false);
    }

    
	/**
	 * Rejects a null Attribute and deletes by the id it carries.
	 */
	public static void deleteAttribute(Attribute a)
	throws FirenzeException
	{
		if (a == null)
		{
			throw new FirenzeException("Attribute a cannot be null");
		}
		
		deleteAttribute(a.getManagedDeviceId());		
	}
	
	
	/**
	 * This method is static synchronized, so it locks on the class and is serialised with clear(),
	 * but not with insert, update or the reads. The affected row count is not checked, so deleting
	 * an id with no row completes without error.
	 */
	public static synchronized void deleteAttribute(int managedDeviceId)
	throws FirenzeException
	{
		if (managedDeviceId < 0)
		{
			throw new FirenzeException("ManagedDeviceID cannot be negative");
		}
		
		Connection conn = null;
		PreparedStatement prepDeleteStmt = null;
		ResultSet rs = null;
		
		try
		{
			conn = RdbControl.getSharedConnection();
			prepDeleteStmt = conn.prepareStatement(DELETE_ATTRIBUTE);
			prepDeleteStmt.clearWarnings();
			prepDeleteStmt.clearParameters();
			prepDeleteStmt.setInt(1, managedDeviceId);
            prepDeleteStmt.executeUpdate();
            // Any SQL warnings left on the statement after the delete are passed to StaticLogger.
            StaticLogger.logSqlWarning(prepDeleteStmt);
		}
		catch (SQLException ex)
        {
            // Only SQLException is handled here, and it is wrapped with the id and the original
            // exception as cause.
            throw new FirenzeException("Error deleting attribute with managedDeviceId " + managedDeviceId, ex);
        }
        finally 
        {
            RdbUtils.cleanUpJdbc(null, prepDeleteStmt, null);
        }
	}
	
	
	/**
	 * Loads one Attribute through the join. Only the first row is used, and a device with no
	 * ManagedDevices row counts as missing because of the inner join. Numeric columns that hold
	 * SQL NULL come back as 0, as JDBC getInt does.
	 */
	public static Attribute getAttribute(int managedDeviceId) throws FirenzeException
	{	
		Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
        	conn = RdbControl.getSharedConnection();
            stmt = conn.prepareStatement(GET_ATTRIBUTES_MD_ID);
            
            stmt.setInt(1, managedDeviceId);

            rs = stmt.executeQuery();
            // An empty result raises instead of returning null, so callers such as getMdAttributes
            // never receive a null Attribute from here.
            if (!rs.next())
            {
                throw new FirenzeException("No such attribute in table that corresponds to the ManagedDevice ID " + managedDeviceId);
            }
            int mdId = rs.getInt("ManagedDeviceId");
            // This consistency guard compares the stored id with the requested one and raises if
            // they differ.
            if (mdId != managedDeviceId)
            {
            	throw new FirenzeException("The managedDeviceId argument is not " + 
                                           "the same value as the managedDeviceId " +
                                           "returned by the database call");
            }
		   
            String operatingSystem = rs.getString("OS");
            String version = rs.getString("Version");
            String processor = rs.getString("Processor");
            int processorCount = rs.getInt("ProcessorCount");
            int cpuSpeed = rs.getInt("CpuSpeedMhz");
            int memory = rs.getInt("MemoryMb");
            int storage = rs.getInt("StorageGb");
            String location = rs.getString("Location");
            String timeZone = rs.getString("MDTimeZone");
            String primaryUse = rs.getString("PrimaryUse");
            String primaryApp = rs.getString("PrimaryApp");
            String secondaryApp = rs.getString("SecondaryApp");
            String tertiaryApp = rs.getString("TertiaryApp");
            String division = rs.getString("Division");
            String department = rs.getString("Department");
            String administrator = rs.getString("Administrator");
            String contactEmail = rs.getString("ContactEmail");
            String user1 = rs.getString("User1");
            String user2 = rs.getString("User2");
            String user3 = rs.getString("User3");
            
            // The DNS name comes from the ManagedDevices side of the join and becomes the
            // Attribute's device name.
            String managedDeviceName = rs.getString(MANAGED_DEVICE_DNS);		
   
            // The return happens inside try, but the finally block below still closes the result
            // set and statement after the Attribute has been built.
            return new Attribute(managedDeviceId, operatingSystem, version, processor, processorCount, 
   		                         cpuSpeed, memory, storage, location, timeZone, 
   		                         primaryUse, primaryApp, secondaryApp, tertiaryApp, 
   		                         division, department, administrator, contactEmail, 
   		                         user1, user2, user3, managedDeviceName);		
        }
        catch (SQLException ex)
        {
        	// Logs the exception, prints it and wraps it with its cause; a FirenzeException thrown
        	// above in the try is not caught here and passes straight to the caller.
        	logErr.log("Exception caught trying to get attribute from database.\nException is: " + ex.toString());
            ex.printStackTrace();
            throw new FirenzeException(ex);
        }
        finally
        {
            // Closes both the result set and the statement; the shared connection stays open.
            RdbUtils.cleanUpJdbc(rs, stmt, null);
        }
	}

    
    /**
     * Package-private, and deletes every row of Attributes. It is synchronized on the class
     * together with deleteAttribute(int). It uses a plain Statement because the SQL has no
     * parameters, and the deleted row count is only written to the debug log.
     */
    static synchronized void clear() throws FirenzeException
    {
        Connection conn = null;
        Statement stmt = null;
        try
        {
            conn = RdbControl.getSharedConnection();
            stmt = conn.createStatement();
            // executeUpdate returns the number of rows removed, which is zero for an already empty
            // table.
            int numRows = stmt.executeUpdate("delete from " + "Attributes");
            StaticLogger.logDebug("Deleted " + numRows + " rows from table " + "Attributes");
        }
        catch (SQLException sqlEx)
        {
            throw new FirenzeException("Error deleting all rows from table " + "Attributes", sqlEx);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(null, stmt, null);
        }
    }
	
	
    /**
     * Returns every joined attribute row as a raw Collection of Attribute objects, in whatever
     * order the database yields. An empty table gives an empty list, not an exception.
     */
    public static Collection getAttributes() throws FirenzeException 
	{	    
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        List attribs = new ArrayList();
        try 
        {
        	conn = RdbControl.getSharedConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(GET_ATTRIBUTES_VIA_MD);
            // Each pass hands the current row to addAttributeToArray, which appends one Attribute
            // to attribs.
            while (rs.next())
            {
                addAttributeToArray(rs, attribs);
            }
        }
        catch (SQLException se)
        {
            // Only the SQLException text is copied into the message; the exception itself is not
            // attached as a cause.
            String errString = "An exception was caught trying to load the collection " +
                "of objects from Attributes.  The following exception was " + 
                "caught: " + se.toString();
            throw new FirenzeException(errString);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(rs, stmt, null);
        }
        // The list is returned after the finally block has closed the result set and statement.
        return attribs;
    }
    
    
    /**
     * Reads the row the cursor currently points at, so the caller must already have called next()
     * and seen true. The result set must include ManagedDeviceDns, which the join queries provide.
     * Int columns holding SQL NULL come back as 0 by JDBC's getInt.
     */
    private static void addAttributeToArray(ResultSet rs, List attribs)
    throws SQLException
    {	    
    	int managedDeviceId = rs.getInt("ManagedDeviceId");
    	String operatingSystem = rs.getString("OS");
    	String version = rs.getString("Version");
    	String processor = rs.getString("Processor");
    	int processorCount = rs.getInt("ProcessorCount");
    	int cpuSpeed = rs.getInt("CpuSpeedMhz");
    	int memory = rs.getInt("MemoryMb");
    	int storage = rs.getInt("StorageGb");
    	String location = rs.getString("Location");
    	String timeZone = rs.getString("MDTimeZone");
    	String primaryUse = rs.getString("PrimaryUse");
    	String primaryApp = rs.getString("PrimaryApp");
    	String secondaryApp = rs.getString("SecondaryApp");
    	String tertiaryApp = rs.getString("TertiaryApp");
    	String division = rs.getString("Division");
    	String department = rs.getString("Department");
    	String administrator = rs.getString("Administrator");
    	String contactEmail = rs.getString("ContactEmail");
    	String user1 = rs.getString("User1");
    	String user2 = rs.getString("User2");
    	String user3 = rs.getString("User3");
        // Reads the joined DNS column by name, so a query without the join fails here with
        // SQLException.
        String mdName = rs.getString(MANAGED_DEVICE_DNS);		

        // The constructor's argument order matches the column reads above and the Attribute
        // constructor used in getAttribute.
        Attribute attr = new Attribute(managedDeviceId, operatingSystem, version, processor, 
                processorCount, cpuSpeed, memory, storage, location, timeZone, 
                primaryUse, primaryApp, secondaryApp, tertiaryApp, 
                division, department, administrator, contactEmail, 
                user1, user2, user3, mdName);		
        attribs.add(attr);
    }
 
 
    /**
     * Loads every attribute row and filters them in memory. The outer loop runs over the requested
     * ids and the inner loop over all rows, so the cost is ids times rows. Results follow the
     * order of the requested ids. For example, ids {7, 3} against rows for 3, 5 and 7 return 7's
     * attribute and then 3's, and a repeated id appears twice. An empty array, or ids with no
     * rows, throws instead of returning empty.
     */
    public static Collection getAttributes(int[] managedDevicesId)
    throws FirenzeException
    {
    	if (managedDevicesId == null)
    	{
    		throw new FirenzeException("ManagedDeviceId argument is null - don't " + 
    				"know which attributes you want to be returned");
    	}
    	
        ArrayList al = new ArrayList();	
    	Collection attribs = getAttributes();
    	for (int i = 0 ; i < managedDevicesId.length ; i++)
    	{
    		// A fresh iterator is needed for each requested id because the scan restarts from the
    		// first row every time.
    		Iterator iter = attribs.iterator();
    		while (iter.hasNext())
    		{
    			Object item = iter.next();
    			// The cast assumes getAttributes only fills the collection with Attribute objects,
    			// which addAttributeToArray guarantees.
    			if ((((Attribute)item).getManagedDeviceId()) == managedDevicesId[i])
    			{
    				al.add(item);
    			}
    		}
    	}

    	// An empty match list is treated as an error, unlike getAttributes(), which returns an
    	// empty collection.
    	if (al.size() > 0)
    	{
    		return al;
    	}
    	else
    	{
    		throw new FirenzeException("No such attributes returned for requested managedDeviceId numbers");
    	}
    }
    
    
    /**
     * Get a managed device's id number.  If the md name is not yet in
     * the database, return -1;
     * @param mdName
     * @return the id of the md, or -1
     * @throws FirenzeException
     */
    public static int getIdFromName(String mdName) throws FirenzeException
    {
        // A null name is rejected before querying, because binding null would never match a DNS
        // name.
        if (mdName == null)
        {
            throw new FirenzeException("ManagedDeviceName is null "
                + "for looking up the id number");
        }
        
    	Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            conn = RdbControl.getSharedConnection();
            stmt = conn.prepareStatement(GET_MD_ID);
            
            stmt.setString(1, mdName);

            rs = stmt.executeQuery();
            // When several devices share a name, the first row returned supplies the id.
            if (!rs.next())
            {
                return -1;
            }
            else
            {
                return rs.getInt("ManagedDeviceId");
            }
        }
        catch (SQLException ex)
        {
            // The SQLException is wrapped with its cause and is not logged here.
            throw new FirenzeException(ex);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(rs, stmt, null);
        }
    }
    

    /**
     * Set the value for the suspended column of the attributes table for the managed device
     * @param mdName
     * @throws FirenzeException 
     */
    public static void setSuspended(String mdName, boolean isSuspended) 
    throws FirenzeException
    {   
        // The connection is fetched before the try block, so a failure while fetching it
        // propagates directly instead of going through the SQLException handler below.
        Connection conn = RdbControl.getSharedConnection(); 
        PreparedStatement stmt = null;
        // A null connection is rejected before any statement is prepared.
        if (conn == null)
        {
            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
        }
        try
        {   
            stmt = conn.prepareStatement(SET_SUSPENDED);    
            // Parameter 1 is the flag and parameter 2 is the DNS name that the subquery turns into
            // an id. The row count is ignored, so an unknown name completes without error.
            stmt.setBoolean(1, isSuspended);
            stmt.setString(2, mdName);
            stmt.executeUpdate();
        }
        catch (SQLException e)
        {
            RdbUtils.cleanUpJdbc(null, stmt, null);
            // The message includes the SQL text, the requested flag and the device name so the
            // failing call can be identified.
            String str = "Error executing query " + SET_SUSPENDED + 
                    " where suspended = " + String.valueOf(isSuspended) +
                    " and manageddevicedns = " + mdName;
            throw new FirenzeException(str, e);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(null, stmt, null);            
        }
    }//end setSuspended
    


	/**
	 * Memory, OS, Version, timezone, and admin fields are left null by repository manager.
	 * We fill those in here if they are not already set
	 * by getting this information from a windows or unix app.
	 * 
	 * @param md - Managed device dns name
	 * @param application - The type of application being installed, e.g. Unix or Windows
	 * @param properties properties for application
	 */
	public static void updateMdAttributesIfNecessary(
	        final String md, 
	        final String application, 
	        final FirenzeProperties properties)
	{
	    // This outer try only guards the check, the thread construction and start; errors inside
	    // the thread are handled by the thread's own catch block.
	    try 
	    {
    		// Only Unix and Windows applications, matched without regard to case, lead to
    		// discovery; any other application name returns with nothing done.
    		if ( ("Unix".equalsIgnoreCase(application) || ("Windows".equalsIgnoreCase(application))))
    		{
    		    //Make it a non-blocking call
    		    Thread t = new Thread()
    		    {
    		        @Override
    		        public void run()
    		        {
    		            try
    		            {
    		                // Waits getThreadSleepTime() milliseconds, 10000 unless configured,
    		                // before contacting the statistics server.
    		                Thread.sleep(getThreadSleepTime());
    		                
                            // If no agent is found and the lookup returns null, the next line
                            // throws, and that exception is logged as a warning by the catch block
                            // below.
                            StatisticsServer agent = ConsolidatorManager.getAgentForDevice(
                                md);
                            // The client is built for the location of the agent that serves this
                            // device.
                            SimpleStatisticsServerClient ssclient = getSsClient(agent.getLocation());
                            ListInstalledApplications listApps = new ListInstalledApplications();
                            
                            listApps.setManagedDevice(md);
                            // Asks for detailed output and sends back the caller's application
                            // name and properties so the server reports on that application.
                            listApps.setDetailed(true);     
                            
                            ApplicationProperties current = new ApplicationProperties();
                            current.setApplication(application);
                            current.setProperties(properties);
    
                            listApps.addApplicationProperties(current);
                            String requestXml = listApps.toXml();
                            // The request is sent with the fixed identifier "WebuiId" as the first
                            // argument, and the reply comes back as a string that is parsed on the
                            // next line.
                            String responseStr = ssclient.submitRequest(
                                    "WebuiId", 
                                    requestXml);
                            ListInstalledApplicationsResponse response = 
                                new ListInstalledApplicationsResponse(responseStr);
                            // Only the first entry whose application name equals the requested one
                            // exactly, including case, is used. This comparison is stricter than
                            // the case-insensitive check above. If no entry matches, the loop ends
                            // and nothing is changed.
                            Iterator iter = response.getApplicationProperties().iterator();
                            while (iter.hasNext())
                            {
                                ApplicationProperties item = (ApplicationProperties) iter.next();
                                if (item.getApplication().equals(application))
                                {
                                    updateMdAttributes(item.getProperties(), md);
                                    // The maps are rebuilt after every matched update, even when
                                    // updateMdAttributes finds no empty column to fill.
                                    MapManager.recreateMaps();
                                    return;
                                }
                            }
    		            }
    		            catch (Exception ex)
    		            {
                            // Every failure in the thread, including the interrupted sleep,
                            // network errors and parse errors, ends as a warning with the device
                            // name; nothing reaches the original caller.
                            StaticLogger.logWarn(
                                    "Error updating attributes for device " + md,
                                    ex);    		                
    		            }
    		        }
    		    };
    		    // The caller returns straight after start, so attribute updates happen later and
    		    // may not be visible right after this method returns.
    		    t.start();
    		    return;
    		}
    	}
	    catch (Exception e)
	    {
	        // Logs as an error any exception raised while checking the application or creating and
	        // starting the thread.
	        StaticLogger.logError("Error populating optional attributes for " + md, e);
	    }
	}
	
	
	/**
	 * Update processor, memory, os, o/s version data for a managed device.  This method is
	 * not meant to force the update, but only use the new info if none of the fields
	 * were either set when the md was submitted, or set from the last time the md
	 * attributes were attempted to be updated.
	 * @param discoveredProps The new properties supplied by whatever type of app is
	 * in use, either unix or windows.
	 * @throws RdbException 
	 */
	private static HashMap updateMdAttributes(
			FirenzeProperties discoveredProps,  //New data
			String md                           //Managed device dns name
	        ) throws RdbException, FirenzeException
	{
	    // Records only the OS, Version, Administrator and MDTimeZone values that were applied; CPU
	    // speed, memory, processor and processor count changes are written to the row but never
	    // added to this map.
	    HashMap<String,String> attributeValues = new HashMap<String,String>();
	    // safeGetValue reads each discovered value by key; a missing key leaves the value null,
	    // which the whitespace checks below treat as nothing to apply.
	    String newOs = discoveredProps.safeGetValue("OS_name");
	    String newVersion = discoveredProps.safeGetValue("OS_version");
	    String newAdmin = discoveredProps.safeGetValue("Device_admin");
	    String newMhz = discoveredProps.safeGetValue("Processor_mhz");
	    if (newMhz!= null)
	    {
	        // Strips thousands separators so the value can be parsed as an int, for example
	        // "2,400" becomes "2400".
	        newMhz = newMhz.replaceAll(",", "");
	    }
	    
	    String newMb = discoveredProps.safeGetValue("Memory_mbs");
	    if (newMb != null)
	    {
	        newMb = newMb.replaceAll(",", "");
	    }
	    
	    String newProc = discoveredProps.safeGetValue("Processor_type");
	    String newProcCount = discoveredProps.safeGetValue("Processor_count");
	    String newTz = discoveredProps.safeGetValue("Device_timezone");
	    //See if the fields whose value can be discovered from the app are null.  For these
	    //columns, we will populate if possible.
		String selectAttributes = "Select "
		    + "OS" + ", "
		    + "Version" + ", "
		    + "MemoryMb" +  ", "
		    + "CpuSpeedMhz" + ", "
		    + "Administrator" + ", "
		    + "MDTimeZone" + ", "
		    + "Processor" + ", " 
		    + "ProcessorCount"
		    + " from " + "Attributes" + " where " 
		    + "ManagedDeviceId" + " =? ";
		
		
		// The select reads only the eight columns that discovery can fill, by id, so the updatable
		// result set changes just those columns.
		Connection conn = null;
		PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            // This is a separate connection, not the shared one, which is why the finally block
            // passes conn for closing.
            conn = RdbControl.getConnection();
            // The result set is opened scrollable and updatable so the row can be changed in place
            // with updateX calls and written back by one updateRow.
            stmt = conn.prepareStatement(
                    selectAttributes, 
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_UPDATABLE);
            // An unknown DNS name gives -1, which skips all database work and returns an empty
            // map.
            int mdId = RepositoryManager.getManagedDeviceId(md);
            if (mdId > -1)
            {
                stmt.setInt(1, mdId);
                rs = stmt.executeQuery();
                if (rs.next())
                {
                    // A text column is filled only when the stored value counts as whitespace to
                    // StringUtils and the discovered value does not, so existing values are never
                    // overwritten.
                    if (StringUtils.isWhiteSpace(rs.getString("OS")) &&
                            !StringUtils.isWhiteSpace(newOs))
                    {
                        try
                        {
                            // A failed column update is swallowed, but the value is still recorded
                            // in attributeValues on the next line.
                            rs.updateString("OS", newOs);
                        }
                        catch (Exception ex) {}
                        attributeValues.put("OS", newOs);

                    }
                    if (StringUtils.isWhiteSpace(rs.getString("Version")) &&
                            !StringUtils.isWhiteSpace(newVersion))
                    {
                        try
                        {
                            rs.updateString("Version", newVersion);
                        }
                        catch (Exception ex) {}
                        attributeValues.put("Version", newVersion);

                    }
                    
                    if (StringUtils.isWhiteSpace(rs.getString("Administrator")) &&
                            !StringUtils.isWhiteSpace(newAdmin))
                    {
                        try
                        {
                            rs.updateString("Administrator", newAdmin);
                        }
                        catch (Exception ex) {}
                        attributeValues.put("Administrator", newAdmin);
                    }
                    
                    // Numeric columns count as unset when they read 0, which also covers SQL NULL
                    // because getInt returns 0 for it.
                    if (rs.getInt("CpuSpeedMhz") == 0 &&
                            !StringUtils.isWhiteSpace(newMhz))
                    {
                        try
                        {
                            // A value that does not parse as an int throws NumberFormatException
                            // inside this try, so the column is left unchanged.
                            rs.updateInt("CpuSpeedMhz", Integer.parseInt(newMhz));
                        }
                        catch (Exception ex) {}
                    }
                    
                    if (rs.getInt("MemoryMb") == 0 &&
                            !StringUtils.isWhiteSpace(newMb))
                    {
                        try
                        {
                            rs.updateInt("MemoryMb", Integer.parseInt(newMb));
                        }
                        catch (Exception ex) {}
                    }
                    
                    if (StringUtils.isWhiteSpace(rs.getString("Processor")) &&
                            !StringUtils.isWhiteSpace(newProc))
                    {
                        try
                        {
                            rs.updateString("Processor", newProc);
                        }
                        catch (Exception ex) {}
                    }
                    
                    if (rs.getInt("ProcessorCount") == 0 &&
                            !StringUtils.isWhiteSpace(newProcCount))
                    {
                        try
                        {
                            // The discovered count is passed as raw text; any failure while
                            // setting it is swallowed and the column keeps 0.
                            rs.updateString("ProcessorCount", newProcCount);
                        }
                        catch (Exception ex) {}
                    }
                    
                    if (StringUtils.isWhiteSpace(rs.getString("MDTimeZone")) &&
                            !StringUtils.isWhiteSpace(newTz))
                    {
                        try
                        {
                            rs.updateString("MDTimeZone", newTz);
                        }
                        catch (Exception ex) {}
                        attributeValues.put("MDTimeZone", newTz);
                    }
                    // Writes all pending column changes of the current row in one step, and it
                    // runs even when no column was changed.
                    rs.updateRow();
                }
                else
                {
                    // A known device with no attribute row is an error here, since this method
                    // only fills an existing row and does not insert one.
                    throw new FirenzeException(
                            "Md attributes not created for md "
                            + md);
                }
            }
        }
        catch (SQLException ex)
        {
            // SQL failures are wrapped with the device name and the original exception as cause.
            throw new FirenzeException(
                    "Error updating attributes for md "
                    + md, ex);
        }
		finally
        {
            // Closes the result set, the statement and the connection that this method opened.
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }
		// The only caller in this class ignores the returned map.
		return attributeValues;
	}
	
	
	
    /**
     * Builds a filtered version of the join query. Each non-null argument adds " and Column in
     * (?)" and its value to params, and null means that column is not filtered. An empty string is
     * still a filter and matches only empty values. For example, os="Linux" and division="Ops"
     * give "... and OS in (?) and Division in (?) order by LOWER(ManagedDevices.ManagedDeviceDns)"
     * with "Linux" bound at 1 and "Ops" at 2. With no filters, every row is returned, sorted.
     */
    public static ArrayList<Attribute> getAttributesWhere(String os, String version, 
    		                                              String location, String timeZone, 
    		                                              String primaryUse, String primaryApp, 
    		                                              String secondaryApp, String tertiaryApp, 
    		                                              String division, String department, 
    		                                              String administrator, String user1, 
    		                                              String user2, String user3)
    throws FirenzeException 
	{	    
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<Attribute> attributes = new ArrayList<Attribute>();
        List<String> params = new ArrayList<String>();
        try 
        {
        	conn = RdbControl.getSharedConnection();
            String sqlStmt = GET_ATTRIBUTES_VIA_MD;
            
            // Each clause has one placeholder, so the argument is compared as a single string; a
            // value such as "a,b" is not split into two choices.
            if (os != null)
            {
            	sqlStmt += " and OS in (?)";
            	params.add(os);
            }
            if (version != null)
            {
            	sqlStmt += " and Version in (?)";
            	params.add(version);
            }
            if (location != null)
            {
            	sqlStmt += " and Location in (?)";
            	params.add(location);
            }
            if (timeZone != null)
            {
            	sqlStmt += " and MDTimeZone in (?)";
            	params.add(timeZone);
            }
            if (primaryUse != null)
            {
            	sqlStmt += " and PrimaryUse in (?)";
            	params.add(primaryUse);
            }
            if (primaryApp != null)
            {
            	sqlStmt += " and PrimaryApp in (?)";
            	params.add(primaryApp);
            }
            if (secondaryApp != null)
            {
            	sqlStmt += " and SecondaryApp in (?)";
            	params.add(secondaryApp);
            }
            if (tertiaryApp != null)
            {
            	sqlStmt += " and TertiaryApp in (?)";
            	params.add(tertiaryApp);
            }
            if (division != null)
            {
            	sqlStmt += " and Division in (?)";
            	params.add(division);
            }
            if (department != null)
            {
            	sqlStmt += " and Department in (?)";
            	params.add(department);
            }
            if (administrator != null)
            {
            	sqlStmt += " and Administrator in (?)";
            	params.add(administrator);
            }
            if (user1 != null)
            {
            	sqlStmt += " and User1 in (?)";
            	params.add(user1);
            }
            if (user2 != null)
            {
            	sqlStmt += " and User2 in (?)";
            	params.add(user2);
            }
            if (user3 != null)
            {
            	sqlStmt += " and User3 in (?)";
            	params.add(user3);
            }
            // Sorts by the lower-cased DNS name so that names differing only in case sort
            // together.
            sqlStmt += " order by LOWER(ManagedDevices.ManagedDeviceDns)";
            
            stmt = conn.prepareStatement(sqlStmt);
            // params was filled in the same order the clauses were appended, so list index i maps
            // to placeholder i + 1.
            for (int i = 0; i < params.size(); i++)
            {
                stmt.setString(i + 1, params.get(i));
            }
            rs = stmt.executeQuery();
               
            // Each row is appended through addAttributeToArray, which works because the base query
            // carries ManagedDeviceDns.
            while (rs.next())
            {
                addAttributeToArray(rs, attributes);
            }
        }
        
        catch (SQLException se)
        {
            // Only the SQLException text goes into the message; the exception itself is not
            // attached as a cause.
            String errString = "An exception was caught trying to the collection " +
                "of objects from Attributes.  The following exception was " + 
                "caught: " + se.toString();
            throw new FirenzeException(errString);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(rs, stmt, null);
        }
        return attributes;
    }    

    
    /**
     * Returns the delay in milliseconds that the discovery thread sleeps before contacting the
     * statistics server. It reads ThreadSleepTime from FirenzeConfig, falls back to 10000 when the
     * property is absent, and keeps that default after logging a ConfigException.
     */
    public static long getThreadSleepTime()
    {
        // The starting value is the same as the configuration default, so a failed lookup still
        // gives 10000.
        long sleepTime = 10000;
        try {
            sleepTime = FirenzeConfig.getLongProp("ThreadSleepTime", 10000L);
        }
        catch (ConfigException ex) {
            logErr.log(
                    "Error getting thread sleep time property for computer property discovery. " +
                    "The default value (10 seconds) will be used ", 
                    ex);
        }
        return sleepTime;
    }
    
}
