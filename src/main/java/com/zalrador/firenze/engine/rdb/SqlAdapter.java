package com.zalrador.firenze.engine.rdb;

import com.zalrador.firenze.common.rdb.ColumnInfo;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.StatisticsType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * An API to RDBMS for SQL statements that are not used by the RDB module. 
 */

public abstract class SqlAdapter
{
// Factory Method --------------------------------------------------
    
    /** 
     * Return a database-specific SqlAdapter implementation using the specified connection.
     */
    public static synchronized SqlAdapter getSqlAdapterImpl(Connection conn) throws EngineRdbException
    {
        // setVersion must run before this method; otherwise no implementation can be chosen.
        if(!versionSet) {
            throw new EngineRdbException("A concrete database implementation must be set before " +
                                         "instantiating a SqlAdapter object.");
        }

        try {
            if(null == conn || conn.isClosed()) {
                throw new EngineRdbException("Cannot create a SqlAdapter with an invalid Connection: " + conn);
            }
        } catch(SQLException ex) {
            throw new EngineRdbException(ex);
        }

        // SAP is checked first, so a version string that matches both tests picks
        // SqlAdapterSapImpl.
        if(isSap) {
            return new SqlAdapterSapImpl(conn);
        } else if (isDb2) {
            return new SqlAdapterDb2Impl(conn);
        }
        // Reached when setVersion was called with a string that matched neither database.
        throw new EngineRdbException("Database-specific SQL implementation not available.");
    }

    public static void setVersion(String version) 
    {
        // A null version throws NullPointerException. The flags are only ever set to true and
        // never cleared, so a later call cannot switch from one database to the other.
        if(version.indexOf("SapDB") >=0) {
            isSap = true;
        } else if(version.indexOf(".db2.") >=0){
            isDb2 = true;
        }
        versionSet = true;
    }


// Members --------------------------------------------------------

    Connection connection;
    private static boolean versionSet = false;
    private static boolean isSap = false;
    private static boolean isDb2 =false;

// RDBMS Specific Methods  --------------------------------------------------------
    public abstract String getCreateTableStmt(String tableName, ResultSetMetaData meta) throws EngineRdbException;

    public abstract List getInsertResultSetStmts(String tableName, ResultSet rs) throws EngineRdbException;

    public abstract void dropTable(String tableName) throws EngineRdbException;

    public abstract boolean executeIfStatement(String ifStr) throws EngineRdbException;

    /** @return a ResultSet that would always produce a value of 1 */    
    public abstract ResultSet getTrueResultSet() throws EngineRdbException;

    public abstract String sqlFunction(String sql) throws EngineRdbException;

    public abstract String evaluateFunction(String sql) throws EngineRdbException;

    /**
     * Transform table or view viewName into a new table.
     */
    public abstract void transformTable(String viewName, 
                                        String beginDate, 
                                        String endDate, 
                                        String groupBy,
                                        String newTableName) throws EngineRdbException;

    /**
     * @return a date format needed by table returned via {@link #getTableData}
     */
    public abstract SimpleDateFormat getDateFormat();

    public abstract String getColumnValue(int index, ResultSet rs)
        throws EngineRdbException;
    
    public abstract String getQuotedColumnValue(int index, ResultSet rs)
        throws EngineRdbException;
    
    public abstract String getColumnTypeName(String tableName, String colName)
        throws EngineRdbException;

    public abstract String prepQuotedColumnValue(String tableName, String colName, String value) 
        throws EngineRdbException;

    public abstract StatisticsType getColumnStatisticsType(String tableName, String colName)
        throws EngineRdbException;
    
    public abstract ColumnInfo[] getColumnInfo(String viewName)
        throws EngineRdbException;

    /**
     * @return table from which table with tableName can be queried.
     * If 'forwardOnly' is true ResultSet will be forward-only, otherwise it will be scroll-insensitive
     */    
    public ResultSet getTableData(String tableName, boolean forwardOnly) throws EngineRdbException
    {
        // tableName is added to the SQL without quoting; callers must pass a valid identifier and
        // can use quoteSqlIdentifier where needed.
        return getResultSet("select * from " + tableName, forwardOnly);
    }

    public final boolean isActive()
    {
        try {
            return !connection.isClosed();
        } catch(SQLException ex) {
            return false;
        }
    }

// Common Methods --------------------------------------------------------

/**
     * Return a ResultSet for the specified query.
     * If 'forwardOnly' is true ResultSet will be forward-only, otherwise it will be scroll-insensitive
     */
    public final ResultSet getResultSet(String sql, boolean forwardOnly) throws EngineRdbException
    {
        RdbInit.init();
        Statement stmt = null;

        try {
            if(forwardOnly) {
                // Neither branch closes the Statement, because closing it would also close the
                // ResultSet being returned; the caller owns both.
                stmt = connection.createStatement();
            } else {
                stmt = connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, 
                                                  java.sql.ResultSet.CONCUR_READ_ONLY);
            }
            
            if(stmt.execute(sql)) {
                return stmt.getResultSet();
            } else {
                //no ResultSet was produced
                return null;
            }
        } catch(SQLException ex) {
            throw new EngineRdbException(ex);
        }
    }

    /**
     * Execute the SQL query 'sql'.
     * @throws EngineRdbException for any reason, including sql == null.
     * @return true if the query produced a ResultSet with at least one row. 
     */
    public final boolean executeStatement(String sql) throws EngineRdbException
    {
        RdbInit.init();
        Statement stmt = null;
        ResultSet rs = null;

        if(null == sql) {
            throw new EngineRdbException("Sql query is null.");
        }

        try {
            stmt = connection.createStatement();
            if(stmt.execute(sql)) {
                //result is a ResultSet
                rs = stmt.getResultSet();
                if(null != rs) {
                    // Only the first row is checked; a query that returns no rows and a statement
                    // that returns an update count both give false.
                    if(rs.next()) {
                        // at least one row was returned
                        return true;
                    }
                } 
                
            }

            return false;
            
        } catch(SQLException ex) {
            throw new EngineRdbException(ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, stmt, null);
        }
    }

        /**
     * Execute the SQL statements in 'sqlStmts' as one transaction.
     * If any one fails they all fail.
     * @throws EngineRdbException for any reason, including any member of sqlStmts is null.
     */
    public final void executeTransaction(String[] sqlStmts) throws EngineRdbException
    {    
        RdbInit.init();
        Statement stmt = null;

        try {
            // Auto-commit is turned off for the batch and always restored in finally, because the
            // connection may be shared with code that expects it on.
            connection.setAutoCommit(false);
            stmt = connection.createStatement();
            if(null == stmt) {
                throw new EngineRdbException("Could not create a statement.");
            }

            String sqlStmt = null;
            
            for(int i = 0; i < sqlStmts.length; ++i) {
                sqlStmt = sqlStmts[i];
                if(null == sqlStmt) {
                    // Thrown as SQLException so that the catch block below rolls back the
                    // statements that have already run.
                    throw new SQLException("Cannot execute transaction with a null SQL statement.");
                }
                stmt.execute(sqlStmt);
            }

            connection.commit();
        } catch(SQLException ex) {
            try {
                if(null != connection) {
                    connection.rollback();
                }
            } catch(SQLException ex2) {
                //exit quietly
            }
            
            throw new EngineRdbException(ex);
        } finally {
            if(null != connection) {
                try {
                    connection.setAutoCommit(true);
                } catch(SQLException ex) {
                    //exit quietly
                }
            }
            RdbUtils.cleanUpJdbc(null, stmt, null);
        }
    }

    /**
     * @return true if tableName exists in the database of this Rdb module
     */
    public final boolean tableExists(String tableName) throws EngineRdbException
    {
        RdbInit.init();
        try {
            return RdbUtils.tableExists(tableName, connection);
        } catch(RdbException ex) {
            throw new EngineRdbException(ex);
        }
    }

    /**
     * @return true if column <B>columnName</B> of table <B>tableName</B> exists in the database of this Rdb module
     */
    public final boolean columnExists(String tableName, String columnName, Integer dataType)
        throws EngineRdbException
    {
        RdbInit.init();
        try {
            return RdbUtils.columnExists(tableName, columnName, dataType, connection);
        } catch(RdbException ex) {
            throw new EngineRdbException(ex);
        }
    }

    /**
     * @return the first primary key column of the table <B>tableName</B>
     */
    public final String getFirstPrimaryKeyColumn(String tableName)
        throws EngineRdbException
    {
        RdbInit.init();
        try {
            return RdbUtils.getFirstPrimaryKeyColumn(tableName, connection);
        } catch(RdbException ex) {
            throw new EngineRdbException(ex);
        }
    }

    /**
     * JDBC columns by index are 1-based.
     * @return the name of the column at columnIndex of table tableName.
     */
    public final String getColumnName(String tableName, int columnIndex)
        throws EngineRdbException
    {
        RdbInit.init();
        try {
            return RdbUtils.getColumnName(tableName, columnIndex, connection);
        } catch(RdbException ex) {
            throw new EngineRdbException(ex);
        }
    }

    /**
     * @return true if <B>colName</B> exists in <B>meta</B>, false otherwise.
     * A name enclosed in double quotes is matched exactly; otherwise the match is
     * case-sensitive only if the database supports mixed case identifiers.
     */
    public final boolean columnExists(String colName, ResultSetMetaData meta) throws EngineRdbException
    {

        if(null == colName) {
            return false;
        }

        RdbInit.init();

        //strip surrounding quotes
        boolean wasQuoted = false;
        int len = colName.length();
        // A name made only of two quotes is empty once stripped and can match no column. For
        // example, "\"Amt\"" becomes Amt and must match exactly.
        if(len >=2 && (colName.startsWith("\"") && colName.endsWith("\""))) {
            if(len == 2) {
                return false;
            }
            colName = colName.substring(1, colName.length() - 1);
            wasQuoted = true;
        } 
        
        try {
            
            int numCols = meta.getColumnCount();
            for(int i=1; i <= numCols; ++i) {
                if(wasQuoted) {
                    //check exact match
                    if(colName.equals(meta.getColumnName(i))) {
                        return true;
                    }
                } else {
                    // The mixed-case setting is checked once for every column; only unquoted names
                    // are ever compared without regard to case.
                    if(RdbControl.supportsMixedCaseIdentifiers()) {
                        //check exact match
                        if(colName.equals(meta.getColumnName(i))) {
                            return true;
                        }
                    } else {
                        //check case-insensitive match
                        if(colName.equalsIgnoreCase(meta.getColumnName(i))) {
                            return true;
                        }
                    }
                }
            }

            //column was not found if we reach here
            return false;
        } catch(SQLException ex) {
            throw new EngineRdbException(ex);
        } catch(RdbException ex) {
            throw new EngineRdbException(ex);
        }
    }

    /**
     * @return the number of rows in the given ResultSet
     */
    public final int getRowCount(ResultSet rs)
        throws EngineRdbException
    {
        int rowIndex = 0;
        boolean isBeforeFirst = false;
        boolean isAfterLast = false;

        try {
            // The cursor position is saved before the count so the finally block can restore it.
            // This needs a scrollable ResultSet; with a forward-only one, last() throws.
            rowIndex = rs.getRow();
            isBeforeFirst = rs.isBeforeFirst();
            isAfterLast = rs.isAfterLast();

            int rowCount = 0;
            if(rs.last()) {
                rowCount = rs.getRow();
            }
            
            return rowCount;
        } catch(SQLException ex) {
            throw new EngineRdbException(ex);
        } finally {
            try {
                // A row index of 0 means there is no current row, so the cursor goes back to
                // before-first or after-last to match how it started.
                if(0 == rowIndex) {
                    if(isBeforeFirst) {
                        rs.beforeFirst();
                    } else if(isAfterLast) {
                        rs.afterLast();
                    }
                } else {
                    rs.absolute(rowIndex);
                }
            } catch(SQLException ex) {
                throw new EngineRdbException(ex);
            }
        }
    }

    /**
     * @return a quoted SQL identifier (i.e. a table or column name).  This method does NOT prepend a schema name
     * if the RDBMS uses schemas and the underlying table exists in a schema other than the one specified
     * when connecting to the database.
     */
    public final String quoteSqlIdentifier(String id)
    {
        // Embedded double quotes are not doubled, so an id that contains a quote gives an invalid
        // identifier.
        return "\"" + id + "\"";
    }


    /**
     * @return delete SQL used to clear the table <B>tableName</B>
     */
    public final String getClearTableStmt(String tableName)
    {
        return "Delete from " + tableName;
    }

    /**
     * @return drop SQL used to remove the table <B>tableName</B>
     */
    public final String getDropTableStmt(String tableName)
    {
        return "Drop table " + tableName;
    }

}
