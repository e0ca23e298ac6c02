/*
 * Resolves instance macros to the instance names of non-deleted NetFlow File collections. Every
 * public lookup ends in the three-argument getInstances, which queries only when the application
 * is NetFlow, compared case-insensitively, and returns an empty array otherwise. Failures are
 * logged and returned as null.
 */
package com.zalrador.firenze.webui.controller.reports.macrohandler;

import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class InstanceHandler implements MacroHandler, WebuiConstants, ISchemaConstants {

	 
	/**
	 * There is no distinct, so an instance shared by several collections appears once per
	 * collection.
	 */
	private static final String GET_INSTANCES      = "select col.instance from collections col, consolidations con where col.deleted = 0 and col.consolidationid=con.consolidationid and con.application='NetFlow' and con.component = 'File'";
	
	public static void main(String[] args) {
	}
	
	public String[] getMacroValues(String macroName, String application, String component) {
		if(macroName == null)
			return null;
        else if("ALL_INSTANCES".equals(macroName)) {
            // A failed query reaches the caller as null, not as an empty array.
            return InstanceHandler.getInstances(null,application,true);
        }
        else
        	return null;
	}
	
	public String[] getMacroValues(String macroName, String md, String application, String component) {
		String db[] = null;
		if(macroName == null)
			return null;
		else if("FIRST_INSTANCE_IN_APPLICATION".equals(macroName)) {
            // md is passed as a device, but getInstances does not filter by it, so this
            // takes the first instance overall.
            String[] dbs = InstanceHandler.getInstances(new String[]{md},application,true);
            
            // A null result throws NullPointerException and an empty one
            // ArrayIndexOutOfBoundsException; both are caught and give a single empty string.
            try {
            	db = new String[1];
            	db[0] = dbs[0];
            } catch (Exception ex) {
            	db = new String[1];
            	db[0] = "";
            }
            return db;
        }
        else
        	return null;
	}
	public static String[] getInstances(String application) {
		return getInstances(null, application);
	}
	
	public static String[] getInstances(String manageddevice,String application) {
		// A single device name is wrapped in a one-element array; with no device name, null is
		// passed as the array.
		if(!StringUtils.isNullString(manageddevice)) {
			return getInstances( new String[]{manageddevice}, application ,false);
		}
		return getInstances((String[])null, application,false);
	}
	public static String[] getInstances(String[] manageddevices,String application, boolean getOnlyInstance) {
		final Connection conn;
		PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList objects = new ArrayList();
		try {
			conn = RdbControl.getSharedConnection();
        	// only NetFlow has instances; other applications yield an empty list
        	if ("NetFlow".equalsIgnoreCase(application)) {
				stmt = conn.prepareStatement(GET_INSTANCES);
				rs = stmt.executeQuery();
				while(rs.next()) {
					objects.add(rs.getString(1));
				}
				
        	}
			// For a non-NetFlow application no statement is prepared, so this returns an empty
			// array and cleanup receives nulls.
			return (String[])objects.toArray(new String[0]);
		} catch (Exception ex) {
			StaticLogger.logError("Failed to get NetFlow instances", ex);
			return null;
		}finally {
			RdbUtils.cleanUpJdbc(rs, stmt, null);
		}
	}

}
