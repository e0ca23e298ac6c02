/*
 * Maintains the D_SlaStoreRollup table together with an in-memory cache of the latest rollup for
 * each measured object. init is synchronized; until a cache load succeeds, each call prepares an
 * insert and an update statement on a shared connection and fills the cache with each object's
 * newest row. After that, init only re-prepares the statements if that connection has closed.
 * insertRow and updateRow only add parameter sets to those statements' batches, and nothing
 * reaches the database until commitBufferedRows runs both batches. Callers keep the cache current
 * through addRowForId. The cache load and deleteExpiredRows each use their own pooled connection.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Hashtable;

/**
 * Manipulate a connection to the D_SlaStoreRollup
 * 
 */
public class DSlaStoreRollupTable implements ISchemaConstants, ISchemaConstants.IDSlaStoreRollupTables {


    /**
     * Eleven placeholders, bound by insertRow in this column order.
     */
    private static final String INSERT_ROW  = "insert into D_SlaStoreRollup (" +
            "SampleTime, Expiration, MeasuredObjectId, Status, ConsecutiveMinutes, ResponseTime, " +
            "CurrentValue, MaxValue, MinValue, AverageValue, MinutesPerDay) values (?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Rows are matched on MeasuredObjectId and SampleTime (placeholders 9 and 10); Status is not
     * among the updated columns.
     */
    private static final String UPDATE_ROW    = "update D_SlaStoreRollup set ConsecutiveMinutes = ?, Expiration =?, " +
            "ResponseTime =?, CurrentValue =?, MaxValue =?, MinValue =?, AverageValue =?, MinutesPerDay =? where " + 
            "MeasuredObjectId =? and SampleTime =?";
    /**
     * The correlated subquery keeps, for each MeasuredObjectId, the row or rows with that object's
     * greatest SampleTime.
     */
    private static final String SELECT_LAST_ROWS = "select ss.* from D_SlaStoreRollup" +
                                                    " ss  where ss.SampleTime" +
                                                    " = (select max( SampleTime )  from D_SlaStoreRollup" +
                                                    " where MeasuredObjectId = ss.MeasuredObjectId" + 
                                                    " group by MeasuredObjectId)";

    /**
     * Maps a measured object id to its latest known rollup. It is a Hashtable, so single get and
     * put calls are synchronized even from methods that are not, such as addRowForId.
     */
    private static Hashtable<Integer, SlaRollup> knownIds = new Hashtable<Integer,SlaRollup>();
    private static boolean isInit = false;
    /**
     * Owns both prepared statements and is shared across calls; no method here closes it.
     */
    private static Connection alwaysOpenConn = null;
    /**
     * Parameter sets gather here across calls until commitBufferedRows executes them.
     */
    private static PreparedStatement prepInsertStmt = null;
    private static PreparedStatement prepUpdateStmt = null;
    
    private DSlaStoreRollupTable(){}

    static boolean isInit(){
        return isInit;
    }
    
    public static synchronized void init() throws FirenzeException{
        if (!isInit){
            StaticLogger.logInfo("Initializing D_SlaStoreRollup");
            initSql();
            initCaches();
        }
        // Reopen the shared connection if it has been closed for any reason.
        try {
            // Checked on every call, including after first-time setup. Re-preparing replaces both
            // statement objects, so parameter sets batched on the old ones are not run by
            // commitBufferedRows.
            if (alwaysOpenConn.isClosed()){
                StaticLogger.logWarn("D_SlaStoreRollup connection was unexpectedly closed.  Atempting to reopen.");
                initSql();
                if (alwaysOpenConn.isClosed())
                    throw new FirenzeException("Failed to reopen a closed connection for the D_SlaStoreRollup");    
            }
        } catch (SQLException e) {
            throw new FirenzeException("Error initializing connections.", e);
        }
    }
    
    /**
     * Returns the live cache, not a copy, so changes made by callers affect later lookups.
     */
    public static Hashtable getKnownIds(){
        return knownIds;
    }
    
    private static void initSql() throws FirenzeException{
        try{
            StaticLogger.logDebug("Preparing D_SlaStoreRollup statements");
            alwaysOpenConn = RdbControl.getSharedConnection();
            StaticLogger.logDebug("Initializing query " + INSERT_ROW);
            prepInsertStmt = alwaysOpenConn.prepareStatement(INSERT_ROW);
            StaticLogger.logDebug("Initializing query " + UPDATE_ROW);
            prepUpdateStmt = alwaysOpenConn.prepareStatement(UPDATE_ROW);
        } catch (SQLException e) {
            throw new FirenzeException(e);
        }
    }


    private static void initCaches() throws FirenzeException{
        StaticLogger.logDebug("Initializing D_SlaStoreRollup caches");
        // Cleared first so that a reload holds only what the query returns.
        knownIds.clear();
        loadAllIds();
    }

    // Load the latest row for each measured object
    private static synchronized void loadAllIds()
    throws FirenzeException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            conn = RdbControl.getConnection();
            stmt = conn.createStatement();
            String query = SELECT_LAST_ROWS;
            StaticLogger.logDebug("About to execute: '"+query+"'");
            rs = stmt.executeQuery(query);
            while (rs.next()){
                Timestamp sampletime = rs.getTimestamp("SampleTime");
                Timestamp expiration = rs.getTimestamp("Expiration");
                int moIdInt = rs.getInt("MeasuredObjectId");
                int statusInt = rs.getInt("Status");
                int minutes = rs.getInt("ConsecutiveMinutes");
                double responseTime = rs.getDouble("ResponseTime");
                String currentValue = rs.getString("CurrentValue");
                double maxValue = rs.getDouble("MaxValue");
                double minValue = rs.getDouble("MinValue");
                double averageValue = rs.getDouble("AverageValue");
                int minutesPerDay = rs.getInt("MinutesPerDay");
                SlaRollup rollup = new SlaRollup(sampletime, expiration, moIdInt, statusInt, minutes, responseTime, currentValue, maxValue, minValue, averageValue, minutesPerDay );
                Integer idInteger = new Integer(moIdInt);
                // If two rows tie on the greatest SampleTime, the first one read is kept.
                if (!knownIds.containsKey(idInteger))
                    knownIds.put(idInteger, rollup);
            }
            // Set only after every row has been read; an SQL error leaves it false, so the next
            // init call retries the load.
            isInit = true;
        } catch (SQLException sqlEx) {
            throw new FirenzeException("Error loading from D_SlaStoreRollup",sqlEx);
        } finally {
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }
    }
    
    /**
     * Adds one parameter set to the update batch; clearParameters stops values from an earlier
     * call carrying over. id and sampletime bind to placeholders 9 and 10, which select the row to
     * change.
     */
    static synchronized void updateRow(int id, Timestamp sampletime, Timestamp expiration, int minutes, double responseTime, 
            String currentValue, double maxValue, double minValue, double averageValue, int minutesPerDay )
    throws FirenzeException {
        try{
            prepUpdateStmt.clearWarnings();
            prepUpdateStmt.clearParameters();
            prepUpdateStmt.setInt(1, minutes);
            prepUpdateStmt.setTimestamp(2, expiration);
            prepUpdateStmt.setDouble(3, responseTime);
            prepUpdateStmt.setString(4, currentValue);
            prepUpdateStmt.setDouble(5, maxValue);
            prepUpdateStmt.setDouble(6, minValue);
            prepUpdateStmt.setDouble(7, averageValue);
            prepUpdateStmt.setInt(8, minutesPerDay);
            prepUpdateStmt.setInt(9, id);
            prepUpdateStmt.setTimestamp(10, sampletime);
            prepUpdateStmt.addBatch();
        } catch (SQLException e){
            throw new FirenzeException("Error updating row for id " + id, e);
        }
    }

    /**
     * Adds one parameter set to the insert batch, taking the eleven values from the row's getters
     * in the statement's column order.
     */
    static synchronized void insertRow(SlaRollup row )
    throws FirenzeException {
        try{
            prepInsertStmt.clearWarnings();
            prepInsertStmt.clearParameters();
            prepInsertStmt.setTimestamp(1, row.getSampletime());
            prepInsertStmt.setTimestamp(2, row.getExpiration());
            prepInsertStmt.setInt(3, row.getId());
            prepInsertStmt.setInt(4, row.getStatus());
            prepInsertStmt.setInt(5, row.getConsecutiveMinutes()); 
            prepInsertStmt.setDouble(6, row.getResponseTime()); 
            prepInsertStmt.setString(7, row.getCurrentValue()); 
            prepInsertStmt.setDouble(8, row.getMaxValue()); 
            prepInsertStmt.setDouble(9, row.getMinValue()); 
            prepInsertStmt.setDouble(10, row.getAverageValue()); 
            prepInsertStmt.setInt(11, row.getMinutesPerDay());
            prepInsertStmt.addBatch();
        } catch (SQLException e){
            throw new FirenzeException("Error updating row for id " + row.getId(), e);
        }
    }
    
    /**
     * Replaces any earlier entry for the id, so the cache holds the last row given.
     */
    public static void addRowForId(int id, SlaRollup row){
        knownIds.put(new Integer(id), row);
    }
    
    /**
     * Inserts run before updates, so an update whose key matches a row inserted in the same cycle
     * can find it. Per JDBC, executeBatch empties each batch. A failure in one batch is logged and
     * does not stop the other; before init both statements are null and nothing runs.
     */
    public static synchronized void commitBufferedRows(){
        if (prepInsertStmt != null){
            try {
                prepInsertStmt.executeBatch();
            } catch (SQLException ex){
                StaticLogger.logError("Error inserting new rows", ex);
            }
        }
        if (prepUpdateStmt != null){
            try {
                prepUpdateStmt.executeBatch();
            } catch (SQLException ex){
                StaticLogger.logError("Error updating rows", ex);
            }
        }
       
    }
    
    public static void deleteExpiredRows() throws FirenzeException{
        int rows = 0;
        Connection conn = null;
        PreparedStatement stmt = null;
        // Deletes rows whose Expiration is earlier than the current time; an SQL failure is
        // rethrown as a FirenzeException.
        String query = "delete from D_SlaStoreRollup where Expiration < ? ";
        try{
            StaticLogger.logDebug("Preparing statement '" + query + "'");
            conn = RdbControl.getConnection();
            stmt = conn.prepareStatement(query);
            stmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
            rows = stmt.executeUpdate();
            StaticLogger.logInfo("Deleted " + rows + " expired rows from table " +
                    "D_SlaStoreRollup");
        } catch (SQLException e) {
            throw new FirenzeException("Error expiring data from table '" + 
                    "D_SlaStoreRollup" + "'", e);
        } finally {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }
    
    /**
     * Null or unparsable text yields null; "12.5" yields 12.5, and "n/a" yields null.
     */
    public static Double convertValueToNumber(String currentValue){
        Double value = null;
        try {
            value = (currentValue == null) ? null : new Double(currentValue);
        } catch (NumberFormatException ex){
            //ignore
        }
        return value;
    }
}
