/*
 * Keeps the registry of consolidations, each identified by an application and component pair with
 * key columns, a version and flags, in the Consolidations table, and mirrors it in two static
 * caches: Consolidation objects by key, and one canonical ConsolidationId per integer id. init
 * prepares four shared statements on one long-lived connection and then loads every row, attaching
 * columns from ColumnsTable and deleting consolidations that have none. Insertion creates the D_
 * data table through TableCreator, inserts the row, reads back the database-assigned id and
 * registers the columns. Deletion removes dependent collections, the row, the data table, the
 * cache entries and the column records, in that order. ConsolidationId.getInstance accepts only
 * ids already present in the id map, so each path that learns an id registers it there first.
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
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.consolidator.CoreConsolidator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Static registry with no instance state; all shared data lives in the static fields below, and
 * most public methods lock on this class.
 */
public class ConsolidationsTable implements ISchemaConstants, ISchemaConstants.IConsolidationsTable {

    /**
     * Nine parameters, bound in this order by insertConsolidation; ConsolidationId is not
     * supplied, so the database assigns it and selectConsolidationIdForKey reads it back
     * afterwards.
     */
    private static final String INSERT_CONSOLIDATION = "insert into Consolidations ("
                          + "Application, Component, KeyColumns, "
                          + "Version, Scalar, ScalarName, "
                          + "EmbeddedTimestamp, Optional, CreateRowId) values (?,?,?,?,?,?,?,?,?) ";

    private static final String DELETE_CONSOLIDATION = "delete from Consolidations"
                        + " where ConsolidationId =?";

    /**
     * Looks up the id by the application and component pair; insertConsolidation only reaches this
     * after rejecting a pair already in the key cache, so one row per pair is expected.
     */
    private static final String SELECT_ID_FOR_KEYS = "select ConsolidationId from Consolidations"
                        + " where Application =? AND Component =?";

    private static final String UPDATE_VERSION = "update Consolidations set Version"
                        + " = ? where ConsolidationId =? ";

    /**
     * Main lookup from ConsolidationKey to Consolidation; lookups by id have to scan its values
     * because it is keyed by name pair.
     */
    private static Hashtable knownConsolidationsByKey = new Hashtable();
    /**
     * Maps an Integer id to its canonical ConsolidationId, or to null as a placeholder meaning the
     * id is known but no instance has been made yet; getInstance fills placeholders in.
     */
    private static Map knownConsolidationIds = Collections.synchronizedMap(new HashMap());
    /**
     * Set by init and loadAllConsolidations and cleared by reset; clear uses it to choose between
     * per-consolidation deletes and a bulk delete.
     */
    private static boolean isInit = false;
    /**
     * Shared connection from RdbControl on which the four statements below are prepared; init
     * re-prepares them all when it finds it closed.
     */
    private static Connection alwaysOpenConn = null;
    private static PreparedStatement prepInsertStmt = null;
    private static PreparedStatement prepDeleteStmt = null;
    private static PreparedStatement prepSelectIdForKeysStmt = null;
    private static PreparedStatement prepUpdateVersionStmt = null;
    /**
     * Creates, alters and drops the D_ data tables that back each consolidation.
     */
    private static TableCreator tableCreator = new TableCreator();

    // Cached Sla-Store and Transaction-Store consolidations; created on first use if missing
    private static Consolidation slaCon;
    private static Consolidation transactionCon;

    /**
     * Load the info from the database into memory. Get prepared statements ready.
     */
    public static synchronized void init() throws FirenzeException {

        // Statements are prepared before the caches load because loading can reach
        // deleteConsolidation, which uses prepDeleteStmt.
        if (!isInit) {
            StaticLogger.logInfo("Initializing ConsolidationsTable");
            initSql();
            initCaches();
            isInit = true;
        }

        // reopen the shared connection if it has been closed
        try {
            // Runs on every call, not only the first, so callers such as insertConsolidation get
            // statements bound to an open connection.
            if (alwaysOpenConn.isClosed()) {
                StaticLogger.logWarn("ConsolidationsTable connection was unexpectedly closed.  Attempting to reopen.");
                // initSql fetches a fresh shared connection and re-prepares all four statements;
                // the caches are left as they are.
                initSql();

                // If RdbControl hands back a connection that is still closed, fail here rather
                // than run statements on it.
                if (alwaysOpenConn.isClosed()) {
                    throw new FirenzeException("Failed to reopen a closed connection for the ConsolidationsTable.");
                }
            }
        } catch (SQLException e) {
            throw new FirenzeException("Error initializing connections.", e);
        }
    }


    /**
     * Initialize the SQL prepared statements.
     */
    private static void initSql() throws FirenzeException {

        try {
            // Each call replaces the connection and all four statement fields together, so they
            // always belong to the same connection.
            alwaysOpenConn = RdbControl.getSharedConnection();

            StaticLogger.logDebug("Initializing query" + INSERT_CONSOLIDATION);
            prepInsertStmt = alwaysOpenConn.prepareStatement(INSERT_CONSOLIDATION);

            StaticLogger.logDebug("Initializing query " + DELETE_CONSOLIDATION);
            prepDeleteStmt = alwaysOpenConn.prepareStatement(DELETE_CONSOLIDATION);

            StaticLogger.logDebug("Initializing query " + SELECT_ID_FOR_KEYS);
            prepSelectIdForKeysStmt = alwaysOpenConn.prepareStatement(SELECT_ID_FOR_KEYS);

            StaticLogger.logDebug("Initializing query " + UPDATE_VERSION);
            prepUpdateVersionStmt = alwaysOpenConn.prepareStatement(UPDATE_VERSION);

        } catch (SQLException e) {
            throw new FirenzeException("Caught a SQLException in initSql for ConsolidationTables", e);
        }
    }


    /**
     * Refreshes the caches of known consolidations and consolidation ids.
     */
    private static void initCaches() throws FirenzeException {
        StaticLogger.logDebug("Initializing ConsolidationsTable caches");
        // Both caches are emptied before reloading so rows removed from the database since the
        // last load do not linger in memory.
        knownConsolidationsByKey.clear();
        knownConsolidationIds.clear();

        loadAllConsolidations();

    }


    /**
     * Does a select * on the Consolidations table.  Creates a Consolidation, ConsolidatedId, and ConsolidationKey
     * for each returned row.  Puts these objects in class-level maps and sets for quick access.
     */
    private static synchronized void loadAllConsolidations() throws FirenzeException {

        // Uses a separate connection from RdbControl.getConnection, not the shared one, and
        // releases it in the finally block.
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            conn = RdbControl.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery("select * from Consolidations");

            while (rs.next()) {
                int consolidationIdInt = rs.getInt("ConsolidationId");
                String application = rs.getString("Application");
                String component = rs.getString("Component");
                String keyColumnStr = rs.getString("KeyColumns");
                // insertConsolidation stores key names joined with ","; for example "Host,Disk"
                // splits back to ["Host","Disk"], and an empty stored string gives [""], which
                // getKeyColumns skips as blank.
                String[] keyColumns = keyColumnStr.split(",");
                String version = rs.getString("Version");
                boolean scalar = rs.getBoolean("Scalar");
                String scalarName = rs.getString("ScalarName");
                boolean embeddedTimestamp = rs.getBoolean("EmbeddedTimestamp");
                boolean optional = rs.getBoolean("Optional");
                boolean createRowId = rs.getBoolean("CreateRowId");

                // getInstance rejects ids absent from this map, so a placeholder goes in first;
                // the containsKey test keeps an existing canonical instance from being replaced
                // with null.
                Integer idInteger = new Integer(consolidationIdInt);
                if (!knownConsolidationIds.containsKey(idInteger)) {
                    knownConsolidationIds.put(idInteger, null);
                }

                ConsolidationId consolidationId = ConsolidationId.getInstance(consolidationIdInt);
                Consolidation.ConsolidationKey key = new Consolidation.ConsolidationKey(application, component);

                Consolidation consolidation = new Consolidation(consolidationId, application, component, keyColumns,
                        version, scalar, scalarName, embeddedTimestamp, optional, createRowId);

                // Stores the id held by the new consolidation under its integer key, replacing
                // whatever getInstance left there.
                knownConsolidationIds.put(idInteger, consolidation.getConsolidationId());
                knownConsolidationsByKey.put(key, consolidation);
            }
            isInit = true;
            // Runs after every row is cached, so deletions it triggers can find their entries in
            // both maps.
            initColumns();
        } catch (SQLException sqlEx) {
            throw new FirenzeException ("Error loading from Consolidations while trying to loadAllConsolidations.", sqlEx);
        } finally {
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }
    }


    /**
     * Initialize each consolidation's column collection to match the column table.
     */
    private static void initColumns() throws FirenzeException {
        Vector consolidationsForDeletion = new Vector();
        Iterator i = knownConsolidationsByKey.values().iterator();
        while (i.hasNext()) {
            Consolidation consolidation = (Consolidation) i.next();
            Column[] columns = ColumnsTable.getColumns(consolidation.getConsolidationId());
            // A consolidation with zero column records is removed entirely through
            // deleteConsolidation, which also drops its data table and dependent collections.
            if (columns.length == 0) {
                StaticLogger.logError("No columns exist in the database for consolidation " + consolidation +
                        ".  The consolidation will be deleted.");
                consolidationsForDeletion.add(consolidation);
            } else {
                consolidation.setColumns(columns);
            }
        }

        // Don't delete inside of the above loop.  If you do, you get the following exception:
        // java.util.ConcurrentModificationException
        for (int i1 = 0; i1 < consolidationsForDeletion.size(); i1++) {
            Consolidation consolidation = (Consolidation) consolidationsForDeletion.elementAt(i1);
            deleteConsolidation(consolidation);
        }
    }

    
    /**
     * Deletes the requested Consolidation from memory and the database.  Any
     * collections everywhere which use this consolidation will be deleted as well.
     */
    public static void deleteConsolidation(Consolidation consolidation) throws FirenzeException {
        // Null is rejected before any collection, row or table is touched.
        if (consolidation == null) {
            throw new FirenzeException("Consolidation cannot be null.");
        }

        ConsolidationId consolidationId = consolidation.getConsolidationId();

        // first delete all collections using this consolidation
        synchronized (CollectionsTable .class) {
            Iterator i = CollectionsTable.getCollections().iterator();
            while (i.hasNext()) {
                FirenzeCollection item = (FirenzeCollection) i.next();
                if (item.getCollectionKey().getConsolidation().getConsolidationId().equals(consolidationId)) {
                    CollectionsTable.deleteCollection(item, "Consolidation deleted");
                }
            }
        }

        try {
            prepDeleteStmt.clearWarnings();
            prepDeleteStmt.clearParameters();
            // The delete is keyed only on the integer id.
            prepDeleteStmt.setInt(1, consolidationId.asInt());
            int rowsDeleted = prepDeleteStmt.executeUpdate();

            // Exactly one row is expected; zero or more than one throws before the data table or
            // caches are touched.
            if (rowsDeleted != 1) {
                throw new FirenzeException("Failed to delete consolidation from database with id " + consolidationId);
            }
            StaticLogger.logSqlWarning(prepDeleteStmt);

            // The data table is dropped only after the row has been removed.
            tableCreator.deleteTable(consolidation.getTableName());
        } catch (SQLException e) {
            throw new FirenzeException("Error deleting consolidation with id " + consolidationId, e);
        }

        // Removing a key whose value is still a null placeholder also returns null, so that case
        // is reported the same way as a missing id.
        ConsolidationId consolidationFromId = (ConsolidationId) knownConsolidationIds.remove(new Integer(consolidationId.asInt()));
        if (consolidationFromId == null) {
            throw new FirenzeException("Error deleting consolidation for id " + consolidationId.toString() + 
                    ", the id could not be found in the internal cache.");
        }

        Consolidation.ConsolidationKey key = null;
        Consolidation removedConsolidation = null;
        // The key map is keyed by name pair, so the entry is found by scanning for a matching id;
        // the loop breaks right after the removal so the enumeration is not advanced past the
        // change.
        Enumeration i = knownConsolidationsByKey.keys();
        while (i.hasMoreElements()) {
            key = (Consolidation.ConsolidationKey) i.nextElement();
            if (((Consolidation) knownConsolidationsByKey.get(key)).getConsolidationId().equals(consolidationId)) {
                removedConsolidation = (Consolidation) knownConsolidationsByKey.remove(key);
                break;
            }
        }

        // key here holds the last key inspected in the scan.
        if (removedConsolidation == null) {
            throw new FirenzeException("Error deleting consolidation for key " + key.toString() +
                    ", the key could not be found in the internal cache.");
        }

        // now, record in the columns table that all the columns for this consolidation have been deleted
        ColumnsTable.deleteColumns(consolidationId);
    }


    /**
     * Get the Consolidation for the given consolidationId.  Null is
     * returned if the ConsolidationId is not a valid Consolidation.
     */
    public static Consolidation getConsolidation(ConsolidationId consolidationId) throws FirenzeException {

        // Linear scan over the key map comparing ids.
        try {
            Consolidation.ConsolidationKey key = null;
            Enumeration i = knownConsolidationsByKey.keys();
            while (i.hasMoreElements()) {
                key = (Consolidation.ConsolidationKey) i.nextElement();
                // A null argument reaches ConsolidationId.equals on the cached side, which returns
                // false for null, so the scan runs out and null is returned.
                if (((Consolidation) knownConsolidationsByKey.get(key)).getConsolidationId().equals(consolidationId)) {
                    return (Consolidation) knownConsolidationsByKey.get(key);
                }
            }
            return null;

        } catch (NullPointerException ex) {
            throw new FirenzeException(
                "NullPointerException occurred because ConsolidationId argument for getConsolidation method was null",
                ex);
        }
    }


    /**
     * Get the Consolidation with the given application and component.  Null is
     * returned if the name and application are not found.
     */
    public static synchronized Consolidation getConsolidation(String application, String component) throws FirenzeException {
        // Exact lookup with a freshly built key; null comes back when the pair is not cached.
        return (Consolidation)knownConsolidationsByKey.get(new Consolidation.ConsolidationKey(application, component));
    }


    /**
     * Get all the consolidation objects matching the specified application, or zero length array
     * if no consolidations exist.
     */
    public static synchronized Consolidation[] getConsolidations (String application) throws FirenzeException {
        Vector consMatchingApp = new Vector();

        Iterator i = knownConsolidationsByKey.values().iterator();
        while (i.hasNext()) {
            Consolidation item = (Consolidation) i.next();
            // Case-sensitive String.equals; a null argument matches nothing and yields an empty
            // array.
            if (item.getApplication().equals(application)) {
                consMatchingApp.add(item);
            }
        }

        return (Consolidation[]) consMatchingApp.toArray(new Consolidation[consMatchingApp.size()]);
    }


    /**
     * Return an array of all known Consolidations, or an empty array if none exist.
     */
    public static synchronized Consolidation[] getConsolidations() {
        // Copies the values, so the returned array does not change when the cache changes later.
        Vector v = new Vector(knownConsolidationsByKey.values());
        return (Consolidation[]) v.toArray(new Consolidation[v.size()]);
    }


    /**
     * Insert a new consolidation
     */
    public static synchronized Consolidation insertConsolidation(
                        String application, String component, String[] keyColumnStrings,
                        String version, ColumnInfo[] columnInfos, boolean scalar,
                        String scalarName, boolean embeddedTimestamp, boolean optional,
                        boolean createRowId)
                throws FirenzeException
    {
        // Prepares statements and loads caches on the first call, and reopens the shared
        // connection if needed, before anything below uses them.
        init();

        Consolidation.ConsolidationKey key = new Consolidation.ConsolidationKey(application, component);
        Consolidation consolidation = null;


        if (key == null) {
            throw new FirenzeException("ConsolidationKey cannot be null.");
        }

        if (StringUtils.isWhiteSpace(version)) {
            throw new FirenzeException("Version cannot be empty.");
        }

        // A duplicate pair is rejected before any table is created or row inserted.
        if (knownConsolidationsByKey.containsKey(key)) {
            throw new FirenzeException ("InsertConsolidation stopped, a consolidation already exists for key " + key);
        }
        // Each name is bounded by its width constant from the implemented schema interfaces.
        if (version.length() > VERSION_WIDTH) {
            throw new FirenzeException("Version names must be limited to 15 characters.  " +
                    "The invalid name, with " + version.length() + " characters was " + version);
        }
        if (application.length() > APPLICATION_WIDTH) {
            throw new FirenzeException("Application names must be limited to 31 characters.  " +
                    "The invalid name, with " + application.length() + " characters was " + application);
        }
        if (component.length() > COMPONENT_WIDTH) {
            throw new FirenzeException("Component names must be limited to 31 characters.  " +
                    "The invalid name, with " + component.length() + " characters was " + component);
        }

        int allowableLength = MAX_TABLENAME_LENGTH;
        // The data table name is "D_" plus both names; for example "Sla" (3) plus "Store" (5) is
        // checked as 8 against MAX_TABLENAME_LENGTH.
        if (application.length() + component.length() > allowableLength) {
            // the combined name becomes the data table name, which has its own length limit
            throw new FirenzeException("The consolidation name " + application + component + " is too long and " +
                    "should be limited to " + allowableLength + " characters.");
        }

        // Check for the sample time before removing non-persistent columns, or else a
        // non-persistent column may be removed instead of the sample time if both exist in the list
        // of columnInfos.
        columnInfos = removeSampleTime(columnInfos);

        // The persistent subset is used only to build the data table and resolve key columns; the
        // Column objects made later come from all remaining columnInfos.
        IColumn[] persistentColumns = removeNonPersistentColumns(columnInfos);

        // Checks columnInfos after SampleTime removal, so a list holding only SampleTime becomes
        // empty and is rejected here.
        if (columnInfos == null || columnInfos.length == 0) {
            throw new FirenzeException("Consolidations must have at least one persistent column.");
        }

        // create the table
        String tablename = "D_" + application + component;

        // Transaction tables other than Transaction-Store are not created
        boolean skipTableCreation = application.equalsIgnoreCase("Transaction")
                && !component.equalsIgnoreCase("Store");

        // Tables are created only when missing, and an existing table is reused as it is;
        // ("Transaction","Store") is created, while ("Transaction","Web") or ("transaction","web")
        // are skipped because the test ignores case.
        if (!skipTableCreation && !tableCreator.exists(tablename)) {
            StaticLogger.logInfo("Consolidated data table " + tablename + " does not exist.  Creating table now.");


            // Key names are resolved against persistent columns only; a key that is absent or
            // non-persistent makes findKeyName throw ArrayIndexOutOfBoundsException, which the
            // SQLException handler below does not catch.
            IColumn[] keyColumns = getKeyColumns(persistentColumns, keyColumnStrings);
            tableCreator.createConTable(tablename, persistentColumns, keyColumns);
        }

        // insert all needed columns into the consolidation table
        try {
            // The statement is shared and reused between calls, so warnings and parameters left by
            // the previous call are cleared first.
            prepInsertStmt.clearWarnings();
            prepInsertStmt.clearParameters();
            prepInsertStmt.setString(1, application);
            prepInsertStmt.setString(2, component);
            // Joined with "," to match the split in loadAllConsolidations; a key name that itself
            // contains a comma would come back as two names.
            prepInsertStmt.setString(3, StringUtils.join(keyColumnStrings, ","));
            prepInsertStmt.setString(4, version);
            prepInsertStmt.setBoolean(5, scalar);
            prepInsertStmt.setString(6, scalarName);
            prepInsertStmt.setBoolean(7, embeddedTimestamp);
            prepInsertStmt.setBoolean(8, optional);
            prepInsertStmt.setBoolean(9, createRowId);

            int rowsInserted = prepInsertStmt.executeUpdate();
            if (rowsInserted != 1) {
                throw new FirenzeException("Failed to insert Consolidation with key " + key.toString());
            }
            StaticLogger.logSqlWarning(prepInsertStmt);

            key = new Consolidation.ConsolidationKey(application, component);
            // Reads back the database-assigned id; the helper also registers the id as known so
            // ConsolidationId.getInstance accepts it.
            ConsolidationId id = selectConsolidationIdForKey(key);
            consolidation = new Consolidation(id, application, component, keyColumnStrings, version,
                    scalar, scalarName, embeddedTimestamp, optional, createRowId);
            

            // One Column per remaining ColumnInfo, non-persistent ones included, each tied to the
            // new consolidation.
            Column[] columns = new Column[columnInfos.length];
            for (int i = 0; i < columnInfos.length; i++) {
                columns[i] = new Column(columnInfos[i], consolidation);
            }
            consolidation.setColumns(columns);

            // Both caches are updated before the column records are inserted; if insertColumns
            // throws, the new consolidation stays cached and its row stays in the table.
            knownConsolidationsByKey.put(key, consolidation);
            knownConsolidationIds.put(new Integer(id.asInt()), consolidation.getConsolidationId());

            ColumnsTable.insertColumns(columns);

        } catch (SQLException e) {
            throw new FirenzeException("An error stopped insertion of consolidation for application and component " +
                    application + ", " + component, e);
        }

        // The trace is written only after every earlier step succeeded.
        ConsolidatorTracesTable.insertTrace(consolidation.getConsolidationId(), TraceType.INFO, "Inserted new Consolidation.");
        return consolidation;

    }


    /**
     * Changes the array of columns to be one column shorter, if the first column is:
     *  "SampleTime" ignoring case.  Otherwise, returns the same array that was passed
     *  in.
     */
    private static ColumnInfo[] removeSampleTime(ColumnInfo[] columns) {
        // Only the first position is checked: [SampleTime, Cpu, Mem] becomes [Cpu, Mem], while
        // [Cpu, SampleTime] and an empty array come back unchanged.
        if (columns.length > 0 && "SampleTime".equalsIgnoreCase(columns[0].getName())) {
            ColumnInfo[] infos = new ColumnInfo[columns.length - 1];
            System.arraycopy(columns, 1, infos, 0, infos.length);
            return infos;
        }
        return columns;
    }


    /**
     * Return a new collection with all of the non-persistent columns removed.
     */
    static IColumn[] removeNonPersistentColumns(IColumn[] columns) {
        // Keeps input order; whether a column stays depends only on its StatisticsType's
        // getPersists flag.
        Vector v = new Vector();

        for (int i = 0; i < columns.length; i++) {
            if (columns[i].getStatisticsType().getPersists()) {
                v.add(columns[i]);
            }
        }
        return (IColumn[]) v.toArray(new IColumn[v.size()]);
    }


    /**
     * Gets a sorted list of the keys + MeasuredObjectId + SampleTime.
     */
    static IColumn[] getKeyColumns(IColumn[] dataColumns, String[] keyNames) {
        Vector keyColumns = new Vector();

        // Blank names are skipped, so an empty key list, as the Sla and Transaction stores pass,
        // yields only the two fixed columns.
        for (int i = 0; i < keyNames.length; i++) {
            if (!StringUtils.isWhiteSpace(keyNames[i])) {
                keyColumns.add(findKeyName(dataColumns, keyNames[i]));
            }
        }

        keyColumns.add(IConsolidatedDataTables.MEASURED_OBJECT_COLUMN);
        keyColumns.add(IConsolidatedDataTables.SAMPLE_TIME_COLUMN);
        // Sorted by the elements' natural ordering, so the result order does not follow keyNames.
        Collections.sort(keyColumns);

        return (IColumn[]) keyColumns.toArray(new IColumn[0]);
    }

    
    private static IColumn findKeyName(IColumn[] dataColumns, String keyName) {
        for (int i = 0; i < dataColumns.length; i++) {
            // Case-insensitive, first match wins; "host" finds a column named "Host".
            if (dataColumns[i].getName().equalsIgnoreCase(keyName)) {
                return dataColumns[i];
            }
        }
        throw new ArrayIndexOutOfBoundsException("Key " + keyName + " does not exist in array " + Arrays.asList(dataColumns));
    }


    /**
     * Retrieves the valid ConsolidationId for the given application and component.
     * Registers the integer id in the cache if it is not already known.
     */
    private static synchronized ConsolidationId selectConsolidationIdForKey(Consolidation.ConsolidationKey key) throws SQLException {
     
        // Shared statement, so leftovers from the previous use are cleared first.
        prepSelectIdForKeysStmt.clearWarnings();
        prepSelectIdForKeysStmt.clearParameters();
        prepSelectIdForKeysStmt.setString(1, key.getApplication());
        prepSelectIdForKeysStmt.setString(2, key.getComponent());
        ResultSet rs = prepSelectIdForKeysStmt.executeQuery();
        ConsolidationId retVal = null;

        // Only the first row is read; if none matches, null is returned.
        if (rs.next()) { 
            int consolidationIdInt = rs.getInt("ConsolidationId");
            Integer idInteger = new Integer(consolidationIdInt);
            // Registers the id as known so getInstance accepts it, without replacing an existing
            // canonical instance.
            if (!knownConsolidationIds.containsKey(idInteger)) {
                knownConsolidationIds.put(idInteger, null);
            }
            retVal = ConsolidationId.getInstance(consolidationIdInt);
        }
        StaticLogger.logSqlWarning(rs);
        rs.close();
        return retVal;
    }


    /**
     * Returns an array of measuredObjectIds or an empty array of ints if
     * the consolidation tables have all columns empty.
     */
    static synchronized int[] selectDistinctMeasuredObjectIds() throws SQLException {
        // Sized to the cache; toArray below fills this array in place.
        String[] tables = new String[knownConsolidationsByKey.size()];

        Vector v = new Vector();

        Iterator i = knownConsolidationsByKey.values().iterator();
        while (i.hasNext()) {
            Consolidation item = (Consolidation) i.next();
            v.add(item.getTableName());
        }

        tables = (String[])v.toArray(tables);
        Set integerIds = new HashSet();

        // One Statement on the shared connection serves every table; each ResultSet is closed
        // before the next query runs on it.
        Statement stmt = alwaysOpenConn.createStatement();
        try {
        for (int i1 = 0; i1 < tables.length; i1++) {
            // One query per cached consolidation's table; ids found in several tables are merged
            // by the set, so tables holding {1,2} and {2,3} give three ids.
            ResultSet rs = stmt.executeQuery("select distinct MeasuredObjectId from " + tables[i1]);
            while (rs.next()) {
                integerIds.add(new Integer(rs.getInt(1)));
            }
            StaticLogger.logSqlWarning(rs);
            rs.close();
        }
        } finally {
            stmt.close();
        }

        // Order follows HashSet iteration, so the result is not sorted.
        int[] retval = new int[integerIds.size()];
        Integer[] integers = (Integer[]) integerIds.toArray(new Integer[integerIds.size()]);
        for (int i1 = 0; i1 < retval.length; i1++) {
            retval[i1] = integers[i1].intValue();
        }

        return retval;
    }

    /**
     * Deletes all consolidations.  If the caches are loaded, each consolidation is deleted
     * individually; otherwise all rows are deleted from the Consolidations table.
     */
    public static synchronized void clear() throws FirenzeException {
        // With caches loaded, each consolidation goes through deleteConsolidation, so its
        // collections, data table and columns go too; otherwise only the Consolidations rows are
        // removed.
        if (isInit) {
            Vector v = new Vector(knownConsolidationsByKey.values());
            Iterator i = v.iterator(); // so we don't conflict with knownConsolidationsByKey when we delete from it
            while (i.hasNext()) {
                Consolidation consolidation = (Consolidation) i.next();
                deleteConsolidation(consolidation);
            }
            // Both caches are emptied after the loop as well.
            knownConsolidationIds.clear();
            knownConsolidationsByKey.clear();
        } else {
            Connection conn = null;
            Statement stmt = null;

            try {
                // Uses its own connection, because this branch runs when the caches have not been
                // loaded by init.
                conn = RdbControl.getConnection();
                stmt = conn.createStatement();
                int numRows = stmt.executeUpdate("delete from Consolidations");
                StaticLogger.logDebug("Deleted " + numRows + " rows from table Consolidations");

            } catch (SQLException sqlEx) {
                throw new FirenzeException("Error deleting all rows from table Consolidations", sqlEx);
            } finally {
                RdbUtils.cleanUpJdbc(null, stmt, conn);
            }
        }

    }


    /**
     * Inner class to hold the ConsolidationId and make sure these remain unique.
     */
    public static class ConsolidationId implements IConsolidatorId {
        public static final String TYPE = "Consolidation";

        public String getType() {
            return TYPE;
        }

        /**
         * Fixed at construction; equals and hashCode depend only on this value.
         */
        private final int id;

        private ConsolidationId(int id) {
            this.id = id;
        }

        /**
         * Returns one shared instance per known id: after a placeholder put(7, null), the first
         * getInstance(7) creates and stores the instance and later calls return that same object.
         */
        public static ConsolidationId getInstance(int id) {
            if (id < 0) {
                throw new IllegalArgumentException("Id " + id + " is invalid, ids must be non-negative.");
            }

            // Takes the same lock as the static synchronized methods, so the lookup and store
            // cannot interleave with those methods on other threads.
            synchronized (ConsolidationsTable.class) {
                Integer idInteger = new Integer(id);
                if (!knownConsolidationIds.containsKey(idInteger)) {
                    // Ids must be registered first by loading, insertion or
                    // selectConsolidationIdForKey; any other id is refused.
                    throw new IllegalArgumentException("Consolidation id " + id + " is not a known ConsolidationId.");
                }

                ConsolidationId consolidationId = (ConsolidationId) knownConsolidationIds.get(idInteger);
                if (consolidationId == null) {
                    consolidationId = new ConsolidationId(id);
                    knownConsolidationIds.put(idInteger, consolidationId);
                }
                return consolidationId;
            }
        }

        public String toString() {
            return "ConsolidationId[ " + id + "]";
        }

        public boolean equals(Object o) {
            if (!(o instanceof ConsolidationId)) {
                return false;
            }

            ConsolidationId other = (ConsolidationId) o;
            return (this.id == other.id);
        }

        /**
         * Consistent with equals since both use only id; id 3 hashes to 123, and large ids wrap on
         * overflow but stay consistent.
         */
        public int hashCode() {
            return 41 * id;
        }

        public int asInt() {
            return id;
        }
    }

    
    /**
     * Updates the version of the consolidation with the given id in the database.
     */
    private static void updateVersion(ConsolidationId id, String version) throws FirenzeException {
        // Reuses the shared statement, clearing its previous state first.
        try {
            prepUpdateVersionStmt.clearWarnings();
            prepUpdateVersionStmt.clearParameters();
            prepUpdateVersionStmt.setString(1, version);
            prepUpdateVersionStmt.setInt(2, id.asInt());

            int rowsUpdated = prepUpdateVersionStmt.executeUpdate();
            // Exactly one row must change; zero means no row has that id.
            if (rowsUpdated != 1) {
                throw new FirenzeException("Failed to update version for consolidationId " + id);
            }
            StaticLogger.logSqlWarning(prepUpdateVersionStmt);
        } catch (SQLException e) {
            throw new FirenzeException("Error updating version for consolidation id " + id, e);
        }
    }


    /**
     * The version is written last, so if adding columns, setting derivative flags or altering the
     * table throws, the stored version stays the old one; the cached Consolidation is not updated
     * here.
     */
    static synchronized void upgradeConsolidation (ConsolidationId conId,
          String tableName, String version, Column[] newColumns, Column[] columnsToAddDerivatives, Column[] oldColumns)
             throws FirenzeException
    {
        // Insert all new columns
        ColumnsTable.insertColumns(newColumns);

        // Set compute derivative to true for all columns gaining derivatives
        for (int i = 0; i < columnsToAddDerivatives.length; i++) {
            // The derivative flag is set both in the column records and on the Column objects
            // passed in.
            ColumnsTable.setComputeDerivative(conId, columnsToAddDerivatives[i].getName(), true);
            columnsToAddDerivatives[i].setComputeDerivative(true);
        }

        // The data table is altered only after the column records have been changed.
        tableCreator.alterTableAddColumns(tableName, newColumns, columnsToAddDerivatives, oldColumns);

        updateVersion(conId, version);
    }


    /**
     * Clears the in-memory caches so that they are reloaded on the next init.
     */
    static synchronized void reset() throws FirenzeException {
        // Only the caches and the flag are reset; the connection and prepared statements stay, and
        // the next init reloads the caches and prepares the statements again.
        knownConsolidationIds.clear();
        knownConsolidationsByKey.clear();
        isInit = false;
    }


    /**
     * Commit the buffered rows for every consolidation.
     */
    public static void commitBufferedRows(int insertTimeSeconds) {

        // Works on a snapshot taken under the class lock; the commits themselves run without it.
        Consolidation[] consolidations = getConsolidations();

        for (int i = 0; i < consolidations.length; i++) {
            try {
                // A FirenzeException from one consolidation is logged and the loop moves on to the
                // rest.
                consolidations[i].commitRowsHelper(insertTimeSeconds);
            } catch (FirenzeException e) {
                StaticLogger.logError("Commit rows halted prematurely for consolidation " +
                        consolidations[i].getTableName(), e);
            }
        }
    }


    /******************************************************************************************************/
    /*************** Methods used by the SLA subsystem ****************************************************/
    /******************************************************************************************************/

    /**
     * Returns the Sla consolidation, creating it if it is not defined.
     */
    public static Consolidation getSlaCon() throws FirenzeException {
        // The first check and lookup run without locking; the lookup finds a row already loaded
        // into the cache.
        if (slaCon == null) {
            // No need to be synchronized yet.
            slaCon = ConsolidationsTable.getConsolidation("Sla", "Store");
            if (slaCon == null) {
                // Checks again under the lock so two threads cannot both try to insert the store;
                // a second insert would fail the duplicate check anyway.
                synchronized (ConsolidationsTable.class) {
                    if (slaCon == null) {
                        // Create a new consolidation
                        ColumnInfo[] columnInfos = {
                                new ColumnInfo("Status", "Status", "Status", 1, 0,
                                        StatisticsType.STATE, DataType.INTEGER),
                                new ColumnInfo("StatusChange", "StatusChange", "StatusChange", 2, 0,
                                        StatisticsType.STATUS_CHANGE, DataType.INTEGER),
                                new ColumnInfo("ConsecutiveDownMinutes", "ConsecutiveDownMinutes",
                                        "ConsecutiveDownMinutes", 3, 0, StatisticsType.LEVEL, DataType.INTEGER),
                                new ColumnInfo("ResponseTime", "ResponseTime", "Response time in seconds by default",
                                        4, 13, StatisticsType.LEVEL, DataType.PRECISION_2),
                                new ColumnInfo("CurrentValue", "CurrentValue", "CurrentValue", 5, ISlaStore.CURRENT_VALUE_LENGTH,
                                        StatisticsType.LEVEL, DataType.TEXT),
                                new ColumnInfo("Detail", "Detail", "Detail", 6, ISlaStore.DETAIL_LENGTH,
                                        StatisticsType.STATE, DataType.TEXT)};
                        // Empty key names leave MeasuredObjectId and SampleTime as the only key
                        // columns; scalar is true with an empty scalar name, and the version comes
                        // from CoreConsolidator.
                        slaCon = ConsolidationsTable.insertConsolidation("Sla", "Store",
                            new String[] {},
                                CoreConsolidator.getVersion(), columnInfos, true, "",
                                false, false, false);
                    }
                }
            }
        }

        return slaCon;
    }

    /**
     * Returns the Transaction consolidation, creating it if it is not defined.
     */
    public static Consolidation getTransactionCon() throws FirenzeException {
        if (transactionCon == null) {
            // No need to be synchronized yet.
            transactionCon = ConsolidationsTable.getConsolidation("Transaction", "Store");
            if (transactionCon == null) {
                synchronized (ConsolidationsTable.class) {
                    if (transactionCon == null) {
                        // Create a new consolidation
                        ColumnInfo[] columnInfos = {
                                new ColumnInfo("Status", "Status", "Status", 1, 0,
                                        StatisticsType.STATE, DataType.INTEGER),
                                new ColumnInfo("StatusChange", "StatusChange", "StatusChange", 2, 0,
                                        StatisticsType.STATUS_CHANGE, DataType.INTEGER),
                                new ColumnInfo("ResponseTime", "ResponseTime", "Response time in seconds by default",
                                        3, 13, StatisticsType.LEVEL, DataType.PRECISION_2),
                                new ColumnInfo("Details", "Details", "Details", 4, 1000,
                                        StatisticsType.STATE, DataType.TEXT)};
                        // Same pattern as the Sla store but with four columns; it is created under
                        // the lock only if another thread has not already set it.
                        transactionCon = ConsolidationsTable.insertConsolidation("Transaction", "Store",
                            new String[] {},
                                CoreConsolidator.getVersion(), columnInfos, true, "",
                                false, false, false);
                    }
                }
            }
        }

        return transactionCon;
    }

}
