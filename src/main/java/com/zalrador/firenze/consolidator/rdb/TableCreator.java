/*
 * Builds and runs the SQL that creates, alters, checks and drops consolidated data tables and
 * their views and indexes. createConTable puts a D_ prefix on the name and merges the shared
 * meta-data columns with the caller's data columns. Private helpers turn these into create,
 * primary key, view and index statements, which run one after another on a single statement; if
 * any of them fails, the table is dropped again. When Consolidation.isSummary accepts the name, a
 * second table named by Consolidation.getSummaryTableName is created with a fixed key and its own
 * index. Each public method takes a connection from RdbControl and releases it through
 * RdbUtils.cleanUpJdbc; createConTable, alterTableAddColumns and exists synchronize on the
 * instance, while deleteTable and the upgrade do not.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rdb.ColumnInfo;
import com.zalrador.firenze.common.rdb.DataType;
import com.zalrador.firenze.common.rdb.IColumn;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.StringUtils;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

public class TableCreator implements ISchemaConstants
{
	/**
	 * Every index name is one of these prefixes followed by the table name, so each table gets its
	 * own names, for example xST_D_CPU for the SampleTime index of D_CPU.
	 */
	private static final String INDEX_SAMPLETIME = "xST_";

	private static final String INDEX_MEASURED_OBJECT_ID = "xMO_";
	
	/**
	 * Both table creation and the InsertTimeSeconds upgrade build the unique index name from this
	 * prefix, so the upgrade can drop the index by name and create it again.
	 */
	private static final String UNIQUE_INDEX_DESCENDING =  "unq_";
	
	private static final String INDEX_ID_INSERTTIME = "xII_";

	private static final String INDEX_INSERTTIME = "xIT_";
	
	private static final String INDEX_EXPIRATION = "xEX_";

	/************************************************************************************************
	 * Table creation
	 ***********************************************************************************************/
	
	public synchronized void createConTable(String tableName, IColumn[] columns, IColumn[] keyColumns) throws FirenzeException
	{
		// validate input
		if(!tableName.toLowerCase().startsWith("D_".toLowerCase()))
		{
			// The prefix test ignores case, so "d_cpu" is kept as given and "cpu" becomes "D_cpu".
			tableName = "D_" + tableName;
		}
		
		if(StringUtils.isWhiteSpace(tableName))
			throw new FirenzeException("Tablename cannot be empty");
		if(columns == null || columns.length == 0)
			throw new FirenzeException("Columns cannot be empty");
		if(keyColumns == null || keyColumns.length == 0)
			throw new FirenzeException("KeyColumns cannot be empty");
		// exit if table already exists
		if(exists(tableName))
		{
			throw new FirenzeException("Table creation stopped--table " + tableName + " already exists.");
		}
		boolean isSummary = Consolidation.isSummary(tableName);
		IColumn[] metaAndDataColumns = new IColumn[0];
		// Meta-data columns come first and data columns follow, because the summary create query
		// skips the first five entries of this combined array.
		Vector<IColumn> columnList = new Vector<IColumn>();
		columnList.addAll(Arrays.asList(ISchemaConstants.IConsolidatedDataTables.META_DATA_COLUMNS));
		columnList.addAll(Arrays.asList(columns));
		metaAndDataColumns = columnList.toArray(metaAndDataColumns);

		// Sorting happens after the combined array has been copied, so metaAndDataColumns keeps
		// its order while the caller's columns and keyColumns arrays are reordered in place. The
		// data columns therefore appear in sorted order in the view.
		Arrays.sort(columns);
		Arrays.sort(keyColumns);
		// execute create and index statements
		java.sql.Connection conn = RdbControl.getConnection();
		java.sql.Statement stmt = null;
		boolean createdTable = false;
		boolean createdSummaryTable = false;
		try
		{
			String createSummaryQuery = null;
			String keySummaryQuery = null;
			String sampleTimeIndexSummaryQuery = null;
			String createQuery = getCreateTableQuery(tableName, metaAndDataColumns, keyColumns);
			if(isSummary)
			{
				createSummaryQuery = getCreateTableSummaryQuery(Consolidation.getSummaryTableName(tableName), metaAndDataColumns, keyColumns);
			}
			// The key columns are reordered only after both create queries have been built,
			// because those queries binary-search keyColumns and need it sorted. After the move,
			// the primary key and the unique index list MeasuredObjectId first.
			if(isSummary)
			{
				adjustPrimaryKeyColumns(keyColumns);
			}
			String keyQuery = getPrimaryKeyQuery(tableName, keyColumns);
			if(isSummary)
			{
				keySummaryQuery = getPrimaryKeySummaryQuery(Consolidation.getSummaryTableName(tableName));
			}
			String uniqueIndexQuery = getUniqueIndexQuery(tableName, keyColumns);
			String sampleTimeIndexQuery = getSampleTimeIndexQuery(tableName);
			if(isSummary)
			{
				sampleTimeIndexSummaryQuery = getSampleTimeIndexSummaryQuery(Consolidation.getSummaryTableName(tableName));
			}
			String insertTimeIndexQuery = getInsertTimeIndexQuery(tableName);
			String measuredObjectIdIndexQuery = getMeasuredObjectIdIndexQuery(tableName);
			String idInsertQuery = getIdInsertIndexQuery(tableName);
			String expirationIndexQuery = getExpirationIndexQuery(tableName);
			String viewQuery = getCreateViewQuery(getViewName(tableName), columns);

			// No statement runs until every SQL string has been built.
			stmt = conn.createStatement();
		
			StaticLogger.logDebug("About to execute create table statement '" + createQuery + "'");
			stmt.execute(createQuery);
			// The flag is set only once the create succeeds, so the cleanup in the catch drops a
			// table only when this call made it.
			createdTable = true;
			StaticLogger.logDebug("About to execute create primary key statement '" + keyQuery + "'");
			stmt.execute(keyQuery);
			StaticLogger.logDebug("About to execute create view statement '" + viewQuery + "'");
			stmt.execute(viewQuery);
			StaticLogger.logDebug("About to execute unique index statement '" + uniqueIndexQuery + "'");
			stmt.execute(uniqueIndexQuery);
			StaticLogger.logDebug("About to execute create index statement '" + sampleTimeIndexQuery + "'");
			stmt.execute(sampleTimeIndexQuery);
			
			StaticLogger.logDebug("About to execute create index statement '" + idInsertQuery + "'");
			stmt.execute(idInsertQuery);
			StaticLogger.logDebug("About to execute create index statement '" + measuredObjectIdIndexQuery + "'");
			stmt.execute(measuredObjectIdIndexQuery);
			StaticLogger.logDebug("About to execute create index statement '" + insertTimeIndexQuery + "'");
			stmt.execute(insertTimeIndexQuery);
			StaticLogger.logDebug("About to execute create index statement '" + expirationIndexQuery + "'");
			stmt.execute(expirationIndexQuery);
			
			// The summary table is created after every object of the main table, and its flag lets
			// the cleanup drop it along with the main table.
			if(isSummary)
			{
				StaticLogger.logDebug("About to execute create table statement '" + createSummaryQuery + "'");
				stmt.execute(createSummaryQuery);
				createdSummaryTable = true;
				StaticLogger.logDebug("About to execute create primary key statement '" + keySummaryQuery + "'");
				stmt.execute(keySummaryQuery);
				StaticLogger.logDebug("About to execute create index statement '" + sampleTimeIndexSummaryQuery + "'");
				stmt.execute(sampleTimeIndexSummaryQuery);
			}
		}
		catch(SQLException e)
		{
			if(createdTable)
			{
				try // clean up by dropping incomplete table if possible
				{
					stmt = conn.createStatement();
					// The main table is dropped here, and the summary table too if this call created
					// it. The statement from the try block is replaced without being closed first.
					stmt.executeUpdate("Drop table " + tableName);
					StaticLogger.logWarn("Dropped partially created table " + tableName);
					if(createdSummaryTable)
					{
						stmt.executeUpdate("Drop table " + Consolidation.getSummaryTableName(tableName));
						StaticLogger.logWarn("Dropped partially created table " + Consolidation.getSummaryTableName(tableName));
					}
				}
				catch(SQLException sqlExc)
				{
					StaticLogger.logError("Failed to drop incomplete table " + tableName, sqlExc);
				}
			}
			// The SQLException is wrapped and rethrown whether or not the cleanup drop worked.
			throw new FirenzeException("Error creating table " + tableName, e);
		}
		finally
		{
			RdbUtils.cleanUpJdbc(null, stmt, conn);
		}
	}
	
	/**
	 * Called with the summary table's name, so its xST_ index name does not clash with the main
	 * table's.
	 */
	private String getSampleTimeIndexSummaryQuery(String tableName)
	{
		return "create index " + INDEX_SAMPLETIME + tableName + " on " + tableName + " (" + "SampleTime" + ")";
	}
	
	private String getPrimaryKeySummaryQuery(String tableName)
	{
		// The four key columns match the NOT NULL columns defined by getCreateTableSummaryQuery.
		return "alter table " + tableName + " add primary key (" + "SampleTime" + ", " + "MeasuredObjectId" + ", completed, hour_range)";
	}
	
	private String getCreateTableSummaryQuery(String tableName, IColumn[] columns, IColumn[] keyColumns)
	{
		Arrays.sort(keyColumns);
		// The summary table always starts with these three fixed columns in place of the leading
		// entries of the combined column array.
		String query = " Create table " + tableName + "( " 
			+ "\"SAMPLETIME\" Date NOT NULL, " 
			+ "\"COUNT\" Integer, " 
			+ "\"MEASUREDOBJECTID\" Fixed (10, 0) NOT NULL" ;
		// Starting at index 5 skips the first five entries of the combined array. Because i is
		// never 0, a separator is always written, which places the first column after the
		// MEASUREDOBJECTID definition.
		int limit = 5;
		for(int i = limit; i < columns.length; i++)
		{
			if(i > 0)
				query += ", ";
			
			// For two named summary tables, the listed counter columns are created as Fixed(15,0)
			// instead of their getSqlType. Table and column names are compared without regard to
			// case.
			if( (tableName.compareToIgnoreCase("D_UNIXNETWORK_SUMMARY") == 0 )
					&&  ( columns[i].getName().compareToIgnoreCase("INPUT_PACKETS") == 0 
					|| columns[i].getName().compareToIgnoreCase("OUTPUT_PACKETS") == 0) )
			{
				query += "" + columns[i].getName() +" "+ "Fixed(15,0)";
			}
			else if( (tableName.compareToIgnoreCase("D_NETWORKDEVICEIF_SUMMARY") == 0 )
					&&  ( columns[i].getName().compareToIgnoreCase("IFINUCASTPKTS") == 0 
					|| columns[i].getName().compareToIgnoreCase("IFINNUCASTPKTS") == 0
							|| columns[i].getName().compareToIgnoreCase("IFINDISCARDS") == 0
							|| columns[i].getName().compareToIgnoreCase("IFINERRORS") == 0
							|| columns[i].getName().compareToIgnoreCase("IFINUNKNOWNPROTOS") == 0
							|| columns[i].getName().compareToIgnoreCase("IFOUTUCASTPKTS") == 0
							|| columns[i].getName().compareToIgnoreCase("IFOUTNUCASTPKTS") == 0
							|| columns[i].getName().compareToIgnoreCase("IFOUTDISCARDS") == 0
							|| columns[i].getName().compareToIgnoreCase("IFOUTERRORS") == 0
							|| columns[i].getName().compareToIgnoreCase("IFINKILOBYTES") == 0
							|| columns[i].getName().compareToIgnoreCase("IFOUTKILOBYTES") == 0 
							) )
			{
				query += "" + columns[i].getName() +" "+ "Fixed(15,0)";
			}
			else
			{
				query += "" + columns[i].getName() +" "+ columns[i].getSqlType();
			}
			
			// binarySearch is valid only because keyColumns was sorted above with the same natural
			// ordering used here.
			if(Arrays.binarySearch(keyColumns, columns[i]) >= 0)
				query += " NOT NULL ";
			if(columns[i].computeDerivative()) // if derivative is computed, second column added
			{
				// The derivative column follows its source column at once and always uses
				// DataType.PRECISION_2 with size 10.
				query += ", " + columns[i].getDerivativeName()+ " " + RdbUtils.resolveSqlType(DataType.PRECISION_2, 10);
			}
		}
		// HOUR_RANGE and COMPLETED are NOT NULL because both are part of the summary primary key.
		query += ", \"HOUR_RANGE\" Varchar (4) ASCII NOT NULL"
		+ ", \"COMPLETED\" Boolean NOT NULL";
		query += " )";
		return query;
	}
	
	/**
	 * Moves the MeasuredObjectId key column to the front of the key columns,
	 * shifting the preceding columns back by one.
	 */
	private void adjustPrimaryKeyColumns(IColumn[] keyColumns)
	{
		for(int i = 0; i < keyColumns.length; i++)
		{
			// The name match is case-sensitive and only the first match is moved; if no column
			// matches, the array is left unchanged. For example, [A, B, MeasuredObjectId, C]
			// becomes [MeasuredObjectId, A, B, C].
			if(keyColumns[i].getName().equals("MeasuredObjectId"))
			{
				if(i > 0) // move measured object to the front
				{
					IColumn keyColumn = keyColumns[i];
					for(int j = i; j > 0; j--)
					{
						keyColumns[j] = keyColumns[j-1];
					}
					keyColumns[0] = keyColumn;
				}
				break;
			}
		}
	}

	private String getCreateTableQuery(String tableName, IColumn[] columns, IColumn[] keyColumns)
	{
		StaticLogger.logDebug("Generating create table query for columns " + Arrays.asList(columns));
		// Sorting here again keeps the binarySearch below valid whatever order the caller passed.
		Arrays.sort(keyColumns);
		String query = " Create table " + tableName + "( ";

		// Starting at 0 emits every column, meta-data columns included, each with its own SQL
		// type.
		int limit = 0;
		for(int i = limit; i < columns.length; i++)
		{
			if(i > 0)
				query += ", ";
			query += "" + columns[i].getName() +" "+ columns[i].getSqlType();
			
			if(Arrays.binarySearch(keyColumns, columns[i]) >= 0)
				query += " NOT NULL ";
			if(columns[i].computeDerivative()) // if derivative is computed, second column added
			{
				query += ", " + columns[i].getDerivativeName()+ " " + RdbUtils.resolveSqlType(DataType.PRECISION_2, 10);
			}
		}
		query += ")";
		return query;
	}

	private String getCreateViewQuery(String viewName, IColumn[] dataColumns)
	{
		// remove columns that are not stored in database
		dataColumns = ConsolidationsTable.removeNonPersistentColumns(dataColumns);
		// The table is found again by putting the prefix back, so the view CPU reads from D_CPU.
		String tableName = "D_" + viewName;
		String dataColumnNames = "";
		String dataColumnsSrc = "";
		// Names and source expressions grow in step, with each derivative right after its column,
		// so the view's column list and its select list line up by position.
		for(int i = 0; i < dataColumns.length; i++)
		{
			if(i > 0)
			{
				dataColumnNames += ", ";
				dataColumnsSrc += ", ";
			}
			dataColumnNames += dataColumns[i].getName();
			dataColumnsSrc += tableName + "." + dataColumns[i].getName();
			if(dataColumns[i].computeDerivative())
			{
				dataColumnNames += ", " + dataColumns[i].getDerivativeName();
				dataColumnsSrc += ", " + tableName + "." + dataColumns[i].getDerivativeName();
			}
		}
		// The view adds readable names by joining the data table to MeasuredObjects, Collections,
		// ManagedDevices and Consolidations. These are inner joins, so a data row missing a match
		// in any of those tables is left out. "create or replace" lets the alter and upgrade paths
		// rebuild an existing view.
		String createView = "create or replace view " 
			+ viewName + " (" + "Application" + ", " + "Component" + ", " + "ManagedDevice" +
			", " + "Instance" + ", " + "MeasuredObject" + ", " + "SampleTime" + ", " + "Interval" + ", " + "InsertTimeSeconds" + ", " +
				dataColumnNames + ") as select " +
			"Consolidations" + "." + "Application" + ", " +
			"Consolidations" + "." + "Component" + ", " +
			"ManagedDevices" + "." + "ManagedDeviceDns" + ", " +
			"Collections" + "." + "Instance"  + ", " +
			"MeasuredObjects" + "." + "ObjectName" + ", " + 
			tableName + "." + "SampleTime" + ", " + 
			tableName + "." + "Interval" + ", " + 
			tableName + "." + "InsertTimeSeconds" + ", " +
			dataColumnsSrc + " from " + tableName + "," 
			+ "MeasuredObjects" + ", " + "Collections" + ", " + "ManagedDevices" + ", " +  "Consolidations" + 
			" where " + tableName + "." + "MeasuredObjectId" + " = " +
			"MeasuredObjects" + "." + "MeasuredObjectId" + 
			" and " + 
			"MeasuredObjects" + "." + "CollectionId" + " = " + 
			"Collections" + "." + "CollectionId" +
			" and " +
			"Collections" + "." + "ManagedDeviceId" + " = " + "ManagedDevices" + "." + "ManagedDeviceId" +
			" and " +
			"Collections" + "." + "ConsolidationId" + " = " + "Consolidations" + "." + "ConsolidationId";
		return createView;
	}
	
	/**
	 * Key columns are written in array order, which is sorted order, or MeasuredObjectId first for
	 * summary tables.
	 */
	private String getPrimaryKeyQuery(String tableName, IColumn[] keyColumns)
	{
		String query = "alter table " + tableName + " add primary key (";
		for(int i = 0; i < keyColumns.length; i++)
		{
			if(i > 0)
				query += ", ";
			query += keyColumns[i].getName();
		}
		query += ")";
		return query;
	}
	
	private String getSampleTimeIndexQuery(String tableName)
	{
		return "create index " + INDEX_SAMPLETIME + tableName + " on " + tableName + " (" + "SampleTime" + ")";
	}

	private String getInsertTimeIndexQuery(String tableName)
	{
		return "create index " + INDEX_INSERTTIME + tableName + " on " + tableName + " (" + "InsertTimeSeconds" + ")";
	}
	
	private String getMeasuredObjectIdIndexQuery(String tableName)
	{
		return "create index " + INDEX_MEASURED_OBJECT_ID + tableName + " on " + tableName + " (" + "MeasuredObjectId" + ")";
	}
	
	private String getIdInsertIndexQuery(String tableName)
	{
		// The composite index covers lookups by measured object restricted by insert time.
		return "create index " + INDEX_ID_INSERTTIME + tableName + " on " + tableName + " (" + 
		"MeasuredObjectId" + ", " +
		"InsertTimeSeconds" + ")";
	}
	
	private String getExpirationIndexQuery(String tableName)
	{
		return "create index " + INDEX_EXPIRATION + tableName + " on " + tableName + " (" + 
		"Expiration" + ")";
	}
	
	private String getUniqueIndexQuery(String tableName, IColumn[] keyColumns)
	{
		String query = "create unique index " + UNIQUE_INDEX_DESCENDING + tableName + " on " + tableName + "(";
		for(int i = 0; i < keyColumns.length; i++)
		{
			if(i > 0)
				query += ", ";
			query += keyColumns[i].getName();
			// SampleTime is matched without regard to case and indexed in descending order, while
			// every other key column is ascending.
			if(keyColumns[i].getName().equalsIgnoreCase("SampleTime"))
				query += " desc ";
		}
		query += ")";
		return query;
	}

	/************************************************************************************************
	 * Altering tables
	 ***********************************************************************************************/
	/**
	 * When a new column is to be added to a collection:
	 * 1.  Add column(and possibly derivative column) to consolidated datatable
	 * 2.  Drop and recreate corresponding view to include the new column
	 */ 
	public synchronized void alterTableAddColumns(String tableName, Column[] columnsToAdd, 
		Column[] columnsToAddDerivatives, Column[] oldDataColumns) throws FirenzeException
	{
		if(!exists(tableName))
			throw new FirenzeException("Table " + tableName + "does not exist.");
		// At least one column must be given in either array.
		if(columnsToAdd == null || (columnsToAdd.length == 0 && columnsToAddDerivatives.length == 0))
			throw new FirenzeException("Columns parameter cannot be empty.");
		
		java.util.Vector<IColumn> columnList = new java.util.Vector<IColumn>();
		columnList.addAll(Arrays.asList(columnsToAdd));
		// Each entry becomes a separate ColumnInfo that carries the source's derivative name and
		// descriptive fields but uses PRECISION_2 as its type, so it is added as a real column.
		for(int i = 0; i < columnsToAddDerivatives.length; i++)
		{
			ColumnInfo sourceInfo = columnsToAddDerivatives[i].getColumnInfo();
			ColumnInfo derivativeCol = new ColumnInfo(
					sourceInfo.getDerivativeName(), 
					sourceInfo.getDisplayName(), 
					sourceInfo.getDescription(), 
					sourceInfo.getStatisticNumber(), 
					sourceInfo.getColumnSize(), 
					sourceInfo.getStatisticsType(), 
					DataType.PRECISION_2, false);
			((Vector) columnList).add(derivativeCol);
		}
		IColumn[] allColumnsToAdd = columnList.toArray(new IColumn[columnList.size()]);
		
		java.sql.Connection conn = RdbControl.getConnection();
		java.sql.Statement stmt = null;
		
		try
		{
			stmt = conn.createStatement();

			// One ALTER adds the plain and derivative columns together.
			String query = RdbUtils.getAlterTableQuery(tableName, allColumnsToAdd);
			StaticLogger.logDebug("About to execute alter table query '" + query + "'");
			stmt.execute(query);

			String viewName = getViewName(tableName);
			// The view is rebuilt from the old data columns plus the new plain ones.
			// getCreateViewQuery adds derivative names itself for any listed column whose
			// computeDerivative is true.
			columnList = new Vector<IColumn>();
			columnList.addAll(Arrays.asList(oldDataColumns));
			columnList.addAll(Arrays.asList(columnsToAdd));
			IColumn[] newColumns = columnList.toArray(new IColumn[columnList.size()]);

			query = getCreateViewQuery(viewName, newColumns);
			StaticLogger.logDebug("About to execute create view query '" + query + "'");
			stmt.execute(query);
		}
		catch(SQLException sqlEx)
		{
			throw new FirenzeException("Error altering table " + tableName, sqlEx);
		}
		finally
		{
			RdbUtils.cleanUpJdbc(null, stmt, conn);
		}
	}
	
	private String getViewName(String tableName)
	{
		// Strips the first two characters, so "D_CPU" becomes "CPU"; the name is expected to carry
		// the prefix.
		return tableName.substring("D_".length());
	}

	/************************************************************************************************
	 * Query on table existence. 
	 ***********************************************************************************************/
	public synchronized boolean exists(String tableName) throws FirenzeException
	{
		if(tableName == null)
			throw new FirenzeException("Please enter a non-null tableName to see if the table exists");
		
		return existsHelper(tableName);
	}

	private synchronized boolean existsHelper(String tableName) throws FirenzeException
	{
		java.sql.Connection conn = null;
		java.sql.ResultSet rs = null;
		boolean exists = false;
		try			
		{
			conn = RdbControl.getConnection();
			// The name is passed as a JDBC metadata pattern, in which '_' matches any single
			// character, so "D_CPU" could also match a table named DXCPU.
			rs = conn.getMetaData().getTables(null, null, tableName.toUpperCase(), new String[] { "TABLE" });
			while (rs.next())
			{
				String foundName = rs.getString("TABLE_NAME");
				// The exact comparison, ignoring case, removes matches that only the pattern
				// wildcard produced.
				if (foundName != null && foundName.equalsIgnoreCase(tableName))
				{
					exists = true;
					break;
				}
			}
		}
		catch(SQLException e)
		{
			throw new FirenzeException("Error looking up tablename " + tableName, e);
		}
		finally
		{
			RdbUtils.cleanUpJdbc(rs, null, conn);
		}
		StaticLogger.logDebug("Existence is " + exists + " for table " + tableName);
		return exists;
	}
	
	/**
	 * @param tableName
	 * @return true if command was actually carried out
	 * @throws FirenzeException
	 */
	public boolean deleteTable(String tableName) throws FirenzeException
	{
		// There is no synchronization, so the existence check and the drop are not atomic with
		// respect to other callers.
		if(StringUtils.isWhiteSpace(tableName))
			throw new FirenzeException("Tablename cannot be empty");
		
		if(!exists(tableName))
		{
			StaticLogger.logDebug("Delete table command halted, table " + tableName + " does not exist.");
			return false;
		}
		
		java.sql.Connection conn = RdbControl.getConnection();
		java.sql.Statement stmt = null;
		try
		{
			stmt = conn.createStatement();
			String query = "drop table" + " " + tableName;
			StaticLogger.logDebug("About to execute drop table query '" + query + "'");
			stmt.execute(query);
			// createTable made the summary table with it
			if(Consolidation.isSummary(tableName) && exists(Consolidation.getSummaryTableName(tableName)))
				stmt.execute("drop table" + " " + Consolidation.getSummaryTableName(tableName));
			return true;
		}
		catch(SQLException sqlEx)
		{
			throw new FirenzeException("Error dropping table " + tableName, sqlEx);
		}
		finally
		{
			RdbUtils.cleanUpJdbc(null, stmt, conn);
		}
	}

	public void upgradeTableAddInsertTimeSeconds(
		String tableName, IColumn[] dataColumns, IColumn[] keyColumns) throws FirenzeException
	{
		java.sql.Connection conn = RdbControl.getConnection();
		java.sql.Statement stmt = null;
		
		// the schema change runs only while the InsertTimeSeconds column is missing
		try
		{
			if(!RdbUtils.columnExists(tableName, "InsertTimeSeconds", null, conn))
			{
				StaticLogger.logWarn("Performing insertTime schema change on table " + tableName);
				stmt = conn.createStatement();
				stmt.execute("ALTER TABLE " + tableName + " ADD ( "  + "InsertTimeSeconds" + " Integer )");
				// Converts SampleTime to seconds since 1970-01-01 00:00:00; for example 1970-01-02
				// 01:02:03 gives 1*86400 + 3600*1 + 60*2 + 3 = 90123.
				stmt.execute("update " + tableName + " set " + "InsertTimeSeconds" + " = " + "(datediff(sampletime, '1970-01-01 00:00:00') * 86400) + (3600*hour(sampletime)) + (60*minute(sampletime)) + second(sampletime)");
				
				// The NOT NULL constraint is applied only after the update has filled every row.
				stmt.execute("ALTER TABLE " + tableName + " COLUMN INSERTTIMESECONDS NOT NULL");
				
				String idInsertQuery = getIdInsertIndexQuery(tableName);
				stmt.execute(idInsertQuery);
				
				// The drop is isolated because the unique index may be absent; any exception is
				// logged at debug level and the upgrade goes on.
				try
				{
					stmt.execute("drop index " + UNIQUE_INDEX_DESCENDING + tableName);
				}
				catch(Exception e)
				{
					StaticLogger.logDebug("Index may not have been present.", e);
				}
				// The unique index is rebuilt from keyColumns in the order the caller passed,
				// since this method does not sort them.
				String unqQuery = getUniqueIndexQuery(tableName, keyColumns);
				StaticLogger.logDebug("Executing query '" + unqQuery + "'");
				stmt.execute(unqQuery); 
				
				// recreate view with the new InsertTimeSeconds column
				String viewQuery = getCreateViewQuery(getViewName(tableName), dataColumns);
				stmt.execute(viewQuery);
				
				String insertTimeIndexQuery = getInsertTimeIndexQuery(tableName);
				StaticLogger.logDebug("About to execute create index statement '" + insertTimeIndexQuery + "'");
				stmt.execute(insertTimeIndexQuery);
					
				StaticLogger.logWarn("Completed insertTime schema upgrade for table " + tableName);
				// The changes are committed explicitly, and only after every step has succeeded.
				conn.commit();
			}
		}
		catch(Exception e)
		{
			throw new FirenzeException("Failed to upgrade schema for table " + tableName + ".  Please contact Jordan with this error.", e);
		}
		finally
		{
			RdbUtils.cleanUpJdbc(null, stmt, conn);
		}
	} 
}
