/*
 * Keeps the live set of archived collections in a map keyed by client, upper-cased managed device,
 * application, component and instance; each entry wraps a collector looked up from the
 * CollectorManager. Adding a collection first removes and cancels any entry under the same key.
 * Transaction/UnixProcess collections also register or unregister their Name property with
 * TransactionProcessInput. Schedule requests update the service conditions of matching entries, a
 * recurring cleanup task purges old archived data and cached input objects, and shutdown cancels
 * every entry's task and then the cleanup task. Most instance methods are synchronized on the
 * manager, so those map changes and scans do not interleave with one another.
 */
package com.zalrador.firenze.ss.archive;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeCollections;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.ServiceCondition;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.model.ss.GetStatistics;
import com.zalrador.firenze.common.model.ss.SetMaintenanceSchedule;
import com.zalrador.firenze.common.model.ss.SetSuspendSchedule;
import com.zalrador.firenze.common.scheduler.ISchedule;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.access.FileSelectionInput;
import com.zalrador.firenze.dc.access.TransactionProcessInput;
import com.zalrador.firenze.ss.collector.CollectorManager;
import com.zalrador.firenze.ss.config.StatisticsServerConfig;
import com.zalrador.firenze.ss.utils.ServerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ArchiveManager {
    private static final FirenzeLogger log = FirenzeLogManager.getLogger(
            ArchiveManager.class);
    private static final String DEFAULT_INSTANCE = "defaultInstance";
    /**
     * Set by shutdown() and never cleared here; being static, it is shared by every ArchiveManager
     * and read through shutdownInProgress().
     */
    private static boolean shutdownInProgress = false;
    private final CollectorManager collectorManager;
    /**
     * Maps the string built by makeKey to its ArchivedCollection; it is a raw HashMap, so values
     * are cast on every read.
     */
    private HashMap collectionsMap = new HashMap();
    private IScheduledTask cleanupTask;
    /**
     * Schedule for the recurring CleanupTask, taken from ServerUtils when the manager is created.
     */
    private ISchedule cleanupSchedule = ServerUtils.getCleanupSchedule();

    public ArchiveManager(CollectorManager collectorManager,
            FirenzeCollections initialCollections)
            throws ConfigException, FirenzeException {
        this.collectorManager = collectorManager;

        // Each initial collection goes through the same replace-and-register path as a later
        // addCollection call.
        Iterator iter = initialCollections.getCollection().iterator();

        while (iter.hasNext()) {
            FirenzeCollection col = (FirenzeCollection) iter.next();
            addCollectionHelper(col);
        }

        // Cleanup runs once right away at construction, then the scheduled task repeats it, since
        // CleanupTask.isRunAgain always returns true.
        StorageManager.cleanup(StatisticsServerConfig.getDataRetentionDays());
        this.cleanupTask = TaskScheduler.getInstance().schedule(
                new CleanupTask(), this.cleanupSchedule, 120000L);
        // The task is started only after every initial collection is in the map, so its cleanups
        // see the full client list.
        this.cleanupTask.start();
    }

    public synchronized void addCollection(FirenzeCollection collection)
            throws FirenzeException {
        addCollectionHelper(collection);
    }

    private synchronized void addCollectionHelper(
            FirenzeCollection collection) throws FirenzeException {
        // Removing first means that re-adding under an existing key replaces the old entry and
        // cancels its task, instead of leaving two tasks for one key.
        removeCollection(collection);

        // Building the ArchivedCollection also creates its CollectionTask; the collector is looked
        // up by application and component, with null as the third argument.
        ArchivedCollection c = new ArchivedCollection(collection,
                collectorManager.getCollector(collection.getApplication(),
                    collection.getComponent(), null));
        this.collectionsMap.put(makeKey(collection), c);
        
        // For Transaction/UnixProcess, compared case-insensitively, the Name property is
        // registered under "client device" (client c1 on host1 gives "c1 host1"); a name that
        // StringUtils.isWhiteSpace accepts is skipped.
        if(collection.getApplication().equalsIgnoreCase("Transaction") && collection.getComponent().equalsIgnoreCase("UnixProcess")){
        	String processName = collection.getProperties().safeGetValue("Name");
        	if(!StringUtils.isWhiteSpace(processName)){
        		TransactionProcessInput.addProcess(collection.getClient()+" "+collection.getManagedDevice(), processName);
        	}
        	
        }
    }

    /**
     * Get a list of "collectionId.client" strings for all collections.
     */
    public synchronized ArrayList<String> getCollectionClientList() {
        ArrayList<String> list = new ArrayList<String>();

        // Entries look like "<collectionId>.<client>" (id 42, client c1 gives "42.c1"); doCleanup
        // hands this list to FileSelectionInput.cleanup.
        for (Object obj : this.collectionsMap.values()) {
            ArchivedCollection col = (ArchivedCollection) obj;

            list.add(col.getCollectionId() + "." + col.getClient());
        }

        return list;
    }

    /**
     * Get the collection object for a given set of id's.
     */
    public synchronized FirenzeCollection getCollection(String client,
            String md, String app, String comp, String instance) {
        // A lookup only hits when the ids build the same key as at insertion: the device is
        // upper-cased, but client, application, component and instance must match exactly, and a
        // null instance maps to defaultInstance.
        ArchivedCollection c = (ArchivedCollection) this.collectionsMap.get(
                makeKey(client, md, app, comp, instance));

        return (c != null) ? c : null;
    }

    public synchronized void removeCollection(FirenzeCollection collection) {
        // The key is rebuilt from the passed collection, so any FirenzeCollection with the same
        // ids removes the stored entry; when no entry matches, nothing happens.
        ArchivedCollection oldCollection = (ArchivedCollection) this.collectionsMap.remove(
                makeKey(collection));

        if (oldCollection != null) {
        	// The process name comes from the stored entry's properties, while the "client device"
        	// key comes from the passed collection, matching the registration done in
        	// addCollectionHelper.
        	if(oldCollection.getApplication().equalsIgnoreCase("Transaction") && oldCollection.getComponent().equalsIgnoreCase("UnixProcess")){
            	String processName = oldCollection.getProperties().safeGetValue("Name");
            	if(!StringUtils.isWhiteSpace(processName)){
            		TransactionProcessInput.removeProcess(collection.getClient()+" "+collection.getManagedDevice(), processName);
            	}
            }
            oldCollection.cancelTask();
            StaticLogger.logInfo("Removed collection " + oldCollection);
        }
    }

    public synchronized void shutdown() {
        // The flag is raised first, so it already reads true while the entries below are being
        // cancelled.
        ArchiveManager.shutdownInProgress = true;

        Iterator i = this.collectionsMap.values().iterator();

        while (i.hasNext()) {
            ArchivedCollection c = (ArchivedCollection) i.next();
            // Removing through the iterator empties the map during the loop without a
            // ConcurrentModificationException.
            i.remove();
            c.cancelTask();
        }

        this.cleanupTask.cancel();
    }

    private String makeKey(FirenzeCollection collection) {
        return makeKey(collection.getClient(), collection.getManagedDevice(),
            collection.getApplication(), collection.getComponent(),
            collection.getInstance());
    }

    private String makeKey(String client, String md, String app, String comp,
            String instance) {
        // A null instance is stored as defaultInstance, so collections without an instance still
        // get a five-part key.
        if (instance == null) {
            instance = ArchiveManager.DEFAULT_INSTANCE;
        }

        // Only the managed device is upper-cased: ("c1", "host1", "App", "Disk", null) gives
        // "c1.HOST1.App.Disk.defaultInstance".
        String key = client + "." + md.toUpperCase() + "." + app + "." +
                comp + "." + instance;

        return key;
    }

    /**
     * Sets the schedule on archived objects to the schedule included in the
     * request.
     * 
     * @param setSuspendSchedule
     *            The SetSuspendSchedule request.
     */
    public synchronized void setSuspendSchedule(
            SetSuspendSchedule setSuspendSchedule) {
        // The loop runs over a copy of the map values. An entry is updated only when its client
        // matches case-insensitively, it has a service condition, and that condition's service
        // level agreement equals the requested service.
        ArrayList collections = new ArrayList(this.collectionsMap.values());

        Iterator i = collections.iterator();

        while (i.hasNext()) {
            ArchivedCollection item = (ArchivedCollection) i.next();

            if (item.getClient().equalsIgnoreCase(
                    setSuspendSchedule.getClient())
                    && (item.getServiceCondition() != null)
                    && (item.getServiceCondition().getServiceLevelAgreement().equals(
                        setSuspendSchedule.getService()))) {
                item.getServiceCondition().setSuspendSchedule(setSuspendSchedule.getSuspendSchedule());
            }
        }

        // A null suspend schedule is still applied to matching entries above, but only a non-null
        // one is passed by name to ServiceCondition.clearFirenzeSchedule.
        if (setSuspendSchedule.getSuspendSchedule() != null) {
            ServiceCondition.clearFirenzeSchedule(setSuspendSchedule.getSuspendSchedule()
                    .getSchedule()
                    .getName());
        }
    }

    /**
     * Sets the maintenance schedule on archived objects to the schedule
     * included in the request.
     * 
     * @param setMaintenanceSchedule
     *            The SetMaintenanceSchedule request.
     */
    public synchronized void setMaintenanceSchedule(
            SetMaintenanceSchedule setMaintenanceSchedule) {
        // Uses the same matching rule as setSuspendSchedule, applied to the maintenance schedule.
        ArrayList collections = new ArrayList(this.collectionsMap.values());

        Iterator i = collections.iterator();

        while (i.hasNext()) {
            ArchivedCollection item = (ArchivedCollection) i.next();

            if (item.getClient().equalsIgnoreCase(
                    setMaintenanceSchedule.getClient())
                    && (item.getServiceCondition() != null)
                    && (item.getServiceCondition().getServiceLevelAgreement().equals(
                        setMaintenanceSchedule.getService()))) {
                item.getServiceCondition().setMaintenanceSchedule(setMaintenanceSchedule.getMaintenanceSchedule());
            }
        }

        FirenzeCollections fzeColls = new FirenzeCollections();
        fzeColls.getCollection().addAll(collections);

        // Only a non-null maintenance schedule is passed by name to
        // ServiceCondition.clearFirenzeSchedule.
        if (setMaintenanceSchedule.getMaintenanceSchedule() != null) {
            ServiceCondition.clearFirenzeSchedule(setMaintenanceSchedule
                    .getMaintenanceSchedule()
                    .getSchedule()
                    .getName());
        }
    }

    /**
     * Called by CleanupTask on each scheduled run. It deletes archived data beyond the configured
     * retention days, then gives FileSelectionInput the current "collectionId.client" list; that
     * list is read under the manager's lock through getCollectionClientList.
     */
    public void doCleanup() {
    	log.logDetail("Cleaning up old archived data files");
        StorageManager.cleanup(StatisticsServerConfig.getDataRetentionDays());
        
        log.logDebug("Cleaning up old input cached objects");
        FileSelectionInput.cleanup(getCollectionClientList());
    }

    /**
     * Adapts doCleanup to the scheduler; isRunAgain returning true keeps it recurring until
     * shutdown cancels it, and the interrupt and cancel hooks are empty.
     */
    private class CleanupTask implements ITask {
        CleanupTask() {
        }

        @Override
        public void run() {
            doCleanup();
        }

        @Override
        public void interrupt() {
        }

        @Override
        public boolean isRunAgain() {
            return true;
        }

        @Override
        public void taskCanceled() {
        }

        @Override
        public long getMaximumDuration() {
            return 0L;
        }
    }

    public FirenzeCollections getFirenzeCollections() {
        // Copies the current values before building the result, and unlike the other readers this
        // method is not synchronized; the entries added are the ArchivedCollection objects
        // themselves.
        ArrayList collections = new ArrayList(this.collectionsMap.values());

        FirenzeCollections fzeColls = new FirenzeCollections();

        Iterator iter = collections.iterator();

        while (iter.hasNext()) {
            ArchivedCollection item = (ArchivedCollection) iter.next();
            fzeColls.addCollection(item);
        }

        return fzeColls;
    }

    public static boolean shutdownInProgress() {
        return ArchiveManager.shutdownInProgress;
    }

    /**
     * Builds a GetStatistics from a collection's fields. The column is set only when there is a
     * service condition, and the instance name and parameters only when they are non-null; the
     * state parameters are always set as given.
     */
    public static GetStatistics buildRequest(FirenzeCollection c,
            StateParameters sp, boolean thorough) {
        GetStatistics getStatsRequest = new GetStatistics();
        getStatsRequest.setManagedDevice(c.getManagedDevice());
        getStatsRequest.setApplication(c.getApplication());
        getStatsRequest.setComponent(c.getComponent());
        getStatsRequest.setProperties(c.getProperties());
        getStatsRequest.setCollectionId(c.getCollectionId());
        
        if (c.getServiceCondition() != null) {
            getStatsRequest.setColumn(c.getServiceCondition().getColumn());
        }
        
        if (c.getInstance() != null) {
            getStatsRequest.setInstanceName(c.getInstance());
        }
        
        getStatsRequest.setThorough(thorough);

        Parameters p = c.getParameters();
        
        if (p != null) {
            getStatsRequest.setParameters(p);
        }

        getStatsRequest.setStateParameters(sp);

        return getStatsRequest;
    }
}
