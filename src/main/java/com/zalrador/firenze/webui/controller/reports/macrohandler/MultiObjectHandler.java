/*
 * Turns report macro names (ALL, FIRST, FIRST_MO and n_TOP_MO) into arrays of measured object
 * names read from the relational store over a shared connection. getMacroValues picks a getObjects
 * overload by macro name. The two-argument getObjects lists objects across all devices. The
 * five-argument form, which the shorter overloads call, filters by a device (or by the
 * application's first device when none is given) and can trim the result. NetworkDevice and the
 * VMware CPU-HOST and CPU-PROCESSOR cases use their own queries, limited to samples taken since
 * getCompareDate; every other case uses the generic join.
 */
package com.zalrador.firenze.webui.controller.reports.macrohandler;

import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.RepositoryManager;
import com.zalrador.firenze.common.utils.DateTime;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * MultiObjectHandler handles macros that return multiple objects
 * (ALL, FIRST, FIRST_MO and n_TOP_MO).
 */
public class MultiObjectHandler implements MacroHandler {
	
	/**
	 * Generic join from device to collection to object, with the consolidation matched on
	 * application (parameter 1) and component (parameter 2); aggregate objects and empty names are
	 * excluded.
	 */
	private static final String GET_OBJECTS_ALL_MDS =
		"select distinct ObjectName from ManagedDevices md, Collections col, MeasuredObjects mo, Consolidations con " +
		"where " +
		"md.ManagedDeviceId = col.ManagedDeviceId and " +
		"col.CollectionId = mo.CollectionId and " +
		"col.ConsolidationId = con.ConsolidationId and " +
		"not mo.IsAggregate and " +
		"con.Application = ? and con.Component = ? and mo.ObjectName <> ''";
	
	/**
	 * Base for the interface queries: the first column joins ifindex and ifdescr with a space, and
	 * parameter 3 is the earliest sample time allowed; the variants below append a device filter
	 * and ordering.
	 */
	private static final String GET_NETWORKDEVICE_OBJECTS_BASE =
		"select distinct if.ifindex & ' ' & if.ifdescr, if.ifindex from D_NETWORKDEVICERFC1213IF if, ManagedDevices md, Collections col, MeasuredObjects mo, Consolidations con " +
		"where " +
		"md.ManagedDeviceId = col.ManagedDeviceId and " +
		"col.CollectionId = mo.CollectionId and " +
		"col.ConsolidationId = con.ConsolidationId and " +
		"not mo.IsAggregate and " +
		"if.measuredobjectId = mo.MeasuredObjectId and " +
		"con.Application = ? and con.Component = ? and if.sampletime >= ? ";

	/**
	 * Callers read only the first column, host and hostid joined by a comma; the second column,
	 * host, is what the variants order by.
	 */
	private static final String GET_VMWARE_HOST_OBJECTS_BASE =
		"select distinct vcpu.host & ',' & vcpu.hostid, vcpu.host from D_VMWARECPU vcpu, ManagedDevices md, Collections col, MeasuredObjects mo, Consolidations con " +
		"where " +
		"md.ManagedDeviceId = col.ManagedDeviceId and " +
		"col.CollectionId = mo.CollectionId and " +
		"col.ConsolidationId = con.ConsolidationId and " +
		"not mo.IsAggregate and " +
		"vcpu.measuredobjectId = mo.MeasuredObjectId and " +
		"con.Application = ? and con.Component = ? and vcpu.sampletime >= ? ";

	/**
	 * Rows whose processor is 'total' are dropped, so only individual processor objects are
	 * listed.
	 */
	private static final String GET_VMWARE_PROCESSOR_OBJECTS_BASE =
		"select distinct ObjectName from D_VMWARECPU vcpu, ManagedDevices md, Collections col, MeasuredObjects mo, Consolidations con " +
		"where " +
		"vcpu.processor <> 'total' and " +
		"md.ManagedDeviceId = col.ManagedDeviceId and " +
		"col.CollectionId = mo.CollectionId and " +
		"col.ConsolidationId = con.ConsolidationId and " +
		"not mo.IsAggregate and " +
		"vcpu.measuredobjectId = mo.MeasuredObjectId and " +
		"con.Application = ? and con.Component = ? and vcpu.sampletime >= ? ";

	private static final String GET_OBJECTS_FOR_MD =
		"select distinct ObjectName from ManagedDevices md, Collections col, MeasuredObjects mo, Consolidations con " +
		"where " +
		"md.ManagedDeviceId = col.ManagedDeviceId and " +
		"col.CollectionId = mo.CollectionId and " +
		"col.ConsolidationId = con.ConsolidationId and " +
		"not mo.IsAggregate and " +
		"con.Application = ? and con.Component = ? and mo.ObjectName <> '' and " +
		"md.ManagedDeviceDns=?";

	private static final String GET_NETWORKDEVICE_OBJECTS_ALL_MDS = GET_NETWORKDEVICE_OBJECTS_BASE + 
		" order by if.ifindex";
	
	/**
	 * The device DNS becomes parameter 4, after the sample-time parameter.
	 */
	private static final String GET_NETWORKDEVICE_OBJECTS_FOR_MD =
		GET_NETWORKDEVICE_OBJECTS_BASE + " and md.ManagedDeviceDns=? order by if.ifindex";
	
	private static final String GET_VMWARE_HOST_OBJECTS_ALL_MDS =
		GET_VMWARE_HOST_OBJECTS_BASE + " order by vcpu.host";
	
	private static final String GET_VMWARE_HOST_OBJECTS_FOR_MD =
		GET_VMWARE_HOST_OBJECTS_BASE + " and md.ManagedDeviceDns=? order by vcpu.host";
	
	private static final String GET_VMWARE_PROCESSOR_OBJECTS_ALL_MDS =
		GET_VMWARE_PROCESSOR_OBJECTS_BASE + " order by mo.ObjectName";
	
	private static final String GET_VMWARE_PROCESSOR_OBJECTS_FOR_MD =
		GET_VMWARE_PROCESSOR_OBJECTS_BASE + " and md.ManagedDeviceDns=? order by mo.ObjectName";
	
	/**
	 * Method to handle macros for getting multiple objects
	 * based on the macro and application name
	 */
	public String[] getMacroValues(String macroName, String application,
			String component) {
		// A null macroName gets past the equality checks but throws NullPointerException at the
		// endsWith test below.
		if ("ALL".equals(macroName)) {
			/*
			 * if ALL is specified return list of all objects for all MDs
			 */
			return getObjects(application, component);
		} else if ("FIRST".equals(macroName)) {
			// FIRST passes a null device, which getObjects replaces with the application's first
			// managed device.
			return getObjects(null, application, component);
		} else if ("FIRST_MO".equals(macroName)) { //return the first most object
			return getObjects(null, application, component, true);
		}else if(macroName.endsWith("_TOP_MO")){ //return the top 'n' objects
			
			//'n'
			String topNumber = macroName.replaceAll("_TOP_MO", "");
			// For "5_TOP_MO" the prefix "5" parses to 5; a prefix that is not a number, as in
			// "X_TOP_MO", leaves 0, which getObjects treats as no limit.
			int topN = 0;
			try {
				topN = new Integer(Integer.parseInt(topNumber));
			} catch (NumberFormatException ex) {
				topN = 0;
			}
			return getObjects(null, application, component, false, topN);
		}else{
			// Unknown macros yield null, so callers must check before use.
			return null;
		}
	}
		
	/**
	 * Returns the macro values for a particular MD, so that
	 * the objects can be filtered by that MD.
	 * 
	 * @param macroName
	 * @param md               
	 * @param application
	 * @param component
	 * @return <code>String</code>[] of objects, or <code>null</code> for an unknown macro
	 */
	public String[] getMacroValues(String macroName, String md,
			String application, String component) {
		
		// Only FIRST honours an explicit device here; every other macro name returns null.
		if ("FIRST".equals(macroName)) {
			return getObjects(md, application, component);
		} else 
			return null;
	}
	
	/**
	 * Runs the actual query to fetch the objects for all MDs
	 * 
	 * @param application
	 * @param component
	 * @return <code>String</code> array of objects
	 */
	public static String[] getObjects(String application, String component) {
		System.out.println("Getting objects for all mds");
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList objects = new ArrayList();
		try {
			// The connection is shared, and it is not passed to cleanUpJdbc in the finally block,
			// so only the result set and statement are released there.
			conn = RdbControl.getSharedConnection();
			if ("NetworkDevice".equalsIgnoreCase(application)) {
				String dateTime = getCompareDate();
	            stmt = conn.prepareStatement(GET_NETWORKDEVICE_OBJECTS_ALL_MDS);
	            stmt.setString(1, application);
	            stmt.setString(2, component);
	            stmt.setString(3, dateTime);
			} else if (("VMware".equalsIgnoreCase(application)) && ("CPU-HOST".equalsIgnoreCase(component))) {
				String dateTime = getCompareDate();
            	stmt = conn.prepareStatement(GET_VMWARE_HOST_OBJECTS_ALL_MDS);
            	stmt.setString(1, application);
	            stmt.setString(2, "CPU");
	            stmt.setString(3, dateTime);
            } else if (("VMware".equalsIgnoreCase(application)) && ("CPU-PROCESSOR".equalsIgnoreCase(component))) {
            	String dateTime = getCompareDate();
            	stmt = conn.prepareStatement(GET_VMWARE_PROCESSOR_OBJECTS_ALL_MDS);
            	stmt.setString(1, application);
	            stmt.setString(2, "CPU");
	            stmt.setString(3, dateTime);
            } else {
				stmt = conn.prepareStatement(GET_OBJECTS_ALL_MDS);
				stmt.setString(1, application);
				stmt.setString(2, component);
			}
			rs = stmt.executeQuery();
			while(rs.next()) {
				objects.add(rs.getString(1));
			}
			// No rows gives an empty array here, whereas the device-filtered overload returns a
			// single empty string.
			return (String[]) objects.toArray(new String[0]);
		} catch (Exception ex) {
			StaticLogger.logError("Failed to list objects for " + 
					application + " and " + component, ex);
			// Any failure, including a failed device lookup or an SQL error, is logged and
			// reported as null, not thrown.
			return null;
		} finally {
			RdbUtils.cleanUpJdbc(rs, stmt, null);
		}
	}
	
	/**
	 * Get objects for a given MD.
	 * 
	 * If the MD parameter is <code>null</code> the first managed device
	 * of the application is used.
	 * 
	 * @param md
	 * @param application 
	 * @param component 
	 * @param firstMo return only the first object
	 * @param topN return at most this many objects when greater than 0
	 * @return <code>String</code>[] of objects 
	 */
	public static String[] getObjects(String md, String application,
			String component, boolean firstMo, int topN) {
		
		// If the device list is empty or null, the resulting exception is caught and logged, md
		// stays null, and the query still runs.
		if(md==null){
			String devices[]=null;
			try {
				devices=RepositoryManager.getManagedDevices(application);				
				md=devices[0];
			} catch (Exception e) {
				StaticLogger.logError("Error getting manageddevice for application " + application, e);
			}
			
		} 
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<String> objects = new ArrayList<String>();
		try {
			conn = RdbControl.getSharedConnection();
			if ("NetworkDevice".equalsIgnoreCase(application)) {
				String dateTime = getCompareDate();
	            stmt = conn.prepareStatement(GET_NETWORKDEVICE_OBJECTS_FOR_MD);
	            stmt.setString(1, application);
	            stmt.setString(2, component);
	            stmt.setString(3, dateTime);
	            stmt.setString(4, md);
			} else if (("VMware".equalsIgnoreCase(application)) && ("CPU-HOST".equalsIgnoreCase(component))) {
				String dateTime = getCompareDate();
            	stmt = conn.prepareStatement(GET_VMWARE_HOST_OBJECTS_FOR_MD);
            	stmt.setString(1, application);
	            stmt.setString(2, "CPU");
	            stmt.setString(3, dateTime);
	            stmt.setString(4, md);
            } else if (("VMware".equalsIgnoreCase(application)) && ("CPU-PROCESSOR".equalsIgnoreCase(component))) {
            	String dateTime = getCompareDate();
            	stmt = conn.prepareStatement(GET_VMWARE_PROCESSOR_OBJECTS_FOR_MD);
            	stmt.setString(1, application);
	            stmt.setString(2, "CPU");
	            stmt.setString(3, dateTime);
	            stmt.setString(4, md);
            } else {
            	// md may hold several device names separated by "','"; each one is bound as a parameter
            	String[] mdNames = String.valueOf(md).split("','", -1);
            	// One placeholder per name: "a','b" splits to ["a","b"], giving "?, ?" bound as
            	// parameters 3 and 4; the -1 limit keeps trailing empties, so "a','" yields
            	// ["a",""]; a null md becomes the literal string "null".
            	StringBuilder placeholders = new StringBuilder();
            	for (int i = 0; i < mdNames.length; i++) {
            		placeholders.append(i == 0 ? "?" : ", ?");
            	}
            	String qry="select distinct ObjectName from ManagedDevices md, Collections col, MeasuredObjects mo, Consolidations con " +
        		"where " +
        		"md.ManagedDeviceId = col.ManagedDeviceId and " +
        		"col.CollectionId = mo.CollectionId and " +
        		"col.ConsolidationId = con.ConsolidationId and " +
        		"not mo.IsAggregate and " +
        		"con.Application = ? and con.Component = ? and mo.ObjectName <> '' and " +
        		"md.ManagedDeviceDns in (" + placeholders + ")";
            	stmt = conn.prepareStatement(qry);
				stmt.setString(1, application);
				stmt.setString(2, component);
				for (int i = 0; i < mdNames.length; i++) {
					// Device names start at index 3 because parameters 1 and 2 hold application
					// and component.
					stmt.setString(3 + i, mdNames[i]);
				}
			}
			rs = stmt.executeQuery();
			// count is the number of rows added so far: with topN 3, the third row makes count 3,
			// which meets topN and stops the loop.
			int count = 1;
			while(rs.next()) {
				// Windows disk object names are lowercased, so callers get one consistent case.
				if(application.equalsIgnoreCase("Windows") && (component.equalsIgnoreCase("Disk") || component.equalsIgnoreCase("DiskIO"))){
					objects.add(rs.getString(1).toLowerCase());
				}else{
				objects.add(rs.getString(1));
				}
				// firstMo overrides topN and stops after the first row.
				if(firstMo){
					break;
				}else if(topN > 0){
					if(count >= topN){
						break;
					}					
				}
				count++;
				
			}
			// An empty result becomes one blank entry instead of a zero-length array.
			if(objects.isEmpty()) return new String[] {""};
			return objects.toArray(new String[objects.size()]);
		} catch (Exception ex) {
			StaticLogger.logError("Failed to list objects for " + 
					md + " and " + application + " and " + 
					component, ex);
			return null;
		} finally {
			RdbUtils.cleanUpJdbc(rs, stmt, null);
		}
	}
	
	/**
	 * Get objects for a application and component and md
	 * @param md
	 * @param application
	 * @param component
	 * @return <code>String</code>[]
	 */
	public static String[] getObjects(String md, String application,
			String component) {
		// A topN of 0 means no limit, so every matching object is returned.
		return getObjects(md, application, component, false, 0);
	}

	/**
	 * Get objects for a application and component and md,
	 * optionally only the first most object
	 * @param md
	 * @param application
	 * @param component
	 * @param firstMo
	 * @return <code>String</code>[]
	 */
	public static String[] getObjects(String md, String application,
			String component, boolean firstMo) {
		// firstMo true returns at most one object; false returns every match.
		return getObjects(md, application, component, firstMo, 0);
	}

	/*
	 * Instance pass-through to getObjects for DWR
	 */
	public String[] getObjects_dwr(String md, String application, String component){
		return getObjects(md, application, component);
	}
	
	//Get the compare date string for filtering query
	public static String getCompareDate(){
		
		// The cutoff is local midnight two days back: run at any hour on the 10th, it gives the
		// start of the 8th.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -2);
		
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		
		// The time is formatted as a FULL_LOCAL string and bound as a string parameter that the
		// queries compare against sampletime.
		return DateTime.formatDate(cal.getTime(), DateTime.FULL_LOCAL);
	}
}
