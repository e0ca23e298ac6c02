package com.zalrador.firenze.ss.collections;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.error.ErrorManager;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeCollections;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.model.ss.Client;
import com.zalrador.firenze.common.model.ss.Clients;
import com.zalrador.firenze.common.model.ss.DeleteClient;
import com.zalrador.firenze.common.model.ss.DeleteClientResponse;
import com.zalrador.firenze.common.model.ss.DeleteCollection;
import com.zalrador.firenze.common.model.ss.DeleteCollectionResponse;
import com.zalrador.firenze.common.model.ss.GetStatistics;
import com.zalrador.firenze.common.model.ss.GetStatisticsResponse;
import com.zalrador.firenze.common.model.ss.ListClients;
import com.zalrador.firenze.common.model.ss.ListClientsResponse;
import com.zalrador.firenze.common.model.ss.ListCollections;
import com.zalrador.firenze.common.model.ss.ListCollectionsResponse;
import com.zalrador.firenze.common.model.ss.RegisterCollection;
import com.zalrador.firenze.common.model.ss.SetMaintenanceSchedule;
import com.zalrador.firenze.common.model.ss.SetMaintenanceScheduleResponse;
import com.zalrador.firenze.common.model.ss.SetSuspendSchedule;
import com.zalrador.firenze.common.model.ss.SetSuspendScheduleResponse;
import com.zalrador.firenze.common.rd.RdErrorCode;
import com.zalrador.firenze.common.rd.RequestDispatcher;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.ISchedule;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.DelegateUtil;
import com.zalrador.firenze.common.xml.XmlDocument;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.ss.archive.ArchiveDelegate;
import com.zalrador.firenze.ss.archive.ArchiveManager;
import com.zalrador.firenze.ss.archive.ArchivedCollection;
import com.zalrador.firenze.ss.archive.StorageManager;
import com.zalrador.firenze.ss.collector.CollectorDelegate;
import com.zalrador.firenze.ss.collector.CollectorManager;
import com.zalrador.firenze.ss.delegate.AbstractSsDelegate;
import com.zalrador.firenze.ss.utils.SSConstants;

import java.io.File;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class manages all of the current collections for the monitored systems.
 */
public class CollectionsManager extends AbstractSsDelegate implements SSConstants {

	private static final OperationInfo operations[];

	/**
	 * The archiveManager object collects all of the data.
	 */
	private final ArchiveManager archiveManager;

	private ArchiveDelegate archiveDelegate;

	/**
	 * The saveCollections task attempts to update and save the ss_collections
	 * file once every five minutes.
	 */
	private IScheduledTask saveCollectionsTask;

	/**
	 * The collectorDelegate object contains all information
	 * about the collectors available.
	 */
	private final CollectorDelegate collectorDelegate;

	/**
	 * The deleteClientsTask task deletes clients that have not updated
	 * in a long enough period of time. It is set to run once every minute
	 */
	private IScheduledTask deleteClientsTask;

	/**
	 * This is a flag to hold the state of this server.
	 */
	private boolean isShutdown = false;

	private static final int CLIENT = 1;
	private static final int MD = 2;
	private static final int APP = 3;
	private static final int COMP = 4;
	private static final int INST = 5;

	private static final Schedule FIVE_MINUTE_SCHEDULE = new Schedule();

	private static final Schedule ONE_MINUTE_SCHEDULE = new Schedule();

	private static final ISchedule SAVE_COLLECTIONS_SCHEDULE;

	private static final ISchedule DELETE_CLIENTS_SCHEDULE;

	static {
		String version = "1.0.0";
		// Names of the operations this delegate handles, all at one version; getArchivedData is
		// listed here but is served by the archive delegate.
		operations = new OperationInfo[] { new OperationInfo("registerCollection", version),
										   new OperationInfo("listCollections", version),
										   new OperationInfo("listClients", version),
										   new OperationInfo("deleteClient", version),
										   new OperationInfo("deleteCollection", version),
										   new OperationInfo("getArchivedData", version),
										   new OperationInfo("setSuspendSchedule", version),
										   new OperationInfo("setMaintenanceSchedule", version), };

		// The interval is in seconds: 5 * 60 = 300 seconds for the save task and 60 seconds for
		// the client expiry task.
		FIVE_MINUTE_SCHEDULE.setInterval(new Integer(5 * 60));

		ONE_MINUTE_SCHEDULE.setInterval(new Integer(60));

		SAVE_COLLECTIONS_SCHEDULE = new FirenzeSchedule(FIVE_MINUTE_SCHEDULE);

		DELETE_CLIENTS_SCHEDULE = new FirenzeSchedule(ONE_MINUTE_SCHEDULE);
	}

	private static XmlBindUtil xutil;

	static {
		try {
			xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/ss/ss-protocol.dtd"));

			xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.collectors");
			xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.common");
			xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.ss");
			xutil.addMapping("Properties", FirenzeProperties.class);
			xutil.addMapping("Collections", FirenzeCollections.class);
			xutil.addMapping("Collection", FirenzeCollection.class);
			xutil.addMapping("Error", FirenzeError.class);
		} catch (XmlUtilException ex) {
			ErrorLogger.logError("Unable to initialize xmlutil " + "with the statistics server DTD", ex);
		}

		// These run even when the try above failed; xutil is then null, so a DTD load failure
		// surfaces here as an exception during class initialization.
		xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.common");
		xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.collector");
		xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.ss");
		xutil.getCommon().setThrowExceptionOnError(true);
	}

	/**
	 * Constructor that loads the saved collections and sets the scheduler
	 * to regularly run.
	 *
	 * @param collectorDelegate delegate for retrieving collectors
	 * @throws ConfigException - if there is an error that occurs in reading in
	 *			the collections store.
	 */
	public CollectionsManager(CollectorDelegate collectorDelegate)
	throws ConfigException {
		this.collectorDelegate = collectorDelegate;

		StaticLogger.logInfo("Loading Collections");

		File xmlFile = new File(DelegateUtil.getUrl(
			"ss/config/ss_collections.xml").getFile());

		FirenzeCollections collections = loadFirenzeCollections(xmlFile);

		// A missing, empty or unreadable primary file gives null, so the copy kept by the last
		// save is tried before starting empty.
		if (collections == null) {
			// Try to load the backup
			collections = loadFirenzeCollections(new File(
				xmlFile.getAbsolutePath() + ".bak"));
		}

		// Create the collection store
		if (collections == null) {
			// Reached only when both the primary file and its .bak yield nothing; the next save
			// then writes out an empty store over them.
			StaticLogger.logError("Creating new collections store");
			collections = new FirenzeCollections();
		}

		try {
			archiveManager = new ArchiveManager(collectorDelegate.getCollectorManager(), collections);
		} catch (FirenzeException ex) {
			throw new ConfigException("Error loading collections", ex);
		}

		archiveDelegate = new ArchiveDelegate(archiveManager);

		// Start the tasks
		saveCollectionsTask = TaskScheduler.getInstance().schedule(
			new SaveCollectionsTask(), getSaveCollectionsSchedule());
		// Both tasks start from the constructor, so saves and client expiry run as soon as the
		// manager is built.
		saveCollectionsTask.start();

		deleteClientsTask = TaskScheduler.getInstance().schedule(
			new DeleteClientTask(), getDeleteClientSchedule());
		deleteClientsTask.start();
	}

	public FirenzeCollections getCollections() {
		return archiveManager.getFirenzeCollections();
	}

	public int getCollectionCount() {
		// Counts the collections currently held by the archive manager.
		return archiveManager.getFirenzeCollections().getCollections().length;
	}

	/**
	 * Method that will either send the request to the ArchiveDelegate
	 * or will send the request to the super class AbstractSsDelegate.
	 *
	 * @param request the string representation of the XML that will be sent
	 *		over the socket connection
	 * @param writer - writer through which the response is returned to the
	 *		originator of this request
	 */
	@Override
	public void execute(String request, ResponseWriter writer) {
		String oper = getOperation(request);
		LOG.logDetail(RB.getString("OPERATION_EXECUTE", oper));
		
		// getArchivedData is passed to the archive delegate together with the writer, so its
		// response can be written straight to the connection; every other operation goes through
		// the string-returning path.
		if (oper.equals("getArchivedData")) {
			archiveDelegate.execute(request, writer);
		} else {
			super.execute(request, writer);
		}
	}

	/**
	 * This is the long execute method that provides function for the request
	 * and response string that will be returned.
	 *
	 * @param request - string representation of the XML that was sent to the
	 *		Collections Manager
	 * @return string reperesentation of the XML that will be sent back to the
	 *		originator of this request.
	 */
	@Override
	public String execute(String request) {
		try {
			// get the operation name
			String oper = getOperation(request);
			LOG.logDetail(RB.getString("OPERATION_EXECUTE", oper));

			// Execute operation
			if (oper.equals("registerCollection")) {
				return registerCollection(request);
			} else if (oper.equals("listCollections")) {
				return listCollections(new ListCollections(request));
			} else if (oper.equals("listClients")) {
				return listClients(new ListClients(request));
			} else if (oper.equals("deleteClient")) {
				return deleteClient(new DeleteClient(request));
			} else if (oper.equals("deleteCollection")) {
				return deleteCollection(new DeleteCollection(request));
			} else if (oper.equals("setSuspendSchedule")) {
				try {
					SetSuspendSchedule setSuspendSchedule = new SetSuspendSchedule(request);
					archiveManager.setSuspendSchedule(setSuspendSchedule);
					return (new SetSuspendScheduleResponse().toXml());
				} catch (XmlUtilException e) {
					return (RequestDispatcher.getError(RdErrorCode.REQUEST_FORMAT, request.toString(), e));
				}
			} else if (oper.equals("setMaintenanceSchedule")) {
				try {
					SetMaintenanceSchedule setMaintenanceSchedule = new SetMaintenanceSchedule(request);
					archiveManager.setMaintenanceSchedule(setMaintenanceSchedule);
					return (new SetMaintenanceScheduleResponse().toXml());
				} catch (XmlUtilException e) {
					return (RequestDispatcher.getError(RdErrorCode.REQUEST_FORMAT, request.toString(), e));
				}
			} else {
				LOG.logDetail("Operation '" + oper + "' is not defined");
				return DelegateUtil.operationNotDefined(
					"CollectionsManager.execute", oper);
			}
		} catch (Exception e) {
			return new FirenzeException("Error processing request " + request,
				e).getError().toXml();
		}
	}

	/**
	 * Returns the operation info
	 */
	public OperationInfo[] getOperations() {
		return operations;
	}

	/**
	 * This method attempts to shutdown all processes in the collections
	 * manager.
	 */
	public synchronized void shutdown() {
		// The flag makes a second call do nothing, so the shutdown hook and an explicit call
		// cannot save or shut down twice.
		if (!isShutdown) {
			// Save the collections
			saveFirenzeCollectionsHelper();

			LOG.logDebug("CollectionsManager is shutting down");
			archiveManager.shutdown();

			saveCollectionsTask.cancel();

			isShutdown = true;
		}
	}

	/**
	 * Loads the FirenzeCollections from the given XML file.
	 *
	 * @return the loaded collections, or null if the file is missing, empty
	 *		or cannot be read.
	 */
	private static FirenzeCollections loadFirenzeCollections(File xmlFile) {
		try {
			// An empty file is treated like a missing one, so a zero-length file left by an
			// interrupted save falls through to the backup instead of failing to parse.
			if (!xmlFile.exists() || xmlFile.length() <= 0) {
				return null;
			}

			LOG.logDetail("Loading collections from " + xmlFile.getAbsolutePath());

			FirenzeCollections loaded = new FirenzeCollections(FirenzeFileIO.fileToString(xmlFile));
			LOG.logDetail("Collections loaded");

			return  loaded;
		} catch (Exception ex) {
			ErrorLogger.logError("Error loading collections from " + xmlFile,
				ex);
			return null;
		}
	}

	/**
	 * Helper method for saving the FirenzeCollections to the
	 * ss/config/ss_collections.xml file.
	 */
	private synchronized void saveFirenzeCollectionsHelper() {
		OutputStreamWriter writer = null;

		try {
			LOG.logDetail("Saving Collections");

			File xmlFile = new File(DelegateUtil.getUrl(
				"ss/config/ss_collections.xml").getFile());

			if (xmlFile.exists()) {
				File backup = new File(xmlFile.getAbsolutePath() + ".bak");

				// Replace the previous backup with the current file
				backup.delete();
				// Order matters: the old backup is deleted first so the rename has a free target,
				// and the live file is moved aside before the new content is written.
				xmlFile.renameTo(backup);
			}

			// The previous file was renamed to .bak just above, so if this save fails the
			// constructor's fallback to the .bak file still finds the last good copy.
			FirenzeFileIO.saveToFile(xmlFile,
				archiveManager.getFirenzeCollections().toXml());

			LOG.logDetail("Collections saved.");
		} catch (Exception ex) {
			ErrorLogger.logError("Error saving collections.", ex);
		}
	}

	/**
	 * This method adds a collection to the collections store.
	 *
	 * @param requestXml - the XML string that contains the information about
	 *		the collection. This will be parsed and stored in a
	 *		FirenzeCollection object.
	 * @return an XML string that the collection was added successfully or an
	 *		error message that the collectin was not added and details about
	 *		the exception that caused the failure.
	 */
	public String registerCollection(String requestXml) {
		try {
			RegisterCollection rc = new RegisterCollection(requestXml);
			if (rc == null) {
				LOG.logDetail(RB.getString("Unable_to_parse"));
				return ErrorManager.getActiveManager().newError(
					"Error.DelegateError.StatisticsServer.COLLECTION_REGISTRATION_FAILED", new String[0]).toXml();
			}
			FirenzeCollection fc = rc.getCollection();
			fc.setLastRetrieval(new Date());
			// Any existing entry matching this collection is removed first, so registering the
			// same collection again replaces it instead of adding a duplicate.
			archiveManager.removeCollection(fc);

			if (rc.getVerify()) {
				StateParameters stateParams = collectorDelegate.getCollectorManager().getCollector(fc.getApplication(),
					fc.getComponent(), null).getCollectorProperties().getStateParameters();
				// A collector that defines no state parameters gets an empty set, so the
				// registration flag below can still be set.
				if (stateParams == null) {
					stateParams = new StateParameters();
				}

				// When verification is requested, one statistics request is run and its rows are
				// stored before the collection is added; an exception there skips addCollection,
				// so the collection is left out of the store.
				GetStatistics getStats = ArchiveManager.buildRequest(fc, stateParams, true);
				getStats.setIsRegistration(true);
				if (rc.getCollection().getServiceCondition() == null) {
					stateParams.setAttribute("IsRegistration", true);
				}

				GetStatisticsResponse response = collectorDelegate.execute(getStats);
				StorageManager.store(fc.getClient(), fc.getCollectionId().intValue(), new Date(), response.getRows());
			}

			archiveManager.addCollection(fc);

			XmlDocument doc = getDocument("registerCollection");
			return printDocument(doc);
		} catch (Exception ex) {
			FirenzeException fex = new FirenzeException(
				"Error.DelegateError.StatisticsServer.COLLECTION_REGISTRATION_FAILED", new String[0],
				ex);
			ErrorLogger.logError(fex);
			return fex.getError().toXml();
		}
	}

	/**
	 * This method will return the collections in the store that match the
	 * client and managed device of the request.
	 *
	 * @param request - the client and managed device to match; an empty value
	 *		matches every collection.
	 * @return XML formatted string of the matching FirenzeCollection objects
	 *		that are located in the collection store.
	 */
	public synchronized String listCollections(ListCollections request) {
		ListCollectionsResponse response = new ListCollectionsResponse();
		response.setCollections(new FirenzeCollections());
		FirenzeCollections collList = archiveManager.getFirenzeCollections();

		for (Iterator i = collList.getCollection().iterator(); i.hasNext(); ) {
			FirenzeCollection collection = (FirenzeCollection) i.next();
			if (equalsOrEmpty(request.getClient(), collection.getClient()) &&
				equalsOrEmpty(request.getManagedDevice(),
					collection.getManagedDevice())) {
				response.getCollections().addCollection(collection);
			}
		}
		return response.toXml();
	}

	/**
	 * This method checks to see if the queriedParam string is
	 * either empty or equal to the collectionsParam string.
	 *
	 * @param queriedParam - the parameter that is to be matched
	 * @param collectionParam - the parameter that is being matched against
	 * @return true if the strings match or if the the queriedParam is empty
	 */
	private boolean equalsOrEmpty(String queriedParam, String collectionParam) {
		// A null, empty or whitespace query matches anything; otherwise the comparison ignores
		// case and is false when the collection's value is null.
		return StringUtils.isWhiteSpace(queriedParam) ||
			queriedParam.equalsIgnoreCase(collectionParam);
	}

	/**
	 * This method lists the clients that have stored collections.
	 *
	 * @param request - this parameter is ignored in the current version of this
	 *		method
	 * @return an XML formatted list of all of the clients that have stored
	 *		collections in the collections store as well as the number of
	 *		collections stored for each client
	 */
	public synchronized String listClients(ListClients request) {
		ListClientsResponse response = new ListClientsResponse();
		HashMap map = new HashMap();

		Iterator i = archiveManager.getFirenzeCollections().getCollection().iterator();
		while(i.hasNext()) {
			FirenzeCollection item = (FirenzeCollection)i.next();
			// Collections with no client are not counted and do not appear in the result.
			if(item.getClient() == null) {
				continue;
			}
			// Counts collections per client name: for example, three collections for one client
			// and one for another give counts of 3 and 1.
			Integer cnt = (Integer)map.get(item.getClient());
			if (cnt == null) {
				cnt = new Integer(1);
			} else {
				cnt = new Integer(cnt.intValue() + 1);
			}
			map.put(item.getClient(), cnt);
		}

		response.setClients(new Clients());

		for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
			String clientName = (String) iter.next();

			Client client = new Client();
			client.setValue(clientName);
			client.setCollectionCount(map.get(clientName).toString());
			response.getClients().addClient(client);
		}

		return response.toXml();
	}

	/**
	 * This method deletes all of the collections that are associated with the
	 * specific client.
	 *
	 * @param request - the DeleteClient request naming the client
	 * @return XML response of a successful client deletion.
	 * @see deleteClient(String client)
	 */
	public String deleteClient(DeleteClient request) {
		String client = request.getClient();

		deleteClient(client);

		return new DeleteClientResponse().toXml();
	}

	private void deleteClient(String client) {
		// When a client is named, the filter copies matching entries into a new list, so
		// removeCollection does not change the collection being iterated.
		Collection collList = archiveManager.getFirenzeCollections().getCollection();

		// A blank client name skips the filter, so every collection in the store is removed, not
		// only those of one client.
		if (!StringUtils.isWhiteSpace(client)) {
			collList = listCollections(collList, client, CLIENT);
		}

		Iterator i = collList.iterator();

		while(i.hasNext()) {
			FirenzeCollection item = (FirenzeCollection)i.next();
			archiveManager.removeCollection(item);
		}

		StorageManager.deleteClient(client);
	}

	/**
	 * This method deletes one collection from the collections store.
	 *
	 * @param deleteCollection - the DeleteCollection request identifying the
	 *		collection
	 * @return this method returns the string representation of an XML file
	 *		that indicates the collection was deleted successfully
	 */
	public String deleteCollection(DeleteCollection deleteCollection) {
		// A template built from the request's identifying fields; removeCollection matches the
		// stored entry from these fields, and the other fields stay unset.
		FirenzeCollection col = new FirenzeCollection();
		col.setClient(deleteCollection.getClient());
		col.setManagedDevice(deleteCollection.getManagedDevice());
		col.setApplication(deleteCollection.getApplication());
		col.setInstance(deleteCollection.getInstanceName());
		col.setComponent(deleteCollection.getComponent());

		archiveManager.removeCollection(col);

		return new DeleteCollectionResponse().toXml();
	}

	/**
	 * This method takes in a collections document, a string to be matched,
	 * and an integer value assigned to the element to be checked and returns
	 * a list of Firenze Collections that match the matchStr for that type.
	 *
	 * @param collections  the original FirenzeCollections
	 * @param matchStr     the string to be matched
	 * @param type         the int value for the element to be tested
	 */
	private List listCollections(Collection collections, String matchStr, int type) {
		ArrayList list = new ArrayList();
		Iterator i = collections.iterator();
		while(i.hasNext()) {
			FirenzeCollection col = (FirenzeCollection)i.next();
			if(matchValue(col, matchStr, type)) {
				list.add(col);
			}
		}
		return list;
	}

	/**
	 * This method checks whether the specified element's value for the collection
	 * equals the value originally passed in.
	 *
	 * @param col                      The collection to be checked
	 * @param val                      The string value of the element
	 * @param type                     The int value for the element
	 * @return Whether or not the value matched.
	 */
	private boolean matchValue(FirenzeCollection col, String val, int type) {
		// A null value matches nothing, and an unknown type falls through to false.
		if(val == null) {
			return false;
		}

		if(type == CLIENT) {
			if(val.equals(col.getClient())) {
				return true;
			}
		}
		if(type == MD) {
			if(val.equals(col.getManagedDevice())) {
				return true;
			}
		}
		if(type == APP) {
			if(val.equals(col.getApplication())) {
				return true;
			}
		}
		if(type == COMP) {
			if(val.equals(col.getComponent())) {
				return true;
			}
		}
		if(type == INST) {
			if(val.equals(col.getInstance())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * This method returns the XmlBindUtil object being used.
	 *
	 * @return  the XmlBindUtil object.
	 */

	public XmlBindUtil getXmlUtil() {
		return xutil;
	}

	/**
	 * This method returns the saveCollections schedule.
	 *
	 * @return  the ISchedule that represents the task for saving the
	 *		collections.
	 */
	public static ISchedule getSaveCollectionsSchedule() {
		return SAVE_COLLECTIONS_SCHEDULE;
	}

	/**
	 * This method returns the deleteClients schedule.
	 *
	 * @return  the ISchedule that represents the task for deleting clients.
	 */
	public static ISchedule getDeleteClientSchedule() {
		return DELETE_CLIENTS_SCHEDULE;
	}

	/**
	 * Shutdown hook that shuts down this collections manager.
	 */
	public class ShutdownHook extends Thread {

		public ShutdownHook() {
			super();
		}

		/**
		 * Hook to run the shutdown task
		 */
		@Override
		public void run() {
			CollectionsManager.this.shutdown();
		}
	}

	/**
	 * This method returns the ShutdownHook object.
	 *
	 * @return this returns the ShutdownHook object.
	 */
	public ShutdownHook getShutdownHook() {
		return new ShutdownHook();
	}

	/**
	 * This inner class saves the collections at regular five minute intervals.
	 */
	public class SaveCollectionsTask implements ITask {
		public void run() {
			saveFirenzeCollectionsHelper();
		}

		public void interrupt() {
		}

		/**
		 * Returning true keeps the task repeating on its schedule until it is cancelled.
		 */
		public boolean isRunAgain() {
			return true;
		}

		public void taskCanceled() {
		}

		public long getMaximumDuration() {
			return 0;
		}
	}

	/**
	 * This inner class deletes the clients that have not retrieved data
	 * recently.
	 */
	private class DeleteClientTask implements ITask {
		public void run() {
			// Holding the StorageManager class lock for the whole pass keeps the expired-client
			// list consistent with the deletions made from it.
			synchronized (StorageManager.class) {
				for (String elem : StorageManager.listExpiredClients()) {
					StaticLogger.logWarn("Client " + elem + " has not retrieved data recently and is being deleted.");
					deleteClient(elem);
				}
			}
		}

		public void interrupt() {
		}

		/**
		 * Keeps the expiry task repeating; shutdown cancels only the save task.
		 */
		public boolean isRunAgain() {
			return true;
		}

		public void taskCanceled() {
		}

		public long getMaximumDuration() {
			return 0;
		}
	}

	/**
	 * Converts an ss_collections.xml file by rebuilding each collection as an
	 * ArchivedCollection and saving the result to a second file.
	 *
	 * @param args
	 */
	public static void main(String[] args) {
		System.setProperty("ConfigFileLocation", "C:\\dev\\trunk\\Firenze\\dist\\ss\\config\\ss_properties.xml");
		FirenzeCollections collections = loadFirenzeCollections(new File(
		"C:\\Documents and Settings\\user.DOMAIN\\Desktop\\ssCollections\\ss_collections.xml"));

		// The map is keyed by client, upper-cased managed device, application, component and
		// instance, so entries with the same key collapse into one, and the last one read wins.
		HashMap collectionsMap = new HashMap();
		CollectorManager collectorManager = null;
		try {
			collectorManager = new CollectorManager();
		} catch (ConfigException ex) {
			ex.printStackTrace();
		}

		for (Iterator iter = collections.getCollection().iterator(); iter.hasNext();) {
			FirenzeCollection collection = (FirenzeCollection) iter.next();
			ArchivedCollection c = null;
			try {
				// When creating the archived collection fails, the error is printed and a null is
				// stored under the key.
				c = new ArchivedCollection(collection, collectorManager.getCollector(collection.getApplication(), collection.getComponent(), null));
			} catch (XmlUtilException ex) {
				ex.printStackTrace();
			} catch (FirenzeException ex) {
				ex.printStackTrace();
			}
			collectionsMap.put(collection.getClient() + "." + collection.getManagedDevice().toUpperCase() + "." + collection.getApplication() + "." + collection.getComponent() + "." + collection.getInstance(), c);
		}

		ArrayList archivedCollections = new ArrayList(collectionsMap.values());

		FirenzeCollections fzeColls = new FirenzeCollections();

		for (Iterator iterator = archivedCollections.iterator(); iterator.hasNext();) {
			ArchivedCollection item = (ArchivedCollection) iterator.next();
			fzeColls.addCollection(item);
		}

		try {
			FirenzeFileIO.saveToFile(new File("C:\\Documents and Settings\\user.DOMAIN\\Desktop\\ssCollections\\ss_collections2.xml"), fzeColls.toXml());
		} catch (FirenzeException ex) {
		}

		System.out.println(collections.toXml().length());
	}
}
