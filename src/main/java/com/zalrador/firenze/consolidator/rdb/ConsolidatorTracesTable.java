/*
 * Records trace messages for consolidator components as rows of the ConsolidatorTraces table and
 * deletes rows older than a configured number of days. The insertTrace variants reduce their input
 * to a component type, id, trace type, text and time. They share one helper that truncates the
 * text, writes one row on a pooled connection and logs, rather than throws, any failure.
 * Exceptions become text either as their error's XML with repeated frames dropped, or as a printed
 * stack trace. The variant taking a Trace object first resolves a managed device or collection,
 * and for error and activation traces it only calls setIsActive.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.ss.Trace;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

public class ConsolidatorTracesTable implements ISchemaConstants, ISchemaConstants.IConsolidatorTracesTable {

    public static final String PROP_TRACE_LIFE_DAYS = "TraceLifeDays";
    static final int DEF_TRACE_LIFE_DAYS = 14;
    /**
     * 86400000 ms fits in an int, but the constant is long, so products with day counts stay in
     * long arithmetic.
     */
    static final long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;

    /**
     * Five positional values bound in this order: component type, component id, time, text and
     * trace type code.
     */
    private final static String INSERT_TRACE = "insert into ConsolidatorTraces values (?,?,?,?,?) ";
    private final static String EXPIRE_TRACES = "delete from ConsolidatorTraces where TraceTime < ?";

    /**
     * Set once when the class loads; a failed config read is logged and leaves the default of 14
     * days.
     */
    private static int traceLifeDays  = DEF_TRACE_LIFE_DAYS;

    static {
        try {
            traceLifeDays = FirenzeConfig.getIntPropNonNegative(PROP_TRACE_LIFE_DAYS, 
                                                                new Integer(DEF_TRACE_LIFE_DAYS));
        } catch (Exception e) {
            StaticLogger.logError("Using default for property "+PROP_TRACE_LIFE_DAYS, e);
        }
    }


    private ConsolidatorTracesTable(){}


    public static void insertTrace(IConsolidatorId id, TraceType type,
                                  String message, Exception e){
        // The exception is rendered by toTrace and appended to the message after ": ".
        insertTraceHelper(id.getType(), id.asInt(), type, message + ": " + toTrace(e));
    }

    public static void insertTrace(IConsolidatorId id, TraceType type,
                                  String message){
        insertTraceHelper(id.getType(), id.asInt(), type, message);
    }


    /**
     * Stamps the trace with the current wall-clock time.
     */
    private static void insertTraceHelper(String component, int componentid, TraceType type, String trace){

        insertTraceHelper(component, componentid, type, trace, System.currentTimeMillis());
    }

    private static void insertTraceHelper(String component, int componentid, TraceType type, String trace, long time){

        Connection conn = null;
        PreparedStatement prepInsertStmt = null;
    
        // truncate the trace to 7k
        if(trace.length() >= 7000)
        {
        	trace = trace.substring(0, 7000 - 5) + " ...";
        }
        
        
        try{
            conn = RdbControl.getConnection();
            prepInsertStmt = conn.prepareStatement(INSERT_TRACE);
            prepInsertStmt.setString(1, component);
                prepInsertStmt.setInt(2, componentid);
                prepInsertStmt.setTimestamp(3, new Timestamp(time));
                prepInsertStmt.setString(4, trace );
                prepInsertStmt.setInt(5,type.asInt());

            // A single-row insert should report exactly one row; any other count is only logged.
            int oneRow = prepInsertStmt.executeUpdate();

            if (oneRow != 1){
                StaticLogger.logWarn("Trace update failed.");
            }
        } catch (SQLException e){
            StaticLogger.logWarn("Failed to record trace '" + trace + "' " + e.getMessage());
            return;
        } catch (Exception e){
            StaticLogger.logWarn("Failed to record trace '" + trace + "' " + e.getMessage());
            return;
        } finally {
            RdbUtils.cleanUpJdbc(null, prepInsertStmt, conn);
        }
    }

    /**
     * A FirenzeException is rendered as its error's XML, which removeRedundancies then shortens;
     * any other exception becomes its full printed stack trace.
     */
    private static String toTrace(Exception e){
    	String s;
        if (e instanceof FirenzeException){
        	StringWriter writer = new StringWriter();
            FirenzeException fe = (FirenzeException)e;
            FirenzeError error = fe.getError();
            error.toXml(writer);
            s = writer.toString();
            s = removeRedundancies(s);
        } else {
        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	PrintStream stream = new PrintStream(baos);
        	e.printStackTrace(stream);
        	s = baos.toString();
        }
        return s;
    }

    // Drops lines ending in "(...)" whose trailing parenthesized part repeats that of a
    // later line, so only the last occurrence of each repeated frame is kept.
    private static String removeRedundancies(String s) {
		String[] lines = s.split("\n");
		HashSet methodAndLines = new HashSet();
		Vector reversedLines = new Vector();
		// Walks from the last line back, so the first sighting of a suffix is its last occurrence;
		// earlier repeats fail the set add and are dropped.
		for (int i = lines.length - 1; i >= 0; i--) {
			if (!lines[i].trim().endsWith(")")) {
				reversedLines.add(lines[i]);
				continue;
			}
			int parenIndex = lines[i].lastIndexOf("(");
			if (parenIndex < 0) {
				reversedLines.add(lines[i]);
				continue;
			}
			// The key runs from the last "(" to the end, for example "(Foo.java:42)", so identical
			// frame text on two lines is kept once.
			String methodAndLine = lines[i].substring(parenIndex).trim();
			if (methodAndLines.add(methodAndLine)) {
				reversedLines.add(lines[i]);
				continue;
			}
		}
		// Lines were collected last to first, so reversing restores their original order.
		Collections.reverse(reversedLines);
		lines = (String[]) reversedLines.toArray(new String[reversedLines.size()]);
		return StringUtils.join(lines, "\n");
	}

    /**
     * Unlike inserts, an SQL failure here is rethrown as a FirenzeException.
     */
    public static void expireTraces() throws FirenzeException{
        Connection conn = RdbControl.getConnection();
        PreparedStatement prepExpireStmt = null;
        try{
            prepExpireStmt = conn.prepareStatement(EXPIRE_TRACES);
            // The cast makes the multiplication long. With 14 days the cutoff is 1209600000 ms
            // before now.
            long oldestDate = System.currentTimeMillis() - (((long)traceLifeDays) * MILLIS_PER_DAY);
            prepExpireStmt.setTimestamp(1, new Timestamp(oldestDate));
            int rowsDeleted = prepExpireStmt.executeUpdate();
            StaticLogger.logDebug("Expired " + 
                                    rowsDeleted + " rows from " + 
                                    "ConsolidatorTraces");
        } catch (SQLException e){
            throw new FirenzeException("Failed to expire old traces.", e);
        } finally {
            RdbUtils.cleanUpJdbc(null, prepExpireStmt, conn);
        }
    }

    /**
     * Debug entry point that runs removeRedundancies on a fixed local file and prints the result.
     */
    public static void main(String[] args) throws Exception{
    	String s = new String(FirenzeFileIO.getFileBytes(new File("c:/temp/exc.txt")));
    	System.out.println("Compressed is " + removeRedundancies(s));
    }

    /**
     * Deletes every trace row, with no filter.
     */
    public static void clear() throws RdbException{
        RdbUtils.executeUpdate("delete from ConsolidatorTraces");
    }
    
    /**
     * A trace naming a managed device resolves it by canonical name; otherwise its collection id
     * is used. If neither lookup finds an object, nothing is recorded. ERROR deactivates the
     * object with the trace data as reason and ACTIVATED reactivates it; only other types reach
     * insertTraceHelper with the given time.
     */
    public static void insertTrace(Trace trace, long time) {
        IConsolidatorId id = null;
        TraceType type = trace.getTraceType();
        IDormantAble dormantAble = null;
        try {
            if(!StringUtils.isWhiteSpace(trace.getManagedDevice()))
            {
                ManagedDevice device = ManagedDevicesTable.getManagedDeviceCanonical(trace.getManagedDevice());
    
                if(device != null)
                {
                    id = device.getId();
                    dormantAble = device;
                }
            }
            else {
                id = CollectionsTable.CollectionId.getInstance(trace.getCollectionId());
    
                if(id != null)
                {
                    dormantAble = CollectionsTable.getCollection((CollectionsTable.CollectionId)id);
                }
            }
            if(dormantAble != null)
            {
                if(((Object) type).equals(TraceType.ERROR))
                {
                    dormantAble.setIsActive(false, trace.getData());
                }
                else
                if(((Object) type).equals(TraceType.ACTIVATED))
                {
                    dormantAble.setIsActive(true, "");
                }
                else
                {
                    insertTraceHelper(id.getType(), id.asInt(), type, trace.getData(), time);
                }
            }
        } catch (FirenzeException e) {
            // Lookup and state-change failures are logged with the trace's XML and not thrown.
            StaticLogger.logError("Error inserting trace " + trace.toXml(), e);
        }
    }
}
