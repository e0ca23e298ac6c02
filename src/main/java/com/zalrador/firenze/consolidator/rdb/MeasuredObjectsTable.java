package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.StringUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Static registry for MeasuredObjects rows. Keeps three caches in step: objects by collection,
 * objects by key, and the set of known ids. Sample-time updates are queued here and written in one
 * batch.
 */
public class MeasuredObjectsTable
    implements ISchemaConstants, ISchemaConstants.IMeasuredObjectsTable
{
    private static final String INSERT_MEASURED_OBJECT =
        "insert into MeasuredObjects (CollectionId, ObjectName, DataLifeDays, LastSampletime, InsertionTime, IsAggregate) values (?,?,?,?,?,?)";
    private static final String SELECT_MEASURED_OBJECT_IDS =
        "select MeasuredObjectId from MeasuredObjects, Collections where not " +
        "IsAggregate and MeasuredObjects.CollectionId=Collections.CollectionId and Deleted=0";
    private static final String SELECT_MEASURED_OBJECT =
        "select * from MeasuredObjects where CollectionId =? and ObjectName =?";
    /**
     * A non-aggregate row that has never been sampled expires once its insertion date plus one day
     * is before today. Any row, aggregate or not, expires once its last sample date plus
     * DataLifeDays is before today. A null LastSampletime makes the second test unknown, so a
     * never-sampled row is removed only by the first test.
     */
    private static final String DELETE_EXPIRED_OBJECTS =
    	"delete from MeasuredObjects where (not IsAggregate and LastSampletime is null and date(adddate(InsertionTime, 1)) < curdate()) or (curdate() > date(adddate( LastSampletime, DataLifeDays)))";
    private static final String UPDATE_LAST_SAMPLETIME =
        "update MeasuredObjects set LastSampletime = ?, UpdateTime = ?  where MeasuredObjectId = ? ";
    private static final String AGGREGATE_MO_LAST_SAMPLETIME =
    	"update MeasuredObjects set LastSampletime =? where CollectionId =? and IsAggregate";

    private static PreparedStatement prepInsertStmt;
    private static PreparedStatement prepSelectStmt;
    private static PreparedStatement prepUpdateLastSampletime;

    /** connection that is open for the duration of the the program */
    private static Connection alwaysOpenConn = null;

    /**
     * Set only by init after both statements and caches are loaded. Cleared by reset, so the next
     * init reloads everything from the DB.
     */
    private static boolean isInit = false;

    /**
     * The MeasuredObjects associated with each CollectionId.
     * CollectionId to Vector<MeasuredObject>
     */
    private static Hashtable<CollectionsTable.CollectionId, Vector<MeasuredObject>> knownMeasuredObjectsByCollectionId =
        new Hashtable<CollectionsTable.CollectionId, Vector<MeasuredObject>>();

    /**
     * Return the MeasuredObjects associated with the given (collection,
     * objectName) pair. MeasuredObjectKey to MeasuredObject
     */
    private static Hashtable knownMeasuredObjectsByKey =
        new Hashtable();

    /**
     * IDs of the known measured objects.
     */
    private static Map knownMeasuredObjectIds =
        Collections.synchronizedMap(new HashMap());

    /** (MeasuredObjectId) -> (LastSampletime) */
    private static Hashtable sampleTimeUpdates = new Hashtable();

    private MeasuredObjectsTable() { }

    /**
     * Prepare the object to be used.
     * @throws FirenzeException
     */
    public static synchronized void init()
        throws FirenzeException
    {
        try {
            // The full load runs only once. The closed-connection check below runs on every call,
            // so callers that go through init get a working shared connection back.
            if (!isInit) {
                if (!CollectionsTable.isInit()) {
                    StaticLogger.logInfo("MeasuredObjects table is first " +
                                             "initializing CollectionsTable");
                    CollectionsTable.init();
                }
                StaticLogger.logInfo("Initializing MeasuredObjects table.");
                initSql();
                initCaches();
                isInit = true;
            }
            // A reopen prepares the statements again but leaves the caches untouched.
            if (alwaysOpenConn.isClosed()) {
                StaticLogger.logWarn("MeasuredObjectsTable's connection was " +
                    "unexpectedly closed.  Atempting to reopen.");
                initSql();
                if (alwaysOpenConn.isClosed()) {
                    throw new FirenzeException("Failed to reopen a closed " +
                        "connection for the MeasuredObjectsTable.");
                }
            }
        }
        catch (SQLException e) {
            throw new FirenzeException("Error initializing connections.", e);
        }
    }


    /**
     * Prepare initial SQL statements.
     *
     * @throws FirenzeException
     */
    private static void initSql()
        throws FirenzeException
    {
        try {
            StaticLogger.logDebug("Initializing CollectionsTable statements");
            alwaysOpenConn = RdbControl.getSharedConnection();

            StaticLogger.
                logDebug("Initializing query " + INSERT_MEASURED_OBJECT);
            prepInsertStmt = alwaysOpenConn
                .prepareStatement(
                     INSERT_MEASURED_OBJECT);

            StaticLogger.
                logDebug("Initializing query " + SELECT_MEASURED_OBJECT);
            prepSelectStmt = alwaysOpenConn
                .prepareStatement(SELECT_MEASURED_OBJECT);

            StaticLogger.
                logDebug("Initializing query " + DELETE_EXPIRED_OBJECTS);
            // The statement is prepared and closed at once, so a bad query fails at startup.
            // deleteUnreferencedRows prepares its own copy on a fresh connection.
            alwaysOpenConn
                .prepareStatement(
                    DELETE_EXPIRED_OBJECTS).close();

            alwaysOpenConn.prepareStatement(SELECT_MEASURED_OBJECT_IDS).close();


            StaticLogger.logDebug
                ("Initializing query " + UPDATE_LAST_SAMPLETIME);
            prepUpdateLastSampletime = alwaysOpenConn
                .prepareStatement(UPDATE_LAST_SAMPLETIME);
        }
        catch (SQLException e) {
            throw new FirenzeException(e);
        }
    }

    /**
     * Initialize the Collection caches.
     *
     * @throws FirenzeException
     */
    private static void initCaches()
        throws FirenzeException
    {
        StaticLogger.logDebug("Initializing MeasuredObjectTable caches");

        knownMeasuredObjectsByCollectionId.clear();
        knownMeasuredObjectsByKey.clear();
        knownMeasuredObjectIds.clear();

        loadAllMeasuredObjects();
    }

    /**
     * Load all the measured objects from the DB into the internal caches.
     *
     * @throws FirenzeException
     */
    private static synchronized void loadAllMeasuredObjects()
        throws FirenzeException
    {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            conn = RdbControl.getConnection();
            stmt = conn.createStatement();

            // Rows named 'Scalar' are left out of the caches. So are rows of deleted collections.
            String query =
                "select MeasuredObjectId, MeasuredObjects.CollectionId, " +
                "ObjectName from MeasuredObjects, Collections where " +
                "MeasuredObjects.CollectionId=Collections.CollectionId " +
                "and Collections.Deleted=0 " +
                "and ObjectName != 'Scalar'";
            StaticLogger.logDebug("About to execute:" + query);
            rs = stmt.executeQuery(query);

            while (rs.next()) {
                //
                // Extract fields
                //
                Integer measuredObjectIdInteger =
                    new Integer(rs.getInt("MeasuredObjectId"));
                // The id must be registered before getInstance, which throws for ids missing from
                // this map.
                knownMeasuredObjectIds.put(measuredObjectIdInteger, null);
                MeasuredObjectId measuredObjectId =
                    MeasuredObjectId.getInstance(measuredObjectIdInteger);

                CollectionsTable.init();
                CollectionsTable.CollectionId collectionId =
                    CollectionsTable.CollectionId.getInstance(rs.getInt("CollectionId"));
                CollectionsTable.getCollection(collectionId);
                String objectName = rs.getString("ObjectName");

                //
                // Create objects and add to caches
                //
                FirenzeCollection collection =
                    CollectionsTable.getCollection(collectionId);
                // A row whose collection cannot be resolved is skipped. Its id stays in
                // knownMeasuredObjectIds.
                if (collection == null) {
                    continue;
                }
                MeasuredObject.MeasuredObjectKey key =
                    new MeasuredObject.MeasuredObjectKey(collection, objectName, true);
                MeasuredObject measuredObject =
                    new MeasuredObject(measuredObjectId, key,
                                       null);

                Vector<MeasuredObject> objects =
                    knownMeasuredObjectsByCollectionId.get(collectionId);

                if (objects == null) {
                    objects = new Vector<MeasuredObject>();
                    knownMeasuredObjectsByCollectionId.put(collectionId, objects);
                }

                knownMeasuredObjectsByKey.put(key, measuredObject);
                objects.add(measuredObject);
            }
        }
        catch (SQLException sqlEx) {
            throw new FirenzeException("Error loading from MeasuredObjects", sqlEx);
        }
        finally {
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }
    }

    /**
     * Removes all MeasuredObjects for the specified collection from the
     * internal caches.
     *
     * @param collectionId the collection for which to remove measuredObjects
     */
    static synchronized void
        deleteInternalMeasuredObjects(CollectionsTable.CollectionId collectionId)
        throws FirenzeException
    {
        // Remove objects by collectionId cache
        Vector<MeasuredObject> objects =
            knownMeasuredObjectsByCollectionId.remove(collectionId);
        if (objects == null) {
            StaticLogger.
                logDebug("Deletion stopped--no MeasuredObjects exist for " +
                         "CollectionId " + collectionId);
        }
        else {
            // Remove from object by key cache
            for (int i = 0; i < objects.size(); i++) {
                MeasuredObject object =
                    objects.elementAt(i);
                knownMeasuredObjectsByKey.remove(object.getKey());

                // The outer vector has already been removed from the map, so this lookup finds a
                // vector only when the object's collection id differs from the argument.
                Vector<MeasuredObject> measuredObjects =
                    knownMeasuredObjectsByCollectionId.get(
                        object.getKey().getCollection().getCollectionId());

                if (measuredObjects != null) {
                    measuredObjects.remove(object);
                }

                knownMeasuredObjectIds.remove(new Integer(object.getId().asInt()));
            }
        }
    }

    /**
     * Return all measured objects associated with the given collectionId.
     *
     * @param collectionId the pkey of the collection to search for
     * @return the found objects, or null if none are known
     *
     * @throws FirenzeException cms internal error
     */
    public static Vector<MeasuredObject>
        getMeasuredObjects(CollectionsTable.CollectionId collectionId)
        throws FirenzeException
    {
        return knownMeasuredObjectsByCollectionId.get(collectionId);
    }



    /**
     * Return the measured object with the given collection and objectName.
     *
     * @param key the pkey of the measured object to be looked up
     * @return the found measured object
     */
    public static MeasuredObject getMeasuredObject(MeasuredObject.MeasuredObjectKey key)
    {
        return (MeasuredObject) knownMeasuredObjectsByKey.get(key);
    }

    /**
     * Insert a MeasuredObject into the DB and the internal caches.  The
     * collection specific "All_Scalar" object is not handled by this method,
     * insertScalarObject is used instead.
     *
     * @param key The key of the object to be inserted
     * @throws FirenzeException
     */
    public static synchronized MeasuredObject insertMeasuredObject(MeasuredObject.MeasuredObjectKey key)
        throws FirenzeException
    {
        // The prepared statements used by the helper exist only after init.
        init();

        CollectionsTable.CollectionId collectionId = key.getCollection().getCollectionId();
        Vector objects = knownMeasuredObjectsByCollectionId.get(collectionId);

        if (objects == null) {
            objects = new Vector();
            knownMeasuredObjectsByCollectionId.put(collectionId, objects);
        }
        else {
            for (int i = 0; i < objects.size(); i++) {
                MeasuredObject measuredObject =
                    (MeasuredObject)objects.elementAt(i);

                // Duplicates are matched by object name within the collection, not by key
                // equality.
                if (measuredObject.getKey().getObjectName().equals(key.getObjectName()))
                    throw new FirenzeException("Insertion stopped--MeasuredObject already " +
                                               "exists for name " + key.getObjectName());
            }

            knownMeasuredObjectsByCollectionId.put(collectionId, objects);
        }

        // The caches are changed only after the DB insert succeeds. A failed insert leaves them as
        // they were.
        MeasuredObject measuredObject = insertMeasuredObjectHelper(key, false);
        objects.add(measuredObject);
        knownMeasuredObjectsByKey.put(key, measuredObject);

        return measuredObject;
    }

    /**
     * Inserts a collection specific aggregate measured object.  The name
     * for this shall be the concatenation of "All_" and the suggested name,
     * and if no name is given the object shall be named All_Scalar.
     *
     * @param collection The parent of the object to be inserted
     * @param suggestedName The name to be used for the object
     * @throws FirenzeException on insertion error
     */
    public static void insertScalarObject(FirenzeCollection collection, String suggestedName)
        throws FirenzeException
    {
        // A null, empty or all-whitespace suggested name gives "All_Scalar". For example, "Disk"
        // gives "All_Disk".
        String name;
        if (!StringUtils.isWhiteSpace(suggestedName))
            name = "All_" + suggestedName;
        else
            name = "All_Scalar";

        // The aggregate object is written only to the DB and is never added to the caches.
        insertMeasuredObjectHelper(new MeasuredObject.MeasuredObjectKey(collection, name, true), true);
    }

    /**
     * Inserts a new measured object into the DB, looks up the ID of the
     * inserted object, and returns the object.
     *
     * @param key The key of the object to be created
     * @param isAggregate whether the object is an aggregate object
     * @throws FirenzeException if the insert fails or if an error occurs in
     *         communicating with the DB
     */
    private static synchronized MeasuredObject
        insertMeasuredObjectHelper(MeasuredObject.MeasuredObjectKey key, boolean isAggregate)
        throws FirenzeException
    {
        CollectionsTable.CollectionId collectionId = key.getCollection().getCollectionId();

        try {
            prepInsertStmt.clearWarnings();
            prepInsertStmt.clearParameters();
            prepInsertStmt.setInt(1, collectionId.asInt());
            prepInsertStmt.setString(2, key.getObjectName());
            prepInsertStmt.setInt(3, key.getCollection().getDataLifeDays());
            // LastSampletime starts as null, which makes the row subject to the one-day expiry of
            // a never-sampled object.
            prepInsertStmt.setDate(4, null);
            prepInsertStmt.setDate(5, new Date(System.currentTimeMillis()));
            prepInsertStmt.setBoolean(6, isAggregate);

            int rowsInserted = prepInsertStmt.executeUpdate();
            StaticLogger.logSqlWarning(prepInsertStmt);

            if (rowsInserted != 1) {
                throw new FirenzeException("Failed to insert measuredObjectId " +
                    "with CollectionId  " + collectionId + " and ObjectName " +
                    key.getObjectName());
            }

            // The new id is read back by collection and name. It is registered in
            // knownMeasuredObjectIds before getInstance is called. If no row matches, the result
            // is null.
            MeasuredObjectId measuredObjectId = selectMeasuredObjectId(collectionId, key.getObjectName());
            Integer initialDowntime = key.getCollection().getInitialDowntimeMinutes();
            MeasuredObject measuredObject =
                new MeasuredObject(measuredObjectId, key, initialDowntime);

            // knownMeasuredObjects must be updated by the caller.

            return measuredObject;
        }
        catch (SQLException e) {
            throw new FirenzeException("Error inserting measuredObject " +
                "with collectionId " + collectionId + " and objectName " +
                key.getObjectName(), e);
        }
    }

    /**
     * Searches the DB for the first MeasuredObject-id matching the given
     * collectionId and name.
     * @param collectionId The collectionId of the parent
     * @param objectName The name of the measured object
     * @return the ID of the found object, or null if none is found
     */
    private static synchronized MeasuredObjectId
        selectMeasuredObjectId(CollectionsTable.CollectionId collectionId, String objectName)
        throws SQLException
    {
        prepSelectStmt.clearWarnings();
        prepSelectStmt.clearParameters();

        prepSelectStmt.setInt(1, collectionId.asInt());
        prepSelectStmt.setString(2, objectName);

        ResultSet rs = prepSelectStmt.executeQuery();
        MeasuredObjectId measuredObjectId = null;

        // Only the first row is used; there should not be more than one.
        if (rs.next()) {
            int MeasuredObjectIdInt =
                rs.getInt("MeasuredObjectId");
            Integer idInteger = new Integer(MeasuredObjectIdInt);
            // An id may already be registered with an instance. Putting null here would drop the
            // shared instance.
            if (!knownMeasuredObjectIds.containsKey(idInteger)) {
                knownMeasuredObjectIds.put(idInteger, null);
            }
            measuredObjectId = MeasuredObjectId.getInstance(MeasuredObjectIdInt);
        }

        StaticLogger.logSqlWarning(rs);
        rs.close();

        return measuredObjectId;
    }

    static synchronized void reset()
        throws FirenzeException
    {
        knownMeasuredObjectIds.clear();
        knownMeasuredObjectsByCollectionId.clear();
        knownMeasuredObjectsByKey.clear();

        isInit = false;
    }

    /**
     * Id of a measured object; instances are shared per known id.
     */
    static public class MeasuredObjectId
        implements Comparable, IRowOwnerId
    {
        /**
         * Row owner type for this class.
         */
        public static final String TYPE = "MeasuredObject";

        /**
         * Get the row type.
         */
        public String getType()
        {
            return TYPE;
        }

        private final int id;

        /**
         * Private constructor.
         * @param id The id to use
         */
        private MeasuredObjectId(int id)
        {
            this.id = id;
        }

        /**
         * Compare this to another MeasuredObjectId.
         * @param o The other object
         * @return 0, <0 or >0 as expected.
         */
        public int compareTo(Object o)
        {
            // Subtraction is enough because ids are never negative, so the difference cannot
            // overflow.
            return id - ((MeasuredObjectId) o).id;
        }

        /**
         * Get an instance of this class
         * @param id The id to use
         * @return The instance, not null
         */
        public static MeasuredObjectId getInstance(int id)
        {
            if (id < 0) {
                throw new IllegalArgumentException("Id " + id +
                    " is invalid, ids must be non-negative.");
            }

            Integer idInteger = new Integer(id);
            // The check and the creation happen under the class lock, so two threads asking for
            // the same id get the same instance.
            synchronized(MeasuredObjectsTable.class) {
                if (!knownMeasuredObjectIds.containsKey(idInteger)) {
                    throw new IllegalArgumentException("MeasuredObject id " +
                        id + " is not a known MeasuredObject.");
                }
                MeasuredObjectId measuredObjectId = (MeasuredObjectId)
                    knownMeasuredObjectIds.get(idInteger);
                if (measuredObjectId == null) {
                    measuredObjectId = new MeasuredObjectId(id);
                    knownMeasuredObjectIds.put(idInteger, measuredObjectId);
                }

                return measuredObjectId;
            }
        }

        /**
         * String version. This overrides the default method.
         * @return The string version of the number
         */
        public String toString()
        {
            return "MeasuredObjectId[ " + id + "]";
        }

        /**
         * Two ids are equal if both are MeasuredObjectIds with the same value.
         * @param o The other object to use
         * @return true if this is equals to it
         */
        public boolean equals(Object o)
        {
            if (!(o instanceof MeasuredObjectId)) {
                return false;
            }

            MeasuredObjectId other = (MeasuredObjectId) o;
            return id == other.id;
        }

        /**
         * Hash code
         * @return The hash code
         */
        public int hashCode()
        {
            return 37 * id;
        }

        /**
         * Return the integer version of this.
         * @return The integer
         */
        public int asInt()
        {
            return id;
        }
    }

	/**
	 * Special method to set LastSampletime for Aggregate objects.
	 * This is for internal use.
	 * @param collectionId
	 * @throws RdbException, FirenzeException
	 */
	static synchronized void setAggregateLastSampleTime(int collectionId) throws RdbException, FirenzeException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
	        conn = RdbControl.getConnection();
	        stmt = conn.prepareStatement(AGGREGATE_MO_LAST_SAMPLETIME);
	        stmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
	        stmt.setInt(2, collectionId);
	        stmt.executeUpdate();

		} catch (SQLException sqlEx) {
	        throw new FirenzeException("Error updating lastsampletime for aggregate object " +
	        		"of collection " + collectionId, sqlEx);

		} finally {
			RdbUtils.cleanUpJdbc(null, stmt, conn);
		}
	}

	/**
	 * Record a request to update a last sample time.
     * The updates are applied in a batch by commitSampleTimeUpdates.
	 *
	 * @param	moId id for the MeasuredObject being updated
	 * @param	timestamp The last SampleTime value to change
	 */
	public static synchronized void updateLastSampletime(MeasuredObjectId moId,
                                                         Timestamp timestamp)
	{
        sampleTimeUpdates.put(moId, timestamp);
    }

    /**
     * Commit any sample time updates.
     *
     * @param insertTimeSeconds the time when this batch is executed
     */
    public static synchronized void commitSampleTimeUpdates(int insertTimeSeconds)
    {
        // The outer lock is already held on the class. This lock also guards against code that
        // locks the table directly.
        synchronized (sampleTimeUpdates) {
            if (sampleTimeUpdates.keySet().isEmpty())
                return;

            try {
                prepUpdateLastSampletime.clearBatch();

                for (Enumeration any = sampleTimeUpdates.keys(); any.hasMoreElements(); ) {
                    MeasuredObjectId moId = (MeasuredObjectId) any.nextElement();
                    Timestamp sampleTime = (Timestamp) sampleTimeUpdates.get(moId);

                    prepUpdateLastSampletime.clearParameters();
                    prepUpdateLastSampletime.setTimestamp(1, sampleTime);
                    // UpdateTime is bound as an int count of seconds, not as a timestamp.
                    prepUpdateLastSampletime.setInt(2, insertTimeSeconds);
                    prepUpdateLastSampletime.setInt(3, moId.asInt());
                    // Each row is updated right away and then queued again, so executeBatch runs
                    // every update a second time.
                    prepUpdateLastSampletime.executeUpdate();
                    prepUpdateLastSampletime.addBatch();
                }

                prepUpdateLastSampletime.executeBatch();
                StaticLogger.logInfo("Committing " + sampleTimeUpdates.keySet().size() +
                                     " updates to " +
                                     "MeasuredObjects" +
                                     "." + "LastSampletime");
                // The queue is cleared only on success. After an error the pending updates stay
                // and are tried again on the next commit.
                sampleTimeUpdates.clear();

                StaticLogger.logSqlWarning(prepUpdateLastSampletime);
            }
            catch (Exception e) {
                StaticLogger.logError("An error halted the sampleTime " +
                    "update for MeasuredObjectTables", e);
            }
        }
    }

    /**
     * Deletes all expired measured objects.  When initialized, this also
     * removes from the internal caches the objects whose rows no longer
     * exist.
     *
     * @throws FirenzeException on sql error communicating with the DB
     */
    public static synchronized void deleteUnreferencedRows()
        throws FirenzeException
    {

        Connection conn = null;
        PreparedStatement stmt = null;

        try {
            StaticLogger.logDebug("Deleting expired rows from MeasuredObjects");
            conn = RdbControl.getConnection();
            stmt = conn.prepareStatement(DELETE_EXPIRED_OBJECTS);

            int numRows = stmt.executeUpdate();
            if (numRows > 0) {
                StaticLogger.logWarn("Deleted " + numRows +
                                     " expired rows from " + "MeasuredObjects");
            }

            stmt.close();

            // Remove cached objects whose records no longer exist in the DB.
            if (isInit) {
                stmt = conn.prepareStatement(SELECT_MEASURED_OBJECT_IDS);

                Set ids = new TreeSet();
                ResultSet rs = stmt.executeQuery();
                while(rs.next()) {
                    // The query returns only non-aggregate rows of collections that are not
                    // deleted. Any cached object outside that set is dropped from the caches.
                    ids.add(MeasuredObjectId.getInstance(rs.getInt(1)));
                }
                rs.close();

                MeasuredObject[] allMos = (MeasuredObject[])
                    knownMeasuredObjectsByKey.values().toArray(new MeasuredObject[0]);

                int numDeleted = 0;
                for (int i = 0; i < allMos.length; i++) {
                    if (!ids.contains(allMos[i].getId())) {
                        deleteInternalMeasuredObject(allMos[i]);
                        numDeleted++;
                    }
                }


                StaticLogger.logWarn("Deleted " + numDeleted +
                                     " expired MeasuredObjects.");
            }


        }
        catch (SQLException e) {
            throw new FirenzeException
                ("An error stopped the MeasuredObjects cleanup " +
                 "prematurely.", e);
        }
        finally {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }

    private static void deleteInternalMeasuredObject(MeasuredObject mo)
    {
        Vector objects = knownMeasuredObjectsByCollectionId.get(
            mo.getKey().getCollection().getCollectionId());
        if (objects != null) {
            objects.remove(mo);
        }
        else {
            StaticLogger.logError("MeasuredObjects by collection did not have " +
                "object " + mo);
        }

        knownMeasuredObjectsByKey.remove(mo.getKey());
        knownMeasuredObjectIds.remove(new Integer(mo.getId().asInt()));
    }
}
