package com.zalrador.firenze.engine.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.rdb.ColumnInfo;
import com.zalrador.firenze.common.rdb.DataType;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.common.utils.StringUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class SqlAdapterSapImpl extends SqlAdapter {
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;
    private static final int SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR;
    private static final String EMPTY_STRING = "";
    /**
     * Uppercased so the order-by columns match the uppercase names the view's columns are stored
     * under.
     */
    private static final String MANAGED_DEVICE_COL_NAME = "ManagedDevice".toUpperCase();
    private static final String INSTANCE_COL_NAME_IN_VIEW = "Instance".toUpperCase();
    private static final String MEAS_OBJ_COL_NAME = "MeasuredObject".toUpperCase();
    private static final String SAMPLE_TIME_COL_NAME_IN_VIEW = "SampleTime".toUpperCase();
    
    private static final String FIXED_TYPE = "FIXED";
    private static final String FLOAT_TYPE = "FLOAT";
    private static final String INTEGER_TYPE = "INTEGER";
    private static final String SMALLINT_TYPE = "SMALLINT";
    private static final String BOOLEAN_TYPE = "BOOLEAN";
    /**
     * Exact type names whose literal values are written without single quotes; every other type is
     * quoted.
     */
    private static final Set COLUMN_TYPES_NO_QUOTES =
    	new HashSet(Arrays.asList(new String[] {FIXED_TYPE, FLOAT_TYPE,
                                                INTEGER_TYPE, BOOLEAN_TYPE,
                                                SMALLINT_TYPE}));
    
    SqlAdapterSapImpl(Connection conn) {
        connection = conn;
    }
    
    /**
     * Gets the sql command to create a table with the data described by the
     * supplied ResultSetMetaData object.
     * @param tableName The name that this table will be created as.
     * @param meta The ResultSetMetaData that the table will be modelled after.
     * @return The sql command to create the new table.
     * @throws EngineRdbException
     */
    @Override
    public String getCreateTableStmt(String tableName, ResultSetMetaData meta)
    	throws EngineRdbException {
        // Example: a VARCHAR column of size 10 and a FIXED column of precision 5 and scale 2 give
        // create table T (<a> VARCHAR(10), <b> FIXED(5,2)), each name as quoteSqlIdentifier
        // returns it.
        String createTableStr = "create table " + tableName + " (";

        try {
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                String colName = quoteSqlIdentifier(meta.getColumnName(i));
                String colType = meta.getColumnTypeName(i);
                createTableStr = createTableStr.concat(
                    (i > 1 ? ", " : "") + colName + " ");

                // FLOAT is sized by its display size, as are CHAR and VARCHAR.
                if (colType.equals("CHAR") || colType.equals("VARCHAR") ||
                        	colType.equals("FLOAT")) {
                    createTableStr = createTableStr.concat(colType + "(" +
                                        meta.getColumnDisplaySize(i) + ")");
                } else if (colType.equals("VARCHAR BYTE")) {
                    createTableStr = createTableStr.concat("VARCHAR(" +
                                        meta.getColumnDisplaySize(i) + ") " +
                                        "BYTE");
                } else if (colType.equals("CHAR BYTE")) {
                    createTableStr = createTableStr.concat("CHAR(" +
                                        meta.getColumnDisplaySize(i) + ") " +
                                        "BYTE");
                } else if (colType.equals(FIXED_TYPE)) {
                    createTableStr = createTableStr.concat(colType +
                                        "(" + meta.getPrecision(i) + "," +
                                        meta.getScale(i) + ")");
                } else {
                    // handle the fact that all the rest don't need parenthesis
                    // ex. "INTEGER"
                    createTableStr = createTableStr + colType;
                }
            }

            createTableStr = createTableStr + ")";
        } catch (SQLException e) {
            throw new EngineRdbException(e);
        }

        return createTableStr;
    }

    @Override
    public String getColumnValue(int index, ResultSet rs)
		throws EngineRdbException {
		try {
			ResultSetMetaData meta = rs.getMetaData();
			String colTypeName = meta.getColumnTypeName(index);
			return getColumnValue(index, rs, colTypeName);
        } catch (SQLException e) {
            throw new EngineRdbException(e);
        }
    }
    
    private String getColumnValue(int index, ResultSet rs, String colTypeName)
		throws EngineRdbException {
        try {
            String val = null;
            Object o = rs.getObject(index);

            if (o != null) {
                // Also matches VARCHAR BYTE. The byte[] is rendered as uppercase hex, two digits
                // per byte, e.g. 0x0A gives 0A and -1 gives FF. An empty array gives an empty
                // string, not null.
                if (colTypeName.endsWith("CHAR BYTE")) {
                	byte[] b = (byte[])o;
                	val = EMPTY_STRING;
                	for (int j = 0; j < b.length; j++) {
                		val += Integer.toString((b[j] >> 4) & 0xF, 16).toUpperCase();
                		val += Integer.toString(b[j] & 0xF, 16).toUpperCase();
                	}
                } else if (colTypeName.endsWith("LONG BYTE")) {
                	byte[] b = (byte[])o;
                	val = EMPTY_STRING;
                	for (int j = 0; j < b.length; j++) {
                		val += (char)b[j];
                	}
                } else {
                    val = o.toString();
                }
            }
            // Null only when the column is SQL NULL.
            return val;
        } catch (SQLException e) {
            throw new EngineRdbException(e);
        }
    }

    @Override
    public String getQuotedColumnValue(int index, ResultSet rs)
    	throws EngineRdbException {
        try {
            ResultSetMetaData meta = rs.getMetaData();
            String colTypeName = meta.getColumnTypeName(index);
            String quote = EMPTY_STRING;
            String val = getColumnValue(index, rs, colTypeName);

            // A null value leaves quote empty, so the result is the unquoted text null.
            if (val != null) {
                val = val.replaceAll("'", "''");

                // The set is checked against the exact metadata type name. Hex-rendered byte
                // columns are not in it and are quoted.
                if (!COLUMN_TYPES_NO_QUOTES.contains(colTypeName)) {
                    quote = "'";
                }
            }

            return quote + val + quote;
        } catch (SQLException e) {
            throw new EngineRdbException(e);
        }
    }

    /**
     * Gets a list of insert statements that will insert each row in the supplied
     * ResultSet into the supplied table.
     * @param tableName The name of the table to use to insert records into.
     * @param rs The ResultSet in which to retrieve the results.
     * @return The list of insert statements.
     * @throws EngineRdbException
     */
    @Override
    public List getInsertResultSetStmts(String tableName, ResultSet rs)
    		throws EngineRdbException {
        try {
            List stmts = new ArrayList();
            ResultSetMetaData meta = rs.getMetaData();
            int colCount = meta.getColumnCount();
            String colNames = "(";

            for (int i = 1; i <= colCount; i++) {
                colNames = colNames + ((i > 1 ? ", " : EMPTY_STRING) +
                             quoteSqlIdentifier(meta.getColumnName(i)));
            }

            colNames = colNames + ")";
            // Rewinding requires a scrollable result set and makes every row be included even if
            // the cursor was already moved. A forward-only set makes this throw, which is wrapped.
            rs.beforeFirst();

            while (rs.next()) {
                String colValues = "(";

                for (int i = 1; i <= colCount; i++) {
                    colValues = colValues + ((i > 1 ? ", " : EMPTY_STRING) +
                                 getQuotedColumnValue(i, rs));
                }

                colValues = colValues + ")";

                // The update duplicates clause makes each insert replace an existing row with the
                // same key instead of failing.
                String insertStr = "insert into " + tableName + " " +
                                       colNames + " values " + colValues +
                                       " update duplicates";

                stmts.add(insertStr);
            }

            return stmts;
        } catch (SQLException e) {
            throw new EngineRdbException(e);
        }
    }

    @Override
    public void dropTable(String tableName) throws EngineRdbException {
    	executeStatement("drop table " + tableName);
    }

    /**
     * Executes an if statement against the database connected to this adapter.
     * @param ifStr The if statement to be excecuted.
     * @return <code>true</code> if the if statement is true, <code>false</code>
     * 			if it is false.
     */
    @Override
    public boolean executeIfStatement(String ifStr) throws EngineRdbException {
        // ifStr is placed as a where condition over TrueTable.
        String stmt = "Select * from TrueTable where " + ifStr;
        return executeStatement(stmt);
    }

    @Override
    public ResultSet getTrueResultSet() throws EngineRdbException {
        String stmt = "Select TrueColumn from TrueTable";
        return getResultSet(stmt, false);
    }

    /**
     * Executes a SQL function against the database connected to this adapter.
     * @param sql The function to be excecuted.
     * @return The result of the function.
     * @throws EngineRdbException
     */
    @Override
    public String sqlFunction(String sql) throws EngineRdbException {
        RdbInit.init();
        Statement stmt = null;
        ResultSet rs = null;
        String value = EMPTY_STRING;

        try {
            stmt = connection.createStatement();

            // Only the first column of the first row is returned. An update count or an empty
            // result gives the empty string, and a SQL NULL in that cell gives null.
            if (stmt.execute(sql)) {
                rs = stmt.getResultSet();

                if ((rs != null) && rs.next()) {
                    value = getColumnValue(1, rs);
                }
            }
        } catch (NullPointerException e) {
            throw new EngineRdbException(e);
        } catch (SQLException e) {
            throw new EngineRdbException(e);
        } finally {
            // Runs on every path, so the statement and result set are closed even when an
            // exception is thrown.
            RdbUtils.cleanUpJdbc(rs, stmt, null);
        }

        return value;
    }

    /**
     * Evaluates a SQL function against the database connected to this adapter.
     * @param sql The function to be evaluated.
     * @return The result of the function.
     * @throws EngineRdbException
     */
    @Override
    public String evaluateFunction(String sql) throws EngineRdbException {
        // Selecting from TrueTable gives the expression a table to be evaluated against.
        return sqlFunction("select " + sql + " from " + "TrueTable");
    }

    /**
     * Returns the correct SimpleDateFormat for this RDBMS type.
     * @return The SimpleDateFormat used for parsing/formatting Date objects.
     */
    @Override
    public SimpleDateFormat getDateFormat() {
        // A new instance each call, because SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    }

    /**
     * Returns the statistics type of a column in a table or view stored in the RDMBS.
     * @param tableName The table or view name.
     * @param colName The column in that table.
     * @return The statistics type of that column.
     * @throws EngineRdbException
     */
    @Override
    public StatisticsType getColumnStatisticsType(String tableName, String colName)
    	throws EngineRdbException {
        // Both names are checked first because they are uppercased below.
        if (tableName == null) {
            throw(new EngineRdbException("Null table name"));
        }

        if (colName == null) {
            throw(new EngineRdbException("Null column name"));
        }

        ResultSet colResults = null;

        try {
            colResults = getResultSet("select statisticstype from " +
            		                  "ColumnsInfo" + " where viewname = '" +
                    				  tableName.toUpperCase().replace("'", "''") + "'" +
    		                          " and " + "name" + " = '" +
    		                          colName.toUpperCase().replace("'", "''") + "'",
    		                          true);

            // Null when ColumnsInfo has no row for the pair; only the first row is read.
            if (!colResults.next()) {
                return null; // no results found
            }

            String statType = colResults.getString("statisticstype");
            return StatisticsType.parseType(statType);
        } catch (SQLException e) {
            throw new EngineRdbException(e);
        } catch (FirenzeException e) {
        	throw new EngineRdbException(e);
        } finally {
            RdbUtils.cleanUpJdbc(colResults);
        }
    }

    /**
     * Gets the columns with statistics for a base view, i.e. a view of consolidated data.
     * @param viewName The view's name.
     * @return The statistics columns.
     * @throws EngineRdbException
     */
    private Hashtable getStatCols(String viewName)
    	throws EngineRdbException {
        ResultSet colResults = null;
        // Keys are the names exactly as stored in ColumnsInfo, while the ColumnInfo holds the
        // uppercased name. transformTable looks them up by result-set column names, so both must
        // be spelled the same.
        Hashtable statCols = new Hashtable();

        try {

            colResults = getResultSet("select name, displayname, description, columnnumber, " +
                                      "columnsize" +
                                      ", " + "statisticstype" + ", " +
                                      "datatype" + ", " +
                                      "datasubtype" +
                                      " from " + "ColumnsInfo" +
                                      " where viewname = '" +
                                      viewName.toUpperCase().replace("'", "''") + "'",
                                      true);

            while (colResults.next()) {
                String colName = colResults.getString("name");
                String displayName = colResults.getString("displayname");
                String description = colResults.getString("description");
                int colNumber = colResults.getInt("columnnumber");
                int colSize = colResults.getInt("columnsize");
                String statType = colResults.getString("statisticstype");
                String dataType = colResults.getString("datatype");
                String dataSubType = colResults.getString("datasubtype");

                try {
                    statCols.put(colName,
                        new ColumnInfo(colName.toUpperCase(),
                                       displayName,
                                       description,
                                       colNumber,
                                       colSize,
                                       StatisticsType.parseType(statType),
                                       DataType.parseType(dataType, dataSubType)));
                } catch (FirenzeException parseEx) {
                	// One unparsable statistics or data type aborts the whole lookup.
                	throw new EngineRdbException(parseEx);
                }
            }
        } catch (SQLException e) {
            throw new EngineRdbException(e);
        } finally {
            RdbUtils.cleanUpJdbc(colResults);
        }
        return statCols;
    }

    /**
     * Example: begin b and end e give SAMPLETIME >= 'b' and SAMPLETIME <= 'e'. Blank or null dates
     * are left out, and if both are blank the empty string means no where clause.
     */
    private String getDateClauseInView(String beginDate, String endDate) {
        String dateClause = EMPTY_STRING;

        if (!StringUtils.isWhiteSpace(beginDate)) {
            dateClause = SAMPLE_TIME_COL_NAME_IN_VIEW + " >= '" +
                beginDate.replace("'", "''") + "'";
        }

        if (!StringUtils.isWhiteSpace(endDate)) {
            if (!StringUtils.isWhiteSpace(beginDate)) {
                dateClause = dateClause + " and ";
            }

            dateClause = dateClause + SAMPLE_TIME_COL_NAME_IN_VIEW +
            	" <= '" + endDate.replace("'", "''") + "'";
        }

        return dateClause;
    }

    /**
     * Gets the data for a consolidated table sorted by time and (optional) group.
     * @param viewName The base table or view name.
     * @param groupBy The category of grouping: device, instance or measured object.
     * @param beginDate The starting date for the data interval.
     * @param endDate The ending date for the data interval.
     * @return A ResultSet of containing the data sorted by time group.
     * @throws EngineRdbException
     */
    private ResultSet getConsTableDataByGroup(String viewName, String groupBy,
                                              String beginDate, String endDate)
        								throws EngineRdbException {
        String selectStmt = null;
        String groupByColumns = null;
        String dateClause = getDateClauseInView(beginDate, endDate);

        // Each grouping level also orders by its parent columns, so the rows of one group are
        // contiguous and sorted by sample time. transformTable's new-group detection and change
        // calculation rely on this ordering. An unrecognised groupBy leaves groupByColumns null,
        // and the order is by sample time alone.
        if (groupBy.equals("ManagedDevice")) {
			groupByColumns = MANAGED_DEVICE_COL_NAME;
        } else if (groupBy.equals("Instance")) {
            groupByColumns = MANAGED_DEVICE_COL_NAME + ", " + INSTANCE_COL_NAME_IN_VIEW;
        } else if (groupBy.equals("MeasuredObject")) {
            groupByColumns = MANAGED_DEVICE_COL_NAME + ", " + INSTANCE_COL_NAME_IN_VIEW + ", " + MEAS_OBJ_COL_NAME;
        }

        // selectStmt is always null here, so this branch always builds the statement.
        if (selectStmt == null) {
            selectStmt = "select * from " + viewName + (dateClause.equals(EMPTY_STRING) ? EMPTY_STRING : " where ") +
                dateClause + " order by " + ((groupByColumns == null) ? "" : (groupByColumns + ", ")) +
                SAMPLE_TIME_COL_NAME_IN_VIEW;
        }

        return getResultSet(selectStmt, true);
    }

    /**
     * Transforms a table or view of consolidated data based on the statistic types in each column.
     * @param viewName The name of the base table or view.
     * @param beginDate The starting date for the interval of data to transform.
     * @param endDate The ending date for the interval of data to transform.
     * @param groupBy The category of grouping: device, instance or measured object.
     * @param newTableName The name of the new table to create.
     * @throws EngineRdbException
     */
    @Override
    public void transformTable(String viewName,
                               String beginDate, String endDate,
                               String groupBy, String newTableName)
    	throws EngineRdbException {
        if (viewName == null) {
            throw new EngineRdbException("View name is null.");
        }

        if (groupBy == null) {
            throw new EngineRdbException("GroupBy is null.");
        }

        if (newTableName == null) {
            throw new EngineRdbException("NewTableName is null.");
        }

        ResultSet dataResults = null;

        try {
            // Get stat cols from Firenze statistic types
            Hashtable statCols = getStatCols(viewName);

            // A view with no ColumnsInfo rows is taken as not holding consolidated data.
            if (statCols.size() <= 0) {
                throw new EngineRdbException("TransformTable Action works only on consolidated data tables.");
            }

            // Get view table data sorted by time and grouping
            dataResults = getConsTableDataByGroup(viewName,
                                                  groupBy,
                                                  beginDate,
                                                  endDate);

            // Create statement to make table
            Vector txStmts = new Vector();

            // The drop is queued ahead of the create, so the old table is only removed when the
            // whole statement list is executed.
            if (tableExists(newTableName)) {
                txStmts.add("drop table " + newTableName);
            }

            String createGroupByCol = EMPTY_STRING;
            String colNames = "(";
            String createTableStr = " create table " + newTableName + " (";

            ResultSetMetaData meta = dataResults.getMetaData();

            // Each statistic column gets one derived column right after it in both createTableStr
            // and colNames. The insert loop below appends values in the same order, so the two
            // loops must stay in step.
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                String colName = meta.getColumnName(i);
                String quotedColName = quoteSqlIdentifier(colName);
                String colType = meta.getColumnTypeName(i);
                createTableStr = createTableStr.concat((i > 1 ? ", " : EMPTY_STRING) + quotedColName + " ");
                colNames = colNames + ((i > 1 ? ", " : EMPTY_STRING) + quotedColName + " ");

                if (colType.equals("CHAR") || colType.equals("VARCHAR") ||
                        		colType.equals("FLOAT")) {
                    colType = colType + "(" + meta.getColumnDisplaySize(i) + ")";
                } else if (colType.equals("VARCHAR BYTE")) {
                    colType = "VARCHAR(" + meta.getColumnDisplaySize(i) +
                             ") BYTE";
                } else if (colType.equals("CHAR BYTE")) {
                    colType = "CHAR(" + meta.getColumnDisplaySize(i) +
                             ") BYTE";
                } else if (colType.equals(FIXED_TYPE)) {
                    colType = colType + "(" + meta.getPrecision(i) + "," +
                                meta.getScale(i) + ")";
                }

                createTableStr = createTableStr + colType;

                // For Rate and Level stat types, check data type and add
                // appropriate change and rate columns
                ColumnInfo cInfo = (ColumnInfo)statCols.get(colName);

                if (cInfo != null) {
                    String statType = cInfo.getStatisticsType().getName();
                    String dataType = cInfo.getDataType().getPrimaryType();

                    // COUNT adds <name>Rate as FLOAT(38) and requires Integer data. LEVEL adds
                    // <name>Change, as FLOAT(38) for Real or the source type for Integer.
                    // CONFIGURATION and STATE add <name>Change with the source type. Any other
                    // type or mismatch throws before any statement is run.
                    if (statType.equals(StatisticsType.COUNT.getName())) {
                        if (dataType.equals("Integer")) {
                            quotedColName = quoteSqlIdentifier(colName +
                                    	"Rate");
                            colType = FLOAT_TYPE + "(38)";
                        } else {
                            throw new EngineRdbException("Column " + colName +
                                                         " is the wrong data type.  " +
                                                         statType +
                                                         " statistic columns must be Integer DataType.");
                        }
                    } else {
                        quotedColName = quoteSqlIdentifier(colName +
                            "Change");

                        if (statType.equals(StatisticsType.LEVEL.getName())) {
                            if (dataType.equals("Real")) {
                                colType = FLOAT_TYPE + "(38)";
                            } else if (dataType.equals("Integer")) {
                                // colType is left unchanged
                            } else {
                                throw new EngineRdbException("Column " + colName +
                                                             " is the wrong data type.  " +
                                                             statType +
                                                             " statistic columns must be Integer or Real DataType.");
                            }
                        } else if ((statType.equals(StatisticsType.CONFIGURATION.getName())) ||
                                       (statType.equals(StatisticsType.STATE.getName()))) {
                            // colType is left unchanged
                        } else {
                            throw new EngineRdbException("Column " + colName +
                                                         " is an invalid statistic type: " +
                                                         statType);
                        }
                    }

                    createTableStr = createTableStr + ", " + quotedColName + " " + colType;
                    colNames = colNames + ", " + quotedColName;
                }
            }

            createTableStr += ")";
            colNames += ")";

            txStmts.add(createTableStr);

            // Iterate through original table and add to create into statements
            Hashtable vals = new Hashtable();

            String prevMgdDevice = null;
            String prevInstance = null;
            String prevMeasObj = null;

            while (dataResults.next()) {
                // Determine whether or not the current row is a new group and should
                // start with zeroes
                String currMgdDevice = dataResults.getString("ManagedDevice");
                String currInstance = dataResults.getString("Instance");
               	String currMeasObj = dataResults.getString("MeasuredObject");

                // All three grouping columns must be non-null on every row, whatever groupBy is,
                // or the transform aborts before anything is executed.
                if ((currMgdDevice == null) || (currInstance == null) || (currMeasObj == null)) {
                    throw new EngineRdbException("Cannot transform " + viewName +
                        ".  Null values in ManagedDevice, Instance or MeasuredObject.");
                }

                boolean newGroupBy = false;

                if (groupBy.equals("ManagedDevice")) {
                    newGroupBy = !currMgdDevice.equals(prevMgdDevice);
                } else if (groupBy.equals("Instance")) {
                    newGroupBy = !(currMgdDevice.equals(prevMgdDevice) &&
                                 currInstance.equals(prevInstance));
                } else if (groupBy.equals("MeasuredObject")) {
                    newGroupBy = !(currMgdDevice.equals(prevMgdDevice) &&
                                 currInstance.equals(prevInstance) &&
                                 currMeasObj.equals(prevMeasObj));
                } else {
                    // With an unrecognised groupBy only the first row starts a group, so changes
                    // run across the whole interval.
                    newGroupBy = (prevMgdDevice == null);
                }

                // The previous keys are updated only after the comparison, so the next row is
                // compared against this one.
                prevMgdDevice = currMgdDevice;
                prevInstance = currInstance;
                prevMeasObj = currMeasObj;

                // Create an insert statement
                String colValues = "(";
                String quote = EMPTY_STRING;
                // The rate is the count divided by this row's Interval. Example: a count of 300
                // with an interval of 60 gives 5.0.
                int interval = dataResults.getInt("Interval");

                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    colValues = colValues + ((i > 1 ? ", " : EMPTY_STRING) + getQuotedColumnValue(i, dataResults));
                    String name = meta.getColumnName(i);
                    ColumnInfo cInfo = (ColumnInfo)statCols.get(name);

                    if (cInfo != null) {
                        String statType = cInfo.getStatisticsType().getName();
                        String dataType = cInfo.getDataType().getPrimaryType();

                        if (statType.equals(StatisticsType.COUNT.getName())) {
                            // Calculate the rate
                            BigDecimal value = dataResults.getBigDecimal(name);

                            if (value == null) {
                                colValues = colValues + ", null";
                            } else {
                                // A non-positive interval only fails the transform when a COUNT
                                // value is non-null; null counts pass through as null.
                                if (interval <= 0) {
                                    throw new EngineRdbException("Cannot compute rate using interval of " + interval + ".");
                                }

                                colValues = colValues +
                                    ", " +
                                    value.doubleValue() /
                                    interval;
                            }
                        } else if (statType.equals(StatisticsType.LEVEL.getName())) {
                            // Calculate the change
                            BigDecimal currValue = dataResults.getBigDecimal(name);
                            // vals carries each statistic column's value from the previous row. It
                            // is never cleared at a group boundary; a new group writes 0 or null
                            // instead of reading it. LEVEL columns store BigDecimal and
                            // CONFIGURATION/STATE columns store quoted String, each under its own
                            // column name.
                            BigDecimal prevValue = (BigDecimal)vals.get(name);

                            // Worked example for an Integer LEVEL column: a previous row of 10 and
                            // a current row of 15 in the same group give 5. The first row of a
                            // group gives 0. A null current value gives null. A row after a null
                            // also gives null, because the previous value was removed and that row
                            // does not start a new group.
                            if ((currValue == null) ||
                                    ((prevValue == null) && !newGroupBy)) {
                                colValues = colValues + ", null";
                            } else {
                                if (newGroupBy) {
                                    colValues = colValues + ", 0";
                                } else {
                                    // Integer change uses intValue, so fractional parts are
                                    // dropped and values beyond the int range wrap before
                                    // subtracting.
                                    if (dataType.equals("Integer")) {
                                        colValues = colValues +
                                            ", " +
                                            (currValue.intValue() -
                                            prevValue.intValue());
                                    } else {
                                        colValues = colValues +
                                            ", " +
                                            (currValue.doubleValue() -
                                            prevValue.doubleValue());
                                    }
                                }
                            }

                            // Removing the entry on a null value makes the next row of the same
                            // group produce null rather than a change from an older value.
                            if (currValue == null) {
                                vals.remove(name);
                            } else {
                                vals.put(name, currValue);
                            }
                        } else {
                            // Carry over change
                            String value = getQuotedColumnValue(i, dataResults);

                            if (newGroupBy) {
                                // Concatenating null appends the text null, so the insert gets a
                                // SQL NULL.
                                colValues = colValues + ", " + null;
                            } else {
                                String oldValue = (String)vals.get(name);

                                if (value.equals(oldValue)) {
                                    colValues = colValues + ", " + null;
                                } else {
                                    colValues = colValues + ", " + oldValue;
                                }
                            }

                            vals.put(name, value);
                        }
                    }
                }

                colValues = colValues + ")";

                String insertStr = "insert into " + newTableName + " " + colNames +
                                       " values " + colValues;
                txStmts.add(insertStr);
            }

            // Statements are passed in order: optional drop, create, then one insert per source
            // row.
            executeTransaction(
                (String[])txStmts.toArray(new String[txStmts.size()]));
        } catch (SQLException e) {
            throw new EngineRdbException(e);
        } finally {
            // Only the data result set is closed here; getStatCols closes its own.
            RdbUtils.cleanUpJdbc(dataResults);
        }
    }

    /**
	 * Gets the column descriptions of a view, ordered by column number.
	 * @param viewName The view's name.
	 * @return The column descriptions.
	 * @throws EngineRdbException
	 */
	@Override
	public ColumnInfo[] getColumnInfo(String viewName) 
		throws EngineRdbException {
        ResultSet colResults = null;
        List orderedCols = new ArrayList();

        try {
            colResults = getResultSet("select name, displayname, description, columnnumber, " +
                                      "columnsize" + ", " +
                                      "statisticstype" + ", " +
                                      "datatype" + ", " +
                                      "datasubtype" +
                                      " from " + "ColumnsInfo" +
                                      " where viewname = '" + viewName.toUpperCase().replace("'", "''") + "' order by " +
                                      "columnnumber", true);

            while (colResults.next()) {
                String colName = colResults.getString("name");
                String displayName = colResults.getString("displayname");
                String description = colResults.getString("description");
                int colNumber = colResults.getInt("columnnumber");
                int colSize = colResults.getInt("columnsize");
                String statType = colResults.getString("statisticstype");
                String dataType = colResults.getString("datatype");
                String dataSubType = colResults.getString("datasubtype");
                
                try {
	                orderedCols.add(
	                        new ColumnInfo(colName.toUpperCase(),
	                                       displayName,
	                                       description,
	                                       colNumber,
	                                       colSize,
	                                       StatisticsType.parseType(statType),
	                                       DataType.parseType(dataType, dataSubType)));
                } catch (FirenzeException parseEx) {
                	throw new EngineRdbException(parseEx);
                }
            }
            return (ColumnInfo[])orderedCols.toArray(new ColumnInfo[orderedCols.size()]);
        } catch (SQLException e) {
            throw new EngineRdbException(e);
        } finally {
            RdbUtils.cleanUpJdbc(colResults);
        }
	}

    /**
     * Retrieves the column type name for the specified tableName and colName
     * pair.
     *
     * @see java.sql.DatabaseMetaData
     *
     * @param tableName - the non-null String name of the table
     *
     * @param colName - the non-null String name of the column
     *
     * @return the string of the column type;
     *   null if there is no such table or column
     * 
     * @exception EngineRdbException if there is an RDBMS error,
     *   or if this method is called with empty String parameter values.
     */
    @Override
    public String getColumnTypeName(String tableName, String colName)
        throws EngineRdbException {
        ResultSet rsColumns = null;

        // reject null table or column names
        if (StringUtils.isNullString(tableName)) {
            throw new EngineRdbException("Empty table name.");
        }

        if (StringUtils.isNullString(colName)) {
            throw new EngineRdbException("Empty column name.");
        }
        
        // a table name surrounded by double quotes is matched exactly
        // with the quotes stripped; an unquoted name is matched in uppercase.
        boolean tableWasQuoted = false;
        int tLen = tableName.length();

        // Example: "MyTab" in double quotes is matched as MyTab exactly, while MyTab unquoted is
        // matched as MYTAB. A lone double quote counts as unquoted.
        if ((tLen >= 2) &&
                tableName.startsWith("\"") &&
                tableName.endsWith("\"")) {
            if (tLen == 2) {
                return null; // nothing between the quotes, no such table
            }

            tableWasQuoted = true;
            tableName = tableName.substring(1, tableName.length() - 1);
        }
        
        // a column name surrounded by double quotes is likewise matched
        // exactly, including case; an unquoted name is matched in uppercase.
        boolean columnWasQuoted = false;
        int cLen = colName.length();
        
        if ((cLen >= 2) &&
        	colName.startsWith("\"") &&
        	colName.endsWith("\"")) {
        	if (cLen == 2) {
        		return null; // nothing between the quotes, no such column
        	}
        	columnWasQuoted = true;
        	colName = colName.substring(1, colName.length() - 1);
        }
        
        try {
            DatabaseMetaData dbMetaData = connection.getMetaData();
            // Null catalog and schema search all schemas. The names are patterns, so _ or % can
            // match other tables, hence the exact comparison below.
            rsColumns = dbMetaData.getColumns(null,
                                              null,
                                              tableWasQuoted ? tableName : tableName.toUpperCase(),
                                              columnWasQuoted ? colName : colName.toUpperCase());

            while (rsColumns.next()) {
                // getColumns takes name patterns, so compare the returned
                // table and column names exactly
                String tName = rsColumns.getString("TABLE_NAME");
                String cName = rsColumns.getString("COLUMN_NAME");
                
                if ((tableWasQuoted ? tableName : tableName.toUpperCase()).equals(tName) &&
            		(columnWasQuoted ? colName : colName.toUpperCase()).equals(cName)) {
                	return rsColumns.getString("TYPE_NAME");
                }
            }
 
            return null; // table.column doesn't exist                  
        } catch (SQLException ex) {
            throw new EngineRdbException(ex);
        } finally {
            RdbUtils.cleanUpJdbc(rsColumns, null, null);
        }
    }
    
    /**
     * Returns a SAP Quoted Column Value String, appropriate for insertion into a table.
     *
     * @param tableName - the non-null name of the table or view
     *
     * @param colName - the non-null name of the column
     *
     * @param value - the nullable value of the column
     *
     * @return string of the Column Value.
     *
     * @exception EngineRdbException if illegal input or RDBMS error occurs.
     */
    @Override
    public String prepQuotedColumnValue(final String tableName,
                                        final String colName,
                                        final String value)
    	throws EngineRdbException {
        // A null value becomes the unquoted SQL null, without looking up the column.
        if (value == null) {
            return "null";
        }

        // A hex literal such as X'0AFF' is returned unchanged, before the column type is looked
        // up.
        if (isHexLiteral(value)) {
            return value;
        }
        
        String colTypeName = getColumnTypeName(tableName, colName);
        
        if (colTypeName == null) {
            throw new EngineRdbException("Preparing column value string for non-existing column.");
        }
        
        String retstr = null;
        
        // Unquoted column types accept only a number or a word of letters; anything else is
        // rejected rather than passed into SQL.
        if (COLUMN_TYPES_NO_QUOTES.contains(colTypeName)) {
            if (!isUnquotedLiteral(value)) {
                throw new EngineRdbException("Invalid value for column " + colName + ".");
            }
            retstr = value;
        } else {
            retstr = value.replaceAll("'", "''");
            retstr = "'" + retstr + "'";
        }

        return retstr;
    }

    /**
     * X'' with nothing between the quotes counts as a hex literal, and an odd number of digits is
     * accepted.
     */
    private static boolean isHexLiteral(String value) {
        if ((value.length() < 3) ||
                !(value.startsWith("X'") || value.startsWith("x'")) ||
                !value.endsWith("'")) {
            return false;
        }
        for (int i = 2; i < value.length() - 1; i++) {
            if (Character.digit(value.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts anything BigDecimal parses after trimming, e.g. -1.5e3, or any run of ASCII letters
     * such as TRUE. The caller passes on the untrimmed value.
     */
    private static boolean isUnquotedLiteral(String value) {
        String v = value.trim();
        if (v.length() == 0) {
            return false;
        }
        try {
            new BigDecimal(v);
            return true;
        } catch (NumberFormatException e) {
            // not a number, may still be a keyword such as TRUE or FALSE
        }
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if (!((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))) {
                return false;
            }
        }
        return true;
    }
}
