/*
 * Maps rows of the Columns table to Column objects and keeps them in a static cache keyed by
 * ConsolidationId. init runs once per isInit cycle: it initializes ConsolidationsTable first,
 * prepares each statement once, then loads every row into the cache. getColumns and getColumn call
 * init and then read only the cache. Insert and delete change both the database and the cache, but
 * setComputeDerivative changes only the stored row, so a cached Column keeps its old flag until
 * reset followed by init reloads it.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rdb.ColumnInfo;
import com.zalrador.firenze.common.rdb.DataType;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.StatisticsType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Tracks the columns for measured object.
 */
public class ColumnsTable implements ISchemaConstants, ISchemaConstants.IColumnsTable {
    

    // Query strings
	private static final String INSERT_COLUMN =
			"insert into Columns (ConsolidationId, Name, DisplayName, Description, " +
				"ColumnNumber, ColumnSize, StatisticsType, DataType, DataSubType, ComputeDerivative)" +
				" values (?,?,?,?,?,?,?,?,?,?) ";
	private static final String DELETE_COLUMNS = "delete from Columns where ConsolidationId =?";
	private static final String SELECT_COLUMN_FOR_ID = "select * from Columns where ConsolidationId =?";
	private static final String SELECT_NAME_FOR_ID = "select Name from Columns where ConsolidationId =?";
	/**
	 * The update matches Name in SQL, so case handling depends on the database, whereas getColumn
	 * always ignores case.
	 */
	private static final String UPDATE_DERIVATIVE = "update Columns set ComputeDerivative =? where ConsolidationId =? " +
		"and Name =? ";

	// Used for storing a list of all known columns
	private static Hashtable knownColumnsByConId = new Hashtable();
    /**
     * Set only after every init step succeeds, so a failing step leaves it false and the next call
     * retries from the start.
     */
    private static boolean isInit = false;
    
    /**
     * ConsolidationsTable.init has to come before the cache load, because each loaded row looks up
     * its consolidation through ConsolidationsTable.
     */
    public synchronized static void init() throws FirenzeException {
        if(isInit) { return; }
        StaticLogger.logInfo("Initializing ColumnsTable");
		ConsolidationsTable.init();
        initProperties();
        initSql();
        initCaches();
        isInit = true;
    }
    
	/**
	 * Reads no settings; it only logs.
	 */
	private static void initProperties() throws FirenzeException {
        StaticLogger.logDebug("Initializing ColumnsTable properties");
    }
    
	/**
	 * Each statement is prepared and closed right away so that a driver which checks SQL at
	 * prepare time reports a bad query during init rather than at first use.
	 */
	private static void initSql() throws FirenzeException {
        Connection conn = null;
        try {
            StaticLogger.logDebug("Initializing ColumnsTable statements");
            conn = RdbControl.getConnection();
            StaticLogger.logDebug("Initializing query " + INSERT_COLUMN);
            conn.prepareStatement(INSERT_COLUMN).close();
            StaticLogger.logDebug("Initializing query " + DELETE_COLUMNS);
            conn.prepareStatement(DELETE_COLUMNS).close();
            StaticLogger.logDebug("Initializing query " + SELECT_COLUMN_FOR_ID);
            conn.prepareStatement(SELECT_COLUMN_FOR_ID).close();
			StaticLogger.logDebug("Initializing query " + SELECT_NAME_FOR_ID);
			conn.prepareStatement(SELECT_NAME_FOR_ID).close();
			StaticLogger.logDebug("Initializing query " + UPDATE_DERIVATIVE);
			conn.prepareStatement(UPDATE_DERIVATIVE).close();
        } catch(SQLException e) {
            throw new FirenzeException(e);
        } finally {
            RdbUtils.cleanUpJdbc(conn);
        }
    }
 
    /**
     * The clear matters because loadAllColumns appends to any Vector already present, so loading
     * again without clearing would double every entry.
     */
    private static void initCaches() throws FirenzeException {
        StaticLogger.logDebug("Initializing ColumnsTable caches");
        knownColumnsByConId.clear();
        loadAllColumns();
    }
    
	/**
	 * Reads every row with no ORDER BY, so the order of Columns within one id is whatever the
	 * database returns.
	 */
	private static void loadAllColumns() throws FirenzeException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		try {
			conn = RdbControl.getConnection();
			stmt = conn.createStatement();
            rs = stmt.executeQuery("select * from Columns");
			while (rs.next()) {
				// select the fields in the result set
				int consolidationIdInt = rs.getInt("ConsolidationId");
				String name = rs.getString("Name");
				String displayName = rs.getString("DisplayName");
				String description = rs.getString("Description");
				int columnNumber = rs.getInt("ColumnNumber");
				int columnSize = rs.getInt("ColumnSize");
				String statisticsType = rs.getString("StatisticsType");
				StatisticsType statType = StatisticsType.parseType(statisticsType);
				String dataType = rs.getString("DataType");
				String dataSubType = rs.getString("DataSubType");
				DataType dType = DataType.parseType(dataType, dataSubType);
				boolean computeDerivative = rs.getBoolean("ComputeDerivative");

				// Retrieve pre-existing ConsolidationId instance
				ConsolidationsTable.ConsolidationId consolidationId =
					ConsolidationsTable.ConsolidationId.getInstance(consolidationIdInt);

				// Construct column information
				ColumnInfo colInfo = new ColumnInfo(name, displayName, description,
					columnNumber, columnSize, statType, dType, computeDerivative);
				Column column = new Column(colInfo, ConsolidationsTable.getConsolidation(consolidationId));

				// Save column
				Vector v = new Vector();
				// Reuses the Vector already stored for this id, so three rows with ConsolidationId
				// 5 end up as one Vector of three Columns.
				if (knownColumnsByConId.containsKey(consolidationId))
					v = (Vector)knownColumnsByConId.get(consolidationId);
				v.addElement(column);
				knownColumnsByConId.put(consolidationId, v);
			} // end while
		} catch(SQLException sqlEx) {
			// A failure part way leaves the cache holding the rows read so far, and isInit stays
			// false, so the next init clears them and reloads.
			throw new FirenzeException("Error loading from Columns", sqlEx);
		} finally {
			RdbUtils.cleanUpJdbc(rs, stmt, conn);
		}
	} // loadAllColumns()

	/** Delete all existing rows from this table. */
	public synchronized static void clear() throws FirenzeException
	{
		Connection conn = null;
        Statement stmt = null;
        try {
			conn = RdbControl.getConnection();
            stmt = conn.createStatement();
            // Every row is removed regardless of consolidation.
            int numRows = stmt.executeUpdate("delete from Columns");
			StaticLogger.logInfo("Deleted " + numRows + " rows from table " + "Columns");
        } catch(Exception sqlEx) {
            throw new FirenzeException("Error deleting all rows from table " +
            	"Columns", sqlEx);
        } finally {
			// The cache is emptied even if the delete fails, but isInit stays true, so later reads
			// return empty results until reset and init reload.
			knownColumnsByConId.clear();
            RdbUtils.cleanUpJdbc(null, stmt, conn);
		}
	} // clear()

	/**
	 * Returns a new array built from the cached Vector. An unknown id gives an empty array, never
	 * null. The id must be non-null because it is logged through asInt.
	 */
	public synchronized static Column[] getColumns(ConsolidationsTable.ConsolidationId id) throws FirenzeException {
		init();
		Vector v = (Vector)knownColumnsByConId.get(id);   
        Column retVal[] = new Column[0];
        if (v != null)
            retVal = (Column[])v.toArray(retVal);
        StaticLogger.logDebug("Columns for id " + id.asInt() + " are " + Arrays.asList(retVal));
		return retVal;
	}

	/**
	 * Linear search that ignores case and returns the first match. A missing id, an unknown name
	 * or a null columnName all end in FirenzeException rather than null.
	 */
	public synchronized static Column getColumn(ConsolidationsTable.ConsolidationId id, String columnName)
		throws FirenzeException {
		init();
		Vector v = (Vector)knownColumnsByConId.get(id);
		Column column = null;	// return value
		if (v != null) {
			for (Iterator i = v.iterator(); i.hasNext();) {
				Column item = (Column)i.next();
				if (item.getName().equalsIgnoreCase(columnName)) {
					column = item;
					break;
				}
			}
		}
		if (column == null)
			throw new FirenzeException("Could not find column " + columnName + " for consolidationId " + id);
		return column;
	}
	
	/** Delete every column associated with the consolidated RDB measured object
	 * given by the measured object identifier (i.e. arg).
	 */
	public synchronized static void deleteColumns(ConsolidationsTable.ConsolidationId id) throws FirenzeException
	{
		// deleteColumnHelper is private, so this is the public entry that first ensures the cache
		// is loaded.
		init();
        StaticLogger.logInfo("Deleting columns for id " + id.asInt());
		deleteColumnHelper(id);
	} // deleteColumns(ConsolidationId)

	private synchronized static void deleteColumnHelper(ConsolidationsTable.ConsolidationId id) throws FirenzeException
	{
		StaticLogger.logDebug("Deleting columns for id " + id.asInt());
		Connection conn = null;
		PreparedStatement prepDeleteStmt = null;
		try {
            // Remove from the database
			conn = RdbControl.getConnection();
            prepDeleteStmt = conn.prepareStatement(DELETE_COLUMNS);
			prepDeleteStmt.clearParameters();
			prepDeleteStmt.clearWarnings();
			prepDeleteStmt.setInt(1, id.asInt());
			// Deleting zero rows is not an error; it is only logged.
			int rowsDeleted = prepDeleteStmt.executeUpdate();
			if(rowsDeleted < 1) {
                StaticLogger.logDebug("Deletion removed " + rowsDeleted + " rows.");
			}
			// The cache entry is dropped only after the delete succeeds, so a failed delete leaves
			// the cache as it was.
			knownColumnsByConId.remove(id);
			StaticLogger.logSqlWarning(prepDeleteStmt);
		} catch (SQLException e) {
			throw new FirenzeException("Error trying to delete columns for id " + id.asInt(),
				e);
		} finally {
            RdbUtils.cleanUpJdbc(null, prepDeleteStmt, conn);
		}
	} // deleteColumnHelper(ConsolidationId)

	/**
	 * Not itself synchronized and not a transaction: each column is inserted on its own
	 * connection. If the third of five fails, the first two stay in the database and the cache and
	 * the rest are skipped. A null or empty array returns before init.
	 */
	public static void insertColumns(Column[] columns) throws FirenzeException
	{
		if (columns == null || columns.length == 0) {
			StaticLogger.logInfo("Column insertion stopped, no columns were provided.");
			return;
		}
        StaticLogger.logDebug("About to insert the following columns: " + Arrays.asList(columns));
        init();
		for (int i = 0; i < columns.length; i++) {
			Column column = columns[i];
			try {
				insertColumnHelper(column);
			} catch (SQLException e) {
				throw new FirenzeException("Error inserting column "
					+ column, e);
			}
		}
	} // insertColumns(Column[])
    
	/** Set whether the derivative of the given column (by name) is computed for a
	 * consolidated RDB measured object (by consolidationId).
	 */
    public static void setComputeDerivative(ConsolidationsTable.ConsolidationId id, String columnName,
		boolean computeDerivative) throws FirenzeException {
		StaticLogger.logInfo("Updating column " + columnName + " to include a derivative value.");

		init();
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = RdbControl.getConnection();
			stmt = conn.prepareStatement(UPDATE_DERIVATIVE);
			stmt.setBoolean(1, computeDerivative);
			stmt.setInt(2, id.asInt());
			stmt.setString(3, columnName);
			// Zero or several matching rows both count as failure and are raised as
			// FirenzeException.
			int rowsUpdated = stmt.executeUpdate();
			if (rowsUpdated != 1)
				throw new SQLException("No rows were updated.");
		} catch (SQLException e) {
			throw new FirenzeException("Failed to update columns table for column " +
				columnName, e);
		} finally {
			RdbUtils.cleanUpJdbc(null, stmt, conn);
		}
	} // setComputeDerivative(ConsolidationId, String, boolean)

    /**
     * Binds the ten values in the column order of INSERT_COLUMN, with ColumnNumber taken from
     * getStatisticNumber. The cache is appended only after the insert succeeded, because any
     * failure throws before that point. No duplicate check is made, so inserting the same column
     * twice adds it twice to the cache.
     */
    private synchronized static void insertColumnHelper(Column column)
        throws FirenzeException, SQLException
    {
        ColumnInfo columnInfo = column.getColumnInfo();
        Connection conn = null;
        PreparedStatement prepInsertStmt = null;
        try {
            conn = RdbControl.getConnection();
            int rowsInserted;
            prepInsertStmt = conn.prepareStatement(INSERT_COLUMN);
			prepInsertStmt.clearWarnings();
			prepInsertStmt.clearParameters();
			prepInsertStmt.setInt(1, column.getConsolidationId().asInt());
			prepInsertStmt.setString(2, columnInfo.getName());
			prepInsertStmt.setString(3, columnInfo.getDisplayName());
			prepInsertStmt.setString(4, columnInfo.getDescription());
			prepInsertStmt.setInt(5, columnInfo.getStatisticNumber());
			prepInsertStmt.setInt(6, columnInfo.getColumnSize());
			prepInsertStmt.setString(7, columnInfo.getStatisticsType().getName());
            prepInsertStmt.setString(8, columnInfo.getDataType().getPrimaryType());
            prepInsertStmt.setString(9, columnInfo.getDataType().getDataSubType());
			prepInsertStmt.setBoolean(10, columnInfo.computeDerivative());
			rowsInserted = prepInsertStmt.executeUpdate();
			if(rowsInserted != 1) {
                throw new FirenzeException("Failed to insert column " + column);
			}
			StaticLogger.logSqlWarning(prepInsertStmt);
        } finally {
            RdbUtils.cleanUpJdbc(null, prepInsertStmt, conn);
        }
		Vector v = (Vector)knownColumnsByConId.get(column.getConsolidationId());
		if (v == null)
			v = new Vector();
		v.addElement(column);
		knownColumnsByConId.put(column.getConsolidationId(), v);
    } // insertColumnHelper(Column)
    
	/**
	 * Touches only memory, not the database. The next public call runs init again and reloads
	 * every row.
	 */
	static synchronized void reset() throws FirenzeException {
		knownColumnsByConId.clear();
		isInit = false;
	}

} // ColumnsTable
