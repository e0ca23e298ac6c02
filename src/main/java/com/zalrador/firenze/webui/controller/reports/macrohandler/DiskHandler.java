/*
 * Turns report macro names into lists of disk, I/O disk or file-system object names read from the
 * repository database. The three-argument getMacroValues serves ALL_DISKS across all devices and
 * strips each device prefix. The four-argument one serves the two FIRST_* macros for one device
 * and keeps only the first object name, or "" when none is found. Both go through getDisks, which
 * picks one of four fixed queries by application, can narrow it to one device through a bound
 * parameter, and returns "device;object" strings; getDisksOnly runs the same selection but returns
 * object names alone.
 */
package com.zalrador.firenze.webui.controller.reports.macrohandler;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class DiskHandler implements MacroHandler, WebuiConstants, ISchemaConstants {

	 
	/**
	 * Each query joins devices to their collections, measured objects and consolidations, keeps
	 * one Application/Component pair, and drops blank names and the aggregate row; distinct
	 * applies to the (device, object) pair, so without a device filter one object name can appear
	 * once per device.
	 */
	private static final String GET_UNIXFYLESYSTEM      = "select distinct md.ManagedDeviceDns,mo.ObjectName from ManagedDevices md, Collections col, MeasuredObjects mo, Consolidations con " + 
															" where col.ManagedDeviceId = md.ManagedDeviceId and col.CollectionId = mo.CollectionId and col.ConsolidationId = con.ConsolidationId" + 
															" and mo.objectname <> 'All_File Systems' and mo.objectname <> ''  and con.Application = 'Unix' and con.Component = 'FileSystem'";
	private static final String GET_UNIXDISK            = "select distinct md.ManagedDeviceDns,mo.ObjectName from ManagedDevices md, Collections col, MeasuredObjects mo, Consolidations con " + 
															" where col.ManagedDeviceId = md.ManagedDeviceId and col.CollectionId = mo.CollectionId and col.ConsolidationId = con.ConsolidationId" +
															" and mo.objectname <> 'All_Disks' and mo.objectname <> ''  and con.Application = 'Unix' and con.Component = 'IO'";
	private static final String GET_VMWAREFILESYSTEM = "select distinct md.ManagedDeviceDns,mo.ObjectName from ManagedDevices md, Collections col, MeasuredObjects mo, Consolidations con " + 
															" where col.ManagedDeviceId = md.ManagedDeviceId and col.CollectionId = mo.CollectionId and col.ConsolidationId = con.ConsolidationId" + 
															" and mo.objectname <> 'All_File Systems' and mo.objectname <> ''  and con.Application = 'VMware' and con.Component = 'FileSystem'";
	private static final String GET_WINDOWSDISK         = "select distinct md.ManagedDeviceDns,mo.ObjectName from ManagedDevices md, Collections col, MeasuredObjects mo, Consolidations con " + 
															" where col.ManagedDeviceId = md.ManagedDeviceId and col.CollectionId = mo.CollectionId and col.ConsolidationId = con.ConsolidationId" +
															" and mo.objectname <> 'All_Scalar' and mo.objectname <> ''  and con.Application = 'Windows' and con.Component = 'Disk'";
            															
	
	public static void main(String[] args) {
	}
	
	public String[] getMacroValues(String macroName, String application, String component) {
		if(macroName == null)
			return null;
        else if("ALL_DISKS".equals(macroName)) {
            // getDisks returns null for an unknown application or a failed query; that is no
            // disks, an empty list.
            String[] dbs = DiskHandler.getDisks(application);
            if (dbs == null)
            	return new String[0];
            // strip the "device;" prefix, keeping only the object name
            for(int i=0;i<dbs.length;i++) {
            	// indexOf finds the first semicolon, which getDisks placed after the device name,
            	// so "host1;/var" becomes "/var".
            	int pos = dbs[i].indexOf(";");
            	dbs[i] = dbs[i].substring(pos+1);
            }
        	return dbs;
        }
        else
        	return null;
	}
	
	public String[] getMacroValues(String macroName, String md, String application, String component) {
		String db[] = null;
		if(macroName == null)
			return null;
		else if("FIRST_DISK_ON_COMPUTER".equals(macroName)) {
            // A null result (NullPointerException) or an empty one
            // (ArrayIndexOutOfBoundsException) is caught below and gives a single empty string, so
            // this branch returns a one-element array in every case.
            String[] dbs = DiskHandler.getDisks(md, application);
            
            try {
            	db = new String[1];
            	// Windows names arrive lower-cased, so a row "host1;C:" gives "c:".
            	db[0] = dbs[0].split(";")[1];
            } catch (Exception ex) {
            	db = new String[1];
            	db[0] = "";
            }
            return db;
        }
		else if("FIRST_IODISK_ON_COMPUTER".equals(macroName)) {
            // Appending "IO" turns "Unix" into "UnixIO" and so selects the disk I/O query;
            // "Windows" becomes "WindowsIO", which matches no query, so getDisks returns null and
            // the result is "".
            String[] dbs = DiskHandler.getDisks(md, application+"IO");
            
            try {
            	db = new String[1];
            	db[0] = dbs[0].split(";")[1];
            } catch (Exception ex) {
            	db = new String[1];
            	db[0] = "";
            }
            return db;
        }
        else
        	return null;
	}
	/**
	 * A null device skips the device filter, so the query covers every device.
	 */
	public static String[] getDisks(String application) {
		return getDisks(null, application);
	}
	
	public static String[] getDisks(String manageddevice,String application) {
		final Connection conn;
		PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList dbs = new ArrayList();
		try {
			String sql = null;
			// Matching ignores case; an unknown application leaves sql null, and a null
			// application throws inside the try, so both end as a null result.
			if(application.equalsIgnoreCase("Unix"))
				sql = GET_UNIXFYLESYSTEM;
			else if(application.equalsIgnoreCase("UnixIO"))
				sql = GET_UNIXDISK;
			else if(application.equalsIgnoreCase("VMware"))
				sql = GET_VMWAREFILESYSTEM;
			else if(application.equalsIgnoreCase("Windows"))
				sql = GET_WINDOWSDISK;
			
			if(StringUtils.isNullString(sql))
				return null;
			
			// The in (?) clause has one placeholder, so it matches exactly one DNS name.
			if(!StringUtils.isNullString(manageddevice)) 
				sql += " and md.ManagedDeviceDns in (?)";
			
			
			conn = RdbControl.getSharedConnection();
        	// This exception is caught below like any other, so a missing connection also returns
        	// null.
        	if (conn == null) {
            	throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
        	}

			stmt = conn.prepareStatement(sql);
			// Must test the same condition as the filter above, so the placeholder is bound
			// exactly when it exists.
			if(!StringUtils.isNullString(manageddevice))
				stmt.setString(1, manageddevice);
			rs = stmt.executeQuery();
			while(rs.next()) {
				// The application decides the row format: Windows object names are lower-cased,
				// the others are kept as stored.
				if(application.equalsIgnoreCase("Unix") || application.equalsIgnoreCase("UnixIO") || application.equalsIgnoreCase("VMware"))
					dbs.add(rs.getString(1)+";"+rs.getString(2));
				else if(application.equalsIgnoreCase("Windows"))
					dbs.add(rs.getString(1)+";"+rs.getString(2).toLowerCase());
			}
			return (String[])dbs.toArray(new String[0]);
		} catch (Exception ex) {
			return null;
		} finally {
			// Runs after every return, including the early one with nothing opened; null is passed
			// for the connection, which comes from the shared source.
			RdbUtils.cleanUpJdbc(rs, stmt, null);
		}
	}
	
/**
 * Same query choice, device filter and Windows lower-casing as getDisks, but each row gives only
 * the object name, so names from different devices cannot be told apart and may repeat.
 */
public static String[] getDisksOnly(String manageddevice,String application) {
		
		final Connection conn;
		PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList dbs = new ArrayList();
		try {
				String sql = null;
				if(application.equalsIgnoreCase("Unix"))
						sql = GET_UNIXFYLESYSTEM;
				else if(application.equalsIgnoreCase("UnixIO"))
						sql = GET_UNIXDISK;
				else if(application.equalsIgnoreCase("VMware"))
						sql = GET_VMWAREFILESYSTEM;
				else if(application.equalsIgnoreCase("Windows"))
						sql = GET_WINDOWSDISK;
				
				if(StringUtils.isNullString(sql))
						return null;
				
				if(!StringUtils.isNullString(manageddevice)) 
						sql += " and md.ManagedDeviceDns in (?)";
				
				
				conn = RdbControl.getSharedConnection();
				if (conn == null) {
					throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
				}
	
				stmt = conn.prepareStatement(sql);
				if(!StringUtils.isNullString(manageddevice))
						stmt.setString(1, manageddevice);
				rs = stmt.executeQuery();
				while(rs.next()) {
						if(application.equalsIgnoreCase("Unix") || application.equalsIgnoreCase("UnixIO") || application.equalsIgnoreCase("VMware"))
								dbs.add(rs.getString(2));
						else if(application.equalsIgnoreCase("Windows"))
								dbs.add(rs.getString(2).toLowerCase());
				}
				return (String[])dbs.toArray(new String[0]);
		} catch (Exception ex) {
			return null;
		} finally {
			RdbUtils.cleanUpJdbc(rs, stmt, null);
		}
	}

}
