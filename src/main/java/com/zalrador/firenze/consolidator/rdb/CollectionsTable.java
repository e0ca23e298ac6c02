/*
 * Keeps the Collections table and in-memory indexes of its live rows (by collection key, by id, by
 * managed device) in step. init must run first: it prepares statements on a shared connection,
 * rewrites client names that differ from the consolidator's current name, loads every row with
 * Deleted = 0 into the caches, then drops the old client names from active managed devices.
 * Inserts and deletes write to the database first and then adjust the caches. Status flags are
 * only batched and reach the database when commitBufferedRows runs. CollectionId keeps one
 * instance per id registered in knownCollectionIds.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.license.Licenser;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Capability;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.common.ServiceCondition;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.SchedulesTable;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.consolidator.CoreConsolidator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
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
 * Static-only table gateway; the private constructor blocks instances, and the static synchronized
 * methods share the class monitor with CollectionId.getInstance.
 */
public class CollectionsTable
        implements ISchemaConstants, ISchemaConstants.ICollectionsTable {

   //---------------------------------------------------------------------------
   //  Constants
   //---------------------------------------------------------------------------
   private static final String INSERT_COLLECTION = "insert into Collections (ManagedDeviceId, Client, ConsolidationId, Instance, DataLifeDays, Parameters, Properties, ScheduleName, Tolerance, WentInactive, CollectionBeingCollected, Error, LastCollectionSucceeded) values (?, ?,?,?, ?,?,?, ?,?,?, ?,?,?)";

   private static final String PERM_DELETE_COLLECTION = "delete from Collections where CollectionId =?";

   /**
    * Soft delete: the row gets one more than the current largest Deleted value, so each
    * soft-deleted row keeps a distinct non-zero mark while live rows stay at 0. Example: if the
    * largest value is 4, the row gets 5; with only live rows (largest 0) it gets 1.
    */
   private static final String DELETE_COLLECTION = "update Collections set Deleted = ((select max( Deleted) from Collections) + 1 ) where CollectionId =?";

   /**
    * Only live rows (Deleted = 0) match, so an older soft-deleted row with the same key does not
    * shadow the new id.
    */
   private static final String SELECT_ID_FOR_KEY = "select CollectionId from Collections where ManagedDeviceId =? AND Client =? AND ConsolidationId =? AND Instance =? AND Deleted =0";

   private static final String SELECT_COLLECTION_IDS = "select CollectionId from Collections where Deleted =0";

   /**
    * Finds live rows whose Client differs from the consolidator's current name, one result row per
    * collection.
    */
   private static final String SELECT_OUTDATED_CLIENTS = "select ManagedDeviceId, Client from Collections where Client != ? AND Deleted =0 ";

   /**
    * Rewrites the client of every live row, not only those that differed.
    */
   private static final String UPDATE_CLIENT_NAMES = "update Collections set Client =? WHERE Deleted =0 ";

   /**
    * Row-value assignment sets both columns in one statement; the reason is trimmed to ERROR_WIDTH
    * by the caller.
    */
   private static final String SET_INACTIVE_DATE = "update Collections set (WentInactive, Error ) = (?,?) WHERE CollectionId = ?";

   private static final String SET_COLLECTING = "update Collections set CollectionBeingCollected =? WHERE CollectionId =?";

   private static final String UPDATE_LAST_SUCCESS = "update Collections set LastCollectionSucceeded =? WHERE CollectionId =?";

   /**
    * Ids of collections with no row in MeasuredObjects.
    */
   private static final String UNREFERENCED_COLLECTIONS = "select CollectionId from Collections where CollectionId not in (select distinct CollectionId from MeasuredObjects)";

   //---------------------------------------------------------------------------
   //  Static variables
   //---------------------------------------------------------------------------
   private static Hashtable/*<CollectionKey, FirenzeCollection>*/knownCollectionsByKey = new Hashtable();
   /**
    * Id to collection; holds the same objects as the key cache and the per-device vectors.
    */
   private static Hashtable<CollectionId, FirenzeCollection> knownCollectionsById = new Hashtable<>();
   /**
    * Each value is a Vector appended to by addCollectionToMd and pruned by the delete paths.
    */
   private static Hashtable/*<ManagedDeviceId, Vector<FirenzeCollection>*/knownCollectionsByMdId = new Hashtable();

   /**
    * Maps an int id to its single CollectionId; a null value means the id is registered but no
    * instance has been made yet, and CollectionId.getInstance fills it in lazily.
    */
   private static Map<Integer, CollectionId> knownCollectionIds = Collections.synchronizedMap(new HashMap<>());
   /**
    * Set only after loadAllCollections has read every row, so a failed load leaves it false and
    * the next init retries.
    */
   private static boolean isInit = false;

   /**
    * Shared connection that owns every prepared statement below; init checks it on each call and
    * re-prepares if it has closed.
    */
   private static Connection alwaysOpenConn = null;

   private static PreparedStatement prepInsertStmt = null;
   private static PreparedStatement prepPermDeleteStmt = null;
   private static PreparedStatement prepDeleteStmt = null;
   private static PreparedStatement prepSelectIdForKeyStmt = null;
   private static PreparedStatement prepSelectCollectionIds = null;
   private static PreparedStatement prepUpdateClientNames = null;
   private static PreparedStatement prepSelectClientNames = null;
   private static PreparedStatement prepSetInactiveDate = null;
   private static PreparedStatement prepSetCollecting = null;
   private static PreparedStatement prepUpdateLastCollectionSuccess = null;
   private static PreparedStatement prepUpdateStateParams = null;

   private CollectionsTable() {
   }

   //-----------------------
   //  class methods
   //-----------------------
   static boolean isInit() {
      return isInit;
   }

   /**
    * Runs the full setup once, then on every call makes sure the shared connection is still open;
    * most public entry points call this first.
    */
   public synchronized static void init()
         throws FirenzeException {
      if (!isInit) {
         StaticLogger.logInfo("Initializing CollectionsTable");
         initSql();
         // Must be read before updateClientNames runs, because afterwards no live row differs from
         // the current name and the old names would be lost.
         Map mdsWithOutdatedClients = getClientNamesNeedingUpdate();

         // Non-empty only when at least one live row carries a client name other than
         // CoreConsolidator.getDns().
         boolean needUpdate = mdsWithOutdatedClients.size() > 0 ? true : false;
         if (needUpdate) {
            updateClientNames(CoreConsolidator.getDns());
         }
         // Rebuilds the caches from the rows as they stand after the client rename.
         initCaches();
         if (needUpdate) {
            // Uses the map captured above, so it still holds the old names that the update has
            // overwritten.
            deleteOutdatedCollections(mdsWithOutdatedClients);
         }
      }
      // Reached on every call, not only the first, so a closed shared connection is replaced
      // before a statement is used.
      try {
         if (alwaysOpenConn.isClosed()) {
            StaticLogger.logWarn("CollectionTable connection was unexpectedly closed.  Atempting to reopen.");
            // Re-preparing replaces every statement field with one bound to the newly fetched
            // shared connection.
            initSql();
            if (alwaysOpenConn.isClosed()) {
               throw new FirenzeException("Failed to reopen a closed connection for the CollectionsTable.");
            }
         }
      } catch (SQLException e) {
         throw new FirenzeException("Error initializing connections.", e);
      }
   }

   /**
    * Fetches the shared connection and prepares every statement this class runs repeatedly; any
    * SQLException aborts setup as a FirenzeException.
    */
   private static void initSql()
         throws FirenzeException {
      try {
         StaticLogger.logDebug("Preparing CollectionsTable statements");
         alwaysOpenConn = RdbControl.getSharedConnection();

         // preparing insert query
         StaticLogger.logDebug("Initializing query " + INSERT_COLLECTION);
         prepInsertStmt = alwaysOpenConn.prepareStatement(INSERT_COLLECTION);

         // preparing delete query
         StaticLogger.logDebug("Initializing query " + DELETE_COLLECTION);
         prepDeleteStmt = alwaysOpenConn.prepareStatement(DELETE_COLLECTION);

         // preparing permanent delete query
         StaticLogger.logDebug("Initializing query " + PERM_DELETE_COLLECTION);
         prepPermDeleteStmt = alwaysOpenConn.prepareStatement(PERM_DELETE_COLLECTION);

         // preparing select id for key query
         StaticLogger.logDebug("Initializing query " + SELECT_ID_FOR_KEY);
         prepSelectIdForKeyStmt = alwaysOpenConn.prepareStatement(SELECT_ID_FOR_KEY);

         // preparing select collection ids query
         StaticLogger.logDebug("Initializing query " + SELECT_COLLECTION_IDS);
         prepSelectCollectionIds = alwaysOpenConn.prepareStatement(SELECT_COLLECTION_IDS);

         // preparing select outdated clients query
         StaticLogger.logDebug("Initializing query " + SELECT_OUTDATED_CLIENTS);
         prepSelectClientNames = alwaysOpenConn.prepareStatement(SELECT_OUTDATED_CLIENTS);

         // preparing update client names query
         StaticLogger.logDebug("Initializing query " + UPDATE_CLIENT_NAMES);
         prepUpdateClientNames = alwaysOpenConn.prepareStatement(UPDATE_CLIENT_NAMES);

         // preparing set inactive date query
         StaticLogger.logDebug("Initializing query " + SET_INACTIVE_DATE);
         prepSetInactiveDate = alwaysOpenConn.prepareStatement(SET_INACTIVE_DATE);

         // preparing set collecting query
         StaticLogger.logDebug("Initializing query " + SET_COLLECTING);
         prepSetCollecting = alwaysOpenConn.prepareStatement(SET_COLLECTING);

         StaticLogger.logDebug("Initializing query " + UPDATE_LAST_SUCCESS);
         prepUpdateLastCollectionSuccess = alwaysOpenConn.prepareStatement(UPDATE_LAST_SUCCESS);
      } catch (SQLException e) {
         throw new FirenzeException(e);
      }
   }

   /**
    * Empties every cache before loading, so a repeated load does not leave entries for rows that
    * are gone.
    */
   private static void initCaches()
         throws FirenzeException {
      StaticLogger.logDebug("Initializing CollectionsTable caches");

      knownCollectionsByKey.clear();
      knownCollectionsById.clear();
      knownCollectionsByMdId.clear();
      knownCollectionIds.clear();

      loadAllCollections();
   }

   /**
    * Reads all live rows over a separate pooled connection, which the finally block releases, and
    * builds one FirenzeCollection per row.
    */
   private synchronized static void loadAllCollections()
         throws FirenzeException {
      Connection conn = null;
      Statement stmt = null;
      ResultSet rs = null;
      String query = "select * from Collections where Deleted = 0";

      try {
         // Consolidations must be loaded before getConsolidation can resolve the ConsolidationId
         // read from each row.
         ConsolidationsTable.init();
         conn = RdbControl.getConnection();
         stmt = conn.createStatement();
         StaticLogger.logDebug("About to execute: '" + query + "'");
         rs = stmt.executeQuery(query);

         while (rs.next()) {
            int mdIdInt = rs.getInt("ManagedDeviceId");
            int consolidationIdInt = rs.getInt("ConsolidationId");
            int collectionIdInt = rs.getInt("CollectionId");
            String instance = rs.getString("Instance");
            int dataLifeDays = rs.getInt("DataLifeDays");
            String unparseParameters = rs.getString("Parameters");
            String mdPropsXml = rs.getString("Properties");
            boolean lastCollectionSucceeded = rs.getBoolean("LastCollectionSucceeded");
            boolean beingCollected = rs.getBoolean("CollectionBeingCollected");
            Schedule collectionSchedule = null;
            String scheduleName = rs.getString("ScheduleName");
            Timestamp wentInactive = rs.getTimestamp("WentInactive");
            double tolerance = rs.getDouble("Tolerance");

            // CollectionId.getInstance returns null for an unregistered id, so the id is first
            // registered with a null placeholder, which getInstance then replaces with a real
            // instance.
            Integer idInteger = new Integer(collectionIdInt);
            // make a new CollectionId for the given int
            if (!knownCollectionIds.containsKey(idInteger)) {
               knownCollectionIds.put(idInteger, null);
            }
            CollectionId collectionId = CollectionId.getInstance(collectionIdInt);

            // The key is built from the resolved managed device, consolidation and instance, the
            // same way insertCollection and getCollection build it.
            ManagedDevice md = ManagedDevicesTable.getManagedDevice(ManagedDevicesTable.ManagedDeviceId.getInstance(mdIdInt));
            ConsolidationsTable.ConsolidationId consolidationId = ConsolidationsTable.ConsolidationId.getInstance(consolidationIdInt);
            Consolidation consolidation = ConsolidationsTable.getConsolidation(consolidationId);
            FirenzeCollection.CollectionKey key = new FirenzeCollection.CollectionKey(md, consolidation, instance);
            // A null ScheduleName gives a null schedule; otherwise the schedule is looked up by
            // name.
            com.zalrador.firenze.common.rdb.Schedule schedule = scheduleName == null ? null : SchedulesTable.getSchedule(scheduleName);
            Parameters parsedParams = Parameters.parseParameters(unparseParameters);
            // Blank or whitespace-only property XML gives null properties instead of a parse.
            FirenzeProperties mdProps = StringUtils.isWhiteSpace(mdPropsXml) ? null : new FirenzeProperties(mdPropsXml);
            FirenzeCollection collection = new FirenzeCollection(key, collectionId, dataLifeDays, schedule, parsedParams, mdProps, tolerance,
                  wentInactive, lastCollectionSucceeded, beingCollected, null);

            knownCollectionsByKey.put(key, collection);
            addCollectionToMd(key.getManagedDevice(), collection);
            knownCollectionsById.put(collectionId, collection);
         }
         isInit = true;
      } catch (SQLException sqlEx) {
         throw new FirenzeException("Error loading from Collections", sqlEx);
      } finally {
         RdbUtils.cleanUpJdbc(rs, stmt, conn);
      }
   }

   /**
    * Reads the per-device cache without calling init; an unknown device gives an empty array, and
    * the result is a fresh array, not the cached Vector.
    */
   public static FirenzeCollection[] getCollections(ManagedDevicesTable.ManagedDeviceId managedDeviceId) {
      Vector/*<FirenzeCollection>*/v = (Vector)knownCollectionsByMdId.get(managedDeviceId);
      if (v == null) {
         return new FirenzeCollection[0];
      }
      return (FirenzeCollection[])v.toArray(new FirenzeCollection[v.size()]);
   }

   /**
    * Counts strikes against collections that have no measured data and look troubled, and
    * permanently deletes one once it has struck out; the strike count lives on the collection
    * across calls.
    */
   public synchronized static void deleteUnreferencedCollections()
         throws FirenzeException {
      // The copy lets deleteCollectionHelper remove entries from knownCollectionsById while this
      // loop walks the list.
      Vector allCollections = new Vector(knownCollectionsById.values()); // make a copy to avoid concurrency issues
      for (int i = 0; i < allCollections.size(); i++) {
         FirenzeCollection collection = (FirenzeCollection)allCollections.elementAt(i);
         Vector measuredObjects = MeasuredObjectsTable.getMeasuredObjects(collection.getCollectionId());
         boolean hasNoData = measuredObjects == null || measuredObjects.isEmpty();
         // Troubled means not verified active or the last collection failed; either one is enough.
         boolean isTroubled = !collection.isVerifiedActive() || !collection.getLastCollectionSuccess();
         // Collections on suspended managed devices never collect strikes.
         if (hasNoData && isTroubled && !ManagedDevicesTable.isSuspended(collection.getManagedDevice().getManagedDeviceId())) {
            collection.addStrike();
            if (collection.struckOut()) {
               // Permanent delete removes the row outright and skips the trace and aggregate
               // sample-time step that deleteCollection performs.
               deleteCollectionHelper(collection, true);
            }
         }
      }
   }

   /**
    * Returns the int ids from UNREFERENCED_COLLECTIONS, read over a pooled connection released in
    * the finally block.
    */
   private static Set<Integer> getUnReferencedCollections()
         throws FirenzeException {
      Connection conn = null;
      PreparedStatement stmt = null;
      ResultSet rs = null;
      Set<Integer> result = new HashSet<>();
      try {
         conn = RdbControl.getConnection();
         stmt = conn.prepareStatement(UNREFERENCED_COLLECTIONS);
         rs = stmt.executeQuery();
         while (rs.next()) {
            result.add(new Integer(rs.getInt(1)));
         }
      } catch (SQLException sqlEx) {
         throw new FirenzeException("Error querying for unreferenced collections", sqlEx);
      } finally {
         RdbUtils.cleanUpJdbc(rs, stmt, conn);
      }
      return result;
   }

   /**
    * Drops from every cache the collections whose key belongs to the given managed device; the
    * database rows are not touched.
    */
   static synchronized void deleteInternalCollections(ManagedDevicesTable.ManagedDeviceId managedDeviceId) {
      for (Enumeration i = knownCollectionsByKey.keys(); i.hasMoreElements();) {
         FirenzeCollection.CollectionKey key = (FirenzeCollection.CollectionKey)i.nextElement();
         if (key.getManagedDevice().getManagedDeviceId().equals(managedDeviceId)) {
            FirenzeCollection collection = (FirenzeCollection)knownCollectionsByKey.get(key);
            knownCollectionIds.remove(new Integer(collection.getCollectionId().asInt()));
            Vector/*<FirenzeCollection>*/v = (Vector)knownCollectionsByMdId.get(collection.getManagedDevice().getManagedDeviceId());
            if (v != null) {
               v.remove(collection);
            }
            knownCollectionsByKey.remove(key);
            knownCollectionsById.remove(collection.getCollectionId());
         }
      }
   }

   /**
    * Delete an existing collection
    * 
    * @param collection
    * @param deleteReason
    * @throws FirenzeException
    */
   public synchronized static void deleteCollection(FirenzeCollection collection, String deleteReason)
         throws FirenzeException {
      // Makes sure the statements exist before deleteCollectionHelper uses them.
      init();
      // A collection already marked deleted makes this call a no-op, so repeated deletes write no
      // second trace.
      if (collection.isDeleted()) {
         return;
      }
      ConsolidatorTracesTable.insertTrace(collection.getCollectionId(), TraceType.INFO, "Deleting collection: " + deleteReason);
      deleteCollectionHelper(collection, false);
   }

   /**
    * Delete an existing collection
    * 
    * @param collection
    * @throws FirenzeException
    */
   private synchronized static void deleteCollectionHelper(FirenzeCollection collection, boolean permanentDelete)
         throws FirenzeException {
      int rowsDeleted;

      int id = collection.getId().asInt();
      try {
         if (permanentDelete) {
            prepPermDeleteStmt.clearWarnings();
            prepPermDeleteStmt.clearParameters();
            prepPermDeleteStmt.setInt(1, id);
            rowsDeleted = prepPermDeleteStmt.executeUpdate();
            StaticLogger.logSqlWarning(prepPermDeleteStmt);
         } else {
            prepDeleteStmt.clearWarnings();
            prepDeleteStmt.clearParameters();
            prepDeleteStmt.setInt(1, id);
            // The aggregate last sample time is recorded before the soft delete runs; the
            // permanent branch does not do this.
            MeasuredObjectsTable.setAggregateLastSampleTime(id);
            rowsDeleted = prepDeleteStmt.executeUpdate();
            StaticLogger.logSqlWarning(prepDeleteStmt);
         }
         // Zero rows means another path already removed or soft-deleted the row; this only logs
         // and the cache cleanup below still runs.
         if (rowsDeleted != 1) {
            StaticLogger.logWarn("Collection " + id + " was already deleted.");
         }
      } catch (SQLException e) {
         throw new FirenzeException("Error deleting collection " + id, e);
      }

      // if the query completed with no errors, remove it from the cache

      knownCollectionIds.remove(new Integer(collection.getCollectionId().asInt()));
      knownCollectionsById.remove(collection.getCollectionId());
      // The removed value is kept to detect a collection that was missing from the key cache.
      Object previous = knownCollectionsByKey.remove(collection.getCollectionKey());
      Vector/*<FirenzeCollection>*/v = (Vector)knownCollectionsByMdId.get(collection.getManagedDevice().getManagedDeviceId());
      if (v != null) {
         boolean removed = v.remove(collection);
         // The deleted flag is set inside this branch, and later deleteCollection calls return
         // early once it is set.
         collection.setDeleted(true);
         if (!removed) {
            StaticLogger.logWarn("Could not find collection " + collection + " in per-managed device store.");
         }
      }
      MeasuredObjectsTable.deleteInternalMeasuredObjects(collection.getCollectionId());
      // This throws only after the database row and the other caches have already been changed.
      if (previous == null) {
         // deletion error
         throw new FirenzeException("Error deleting collection " + collection + ", the id could not be found in the internal cache.");
      }
      StaticLogger.logInfo("Deleted Collection " + collection);
      // Service condition cleanup runs only once the key-cache check above has passed.
      if (collection.hasServiceCondition()) {
         ServiceConditionsTable.deleteServiceCondition(collection.getCollectionId());
      }
   }

   /**
    * Return collection given ManagedDevice and consolidation
    */
   public static FirenzeCollection getCollection(ManagedDevice managedDevice, Consolidation consolidation, String instance)
         throws FirenzeException {
      // The key is built the same way as in loadAllCollections and insertCollection, so equal
      // device, consolidation and instance find the cached entry; the result is null when none
      // exists.
      FirenzeCollection.CollectionKey key = new FirenzeCollection.CollectionKey(managedDevice, consolidation, instance);
      init();
      StaticLogger.logDebug("KnownCollectionsByKey contains " + knownCollectionsByKey.keySet());
      FirenzeCollection retval = (FirenzeCollection)knownCollectionsByKey.get(key);
      StaticLogger.logDebug("GetCollection returning " + retval + " for lookup key " + key);
      return retval;
   }

   /**
    * Return collection given collectionId
    */
   public static FirenzeCollection getCollection(CollectionId collectionId)
         throws FirenzeException {
      // Null is returned for an id with no live cached collection.
      init();
      return knownCollectionsById.get(collectionId);
   }

   public static Collection getCollections() {
      // Returns a snapshot copy, so callers can iterate while collections are added or deleted.
      return new ArrayList(knownCollectionsById.values());
   }

   /**
    * Get number of collections
    * 
    * @return
    */
   public static int getNumCollections() {
      // Counts live cached collections without calling init, so it is 0 before the first load.
      return knownCollectionsById.values().size();
   }

   /**
    * Create a new collection
    * 
    * @return
    * @throws FirenzeException
    */
   public synchronized static FirenzeCollection insertCollection(ManagedDevice managedDevice, String client, Consolidation consolidation, String instance,
         int dataLifeDays, Parameters parameters, FirenzeProperties mdProps, com.zalrador.firenze.common.rdb.Schedule schedule, double tolerance,
         boolean lastCollectionSucceeded, ServiceCondition serviceCondition, Integer initialDowntimeMinutes, ServiceLevelAgreement sla)
         throws FirenzeException {
      // Creates the row, reads back its generated id, caches the new collection and then registers
      // the optional service condition, undoing the collection if that last step fails.
      init();
      FirenzeCollection.CollectionKey key = new FirenzeCollection.CollectionKey(managedDevice, consolidation, instance);
      // The licence check is done before any database work, so a refused scenario leaves no row
      // behind.
      Capability usage = managedDevice.computeLicenseUsage();
      Licenser lic = Licenser.getInstance();
      String capabilityNameForApp = lic.capabilityNameForApplication(consolidation.getApplication());
      // The projected usage is rebuilt and checked only when the capability has that literal name,
      // or has no descendant entry, or has a null or zero allowed count; otherwise this block is
      // skipped.
      if (capabilityNameForApp.equals("Transaction Monitoring Applications")
            || (usage.getDecendentCapability(capabilityNameForApp) == null) || (usage.getDecendentCapability(capabilityNameForApp).getNumAllowed() == null)
            || (usage.getDecendentCapability(capabilityNameForApp).getNumAllowed().intValue() == 0)) {
         Capability usageAfterwards = ManagedDevicesTable.getLicenseUsage();
         Capability newUsageDiff = usageAfterwards.getDecendentCapability(new String[] { capabilityNameForApp });
         // A collection with a service condition whose instance contains a slash is not counted;
         // any other collection adds one unit, creating the capability entry with a count of 1
         // when it is absent.
         if (serviceCondition == null || instance.indexOf("/") < 0) {
            if (newUsageDiff == null) {
               newUsageDiff = new Capability();
               newUsageDiff.setName(capabilityNameForApp);
               newUsageDiff.setNumAllowed(new Integer(1));
               usageAfterwards.addCapability(newUsageDiff);
            } else {
               newUsageDiff.increment();
            }
         }
         lic.permitUsageScenario(usageAfterwards);
      }
      FirenzeCollection collection = null;
      try {
         // Duplicate keys are rejected from the cache before the insert, so only live collections
         // known here block a new one.
         if (knownCollectionsByKey.containsKey(key)) {
            throw new FirenzeException("Collections already exists for " + key);
         }
         StaticLogger.logDebug("Adding new collection with key " + key);

         if (key == null) {
            throw new FirenzeException("Key cannot be null.");
         }
         if (schedule == null) {
            throw new FirenzeException("CollectionSchedule cannot be null.");
         }

         // The schedule row must exist before the collection row refers to it by name.
         if (schedule != null) {
            SchedulesTable.insertScheduleIfNotInDb(schedule);
         }

         String mdPropsXml = (mdProps == null) ? null : mdProps.toXml();
         // Lengths at or above the column width are refused before the insert instead of letting
         // the database reject them.
         if (mdPropsXml != null && mdPropsXml.length() >= PROPERTIES_WIDTH) {
            throw new FirenzeException("Managed device properties are over 4000 characters: " + mdPropsXml);
         }

         String parametersXml = (parameters == null) ? null : parameters.toString();
         if (parametersXml != null && parametersXml.length() >= PARAMETERS_WIDTH) {
            throw new FirenzeException("This collection has too many parameters.  Please define a more concise filter limited to " + 1000 + " characters.");
         }

         prepInsertStmt.clearWarnings();
         prepInsertStmt.clearParameters();
         prepInsertStmt.setInt(1, key.getManagedDevice().getManagedDeviceId().asInt());
         prepInsertStmt.setString(2, key.getClient()); // client
         prepInsertStmt.setInt(3, key.getConsolidation().getConsolidationId().asInt());
         prepInsertStmt.setString(4, key.getInstance());
         prepInsertStmt.setInt(5, dataLifeDays);
         prepInsertStmt.setString(6, parametersXml);
         prepInsertStmt.setString(7, mdPropsXml);
         prepInsertStmt.setString(8, schedule.getName());
         // A tolerance of 0 is stored as 0.01; any other value is stored unchanged.
         prepInsertStmt.setDouble(9, tolerance == 0 ? .01 : tolerance); // tolerance: 0 -> default @.01
         // New rows start active, not being collected, with an empty error text.
         prepInsertStmt.setTimestamp(10, null);
         prepInsertStmt.setBoolean(11, false);
         prepInsertStmt.setString(12, ""); // error col
         prepInsertStmt.setBoolean(13, true); // optimistically assume the collection will succeed
         int rowsInserted = prepInsertStmt.executeUpdate();

         // If the insertion isn't successful
         if (rowsInserted != 1) {
            throw new FirenzeException("Failed to insert collection with key " + key);
         }
         StaticLogger.logSqlWarning(prepInsertStmt);

         // The insert does not return the generated key, so the id is read back by the same key
         // under Deleted = 0; this also registers the id so getInstance can build it.
         CollectionId collectionId = selectCollectionIdForKey(key);
         collection = new FirenzeCollection(key, collectionId, dataLifeDays, schedule, parameters, mdProps, tolerance, null, lastCollectionSucceeded,
               false, initialDowntimeMinutes);
         // A previous entry for the key here would mean the cache held a collection that the
         // containsKey check above missed.
         Object previous = knownCollectionsByKey.put(key, collection);
         if (previous != null) {
            throw new FirenzeException("Internal CollectionsTable has come out-of-sync with database.");
         }
         knownCollectionsById.put(collectionId, collection);
         addCollectionToMd(key.getManagedDevice(), collection);
      } catch (SQLException e) {
         throw new FirenzeException("Error inserting collection with key " + key, e);
      }
      StaticLogger.logDebug("Inserted new Collection: " + collection);
      ConsolidatorTracesTable.insertTrace(collection.getCollectionId(), TraceType.INFO, "Inserted new Collection.");
      // The collection is already in the database and caches at this point, so any failure below
      // soft-deletes it with a trace before rethrowing.
      try {
         if (serviceCondition != null) {
            ConServiceCondition csc = ServiceConditionsTable.insertServiceCondition(serviceCondition, collection, sla);
            collection.setConServiceCondition(csc, true);
         }
      } catch (Exception e) {
         deleteCollection(collection, "ServiceCondition insertion failed.");
         throw new FirenzeException("ServiceCondition registration failed.", e);
      }
      return collection;
   }

   // get CollectionId in the database for a given key
   private synchronized static CollectionId selectCollectionIdForKey(FirenzeCollection.CollectionKey key)
         throws SQLException {
      prepSelectIdForKeyStmt.clearWarnings();
      prepSelectIdForKeyStmt.clearParameters();
      prepSelectIdForKeyStmt.setInt(1, key.getManagedDevice().getManagedDeviceId().asInt());
      prepSelectIdForKeyStmt.setString(2, key.getClient());
      prepSelectIdForKeyStmt.setInt(3, key.getConsolidation().getConsolidationId().asInt());
      prepSelectIdForKeyStmt.setString(4, key.getInstance());
      ResultSet rs = prepSelectIdForKeyStmt.executeQuery();
      CollectionId retVal = null;
      // register the returned id in the cache and get its CollectionId
      if (rs.next()) {
         int collectionIdInt = rs.getInt("CollectionId");
         Integer idInteger = new Integer(collectionIdInt);
         // The placeholder registration lets CollectionId.getInstance create and keep the instance
         // for a newly inserted id.
         if (!knownCollectionIds.containsKey(idInteger)) {
            knownCollectionIds.put(idInteger, null);
         }
         retVal = CollectionId.getInstance(collectionIdInt); // get the previously created instance by this id
      }
      StaticLogger.logSqlWarning(rs);
      rs.close();
      return retVal;
   }

   // set the value of the wentInactive col        
   static synchronized void setCollectionInActiveDate(CollectionId id, Timestamp date, String inactivationReason)
         throws FirenzeException {
      init();
      StaticLogger.logDebug("Setting inactive date for collection " + id.asInt() + " to " + date);
      // The reason is cut to ERROR_WIDTH characters so it fits the Error column.
      inactivationReason = StringUtils.trim(inactivationReason, ERROR_WIDTH);
      try {
         prepSetInactiveDate.clearWarnings();
         prepSetInactiveDate.clearParameters();
         prepSetInactiveDate.setTimestamp(1, date);
         prepSetInactiveDate.setString(2, inactivationReason);
         prepSetInactiveDate.setInt(3, id.asInt());
         prepSetInactiveDate.addBatch();

         StaticLogger.logSqlWarning(prepInsertStmt);
         // A non-null date marks the cached collection as failed and not collecting right away; a
         // null date leaves the cached flags as they are.
         if (date != null) {
            FirenzeCollection collection = getCollection(id);
            collection.setLastCollectionSuccess(false);
            collection.setCollecting(false);
         }
      } catch (SQLException ex) {
         throw new FirenzeException("Error updating status for collection " + id.asInt() + " to active.", ex);
      }
   }

   // set the value of the beingCollected col
   static synchronized void setCollecting(CollectionId id, boolean collecting)
         throws FirenzeException {
      init();
      StaticLogger.logDebug("Setting BeingCollected for collection " + id.asInt());
      try {
         prepSetCollecting.clearWarnings();
         prepSetCollecting.clearParameters();
         prepSetCollecting.setBoolean(1, collecting);
         prepSetCollecting.setInt(2, id.asInt());
         prepSetCollecting.addBatch();
      } catch (SQLException e) {
         throw new FirenzeException("Error updating BeingCollected for collection " + id.asInt(), e);
      }
   }

   // get a map of all the clients that don't match the current consolidator's client name
   private synchronized static Map/*<Integer, Vector<String>*/getClientNamesNeedingUpdate()
         throws FirenzeException {
      try {
         prepSelectClientNames.clearWarnings();
         prepSelectClientNames.clearParameters();
         prepSelectClientNames.setString(1, CoreConsolidator.getDns());
         ResultSet rs = prepSelectClientNames.executeQuery();
         HashMap map = new HashMap();
         while (rs.next()) {
            Integer mdId = new Integer(rs.getInt("ManagedDeviceId"));
            Vector/*<String>*/v = (Vector)map.get(mdId);
            if (v == null) {
               v = new Vector/*<String>*/();
            }
            v.add(rs.getString("Client"));
            map.put(mdId, v);
         }
         return map;
      } catch (SQLException e) {
         throw new FirenzeException("Error selecting client names from CollectionsTable.", e);
      } finally {
         StaticLogger.logSqlWarning(prepSelectClientNames);
      }
   }

   // update any collection belonging to this consolidator whose client name does't match
   // that consolidator's current client name
   private synchronized static void updateClientNames(String newClient)
         throws FirenzeException {
      StaticLogger.logInfo("Updating CollectionTable client names to '" + newClient + "'");
      try {
         prepUpdateClientNames.clearWarnings();
         prepUpdateClientNames.clearParameters();
         prepUpdateClientNames.setString(1, newClient);
         int rowsUpdated = prepUpdateClientNames.executeUpdate();
         if (rowsUpdated < 1) {
            throw new FirenzeException("Failed to update any client names to " + newClient);
         }
         StaticLogger.logSqlWarning(prepUpdateClientNames);
      } catch (SQLException e) {
         throw new FirenzeException("Error updating client names to " + newClient, e);
      }
   }

   /**
    * Sets the LastCollectionSucceeded column
    * 
    * @param id
    * @param newValue
    * @throws FirenzeException
    */
   static synchronized void updateLastCollectionSuccess(CollectionId id, boolean newValue)
         throws FirenzeException {
      try {
         prepUpdateLastCollectionSuccess.clearWarnings();
         prepUpdateLastCollectionSuccess.clearParameters();
         prepUpdateLastCollectionSuccess.setBoolean(1, newValue);
         prepUpdateLastCollectionSuccess.setInt(2, id.asInt());
         prepUpdateLastCollectionSuccess.addBatch();
      } catch (SQLException e) {
         throw new FirenzeException("Error updating lastCollectionSuccess for id " + id, e);
      }
   }

   //-------------------------------------------------------------------------
   //  Inner classes
   //-------------------------------------------------------------------------
   public static class CollectionId
         implements IConsolidatorId {
      public static final String TYPE = "Collection";

      /**
       * Returns the type of this identifier.
       * 
       * @return the indentifier type
       */
      public String getType() {
         return TYPE;
      }

      private final int id;

      /**
       * Creates a new ID value.
       * 
       * @param id the id value
       */
      private CollectionId(int id) {
         this.id = id;
      }

      /**
       * Returns the cached CollectionId for a known id, or null if the id is not known.
       * 
       * @param id the id value
       * @return a (possibly cached) CollectionId for the given int value
       */
      public static CollectionId getInstance(int id) {
         if (id < 0) {
            throw new IllegalArgumentException("Id " + id + " is invalid, ids must be non-negative.");
         }
         Integer idInteger = new Integer(id);
         // Locks the same monitor as the static synchronized methods of the outer class, so
         // creation cannot race with cache loads or deletes.
         synchronized (CollectionsTable.class) {
            if (!knownCollectionIds.containsKey(idInteger)) {
               return null;
            }
            CollectionId collectionId = knownCollectionIds.get(idInteger);
            if (collectionId == null) {
               collectionId = new CollectionId(id);
               knownCollectionIds.put(idInteger, collectionId);
            }
            return collectionId;
         }
      }

      /**
       * Defines toString
       * 
       * @return String
       */
      public String toString() {
         return "CollectionId[ " + id + "]";
      }

      /**
       * Determines if this CollectionId is equal to another
       * 
       * @param o the other CollectionId to compare
       * @return true if the objects are equal, false otherwise
       */
      public boolean equals(Object o) {
         if (!(o instanceof CollectionId)) {
            return false;
         }
         CollectionId other = (CollectionId)o;
         return this.id == other.id;
      }

      /**
       * Defines hash code
       * 
       * @return int
       */
      public int hashCode() {
         // Equal ids give equal hashes, matching equals; example: id 3 gives 111.
         return 37 * id;
      }

      /**
       * Converts the CollectionId to its representative int
       * 
       * @return the CollectionId value
       */
      public int asInt() {
         return id;
      }
   }

   /**
    * Clears the id, key and id-to-collection caches and removes every row, soft-deleted ones
    * included, over a pooled connection.
    */
   public static synchronized void clear()
         throws FirenzeException {
      knownCollectionIds.clear();
      knownCollectionsByKey.clear();
      knownCollectionsById.clear();
      Connection conn = null;
      Statement stmt = null;
      try {
         conn = RdbControl.getConnection();
         stmt = conn.createStatement();
         int numRows = stmt.executeUpdate("delete from Collections");
         StaticLogger.logDebug("Deleted " + numRows + " rows from table Collections");
      } catch (SQLException sqlEx) {
         throw new FirenzeException("Error deleting all rows from table Collections", sqlEx);
      } finally {
         RdbUtils.cleanUpJdbc(null, stmt, conn);
      }
   }

   /**
    * Clears all four caches and the init flag so the next init reloads from the database; the
    * prepared statements and shared connection stay as they are.
    */
   static synchronized void reset()
         throws FirenzeException {
      knownCollectionIds.clear();
      knownCollectionsById.clear();
      knownCollectionsByKey.clear();
      knownCollectionsByMdId.clear();
      isInit = false;
   }

   /**
    * For every device and old client name, asks the managed device to drop that remote client;
    * devices that are missing or not verified active are skipped, and a failure is logged so the
    * loop goes on.
    */
   private static void deleteOutdatedCollections(Map/*<Integer, Vector<String>>*/mdsAndTheirOutdatedClients) {
      StaticLogger.logInfo("Unregistering old client names " + mdsAndTheirOutdatedClients.values() + ".  The current consolidator-client name "
            + CoreConsolidator.getDns());
      for (Iterator iter = mdsAndTheirOutdatedClients.keySet().iterator(); iter.hasNext();) {
         Integer mdId = (Integer)iter.next();
         Vector/*<String>*/clientNames = (Vector)mdsAndTheirOutdatedClients.get(mdId);
         for (int i = 0; i < clientNames.size(); i++) {
            try {
               String clientName = (String)clientNames.elementAt(i);
               ManagedDevice md = ManagedDevicesTable.getManagedDevice(ManagedDevicesTable.ManagedDeviceId.getInstance(mdId.intValue()));
               if (md != null && md.isVerifiedActive()) {
                  md.deleteRemoteClient(clientName);
               }
            } catch (FirenzeException e) {
               StaticLogger.logWarn("Error deleting client " + clientNames + " from managed device with id " + mdId + " when adjusting from a consolidator name change.", e);
            }
         }
      }
   }

   /**
    * Appends to the device's Vector, creating it when absent; putting it back is needed only for a
    * newly created Vector.
    */
   private static void addCollectionToMd(ManagedDevice md, FirenzeCollection collection) {
      ManagedDevicesTable.ManagedDeviceId mdId = md.getManagedDeviceId();
      Vector/*<FirenzeCollection>*/v = (Vector)knownCollectionsByMdId.get(mdId);
      if (v == null) {
         v = new Vector/*<FirenzeCollection>*/();
      }
      v.add(collection);
      knownCollectionsByMdId.put(mdId, v);
   }

   // Commit any rows that have been buffered during this session
   public static synchronized void commitBufferedRows() {
      try {
         prepSetInactiveDate.executeBatch();
      } catch (SQLException ex) {
         StaticLogger.logError("Error updating inactive dates", ex);
      }
      try {
         prepSetCollecting.executeBatch();
      } catch (SQLException ex) {
         StaticLogger.logError("Error updating isCollecting flags", ex);
      }
      try {
         prepUpdateLastCollectionSuccess.executeBatch();
      } catch (SQLException ex) {
         StaticLogger.logError("Error updating last success times", ex);
      }
   }
}
