/*
 * Runs one statistics query against the consolidation tables and hands the rows back detached from
 * the database. getResults fills the SQL_ST template by text substitution: table and statistic
 * names are inserted as SQL text, and every other value first passes through quoteLiteral. The
 * result is copied into a CachedRowSet and wrapped in a QueryConfig, and the connection is
 * released in finally. Any failure yields null instead of a config.
 */
package com.zalrador.firenze.webui.controller.consolidator;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;

import javax.sql.RowSetMetaData;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * Convenience Query manager used to access RDB Consolidation tables
 */
public class StatisticQueryManager {
	
	private static String SQL_ST1 = "select tableName.sampletime as SampleTime, round(avg( $Statistic$ ),1) as StatValue from "+
		"$Table$ tableName, " +"MeasuredObjects mo,Collections co, ManagedDevices md "+
		"where  tableName.measuredobjectid = mo.measuredobjectid and  mo.collectionid = co.collectionid and co.manageddeviceid = md.manageddeviceid "+
		"and md.managedDeviceDns in ( $ManagedDevice$ )"+
		" and tableName.sampletime between $From$ and $To$ group by tableName.sampletime";	
	
	/**
	 * Selects one statistic column per sample time in the range, limited by a subquery that joins
	 * measured objects, collections, consolidations and managed devices on the given application,
	 * component, device, instance and object name; each $Name$ placeholder is replaced in
	 * getResults.
	 */
	private static String SQL_ST = "select sampletime as SampleTime, $Statistic$ as StatValue from $Table$ where sampletime between '$From$' and '$To$' "+
	"and measuredobjectid in (select measuredobjectid from measuredobjects, collections, consolidations, manageddevices where measuredobjects.collectionid = collections.collectionid "+
	"and collections.consolidationid = consolidations.consolidationid and collections.manageddeviceid = manageddevices.manageddeviceid "+

		"and consolidations.application = '$Application$' and consolidations.component = '$Component$' "+
		"and manageddevices.manageddevicedns = '$ManagedDevice$' "+
		"and  collections.instance = '$Instance$' and measuredobjects.objectname = '$MeasuredObject$')";	
	
	public static QueryConfig getResults(String table, String stat, String app, String comp, String md, String instance, 
			String mo, String from, String to) {

		QueryConfig queryConfig = null;
		
		Connection conn = null;
		// replaceAll returns new strings, so the shared template is never changed between calls.
		String sqlQuery = SQL_ST;
		try {
			// Grab DB connection
			conn = RdbControl.getConnection();
			

			
			sqlQuery = sqlQuery.replaceAll("\\$Table\\$", table);
			sqlQuery = sqlQuery.replaceAll("\\$Statistic\\$", stat);
			// Values sit inside quotes in the template, so quoteLiteral doubles their single
			// quotes: for example app O'Neil becomes the SQL literal 'O''Neil'.
			sqlQuery = sqlQuery.replaceAll("\\$Application\\$", quoteLiteral(app));
			sqlQuery = sqlQuery.replaceAll("\\$Component\\$", quoteLiteral(comp));
			sqlQuery = sqlQuery.replaceAll("\\$ManagedDevice\\$", quoteLiteral(md));
			sqlQuery = sqlQuery.replaceAll("\\$MeasuredObject\\$", quoteLiteral(mo));
			sqlQuery = sqlQuery.replaceAll("\\$Instance\\$", quoteLiteral(instance));
					
			sqlQuery = sqlQuery.replaceAll("\\$From\\$", quoteLiteral(from));
			sqlQuery = sqlQuery.replaceAll("\\$To\\$", quoteLiteral(to));
			PreparedStatement st = conn.prepareStatement(sqlQuery);		
			ResultSet rs = st.executeQuery(); //execute query
			// Copy the rows, named by their labels, so the connection can be released before the caller reads them
			CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
			rows.populate(rs);
			// Setting each column's name to its label lets readers of the row set find columns by
			// the query's aliases SampleTime and StatValue.
			RowSetMetaData labels = (RowSetMetaData) rows.getMetaData();
			for (int i = 1; i <= labels.getColumnCount(); i++) {
				labels.setColumnName(i, labels.getColumnLabel(i));
			}
			RdbUtils.cleanUpJdbc(rs, st, null);
			queryConfig = new QueryConfig(null, null, rows, null);

		} catch (RdbException rdbEx) {
			// no connection, return null config
			
		} catch (SQLException sqlEx) {
			// query failed, return null config
		} catch (Exception e) {
			// Other exceptions, such as a NullPointerException from quoteLiteral when a value is
			// null, are printed and the method still returns null.
			e.printStackTrace();
		} finally {
			
			RdbUtils.cleanUpJdbc(conn);
		}
		
		return queryConfig;
	}

	// Escapes a value placed inside a quoted SQL literal and makes it safe as a regex replacement
	private static String quoteLiteral(String value) {
		// Matcher.quoteReplacement escapes backslashes and dollar signs, so a value like a$1 is
		// inserted as written instead of being read as a group reference.
		return Matcher.quoteReplacement(value.replace("'", "''"));
	}
	
}
