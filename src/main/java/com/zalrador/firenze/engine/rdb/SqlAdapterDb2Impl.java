/*
 * A DB2 flavour of SqlAdapter, which SqlAdapter.getSqlAdapterImpl returns when setVersion found
 * ".db2." in the version string and did not find "SapDB" first. It stores the caller's connection
 * in the inherited connection field. The base class's final methods, such as getResultSet,
 * executeStatement, executeTransaction, tableExists and isActive, run against that field. Those
 * inherited methods therefore do their work through an instance of this class, and the
 * per-database overrides below add nothing to them.
 */
package com.zalrador.firenze.engine.rdb;

import com.zalrador.firenze.common.rdb.ColumnInfo;
import com.zalrador.firenze.common.rdb.StatisticsType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.List;

/** Concrete implementation of SqlAdapter for DB2 */

public class SqlAdapterDb2Impl extends SqlAdapter
{ 
    /**
     * Package-private, so code outside this package gets instances only through the factory, which
     * has already rejected a null or closed connection and a version that was never set.
     */
    SqlAdapterDb2Impl(Connection conn)
    {
        // The base class has no constructor that takes the connection, so it must be assigned
        // here. Without it, isActive and every inherited query or transaction method would
        // dereference a null connection.
        this.connection = conn;
    }
    
// Abstract Method Implementations --------------

    public String getCreateTableStmt(String tableName, ResultSetMetaData rsMeta) throws EngineRdbException
    {
        throw new EngineRdbException("Not implemented.");       
    }

    public List getInsertResultSetStmts(String tableName, ResultSet rs) throws EngineRdbException
    {
        throw new EngineRdbException("Not implemented.");       
    }

    public void dropTable(String tableName) throws EngineRdbException
    {
        throw new EngineRdbException("Not implemented.");       
    }

    public boolean executeIfStatement(String ifStr) throws EngineRdbException
    {
        throw new EngineRdbException("Not implemented.");       
    }

    public ResultSet getTrueResultSet() throws EngineRdbException
    {
        throw new EngineRdbException("Not implemented.");       
    }         

    public String sqlFunction(String sql) throws EngineRdbException
    {
        throw new EngineRdbException("Not implemented.");       
    }

    public String evaluateFunction(String sql) throws EngineRdbException
    {
        throw new EngineRdbException("Not implemented.");       
    }

    /**
     * This method is NOT currently implemented for DB2.
     */
    public void transformTable(String viewName, 
                               String beginDate, 
                               String endDate, 
                               String groupBy,
                               String newTableName)
        throws EngineRdbException
    {
        throw new EngineRdbException("Not implemented.");
    }

    public SimpleDateFormat getDateFormat()
    {
        return null;     
    }

    public String getColumnValue(int index, ResultSet rs)
        throws EngineRdbException
    {
        throw new EngineRdbException("Not implemented.");       
    }

    
    public String getQuotedColumnValue(int index, ResultSet rs)
        throws EngineRdbException
    {
        throw new EngineRdbException("Not implemented.");       
    }

    
    public String getColumnTypeName(String tableName, String colName)
        throws EngineRdbException
    {
        throw new EngineRdbException("Not implemented.");       
    }

    
    public String prepQuotedColumnValue(String tableName, String colName, String value)
        throws EngineRdbException
    {
        throw new EngineRdbException("Not implemented.");       
    }

    public StatisticsType getColumnStatisticsType(String tableName, String colName)
        throws EngineRdbException
    {
        throw new EngineRdbException("Not implemented.");       
    }

    public ColumnInfo[] getColumnInfo(String viewName)
        throws EngineRdbException
    {
        throw new EngineRdbException("Not implemented.");       
    }

}
