/*
 * Writes text snapshots of the database behind RdbControl's shared connection into files under the
 * Firenze home directory. main runs the steps in order: listTableDefinitions reads table, column
 * and index metadata for schema FZE_GRP1 and returns the table names, and listTableContent dumps
 * the rows of the tables that pass its name filter. The other list methods each run one fixed
 * query and write one file whose name starts with the computer string. Each list method sets the
 * ConfigFileLocation system property when it is absent before using the connection, and builds its
 * whole output in one String. It prints and swallows query errors, then still saves whatever text
 * was gathered before the failure.
 */
package com.zalrador.firenze.tools.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds no fields; the state the methods share is the ConfigFileLocation system property and the
 * connection handed out by RdbControl.
 */
public class DatabaseComparisonTool {

	/**
	 * Returns every TABLE or VIEW name in schema FZE_GRP1 in the order the driver reports them,
	 * and writes a file with two sections: per table, one row for each column's JDBC metadata,
	 * then per table, its index rows. The list is filled while the first section is read, so if
	 * column reading fails partway, the list and the index section cover only the tables seen so
	 * far.
	 */
	public ArrayList listTableDefinitions(String filePath)
	{
		ResultSet tablesRS = null;
		ResultSet columnsRS = null;
		ResultSet indexRS = null;
		
		// Set before RdbControl is first used in this method; a value already present, for example
		// one given with -D on the command line, is kept.
		if (System.getProperty("ConfigFileLocation") == null) {
			System.setProperty("ConfigFileLocation",
					new File(FirenzeUtils.getFirenzeHome(), "appman/config/app_manager_properties.xml").getPath());
		}

		ArrayList tableNames = new ArrayList();
		
		// Declared outside the first try so that the second try can query index information from
		// the same metadata object.
		DatabaseMetaData metaData = null;

		String NL = System.getProperty("line.separator"); 
		String output = "";
		
		try
		{
			Connection conn = RdbControl.getSharedConnection();
			metaData = conn.getMetaData();
			// A null catalog means the catalog is not used to narrow the search, and "%" matches
			// every table name; only the TABLE and VIEW types are returned.
			tablesRS = metaData.getTables(null, "FZE_GRP1", "%", new String[] { "TABLE", "VIEW" });

			// The table name is appended without a newline, so the first column row continues its
			// line, e.g. "ORDERS\tID:\t4\t..."; later column rows start with a tab.
			output += "Table\tColumn\tDataType\tColSize\tDecDigits\tNumPrec\tNullable\tDefault\tCharLen\tPosition\tIsNullable" + NL;

			while (tablesRS.next())
			{
				String catalog  = tablesRS.getString("TABLE_CAT");
				String schema   = tablesRS.getString("TABLE_SCHEM");
				String name     = tablesRS.getString("TABLE_NAME");
				String type     = tablesRS.getString("TABLE_TYPE");
				
				output += name;
				tableNames.add(name);
				// Console progress only; the file content comes from output.
				System.out.println(name);
				
				// Asks for all columns of this one table, with "%" as the column name pattern.
				columnsRS = metaData.getColumns( null, "FZE_GRP1", name, "%");
				
				while (columnsRS.next())
				{
					String colName		 = columnsRS.getString("COLUMN_NAME");
					// DATA_TYPE is the java.sql.Types code read as decimal text; metadata values
					// that do not apply, such as DECIMAL_DIGITS on a character column, come back
					// null and are printed as "null".
					String dataType 	 = columnsRS.getString("DATA_TYPE");
					String colSize 		 = columnsRS.getString("COLUMN_SIZE");
					String decDigits     = columnsRS.getString("DECIMAL_DIGITS");
					String numPrecRadix  = columnsRS.getString("NUM_PREC_RADIX");
					String nullable    	 = columnsRS.getString("NULLABLE");
					String colDef        = columnsRS.getString("COLUMN_DEF");
					String colOctetLen   = columnsRS.getString("CHAR_OCTET_LENGTH");
					String ordinalPos	 = columnsRS.getString("ORDINAL_POSITION");
					String isNullable	 = columnsRS.getString("IS_NULLABLE");
					
					output += "\t" + colName + ":\t" + dataType + "\t" + colSize + "\t" + decDigits + "\t" + numPrecRadix + "\t" + nullable + "\t" + colDef + "\t" + colOctetLen + "\t" + ordinalPos + "\t" + isNullable + NL;

				}
				// The blank line closes the table's block, separating it from the next table.
				output += NL;
			}
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try { if (tablesRS != null) { tablesRS.close(); } } catch (SQLException ignored) { }
			try { if (columnsRS != null) { columnsRS.close(); } } catch (SQLException ignored) { }
		}
				
		
////////////////////////////////////////////////////////////////////////////////////
// Record the name, index name, type etc ...
////////////////////////////////////////////////////////////////////////////////////		
		output += "////////////////////////////////////////////////////////////////////////////////////" + NL;
		// The two separator lines mark where the column section ends and the index section begins.
		output += "////////////////////////////////////////////////////////////////////////////////////" + NL;
		try
		{
			
			// As in the column section, each table name shares its line with the first index row
			// that follows it.
			output += "Table\tINDEX_NAME\tINDEX_QUALIFIER\tNON_UNIQUE\tTYPE\tORDINAL_POSITION\tCOLUMN_NAME\tASC_OR_DESC\tCARDINALITY\tPAGES\tFILTER_CONDITION" + NL;

			Iterator i = tableNames.iterator();
			while (i.hasNext())
			{
				String tableName = (String) i.next();
				output += tableName;
				// unique=false asks for every index, not only unique ones; approximate=false asks
				// the driver for exact rather than cached statistics.
				indexRS = metaData.getIndexInfo( null, "FZE_GRP1", tableName, false, false);
				
				while (indexRS.next())
				{
					String nonUnique = indexRS.getString("NON_UNIQUE"); 
					String indexQualifier = indexRS.getString("INDEX_QUALIFIER");
					String indexName = indexRS.getString("INDEX_NAME"); 
					// Rows whose TYPE is tableIndexStatistic describe the table itself and carry a
					// null INDEX_NAME, so they print as "null:".
					String type = indexRS.getString("TYPE");
					String ordinalPosition = indexRS.getString("ORDINAL_POSITION");
					String columnName = indexRS.getString("COLUMN_NAME"); 
					String ascOrDesc = indexRS.getString("ASC_OR_DESC");
					String cardinality = indexRS.getString("CARDINALITY");
					String pages = indexRS.getString("PAGES");
					String filterCondition = indexRS.getString("FILTER_CONDITION");
					
					// A multi-column index yields one row per column, with ORDINAL_POSITION giving
					// that column's place in the index.
					output += "\t" + indexName + ":\t" + indexQualifier 
					+ "\t" + nonUnique 
					+ "\t" + type 
					+ "\t" + ordinalPosition 
					+ "\t" + columnName 
					+ "\t" + ascOrDesc 
					+ "\t" + cardinality
					+ "\t" + pages
					+ "\t" + filterCondition
					+ NL;

				}
				output += NL;
				
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try { if (indexRS != null) { indexRS.close(); } } catch (SQLException ignored) { }
		}
		
		try
		{
			// The leading "/" and any forward slashes become the platform separator, and the path
			// is resolved as a child of the Firenze home directory, e.g.
			// "/TableDefinitionOutputX.txt" becomes a file directly under home.
			File outputFile = new File(FirenzeUtils.getFirenzeHome(), filePath.replace('/', File.separatorChar));
			// Runs even when both query sections failed, so the saved file may hold only headers
			// and separators.
			FirenzeFileIO.saveToFile(outputFile, output);
		}
		catch(FirenzeException saveEx)
		{
			saveEx.printStackTrace();
		}
		// main turns this list into the array passed to listTableContent.
		return tableNames;
		
	}

	/**
	 * Dumps every row of each named table to filePath, printing the values in column order without
	 * column names. A name is skipped when it contains any fragment listed below or equals RULES
	 * or TASKS, and the whole listing stops at the first accepted name containing TRUETABLE.
	 * Because the test is a case-sensitive substring match, "APP_EVENTS_X" is skipped through
	 * EVENTS, while "app_events_x" is dumped.
	 */
	public void listTableContent(String[] tableNames, String filePath)
	{
		Statement stmt = null;
		ResultSet rs = null;
		
		if (System.getProperty("ConfigFileLocation") == null) {
			System.setProperty("ConfigFileLocation",
					new File(FirenzeUtils.getFirenzeHome(), "appman/config/app_manager_properties.xml").getPath());
		}

		DatabaseMetaData metaData = null;

		String NL = System.getProperty("line.separator"); 
		String output = "";
		
		try
		{
			Connection conn = RdbControl.getSharedConnection();
			
			stmt = conn.createStatement();
			
			for (int i = 0; i < tableNames.length; i++)
			{
				String tableName = tableNames[i];
				 
				// The RULES and TASKS tables are written by listRules and listTasks, which main
				// also calls.
				if (    tableName.indexOf("ACTIVEDIRECTORY") 	< 0
					 && tableName.indexOf("APACHE") 			< 0
					 && tableName.indexOf("DHCP")   			< 0
					 && tableName.indexOf("EXCHANGE") 	     < 0
					 && tableName.indexOf("IIS") 			 < 0
					 && tableName.indexOf("INSIGHTMANAGER")  < 0
					 && tableName.indexOf("INTERNET")        < 0
					 && tableName.indexOf("J2EE")            < 0
					 && tableName.indexOf("MYSQL")           < 0
					 && tableName.indexOf("NETFLOW")         < 0
					 && tableName.indexOf("NETWORKDEVICE")   < 0
					 && tableName.indexOf("ORACLE")          < 0
					 && tableName.indexOf("OPENMANAGE")      < 0
					 && tableName.indexOf("SNMPTRAPSNMPTRAP")< 0
					 && tableName.indexOf("SQLSERVER")       < 0
					 && tableName.indexOf("SQL2000")         < 0
					 && tableName.indexOf("SQL2005")         < 0
					 && tableName.indexOf("SQL2008")         < 0
					 && tableName.indexOf("SYSLOGSYSLOG")    < 0
					 && tableName.indexOf("UNIX")            < 0
					 && tableName.indexOf("VMWARE")          < 0
					 && tableName.indexOf("WEBLOGIC")        < 0
					 && tableName.indexOf("WEBSPHERE")       < 0
					 && tableName.indexOf("WINDOWS")         < 0
				     && tableName.indexOf("CONSOLIDATORTRACES") < 0
				     && tableName.indexOf("COLUMNS") 			< 0
				     && tableName.indexOf("EVENTS") 			< 0
				     && tableName.indexOf("MEASUREDOBJECTS") 	< 0
				     && tableName.indexOf("AGENTTRACES")        < 0
				     && tableName.indexOf("COLLECTIONS")        < 0
				     && tableName.indexOf("COLLECTIONSTATUS")   < 0
				     && tableName.indexOf("COLLECTIONTRACES")	< 0
				     && tableName.indexOf("ENTITIES")			< 0
				     && tableName.indexOf("STORE")				< 0
				     && tableName.indexOf("RECENTMOSTDELETED")  < 0
				     && tableName.indexOf("MDTRACES")			< 0
				     && !tableName.equals("RULES") 
				     && !tableName.equals("TASKS")
					)
				{
					
					// stop listing at the first TRUETABLE table
					if (tableName.indexOf("TRUETABLE") >= 0)
					{
						// Leaves the for loop, so tables later in the array are not dumped even if
						// they pass the filter; the text already gathered is still saved.
						break;
					}
					output += tableNames[i] + NL;
					System.out.println(tableNames[i]);

					// Reusing one Statement is allowed because each JDBC execution closes that
					// statement's previous ResultSet; there is no ORDER BY, so rows appear in
					// whatever order the database returns them.
					rs = stmt.executeQuery("select * from " + tableNames[i]);

					while (rs.next())
					{
						ResultSetMetaData meta   = rs.getMetaData();
						int numCols = meta.getColumnCount();
					    for (int j = 1; j <= numCols; j++) {
					    	// A SQL NULL comes back as null and prints as "null", the same text as
					    	// a stored string "null".
					    	String colVal = rs.getString(j);
					    	output += "\t" + colVal;
					    }
						output += NL;
					}
					output += NL;

				}
				else
				{
					// Skipped tables go to the console only and leave no trace in the file.
					System.out.println("Skipping table " + tableName);
				}
				
			}
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Closing the statement also closes its current ResultSet under JDBC, so the later
			// rs.close only closes what is already closed.
			try { if (stmt != null) { stmt.close(); } } catch (SQLException ignored) { }
			try { if (rs != null) { rs.close(); } } catch (SQLException ignored) { }
		}
				

		try
		{
			File outputFile = new File(FirenzeUtils.getFirenzeHome(), filePath.replace('/', File.separatorChar));
			FirenzeFileIO.saveToFile(outputFile, output);
		}
		catch(FirenzeException saveEx)
		{
			saveEx.printStackTrace();
		}
		
	}
	
	/**
	 * Dumps the given tables with no name filter into "<computer>DatabaseContent.txt".
	 * colsToSortBy is either null, meaning no sorting, or a parallel array that is read at index i
	 * and so must be at least as long as tableNames. Values are written without column names, and
	 * the column rules below drop some of them.
	 */
	public void listTableContent(String tableNames[], String colsToSortBy[], String computer)
	{
		Statement stmt = null;
		ResultSet rs = null;
		
		if (System.getProperty("ConfigFileLocation") == null) {
			System.setProperty("ConfigFileLocation",
					new File(FirenzeUtils.getFirenzeHome(), "appman/config/app_manager_properties.xml").getPath());
		}

		DatabaseMetaData metaData = null;

		String NL = System.getProperty("line.separator"); 
		String output = "";
		
		try
		{
			Connection conn = RdbControl.getSharedConnection();
			stmt = conn.createStatement();
			
			for (int i = 0; i < tableNames.length; i++)
			{
				String tableName = tableNames[i];
				
				System.out.println(tableName);
				
				output += tableName + NL;

				String query = "select * from " + tableName;
				// For tableNames {"A","B"} and colsToSortBy {"NAME"," "}, the queries are "select
				// * from A order by NAME" and "select * from B".
				if ((colsToSortBy != null) && !StringUtils.isWhiteSpace(colsToSortBy[i]))
				{
					query += " order by " + colsToSortBy[i]; 
				}
				rs = stmt.executeQuery(query);

				while (rs.next())
				{
					ResultSetMetaData meta   = rs.getMetaData();
					int numCols = meta.getColumnCount();
				    for (int j = 1; j <= numCols; j++)
					{
				    	// Names are matched case-sensitively against upper-case fragments:
				    	// STARTTIME, LASTVALUE and ROWID are dropped, HIDEINSTANCE is kept even
				    	// though it contains ID, and any other name containing ID, such as VALID,
				    	// is dropped.
				    	String colName =  meta.getColumnName(j);
				    	// skip time stamps, "last" values and ids, which differ between databases
				    	if (    (colName.indexOf("TIME") >= 0)
				    		 || (colName.indexOf("LAST") >= 0) 
				    		 || (!colName.equalsIgnoreCase("HIDEINSTANCE") && (colName.indexOf("ID") >= 0))
				    		)
				    	{
				    		// Only this column is left out; the columns after it are still written
				    		// on the same row, and no header records which columns remain.
				    		continue;
				    	}
				    	String colVal =  rs.getString(j);
				    	output += "\t" + colVal;
				    }
					output += NL;
				}
				
				output += NL;
				
			}
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try { if (stmt != null) { stmt.close(); } } catch (SQLException ignored) { }
			try { if (rs != null) { rs.close(); } } catch (SQLException ignored) { }
		}
				

		try
		{
			// Unlike the overload above, the file name comes from computer, e.g.
			// "/hostDatabaseContent.txt" under the Firenze home directory.
			String filePath = "/" + computer + "DatabaseContent.txt";
			File outputFile = new File(FirenzeUtils.getFirenzeHome(), filePath.replace('/', File.separatorChar));
			FirenzeFileIO.saveToFile(outputFile, output);
		}
		catch(FirenzeException saveEx)
		{
			saveEx.printStackTrace();
		}
		
	}

	/**
	 * Lists each collection whose deleted value is 0 together with fields of its consolidation,
	 * joined on consolidationid and ordered by application and component. Each row becomes one
	 * line of tab-prefixed "name = value" pairs in "<computer>CollectionsContent.txt".
	 */
	public void listCollections(String computer)
	{
		Statement stmt = null;
		ResultSet rs = null;
		
		if (System.getProperty("ConfigFileLocation") == null) {
			System.setProperty("ConfigFileLocation",
					new File(FirenzeUtils.getFirenzeHome(), "appman/config/app_manager_properties.xml").getPath());
		}

		DatabaseMetaData metaData = null;

		String NL = System.getProperty("line.separator"); 
		String output = "";
		
		try
		{
			Connection conn = RdbControl.getSharedConnection();
			stmt = conn.createStatement();
			
			String query = "select application, component, datalifedays, properties, parameters, schedulename, tolerance from collections, consolidations where collections.consolidationid = consolidations.consolidationid and deleted=0 order by application, component"; 
				rs = stmt.executeQuery(query);

				while (rs.next())
				{
					ResultSetMetaData meta   = rs.getMetaData();
					int numCols = meta.getColumnCount();
				    for (int j = 1; j <= numCols; j++)
					{
				    	String colVal =  rs.getString(j);
				    	// Column names come from the result set metadata, so their letter case is
				    	// whatever the driver reports.
				    	output += "\t" + meta.getColumnName(j) + " = " + colVal;
				    }
					output += NL;
				}
				
				output += NL;
			
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try { if (stmt != null) { stmt.close(); } } catch (SQLException ignored) { }
			try { if (rs != null) { rs.close(); } } catch (SQLException ignored) { }
		}
				

		try
		{
			// The computer string affects only the file name; the data comes from whatever
			// database RdbControl is connected to.
			String filePath = "/" + computer + "CollectionsContent.txt";
			File outputFile = new File(FirenzeUtils.getFirenzeHome(), filePath.replace('/', File.separatorChar));
			FirenzeFileIO.saveToFile(outputFile, output);
		}
		catch(FirenzeException saveEx)
		{
			saveEx.printStackTrace();
		}
		
	}

	/**
	 * Lists every column definition with the application and component of its consolidation and
	 * writes the result to "<computer>ColumnsContent.txt". Because the query sorts on all eleven
	 * selected columns, any two rows that differ in a printed value appear in a fixed order.
	 */
	public void listColumns(String computer)
	{
		Statement stmt = null;
		ResultSet rs = null;
		
		if (System.getProperty("ConfigFileLocation") == null) {
			System.setProperty("ConfigFileLocation",
					new File(FirenzeUtils.getFirenzeHome(), "appman/config/app_manager_properties.xml").getPath());
		}

		DatabaseMetaData metaData = null;

		String NL = System.getProperty("line.separator"); 
		String output = "";
		
		try
		{
			Connection conn = RdbControl.getSharedConnection();
			stmt = conn.createStatement();
			
			String query = "select consolidations.application, consolidations.component, columns.name, columns.displayname, columns.description, columns.columnnumber, columns.columnsize, columns.statisticstype, columns.datatype, columns.datasubtype, columns.computederivative from columns, consolidations where columns.consolidationid = consolidations.consolidationid order by consolidations.application, consolidations.component, columns.name, columns.displayname, columns.description, columns.columnnumber, columns.columnsize, columns.statisticstype, columns.datatype, columns.datasubtype, columns.computederivative";
				rs = stmt.executeQuery(query);

				while (rs.next())
				{
					ResultSetMetaData meta   = rs.getMetaData();
					int numCols = meta.getColumnCount();
				    for (int j = 1; j <= numCols; j++)
					{
				    	String colVal =  rs.getString(j);
				    	output += "\t" + meta.getColumnName(j) + " = " + colVal;
				    }
					output += NL;
				}
				
				output += NL;
			
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try { if (stmt != null) { stmt.close(); } } catch (SQLException ignored) { }
			try { if (rs != null) { rs.close(); } } catch (SQLException ignored) { }
		}
				

		try
		{
			String filePath = "/" + computer + "ColumnsContent.txt";
			File outputFile = new File(FirenzeUtils.getFirenzeHome(), filePath.replace('/', File.separatorChar));
			FirenzeFileIO.saveToFile(outputFile, output);
		}
		catch(FirenzeException saveEx)
		{
			saveEx.printStackTrace();
		}
		
	}
	
	/**
	 * Writes one line per consolidation to "<computer>ConsolidationsContent.txt". Sorting covers
	 * only application, component, keycolumns and version, so rows tied on all four may appear in
	 * either order.
	 */
	public void listConsolidations(String computer)
	{
		Statement stmt = null;
		ResultSet rs = null;
		
		if (System.getProperty("ConfigFileLocation") == null) {
			System.setProperty("ConfigFileLocation",
					new File(FirenzeUtils.getFirenzeHome(), "appman/config/app_manager_properties.xml").getPath());
		}

		DatabaseMetaData metaData = null;

		String NL = System.getProperty("line.separator"); 
		String output = "";
		
		try
		{
			Connection conn = RdbControl.getSharedConnection();
			stmt = conn.createStatement();
			
			String query = "select application, component, keycolumns, version, scalar, scalarname, embeddedtimestamp, optional, createrowid from consolidations order by application, component, keycolumns, version ";
				rs = stmt.executeQuery(query);

				while (rs.next())
				{
					ResultSetMetaData meta   = rs.getMetaData();
					int numCols = meta.getColumnCount();
				    for (int j = 1; j <= numCols; j++)
					{
				    	String colVal =  rs.getString(j);
				    	output += "\t" + meta.getColumnName(j) + " = " + colVal;
				    }
					output += NL;
				}
				
				output += NL;
			
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try { if (stmt != null) { stmt.close(); } } catch (SQLException ignored) { }
			try { if (rs != null) { rs.close(); } } catch (SQLException ignored) { }
		}
				

		try
		{
			String filePath = "/" + computer + "ConsolidationsContent.txt";
			File outputFile = new File(FirenzeUtils.getFirenzeHome(), filePath.replace('/', File.separatorChar));
			FirenzeFileIO.saveToFile(outputFile, output);
		}
		catch(FirenzeException saveEx)
		{
			saveEx.printStackTrace();
		}
		
	}

	/**
	 * Writes each rule's name and XML to "<computer>RulesContent.txt", ordered by name. If
	 * building a Rule throws, the exception leaves the loop through the catch and only the rules
	 * before it are written.
	 */
	public void listRules(String computer)
	{
		Statement stmt = null;
		ResultSet rs = null;
		
		if (System.getProperty("ConfigFileLocation") == null) {
			System.setProperty("ConfigFileLocation",
					new File(FirenzeUtils.getFirenzeHome(), "appman/config/app_manager_properties.xml").getPath());
		}

		DatabaseMetaData metaData = null;

		String NL = System.getProperty("line.separator"); 
		String output = "";
		
		try
		{
			Connection conn = RdbControl.getSharedConnection();
			stmt = conn.createStatement();
			
			String query = "select name, ruleXml from rules order by name";
				rs = stmt.executeQuery(query);

				while (rs.next())
				{
				    	String name =  rs.getString(1);
				    	output += "\t" + name;
				    	String ruleXml = rs.getString(2);
				    	// The stored XML is parsed and printed again through toXml, so the file
				    	// shows Rule's own serialization rather than the raw column text.
				    	Rule rule = new Rule(ruleXml);
				    	output += "\t" + rule.toXml();
					output += NL;
				}
				
				output += NL;
			
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try { if (stmt != null) { stmt.close(); } } catch (SQLException ignored) { }
			try { if (rs != null) { rs.close(); } } catch (SQLException ignored) { }
		}
				

		try
		{
			String filePath = "/" + computer + "RulesContent.txt";
			File outputFile = new File(FirenzeUtils.getFirenzeHome(), filePath.replace('/', File.separatorChar));
			FirenzeFileIO.saveToFile(outputFile, output);
		}
		catch(FirenzeException saveEx)
		{
			saveEx.printStackTrace();
		}
		
	}
	
	/**
	 * Writes one line per task to "<computer>TasksContent.txt", ordered by name, with the values
	 * in the order they were selected. The task XML is rebuilt through Task the same way listRules
	 * rebuilds rules.
	 */
	public void listTasks(String computer)
	{
		Statement stmt = null;
		ResultSet rs = null;
		
		if (System.getProperty("ConfigFileLocation") == null) {
			System.setProperty("ConfigFileLocation",
					new File(FirenzeUtils.getFirenzeHome(), "appman/config/app_manager_properties.xml").getPath());
		}

		DatabaseMetaData metaData = null;

		String NL = System.getProperty("line.separator"); 
		String output = "";
		
		try
		{
			Connection conn = RdbControl.getSharedConnection();
			stmt = conn.createStatement();
			
			String query = "select name, application, scheduletype, logdetaillevel, schedulename, taskXml, component from tasks order by name";
				rs = stmt.executeQuery(query);

				while (rs.next())
				{
				    	String name =  rs.getString(1);
				    	output += "\t" + name;
				    	String application =  rs.getString(2);
				    	output += "\t" + application;
				    	String scheduleType = rs.getString(3);
				    	output += "\t" + scheduleType;
				    	String logDetailLevel = rs.getString(4);
				    	output += "\t" + logDetailLevel;
				    	String scheduleName = rs.getString(5);
				    	output += "\t" + scheduleName;
				    	String taskXml = rs.getString(6);
				    	// If building a Task throws, the loop ends there and only the tasks
				    	// already read are saved.
				    	Task task = new Task(taskXml);
				    	output += "\t" + task.toXml();
				    	String component = rs.getString(7);
				    	output += "\t" + component;
					output += NL;
				}
				
				output += NL;
			
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try { if (stmt != null) { stmt.close(); } } catch (SQLException ignored) { }
			try { if (rs != null) { rs.close(); } } catch (SQLException ignored) { }
		}
				

		try
		{
			String filePath = "/" + computer + "TasksContent.txt";
			File outputFile = new File(FirenzeUtils.getFirenzeHome(), filePath.replace('/', File.separatorChar));
			FirenzeFileIO.saveToFile(outputFile, output);
		}
		catch(FirenzeException saveEx)
		{
			saveEx.printStackTrace();
		}
		
	}
	
	/**
	 * listTableDefinitions must run first because its returned names feed listTableContent; the
	 * later calls read fixed tables and do not depend on each other's results.
	 */
	public static void main(String[] args)
	{
		String computer = "buildhost.example";
		DatabaseComparisonTool dct = new DatabaseComparisonTool();
		
		String filePath1 = "/TableDefinitionOutput" + computer + ".txt";
		ArrayList tableNamesArrayList = dct.listTableDefinitions(filePath1); 
		// Passing a String array of the right size makes toArray return a String[], which the cast
		// needs because the list is a raw ArrayList.
		String tableNames[] = (String[]) tableNamesArrayList.toArray(new String[tableNamesArrayList.size()]);
		
		String filePath2 = "/TableContentOutput" + computer + ".txt";
		dct.listTableContent(tableNames, filePath2);
		
		dct.listCollections(computer);
		
		dct.listColumns(computer);
		
		dct.listConsolidations(computer);

		dct.listRules(computer);

		dct.listTasks(computer);
		
		// Printed even if steps failed, since each list method catches and prints its own errors.
		System.out.println("DONE");
	}
	
}
