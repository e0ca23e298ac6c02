/*
 * Keeps a local store of monitored applications and their per-component collection settings in
 * step with the consolidator and the installed solution definitions, and turns web UI requests
 * into consolidator registrations and deletions. Construction loads the store, seeds it from the
 * consolidator when it is new, then reconciles it with current solution definitions before saving.
 * Registration methods build application records from templates or stored copies, register them,
 * sort outcomes using parsed per-collection errors, store successes and remove failures, then
 * update maps, device attributes, SLA and dashboard samples. Status queries combine consolidator
 * status with stored settings, and the system-wide map goes through a time-limited cache. Several
 * multi-step store changes lock on the database object.
 */
package com.zalrador.firenze.webui.controller.consolidator;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.ErrorResponseException;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.ErrorCause;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.webui.CollectionSettings;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.rdb.RepositoryManager;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.MDAttributeManager;
import com.zalrador.firenze.webui.controller.MapManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.WebuiOperationException;
import com.zalrador.firenze.webui.model.ApplicationConfig;
import com.zalrador.firenze.webui.model.Attribute;
import com.zalrador.firenze.webui.model.CollectionConfig;
import com.zalrador.firenze.webui.model.CollectionStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Controller for the monitoring server.
 */
public class MonitoringController
{
	/**
	 * Server log: cache refresh progress and debug traces.
	 */
	private static final FirenzeLogger logServer = ServerLogger.getLogger();
	/**
	 * Error log: configuration, status-fetch and seeding problems.
	 */
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();
	/**
	 * Activity log: one line for each collection or application the constructor's reconciliation
	 * adds or deletes.
	 */
	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

	/**
	 * Error code that marks a failure of one specific collection; parseErrors matches it on an
	 * error or on any of its causes to build a per-collection key.
	 */
	public static final String ERROR_REGISTRATION_FAILED = "Error.ConsolidatorRegistrationFailed";
	
	/**
	 * Shared instance. startup() always replaces it; getInstance() creates it only when it is
	 * still null.
	 */
	private static MonitoringController instance = null;
	
	/**
	 * Store of monitored applications. Several multi-step updates in this class synchronize on
	 * this object.
	 */
	private MonitoringInfoDatabase database;
	/**
	 * Holds the last system-wide status map for getStatusMap(boolean).
	 */
	private CollectionStatusMapCache statusMapCache;
	
	/**
	 * Builds a new controller unconditionally and lets a construction failure propagate, unlike
	 * getInstance(), which logs it.
	 */
	public static void startup() throws FirenzeException {
		instance = new MonitoringController();
	}

	
	/**
	 * Lazy, synchronized access. If construction throws, the error is logged, the field stays
	 * null, and null is returned when no earlier instance exists.
	 */
	public static synchronized MonitoringController getInstance() {
		if (instance==null) {
			try {
				instance = new MonitoringController();
			} catch (FirenzeException ex) {
				StaticLogger.logError("Error starting monitoring controller", ex);
			} 
		}
		return instance;
	} 

	
	/**
	 * Work happens in this order: cache setup, optional seeding, reconciliation against solution
	 * definitions, consolidator deletions and additions, and finally one save of the store.
	 */
	public MonitoringController() throws FirenzeException {
		int liveTime = 12; // minutes
		try {
			// The interval is in minutes and may not be negative. The default of 12 gives
			// 12*60*1000 = 720000 ms of cache life.
			liveTime = FirenzeConfig.getIntPropNonNegative("CollectionsStatusMapCacheInterval", 12);
		} catch (ConfigException ex) {
			logErr.log("Error getting CollectionsStatusMapCacheInterval property. The default value (12 will be used.", ex);
		}  
		statusMapCache = new CollectionStatusMapCache(liveTime*60*1000); 
		
		database = new MonitoringInfoDatabase();
		// A brand-new store has no records yet, so they are rebuilt from what the consolidator
		// already has registered.
		if (database.isNew())
			initFromConsolidator();
		
		// Changes are collected first and applied only after the scan. This keeps consolidator
		// calls and store updates out of the iteration over the stored applications.
		ArrayList removeApps = new ArrayList();
		ArrayList addedCollections = new ArrayList();
		ArrayList removeCollections = new ArrayList();
		Iterator iter = database.getMonitoredApps().iterator();
		while (iter.hasNext()) {
			MonitoredApplication app = (MonitoredApplication) iter.next();
			ApplicationConfig cfg = SolutionsManager.getApplicationConfig(app.getApplication());
			ConsolidatorCollections ccols = SolutionsManager.getCollections(app.getApplication());
			// A stored application whose solution no longer has a config or a collection list is
			// scheduled for full deletion.
			if (cfg == null || ccols == null) {
				removeApps.add(app);
			}
			else {
				Iterator it = ccols.getConsolidatorCollection().iterator();
				while (it.hasNext()) {
					ConsolidatorCollection ccol = (ConsolidatorCollection) it.next();
					CollectionSettings set = app.getCollectionSettings(ccol.getCollection().getComponent());
					// The solution defines a component that this application has no settings for.
					// The settings are added, enabled unless the solution registers components
					// separately, and get a clone of the solution's default parameters.
					if (set==null) {
						set = new CollectionSettings();
						set.setComponent(ccol.getCollection().getComponent());
						set.setEnabled(new Boolean(!cfg.isRegisterSeparately()));
						Parameters params = ccol.getCollection().getParameters();
						if (params!=null) {
							set.setParameters(params.clone());
						}
						app.addCollectionSettings(set);
						addedCollections.add(new CollectionInfo(app, set));
					} // if
				} // while
				Iterator settingsIter = app.getCollectionSettings().iterator();
				while (settingsIter.hasNext()) {
					CollectionSettings set = (CollectionSettings) settingsIter.next();
					// Settings for a component that the solution no longer defines are dropped
					// through the iterator and deleted at the consolidator later.
					ConsolidatorCollection ccol = ccols.getConsolidatorCollection(set.getComponent());
					if (ccol == null) {
						removeCollections.add(new CollectionInfo(app, set));
						settingsIter.remove();
					} // if
				} // while
			} // if
		} // while
		
		iter = removeCollections.iterator();
		while (iter.hasNext()) {
			CollectionInfo info = (CollectionInfo) iter.next();
			// A deletion failure is printed and skipped, so one bad collection does not stop the
			// rest of the reconciliation.
			try {
				logActivity.log("Deleting Collection: " + info.app.getManagedDevice() + " " + info.app.getApplication() + " " + info.app.getInstance() + " " + info.set.getComponent());
				ConsolidatorManager.deleteCollections(info.app.getManagedDevice(), info.app.getApplication(), info.app.getInstance(), info.set.getComponent());
			} catch (WebuiOperationException e) {
				e.printStackTrace();
			}
		} // while
		
		iter = removeApps.iterator();
		while (iter.hasNext()) {
			MonitoredApplication app = (MonitoredApplication) iter.next();
			try {
				logActivity.log("Deleting App: " + app.getManagedDevice() + " " + app.getApplication() + " " + app.getInstance());
				// Goes through this class's deleteCollections, so the store record and the map
				// entry are removed together with the consolidator collections.
				deleteCollections(app.getManagedDevice(), app.getApplication(), app.getInstance());
			} catch (WebuiOperationException e) {
				e.printStackTrace();
			}
		} // while
		
		iter = addedCollections.iterator();
		while (iter.hasNext()) {
			CollectionInfo info = (CollectionInfo) iter.next();
			try {
				logActivity
						.log("Adding Collection: " + info.app.getManagedDevice() + " " + info.app.getApplication()
								+ " " + info.app.getInstance() + " " + info.set.getComponent());
				// Makes the consolidator match each new setting: an enabled setting is registered,
				// and a disabled one leads to a delete call for that component.
				setCollectionEnabled(info.app.getApplication(), info.app.getManagedDevice(), info.app.getInstance(), info.set.getComponent(), info.set.getEnabled());
			} catch (FirenzeException e) {
				e.printStackTrace();
			} 
		} // while
		
		// Runs only after every stage above, so all reconciliation changes are saved in one write.
		database.save();
	} // MonitoringController

	
	/**
	 * Pairs an application with one of its settings so that deletions and additions found during
	 * the scan can be replayed after it.
	 */
	private static class CollectionInfo
	{
		MonitoredApplication app;
		CollectionSettings set;
		public CollectionInfo(MonitoredApplication app, CollectionSettings set) {
			this.app = app;
			this.set = set;
		} // CollectionInfo

	} // CollectionInfo


	/**
	 * Walks every managed device × solution pair. A device that is missing from the status map is
	 * logged once for each solution config, and a solution with no status on a device is skipped.
	 */
	private void initFromConsolidator()
			throws FirenzeException
	{
		Map statusMap = ConsolidatorManager.getStatusMap();
		ApplicationConfig configs[] = SolutionsManager.getApplicationConfigs();
		String mds[] = ConsolidatorManager.getManagedDevices();
		for (int mdIndex = 0; mdIndex < mds.length; mdIndex++) {
			for (int appIndex = 0; appIndex < configs.length; appIndex++) {
				if ((Map) statusMap.get(mds[mdIndex]) == null) {
					logErr.log("Map for " + mds[mdIndex] + " does not exist");
				} else {
					// The status map is keyed by device name, then by application name.
					ApplicationStatus status = (ApplicationStatus) ((Map) statusMap
							.get(mds[mdIndex])).get(configs[appIndex].getName());
					if (status != null)
					{
						CollectionConfig[] cfgs = ConsolidatorManager.getCollectorConfigs(mds[mdIndex],
								configs[appIndex].getName());
						if (cfgs == null)
							logErr.log("cfgs is null");
						else {
							for (int i = 0; i < cfgs.length; i++) {
								// Builds a record for each consolidator instance, starting from
								// the stored copy or the solution template, with properties and
								// agent data from the consolidator config.
								MonitoredApplication app = updateMonitoredApp(configs[appIndex].getName(), cfgs[i]);
								Map collectionMap = ConsolidatorManager.getCollectionMap(app.getManagedDevice(),
										app.getApplication(), app.getInstance());
								Iterator iter = app.getCollectionSettings().iterator();
								while (iter.hasNext()) {
									CollectionSettings set = (CollectionSettings) iter.next();
									ConsolidatorCollection col = (ConsolidatorCollection) collectionMap.get(set
											.getComponent());
									// Register-separately solutions: a component is enabled only
									// if the consolidator holds its collection. Other solutions: a
									// component is disabled only when it is both missing and
									// optional, so a missing required component stays enabled.
									if (configs[appIndex].isRegisterSeparately()) {
										if (col == null) {
											set.setEnabled(Boolean.FALSE);
										} else
											set.setEnabled(Boolean.TRUE);
									} else {
										if (col == null && this.isComponentOptional(app.getApplication(), set.getComponent()))
											set.setEnabled(Boolean.FALSE);
										else
											set.setEnabled(Boolean.TRUE);
									}
								}
								// Instance names containing "/" are left out of the store.
								if (app.getInstance().indexOf("/") == -1) {
									database.update(app);
								}
							} // for
						} // if
					} // if
				}
			} // for
		} // for
	} // initFromConsolidator

	
	/**
	 * Builds a record for one solution with no device set. Instance is "" when the solution
	 * supports instances and "defaultInstance" otherwise. Every component starts enabled unless
	 * the solution registers components separately. A clone is returned.
	 */
	protected MonitoredApplication getTemplate(String application) {
		// create a template from the solution's collections
		ApplicationConfig cfg = SolutionsManager.getApplicationConfig(application);
		FirenzeProperties props = SolutionsManager.getApplicationProperties(application);
		ConsolidatorCollections cols = SolutionsManager.getCollections(application);
		MonitoredApplication app = new MonitoredApplication();
		app.setApplication(cfg.getName());
		app.setProperties(props);
		app.setInstance((cfg.isInstancesSupported() ? "" : "defaultInstance"));
		Iterator it = cols.getConsolidatorCollection().iterator();
		while (it.hasNext()) {
			ConsolidatorCollection col = (ConsolidatorCollection) it.next();
			CollectionSettings set = new CollectionSettings();
			set.setComponent(col.getCollection().getComponent());
			set.setEnabled((cfg.isRegisterSeparately() ? Boolean.FALSE : Boolean.TRUE));
			// Takes the solution's parameters object as is, without the clone the constructor
			// makes. The clone on return is what callers get.
			set.setParameters(col.getCollection().getParameters());
			app.addCollectionSettings(set);
		}
		return app.clone();

	}


	/**
	 * Enables or disables a collection and registers it at, or deletes it from, the consolidator.
	 */
	public void setCollectionEnabled(String appName, String md, String instance, String component, boolean isEnabled)
			throws WebuiOperationException, FirenzeIoException, FirenzeException {
		// An unknown app/device/instance combination gives IllegalArgumentException.
		MonitoredApplication app = database.getMonitoredApps(appName, md, instance);
		if (app == null)
			throw new IllegalArgumentException("The specified app,md,instance doesnt exist: " + appName + "," + md + ","
					+ instance);
		CollectionSettings set = app.getCollectionSettings(component);
			if (isEnabled) {
				set.setEnabled(Boolean.TRUE);
				// The store is updated before the consolidator call. If registration fails, the
				// stored flag stays enabled and the exception carries only the first reported
				// error.
				database.update(app);
				List errors = ConsolidatorManager.registerCollections(app, component);
				if (!errors.isEmpty()) {
					Iterator it = errors.iterator();
					if (it.hasNext()) {
						FirenzeError err = (FirenzeError) it.next();
						WebuiOperationException opEx = new WebuiOperationException(
								"Error.webui.ConsolidatorManager.registerCollections", new String[0]); //$NON-NLS-1$
						opEx.addException(new ErrorResponseException(err, "Register Collections", ComponentsManager
								.getDefaultConsolidator().toString()));
						throw opEx;
					} // if
				} // if
			} else {
				set.setEnabled(Boolean.FALSE);
				database.update(app);
				// Disabling deletes just this component's collection at the consolidator for the
				// given instance.
				ConsolidatorManager.deleteCollections(md, appName, instance, component);
			}
	
	}

	
	/**
	 * Passes a null component, so each record keeps the enabled flags from its template or stored
	 * copy.
	 */
	public void registerCollections(CollectionConfig configs[], String app, String requestId) throws FirenzeIoException, WebuiOperationException {
		registerCollections(configs, app, null, requestId);
	} // registerCollections


	/**
	 * Registers the collections of the given configurations. If a component is given, only that
	 * component and its auxiliary components are enabled.
	 */
	public void registerCollections(CollectionConfig configs[], String application, String component, String requestId)
			throws FirenzeIoException, WebuiOperationException {
		// For example, component "A" with auxiliary list "B C": A becomes enabled and primary, B
		// and C become enabled and non-primary, and every other component is disabled. All records
		// then go to the collection-based overload.
		ArrayList<MonitoredApplication> apps = new ArrayList<MonitoredApplication>(configs.length);
		ArrayList auxiliaryComponents = new ArrayList();
		if (component != null) {
			// The auxiliary list is split on commas or spaces. A null list leaves only the named
			// component enabled.
			String auxiliary = SolutionsManager.getCollection(application, component).getAuxiliaryComponents();
			if (auxiliary != null)
				auxiliaryComponents.addAll(Arrays.asList(StringUtils.splitCommaOrSpaceDelimiter(auxiliary)));
		}
		for (int i = 0; i < configs.length; i++) {
			CollectionConfig cfg = configs[i];
			MonitoredApplication app = updateMonitoredApp(application, cfg);
			if (component != null) {
				Iterator iter = app.getCollectionSettings().iterator();
				while (iter.hasNext()) {
					CollectionSettings set = (CollectionSettings) iter.next();
					if (set.getComponent().equals(component)) {
						set.setEnabled(Boolean.TRUE);
						set.setPrimary(true);
					} else if (auxiliaryComponents.contains(set.getComponent())) {
						set.setPrimary(false);
						set.setEnabled(true);
					} else
						set.setEnabled(Boolean.FALSE);
				} // while
			}
			apps.add(app);
		} // for
		registerCollections(apps, requestId);

	} // registerCollections


	/**
	 * Registers the enabled collections of the given applications and stores the successful ones.
	 */
	public void registerCollections(Collection<MonitoredApplication> apps, String requestId) throws FirenzeIoException, WebuiOperationException {
		// Records with a blank managed device are removed from the caller's collection itself
		// before registration, so the caller sees that change.
		WebuiOperationException opEx = new WebuiOperationException(
				"Error.webui.ConsolidatorManager.registerCollections", new String[0]); //$NON-NLS-1$
		Iterator iter = apps.iterator();
		while (iter.hasNext()) {
			MonitoredApplication app = (MonitoredApplication) iter.next();
			if (StringUtils.isWhiteSpace(app.getManagedDevice())) {
				// skip apps without a managed device
				iter.remove();
			} // if
		} // while
		// All records are sent to the consolidator in one call. The returned errors are sorted
		// into per-collection errors and other errors.
		List consolidatorErrors = ConsolidatorManager.registerCollections(apps, true, requestId);
		RegistrationErrors errors = parseErrors(apps, consolidatorErrors);
		ArrayList failedApps = new ArrayList();
		ArrayList registeredApps = new ArrayList();
		Iterator appIter = apps.iterator();
		while (appIter.hasNext()) {
			boolean somethingRegistered = false; // something got registered successfully
			boolean requiredCollectionFailed = false; // a required component failed to register
			MonitoredApplication app = (MonitoredApplication) appIter.next();

			// Makes sure the device has an attribute row before anything is stored for it.
			updateAttributesTable(opEx, app);

			String componentList = "";
			try {
				// If listing fails, the error is recorded and the list stays "", so no component
				// can count as registered and the app ends up failed.
				componentList = ConsolidatorManager.listComponentsForRegisteredCollection(app.getManagedDevice(), app.getApplication());
			} catch (FirenzeException ex) {
				opEx.addException(ex);
			}

			Iterator iterator = app.getCollectionSettings().iterator();
			while (iterator.hasNext()) {
				CollectionSettings set = (CollectionSettings) iterator.next();
				if (set.getEnabled()) {
					FirenzeError err = errors.getError(app.getApplication(), app.getManagedDevice(), app.getInstance(),
							set.getComponent());
					if (err != null) {
						// the collection failed to register
						if (set.getPrimary() || isComponentRequired(app.getApplication(), set.getComponent())) {
							requiredCollectionFailed = true;
						} // if
						continue;
					} // if

					// A substring test on the consolidator's list. A component counts as
					// registered if its name appears anywhere in that text.
					if (componentList.indexOf(set.getComponent()) > -1) {
						somethingRegistered = true;
					}
				} // if
			} // while
			// An app is kept only if at least one enabled component is confirmed and no required
			// or primary one failed. An app with nothing enabled therefore fails.
			if (somethingRegistered && !requiredCollectionFailed) {
				registeredApps.add(app);
			} else
				failedApps.add(app);
		} // while

		try {
			synchronized (database) {

				ArrayList<String> mdsList = new ArrayList();
				ArrayList<String> mdsWindowsappList = new ArrayList();
				ArrayList<String> mdsUnixappList = new ArrayList();
				ArrayList<String> mdsListForAppView = new ArrayList();
				String appName = null;

				Iterator it = registeredApps.iterator();
				while (it.hasNext()) {
					MonitoredApplication app = (MonitoredApplication) it.next();
					String appMd = app.getManagedDevice();

					// These checks run before this app's record is stored, so they describe the
					// store before this registration. A device with no apps goes to mdsList, and a
					// known device that lacks this application goes to mdsListForAppView.
					if (database.getMonitoredAppsOnMd(appMd).isEmpty()) {
						mdsList.add(appMd);
						// appName ends up holding the application of the last app that took either
						// branch, and both map updates below use that one name.
						appName = app.getApplication();
					} else {
						if (database.getMonitoredApps(app.getApplication(), appMd).isEmpty()) {
							mdsListForAppView.add(appMd);
							appName = app.getApplication();
						} 
						
						if ("Windows".equals(app.getApplication()) && database.getMonitoredApps("Windows", appMd).isEmpty())
							mdsWindowsappList.add(appMd);
						if ("Unix".equals(app.getApplication()) && database.getMonitoredApps("Unix", appMd).isEmpty())
							mdsUnixappList.add(appMd);
					}
					// Properties are never stored as null.
					if (app.getProperties() == null)
						app.setProperties(new FirenzeProperties());						
					database.update(app);
				}				

				// Newly seen devices are passed with flag false. Devices that only gained this
				// application are passed with flag true. Duplicates are removed first.
				if (!mdsList.isEmpty() && appName != null)
					MapManager.updateMaps(appName, StringUtils.removeDuplicates(mdsList
							.toArray(new String[0])), false);
				
				if (!mdsListForAppView.isEmpty() && appName != null)
					MapManager.updateMaps(appName, StringUtils.removeDuplicates(mdsListForAppView
							.toArray(new String[0])), true);
				

				for (String md : mdsList) {
					String application = null;

					// Windows is checked before Unix. A device not known to the repository (id -1)
					// is skipped.
					if (!getMonitoredApps(md, "Windows").isEmpty())
						application = "Windows";
					else if (!getMonitoredApps(md, "Unix").isEmpty())
						application = "Unix";

					int mdId = RepositoryManager.getManagedDeviceId(md);
					if (mdId > -1) {
						if (application != null) {
							FirenzeProperties properties = MDAttributeManager.getMdAttributes(md);
							MDAttributeManager.updateMdAttributesIfNecessary(md, application, properties);
							// Once a new device has a Windows or Unix application its attributes
							// are updated here, and the device is removed from the per-application
							// lists so the loops below do not repeat that work.
							mdsWindowsappList.remove(md);
							mdsUnixappList.remove(md);
						}
					}
				}

				// Covers known devices that just gained a Windows application. Devices already
				// handled in the new-device loop were removed from this list.
				for (String md : mdsWindowsappList) {
					String application = null;
					if (!getMonitoredApps(md, "Windows").isEmpty())
						application = "Windows";

					int mdId = RepositoryManager.getManagedDeviceId(md);
					if (mdId > -1) {
						if (application != null) {
							FirenzeProperties properties = MDAttributeManager.getMdAttributes(md);
							MDAttributeManager.updateMdAttributesIfNecessary(md, application, properties);
						}
					}
				}

				for (String md : mdsUnixappList) {
					String application = null;
					if (!getMonitoredApps(md, "Unix").isEmpty())
						application = "Unix";
					int mdId = RepositoryManager.getManagedDeviceId(md);
					if (mdId > -1) {
						if (application != null) {
							FirenzeProperties properties = MDAttributeManager.getMdAttributes(md);
							MDAttributeManager.updateMdAttributesIfNecessary(md, application, properties);
						}
					}
				}

				// SLA samples are updated on a separate thread, so this method does not wait for
				// them. The task copies the list of registered apps.
				if (LicenseManager.getLicense().getSlaEnabled()) {
					if (StringUtils.equalsNullSafe(FirenzeConfig.getStringProp("CreateDefaultSLA", "no"), "yes")) {
						Thread slaThread = new Thread(new SlaRunnableTask(registeredApps));
						slaThread.start();
					}
				}

				if (StringUtils.equalsNullSafe(FirenzeConfig.getStringProp("CreateDefaultStatDashboard", "no"), "yes")) {
					ConsolidatorManager.addManagedDeviceToStDbSample(registeredApps);
				}

				Iterator failedIter = failedApps.iterator();
				while (failedIter.hasNext()) {
					MonitoredApplication app = (MonitoredApplication) failedIter.next();
					// Failed apps are removed from the store inside the lock. Their consolidator
					// collections are deleted after the lock is released.
					database.remove(app.getApplication(), app.getManagedDevice(), app.getInstance());
				} // while
			} // synchronized		
			try {
				ConsolidatorManager.deleteCollections(failedApps);
			} catch (WebuiOperationException deleteEx) {
				opEx.addException(deleteEx);
			}
		} catch (FirenzeException e) {
			opEx.addException(e);
		} 		

		// Every consolidator error is reported, including non-required collection failures in apps
		// that were stored. The method can therefore throw even after a partly successful
		// registration.
		Iterator it = errors.nonCollectorErrors.iterator();
		while (it.hasNext()) {
			FirenzeError err = (FirenzeError) it.next();
			opEx.addException(new ErrorResponseException(err, "Register Collections", ComponentsManager
					.getDefaultConsolidator().toString()));
		} // while
		it = errors.errors.values().iterator();
		while (it.hasNext()) {
			FirenzeError err = (FirenzeError) it.next();
			opEx.addException(new ErrorResponseException(err, "Register Collections", ComponentsManager
					.getDefaultConsolidator().toString()));
		} // while
		if (!opEx.isEmpty())
			throw opEx;
	} // registerCollections
	
	
	/**
	 * Registers the enabled components of the given applications and updates the stored components.
	 */
	public void registerComponents(Collection<MonitoredApplication> apps) throws FirenzeIoException, WebuiOperationException {
		// Same flow as registerCollections(Collection, String) with three differences. Any enabled
		// component without a parsed error counts as registered, with no check against the
		// consolidator's component list. Only the component data of existing records is updated.
		// The SLA update runs synchronously, and the request id is empty.
		WebuiOperationException opEx = new WebuiOperationException(
				"Error.webui.ConsolidatorManager.registerCollections", new String[0]); //$NON-NLS-1$
		Iterator iter = apps.iterator();
		while (iter.hasNext()) {
			MonitoredApplication app = (MonitoredApplication) iter.next();
			if (StringUtils.isWhiteSpace(app.getManagedDevice())) {
				// skip apps without a managed device
				iter.remove();
			} // if
		} // while
		List consolidatorErrors = ConsolidatorManager.registerCollections(apps, true, "");
		RegistrationErrors errors = parseErrors(apps, consolidatorErrors);
		ArrayList failedApps = new ArrayList();
		ArrayList registeredApps = new ArrayList();
		Iterator appIter = apps.iterator();
		while (appIter.hasNext()) {
			boolean somethingRegistered = false; // something got registered successfully
			boolean requiredCollectionFailed = false; // a required component failed to register
			MonitoredApplication app = (MonitoredApplication) appIter.next();
			Iterator iterator = app.getCollectionSettings().iterator();
			while (iterator.hasNext()) {
				CollectionSettings set = (CollectionSettings) iterator.next();
				if (set.getEnabled()) {
					FirenzeError err = errors.getError(app.getApplication(), app.getManagedDevice(), app.getInstance(),
							set.getComponent());
					if (err != null) {
						// the collection failed to register
						if (set.getPrimary() || isComponentRequired(app.getApplication(), set.getComponent())) {
							requiredCollectionFailed = true;
						} // if
						continue;
					} // if
					// There is no listing here, so missing error entries alone mark success.
					somethingRegistered = true;
				} // if
			} // while
			if (somethingRegistered && !requiredCollectionFailed) {
				registeredApps.add(app);
			} else
				failedApps.add(app);
		} // while

		try {
			synchronized (database) {

				Iterator it = registeredApps.iterator();
				while (it.hasNext()) {
					MonitoredApplication app = (MonitoredApplication) it.next();
					// Stores only the components of each record, unlike the full update in
					// registerCollections.
					database.updateComponents(app);
				}

				if (LicenseManager.getLicense().getSlaEnabled()) {
					if (StringUtils.equalsNullSafe(FirenzeConfig.getStringProp("CreateDefaultSLA", "no"), "yes")) {
						// SLA samples are updated on this thread while the database lock is held.
						ConsolidatorManager.addManagedDeviceToSlaSample(registeredApps);
						ConsolidatorManager.updateSla(registeredApps);
					}
				}

				if (StringUtils.equalsNullSafe(FirenzeConfig.getStringProp("CreateDefaultStatDashboard", "no"), "yes")) {
					ConsolidatorManager.addManagedDeviceToStDbSample(registeredApps);
				}

				Iterator failedIter = failedApps.iterator();
				while (failedIter.hasNext()) {
					MonitoredApplication app = (MonitoredApplication) failedIter.next();
					database.remove(app.getApplication(), app.getManagedDevice(), app.getInstance());
				} // while
			} // synchronized		
			try {
				ConsolidatorManager.deleteCollections(failedApps);
			} catch (WebuiOperationException deleteEx) {
				opEx.addException(deleteEx);
			}
		} catch (FirenzeException e) {
			opEx.addException(e);
		} 		

		Iterator it = errors.nonCollectorErrors.iterator();
		while (it.hasNext()) {
			FirenzeError err = (FirenzeError) it.next();
			opEx.addException(new ErrorResponseException(err, "Register Collections", ComponentsManager
					.getDefaultConsolidator().toString()));
		} // while
		it = errors.errors.values().iterator();
		while (it.hasNext()) {
			FirenzeError err = (FirenzeError) it.next();
			opEx.addException(new ErrorResponseException(err, "Register Collections", ComponentsManager
					.getDefaultConsolidator().toString()));
		} // while
		if (!opEx.isEmpty())
			throw opEx;
	}


	/**
	 * A device id of -1 means the device is not in the repository, and nothing is done. If
	 * fetching the attribute throws, the row is taken as absent and a new one is inserted. Lookup
	 * or insert failures are added to opEx and do not propagate.
	 */
	private void updateAttributesTable(WebuiOperationException opEx, MonitoredApplication app) {
		try {
			int mdid = RepositoryManager.getManagedDeviceId(app.getManagedDevice());
			if (mdid != -1) {
				try {
					MDAttributeManager.getAttribute(mdid);
				} catch (FirenzeException ex) {
					MDAttributeManager.insertAttribute(new Attribute(mdid, app.getManagedDevice()));
				}
			}
		} catch (FirenzeException e) {
			opEx.addException(e);
		}
	}


	/**
	 * Starts from a clone of the stored record, or from the solution template with the config's
	 * device and instance, so the stored record stays unchanged until an explicit update.
	 * Properties and all agent fields are then overwritten from the config.
	 */
	private MonitoredApplication updateMonitoredApp(String application, CollectionConfig cfg) {
		MonitoredApplication app = database.getMonitoredApps(application, cfg.getManagedDevice(), cfg.getInstance());
		if (app == null) {
			app = getTemplate(application);
			app.setManagedDevice(cfg.getManagedDevice());
			app.setInstance(cfg.getInstance());
		} else
			app = app.clone();
		app.setProperties(cfg.getProperties());
		// For Internet applications, the Macro property's current value is also set as its
		// enumerated values.
		if ("Internet".equalsIgnoreCase(app.getApplication())) {
			Property macroProp = app.getProperties().getPropertyByName("Macro");
			macroProp.setEnumeratedValues(macroProp.getValue());
		}
		app.setAgentName(cfg.getAgentName());
		app.setUseSsl(cfg.getUseSsl());
		app.setAgentPort(cfg.getAgentPort());
		app.setAgentSslPort(cfg.getAgentSslPort());
		return app;
	}


	/**
	 * Linear search of the solution's collections by exact component name. An unknown component
	 * gives IllegalArgumentException, not false.
	 */
	public boolean isComponentRequired(String app, String comp) {
		Collection col = SolutionsManager.getCollections(app).getConsolidatorCollection();
		Iterator iter = col.iterator();
		while (iter.hasNext()) {
			ConsolidatorCollection c = (ConsolidatorCollection) iter.next();
			if (c.getCollection().getComponent().equals(comp))
				return c.getRequired();
		}
		throw new IllegalArgumentException("No solution found for application " + app + " component " + comp);

	}


	/**
	 * Same lookup as isComponentRequired, returning the optional flag, and the same exception for
	 * an unknown component.
	 */
	public boolean isComponentOptional(String app, String comp) {
		Collection col = SolutionsManager.getCollections(app).getConsolidatorCollection();
		Iterator iter = col.iterator();
		while (iter.hasNext()) {
			ConsolidatorCollection c = (ConsolidatorCollection) iter.next();
			if (c.getCollection().getComponent().equals(comp))
				return c.getOptional();
		}
		throw new IllegalArgumentException("No solution found for application " + app + " component " + comp);
	}


	/**
	 * Splits consolidator errors into per-collection errors keyed by application, device, instance
	 * and component, and all others.
	 */
	private RegistrationErrors parseErrors(Collection apps, List errors) {
		RegistrationErrors errs = new RegistrationErrors();
		Iterator it = errors.iterator();
		while (it.hasNext()) {
			FirenzeError error = (FirenzeError) it.next();
			// check the error for collector failed codes.  This is a code that is different that those simply 'seen' from the consolidator 
			// (configuration, etc.)
			boolean collectorFailedError = false;
			String key = null;
			// A cause carrying the code overrides the top-level object name. When several causes
			// match, the last one gives the key.
			if (StringUtils.equalsNullSafe(error.getCode(), ERROR_REGISTRATION_FAILED)) {
				collectorFailedError = true;
				key = error.getObjectName();
			} 
			Iterator it2 = error.getErrorCause().iterator();
			while (it2.hasNext()) {
				ErrorCause cause = (ErrorCause) it2.next();
				if (StringUtils.equalsNullSafe(cause.getCode(), ERROR_REGISTRATION_FAILED)) {
					collectorFailedError = true;
					key = cause.getObjectName();
				} 
			} // while
			
			if (collectorFailedError) {
				// The object name is split on ":". Four parts are
				// device:instance:application:component, so "md1:inst1:App:Comp" is stored under
				// "App.md1.inst1.Comp". Five parts with "Transaction" in the fourth place use that
				// word as the application and join parts two and three as the instance. Any other
				// shape is treated as a non-collector error.
				String keyElements[] = key.split(":"); 
				if (keyElements.length == 4) { //Standard error given
					errs.setError(keyElements[2], keyElements[0], keyElements[1], keyElements[3], error);
				} else if (keyElements.length == 5 && keyElements[3].equalsIgnoreCase("Transaction")) { //Case transaction id given
					errs.setError(keyElements[3], keyElements[0], keyElements[1] + ":" +  keyElements[2], keyElements[4], error);
				} else 
					errs.addNonCollectorError(error);
			} 
			else {// not a collector error
				errs.addNonCollectorError(error);
			} 
			
		} // while
		return errs;
	} // parseErrors

	
	/**
	 * Holds the parsed errors for one registration call. Errors for the same collection overwrite
	 * each other, so only the last one is kept.
	 */
	private static class RegistrationErrors
	{
		ArrayList nonCollectorErrors;
		HashMap errors;
		public RegistrationErrors() {
			nonCollectorErrors = new ArrayList();
			errors = new HashMap();
		} // RegistrationErrors

		public FirenzeError getError(String app, String md, String instance, String comp) {
			// The lookup key joins application, device, instance and component with "." in the
			// order used by setError. Names are matched exactly, including case.
			return (FirenzeError)errors.get(app + "." + md + "." + instance + "." + comp);
		}
		
		public void setError(String app, String md, String instance, String comp, FirenzeError err) {
			errors.put(app + "." + md + "." + instance + "." + comp, err);
		}
		
		public void addNonCollectorError(FirenzeError err) {
			nonCollectorErrors.add(err);
		}

		
	} // RegistrationErrors

	
	/**
	 * Deletes the devices at the consolidator first, then from the database and map. A database
	 * failure is wrapped and thrown.
	 */
	public void deleteManagedDevices(String managedDevices[]) throws WebuiOperationException {
		// The consolidator is called first. If it throws, the store and map are not touched. Store
		// removal and map removal then run under the database lock, and the map is skipped for an
		// empty array.
		ConsolidatorManager.deleteManagedDevices(managedDevices);
		try {
			synchronized (database) {
				for (int i = 0; i < managedDevices.length; i++) {
					database.remove(managedDevices[i]);
				} // for
				if (managedDevices.length > 0)
					MapManager.removeComputersFromMap(managedDevices);
			} // synchronized
		} catch (FirenzeException e) {
			WebuiOperationException ex = new WebuiOperationException(
					"Error.webui.ConsolidatorManager.deleteCollections", new String[0]); //$NON-NLS-1$
			ex.addException(e);
			throw ex;
		} // try

	} // deleteManagedDevices
	
	/**
	 * Same sequence as deleteManagedDevices, with the consolidator removing the devices through
	 * the given agent.
	 */
	public void deleteManagedDevicesForAgent(String agent,String managedDevices[]) throws WebuiOperationException {
		ConsolidatorManager.deleteManagedDevicesForAgent(agent,managedDevices);
		try {
			synchronized (database) {
				for (int i = 0; i < managedDevices.length; i++) {
					database.remove(managedDevices[i]);
				} // for
				if (managedDevices.length > 0)
					MapManager.removeComputersFromMap(managedDevices);
			} // synchronized
		} catch (FirenzeException e) {
			WebuiOperationException ex = new WebuiOperationException(
					"Error.webui.ConsolidatorManager.deleteCollections", new String[0]); //$NON-NLS-1$
			ex.addException(e);
			throw ex;
		} // try

	} // deleteManagedDevicesForAgent

	/**
	 * Runs without the database lock. The consolidator deletion happens first, then the store
	 * record is removed.
	 */
	public void deleteCollections(String md, String app, String instanceName) throws WebuiOperationException {
		ConsolidatorManager.deleteCollections(md, app, instanceName);
		try {
			database.remove(app, md, instanceName);
			// The application leaves the device's map when no instance was named, or when no
			// instance of it remains on the device after the removal.
			if ((instanceName == null) || ((instanceName != null) && (database.getMonitoredApps(app, md).isEmpty()))) {
				MapManager.removeAppFromMap(app, md);
				}
		} catch (FirenzeException e) {
			WebuiOperationException ex = new WebuiOperationException(
					"Error.webui.ConsolidatorManager.deleteCollections", new String[0]); //$NON-NLS-1$
			ex.addException(e);
			throw ex;
		} // try
	}

	
	public void deleteCollections(String application, CollectionConfig deletedInstances[]) throws WebuiOperationException {
		// Unlike the three-argument overload, the map is not updated here.
		ConsolidatorManager.deleteCollections(application, deletedInstances);
		try {
			synchronized (database) {
				for (int i = 0; i < deletedInstances.length; i++) {
					database.remove(application, deletedInstances[i].getManagedDevice(), deletedInstances[i].getInstance());
				} // for
			} // synchronized
			
		} catch (FirenzeException e) {
			WebuiOperationException ex = new WebuiOperationException(
					"Error.webui.ConsolidatorManager.deleteCollections", new String[0]); //$NON-NLS-1$
			ex.addException(e);
			throw ex;
		} // try
	} // deleteCollections


	/**
	 * Returns one config per stored instance of the application on the device, each built from a
	 * clone of the stored record. The result is empty when there are none.
	 */
	public CollectionConfig[] getCollectorConfigs(String managedDevices, String application)
			throws FirenzeException {
		Collection apps = database.getMonitoredApps(application, managedDevices);
		CollectionConfig cfgs[] = new CollectionConfig[apps.size()];
		int i = 0;
		Iterator iter = apps.iterator();
		while (iter.hasNext()) {
			MonitoredApplication app = (MonitoredApplication) iter.next();
			cfgs[i] = new CollectionConfig(app.clone());
			i++;
		} // while
		return cfgs;
	} // getCollectorConfigs


	public CollectionConfig[] getCollectorConfigs(String managedDevices, String application, String component)
			throws FirenzeException {
		// Only register-separately solutions are accepted. A stored instance is returned only when
		// its primary component equals the one given, and an instance with no primary component is
		// skipped.
		if (!SolutionsManager.getApplicationConfig(application).isRegisterSeparately()) {
			throw new IllegalArgumentException("The application must be a register-separately application.");
		}
		Collection apps = database.getMonitoredApps(application, managedDevices);
		ArrayList configs = new ArrayList();
		int i = 0;
		Iterator iter = apps.iterator();
		while (iter.hasNext()) {
			MonitoredApplication app = (MonitoredApplication) iter.next();
			CollectionSettings set = app.getPrimaryCollection();
			if (set != null && set.getComponent().equals(component))
				configs.add(new CollectionConfig(app.clone()));
			i++;
		} // while
		return (CollectionConfig[]) configs.toArray(new CollectionConfig[configs.size()]);
	} // getCollectorConfigs


	public String[] getManagedDevices() throws FirenzeException {
		return ConsolidatorManager.getManagedDevices();
	} // getManagedDevices


	/**
	 * Passes the store's set of devices monitoring this application straight through.
	 */
	public Set<String> getManagedDevices(String app) {
		return database.getMonitoredComputers(app);
	} 
	

	public Map getCollectionMap(String md, String app, String instanceName) throws FirenzeException {
		return ConsolidatorManager.getCollectionMap(md, app, instanceName);
	} // getCollectionMap

	
	public Map getCollectionStatusMap(String md, String appName, String instanceName) throws FirenzeException {
		// If the record is missing, the solution is reloaded once and the lookup is retried. If it
		// is still missing, FirenzeException is thrown.
		MonitoredApplication app = database.getMonitoredApps(appName, md, instanceName);

		if (app == null) {
			SolutionsManager.reloadSolution(appName);

			app = database.getMonitoredApps(appName, md, instanceName);
			if (app == null)
				throw new FirenzeException("No status available for solution " + appName + " on managed device " + md);
		}

		Map map = ConsolidatorManager.getCollectionStatusMap(md, appName, instanceName);
		
		Iterator iter = app.getCollectionSettings().iterator();
		while (iter.hasNext()) {
			CollectionSettings settings = (CollectionSettings) iter.next();
			// The consolidator's map, keyed by component, is changed in place. Each stored
			// component is marked registered if the consolidator listed it, and gets a new
			// unregistered entry otherwise. Its enabled flag always comes from the stored
			// settings. Components the consolidator lists without stored settings are left as they
			// are.
			CollectionStatus status = (CollectionStatus) map.get(settings.getComponent());
			if (status == null) {
				// the consolidator has no such collection, so it is not registered
				status = new CollectionStatus();
				status.setComponent(settings.getComponent());
				status.setRegistered(false);
				map.put(settings.getComponent(), status);
			} 
			else {
				status.setRegistered(true);
			} 
			status.setEnabled(settings.getEnabled());
		} // while
			
		return map;

	} // getCollectionStatusMap


	/**
	 * @param doUpdate - do we need to update the cache forcibly
	 * @return the status map, keyed by managed device
	 * @throws FirenzeException 
	 */
	public Map getStatusMap(boolean doUpdate) throws FirenzeException {
		// A map that is missing or older than the live time forces a refresh even when doUpdate is
		// false.
		Map map = new HashMap();
		if (!doUpdate && (statusMapCache.getStatusMap() == null || statusMapCache.isCacheOld())) {
				doUpdate = true;
		} // if

		if (doUpdate) {
			// Only the caller that finds no update running fetches from the consolidator. Others
			// wait for it.
			if (!statusMapCache.getIsUpdating()) {
				logServer.log("Updating collections status map cache.");
				statusMapCache.setIsUpdating(true);
				try {
					map = ConsolidatorManager.getStatusMap();
				} 
				catch (FirenzeException ex) {
					// If the fetch fails, the empty map created above is cached with a fresh
					// timestamp, so callers get no statuses until the cache ages out or a forced
					// refresh succeeds.
					logErr.log("Error getting of collections status.", ex);
					statusMapCache.setIsUpdating(false);
				}
				statusMapCache.setStatusMap(map);
				statusMapCache.setLastUpdatedTime(System.currentTimeMillis());
				statusMapCache.setIsUpdating(false);
				logServer.logDebug("Collections status map cache updates is finished.");
			} else {
					logServer.logDebug("Getting collections status map is wating until another process is finished.");
					// Polls every 10 s for at most the cache live time. With 720000 ms that is up
					// to 72 polls. An interrupt restores the thread's flag and stops waiting
					// early.
					long timeout = statusMapCache.getCacheLiveTime();
					long waitTime = 0;
					while (statusMapCache.getIsUpdating() && waitTime < timeout) {
						try {
							Thread.sleep(10000);
						} catch (InterruptedException ie) {
							Thread.currentThread().interrupt();
							break;
						}
						waitTime += 10000;
					}
					if (waitTime >= timeout) {
						logErr.log("Timeout while waiting of collections status map updating. The old cache will be used.");
					}
					// After the wait, whatever the cache holds is returned, which may be the older
					// map if the wait timed out.
					map = statusMapCache.getStatusMap();
			}
		} else {
			logServer.logDebug("Use collections status map cache.");
			map = statusMapCache.getStatusMap();
		}

		// Each stored app is attached to the ApplicationStatus for its device and application.
		// Apps with no matching status are skipped.
		Iterator it = database.getMonitoredApps().iterator();
		while (it.hasNext()) {
			MonitoredApplication app = (MonitoredApplication) it.next();
			Map mdMap = (Map) map.get(app.getManagedDevice());
			if (mdMap != null) {
				ApplicationStatus status = (ApplicationStatus) mdMap.get(app.getApplication());
				if (status != null)
					status.addMonitoredApplication(app);
			}
		}
		return map;

	} // getStatusMap

	public Map getStatusMap(String md) throws FirenzeException {

		// Fetches status for this one device only, without the cache, and returns its application
		// map. The result is null if the consolidator has no entry for the device.
		Map mdMap = (Map) ConsolidatorManager.getStatusMap(md).get(md);
		for (Object obj : database.getMonitoredAppsOnMd(md)) {

			MonitoredApplication app = (MonitoredApplication) obj;
			// The device name is compared ignoring case when apps are attached.
			if (app.getManagedDevice().equalsIgnoreCase(md)) {
				if (mdMap != null) {
					ApplicationStatus status = (ApplicationStatus) mdMap.get(app.getApplication());
					if (status != null)
						status.addMonitoredApplication(app);
				}
			}
		}
		return mdMap;
	}

	/**
	 * Wraps the single-device status. The map may be null when the consolidator knows nothing
	 * about the device.
	 */
	public ManagedDeviceStatus getMdStatusMap(String md) throws FirenzeException {
		Map map = this.getStatusMap(md);
		return new ManagedDeviceStatus(md, map);
	}

	/**
	 * Calls the consolidator once per device. Devices without status are left out of the result.
	 */
	public Map getMdStatusMap() throws FirenzeException {
		Map map = new HashMap();
		String mdArr[] = this.getManagedDevices();

		for (String md : mdArr) {
			Map mdMap = this.getStatusMap(md);

			if (mdMap != null) {
				ManagedDeviceStatus mdStatus = new ManagedDeviceStatus(md, mdMap);
				map.put(md, mdStatus);

			}
		}

		return map;
	

	}


	public ConsolidatorCollections listCollections() throws FirenzeException {
		return ConsolidatorManager.listCollections();
	} // listCollections


	public boolean isMonitoredApps() {
		return database.getMonitoredApps().size() > 0;
	}


	/**
	 * Agent location, ports and SSL flag are filled in from the consolidator's agent for the
	 * device before the record is returned.
	 */
	public MonitoredApplication getMonitoredApp(String md, String appName, String instance) {
		MonitoredApplication app = database.getMonitoredApps(appName, md, instance);
		if (app != null)
			configureAgent(app);
		return app;
	}


	/**
	 * Each returned record gets its agent data filled in by configureAgent.
	 */
	public Collection getMonitoredApps(String md, String appName) {
		Collection apps = database.getMonitoredApps(appName, md); 
		Iterator iter = apps.iterator();
		while (iter.hasNext()) {
			MonitoredApplication app =(MonitoredApplication) iter.next();
			configureAgent(app);
		} // while
		return apps;
	} // getMonitoredApps


	/**
	 * Only the first record returned by the store gets agent data.
	 */
	public Collection getFirstMonitoredApp(String md, String appName) {
		Collection apps = database.getFirstMonitoredApp(appName, md);
		Iterator iter = apps.iterator();
		if (iter.hasNext()) {
			MonitoredApplication app = (MonitoredApplication) iter.next();
			configureAgent(app);
		} // if
		return apps;
	}

	
	public Collection getMonitoredApps(String appName) {
		Collection apps = database.getMonitoredApps(appName); 
		Iterator iter = apps.iterator();
		while (iter.hasNext()) {
			MonitoredApplication app =(MonitoredApplication) iter.next();
			configureAgent(app);
		} // while
		return apps;
	} // getMonitoredApps
	

	public Collection getMonitoredAppsOnMd(String md) {
		Collection apps = database.getMonitoredAppsOnMd(md); 
		Iterator iter = apps.iterator();
		while (iter.hasNext()) {
			MonitoredApplication app =(MonitoredApplication) iter.next();
			configureAgent(app);
		} // while
		return apps;
	}


	/**
	 * Application names are joined with commas in the store's order, for example "Windows,Unix".
	 * The leading comma is removed, duplicates are kept, and no apps gives "".
	 */
	public String getMonitoredAppsOnMdAsString(String md) {
		String list = "";
		Collection<MonitoredApplication> apps = database.getMonitoredAppsOnMd(md);
		for (MonitoredApplication monApp : apps) {
			list += "," + monApp.getApplication();
		} 
		if (list.length() > 0)
			list = list.substring(1);
		return list;
	}

	/**
	 * A TreeSet, so names are sorted and each appears once.
	 */
	public Set getMonitoredAppsOnMdAsList(String md) {
		Set<String> list = new TreeSet<String>();
		Collection<MonitoredApplication> apps = database.getMonitoredAppsOnMd(md);
		for (MonitoredApplication monApp : apps) {
			list.add(monApp.getApplication());
		}
		return list;
	}

	
	/**
	 * The agent comes from the consolidator's mapping for the device, and its SSL flag is boxed
	 * into a Boolean.
	 */
	public void configureAgent(MonitoredApplication app)
	{
		StatisticsServer statisticsServer = ConsolidatorManager.getAgentForDevice(app.getManagedDevice());
		app.setAgentName(statisticsServer.getLocation());
		app.setAgentPort(statisticsServer.getPort());
		app.setAgentSslPort(statisticsServer.getSslPort());
		app.setUseSsl(new Boolean(statisticsServer.isUseSsl()));
	} // configureAgent
	

	public void updateParameters(String appName, String managedDevice, String instanceName, String component,
			Parameters params) throws FirenzeException {
		// An unknown app/device/instance combination gives IllegalArgumentException.
		MonitoredApplication app = database.getMonitoredApps(appName, managedDevice, instanceName);
		if (app == null)
			throw new IllegalArgumentException("The specified app,md,instance doesnt exist: " + appName + " "
					+ managedDevice + " " + instanceName);
		CollectionSettings set = app.getCollectionSettings(component);

		// The caller's parameters are cloned, and entries with a null name are dropped before
		// storing.
		Parameters newParams = params.clone();

		Iterator it = newParams.getParameter().iterator();
		while (it.hasNext()) {
			Parameter p = (Parameter) it.next();
			if (StringUtils.isNullString(p.getName()))
				it.remove();
		} // while
		set.setParameters(newParams);
		// Stored first and then re-registered. A registration failure leaves the new parameters
		// stored and reports only the first error.
		database.update(app);
		List errors = ConsolidatorManager.registerCollections(app, component);

		if (!errors.isEmpty()) {
			Iterator errorIt = errors.iterator();
			if (errorIt.hasNext()) {
				FirenzeError err = (FirenzeError) errorIt.next();
				WebuiOperationException opEx = new WebuiOperationException(
						"Error.webui.ConsolidatorManager.registerCollections", new String[0]); //$NON-NLS-1$
				opEx.addException(new ErrorResponseException(err, "Register Collections", ComponentsManager
						.getDefaultConsolidator().toString()));
				throw opEx;
			} // if
		} // if
	} // updateParameters


	public void updateParametersAndSetCollectionEnabled(String appName, String md, String instance, String component,
			Parameters params, boolean isEnabled) throws FirenzeException {
		// Enabling stores the cleaned parameters and re-registers this component. Disabling
		// ignores the parameters and deletes this component's collection at the consolidator.
		MonitoredApplication app = database.getMonitoredApps(appName, md, instance);
		if (app == null)
			throw new IllegalArgumentException("The specified app,md,instance does not exist: " + appName + " " + md
					+ " " + instance);
		CollectionSettings set = app.getCollectionSettings(component);
		
		if (isEnabled) {
			set.setEnabled(Boolean.TRUE);
			Parameters newParams = params.clone();
			Iterator it = newParams.getParameter().iterator();
			while (it.hasNext()) {
				Parameter p = (Parameter) it.next();
				if (StringUtils.isNullString(p.getName()))
					it.remove();
			} // while
			set.setParameters(newParams);

			database.update(app);
			List errors = ConsolidatorManager.registerCollections(app, component);

			if (!errors.isEmpty()) {
				Iterator errorIt = errors.iterator();
				if (errorIt.hasNext()) {
					FirenzeError err = (FirenzeError) errorIt.next();
					WebuiOperationException opEx = new WebuiOperationException(
							"Error.webui.ConsolidatorManager.registerCollections", new String[0]); //$NON-NLS-1$
					opEx.addException(new ErrorResponseException(err, "Register Collections", ComponentsManager
							.getDefaultConsolidator().toString()));
					throw opEx;
				} // if
			} // if
		} else {
			set.setEnabled(Boolean.FALSE);
			database.update(app);
			ConsolidatorManager.deleteCollections(md, appName, instance, component);
		}
	} // updateParametersAndSetCollectionEnabled


	/**
	 * Returns true if the given component is enabled in the given instance.
	 */
	public boolean isInstanceForComponent(String managedDevice, String application, String instance,
			String component) throws FirenzeException {
		// Only register-separately solutions are accepted. Device, application and instance match
		// ignoring case, and the component must match exactly and be enabled. Anything else gives
		// false.
		if (!SolutionsManager.getApplicationConfig(application).isRegisterSeparately()) {
			throw new IllegalArgumentException("The application must be a register-separately application.");
		}
		
		Collection apps = database.getMonitoredApps(application, managedDevice);
		int i = 0;
		Iterator iter = apps.iterator();
		while (iter.hasNext()) {
			MonitoredApplication app = (MonitoredApplication) iter.next();
			if (app.getManagedDevice().equalsIgnoreCase(managedDevice)
					&& app.getApplication().equalsIgnoreCase(application)
					&& app.getInstance().equalsIgnoreCase(instance)) {
				Iterator iterator = app.getCollectionSettings().iterator();
				while (iterator.hasNext()) {
					CollectionSettings set = (CollectionSettings) iterator.next();
					if (set.getComponent().equals(component)) {
						if (set.getEnabled())
							return true;
					}
				} // while

			}
			i++;
		} // while
		return false;

	} // isInstanceForComponent


	/**
	 * A blank device searches every device running the application. Every property whose name
	 * matches ignoring case is collected, so one app can add several entries.
	 */
	public Collection getMonitoredAppProperties(String managedDevice, String application, String property) {
		ArrayList col = new ArrayList();
		Collection apps = null;
		if (StringUtils.isWhiteSpace(managedDevice)) {
			apps = database.getMonitoredApps(application); 
		}
		else {
			apps = database.getMonitoredApps(application, managedDevice); 
		}
		if (apps != null) {
			Iterator iter = apps.iterator();
			while (iter.hasNext()) {
				MonitoredApplication app = (MonitoredApplication) iter.next();
				FirenzeProperties props = app.getProperties();
				Iterator it = props.getPropertyValues().iterator();
				while (it.hasNext()) {
					Property prop = (Property) it.next();
					if (prop.getName().equalsIgnoreCase(property)) {
						col.add(prop);
					}
				} // while
			} // while
		} // if
		return col;
	} // getMonitoredAppProperties


	/**
	 * true suspends: components registered at the consolidator are remembered on each application
	 * and its collections deleted, skipping applications already disabled. false resumes them
	 * through the consolidator and clears the remembered list. Failures are wrapped and
	 * thrown.
	 */
	public void disableEnableApplications(String[] mds, boolean disableEnable) throws WebuiOperationException {
		// Runs device by device under the database lock. Devices with no apps are skipped,
		// including their suspended flag. The first failure stops the remaining devices, and
		// devices already done stay changed.
		try {
			synchronized (database) {
				for (String md : mds) {
					// Copies the records into a new list before they are processed.
					ArrayList<MonitoredApplication> monApps = new ArrayList<MonitoredApplication>(getMonitoredAppsOnMd(md));
					if (monApps != null && !monApps.isEmpty()) {
						if (disableEnable) {
							for (MonitoredApplication app : monApps) {
								if (app.getStatus() != null && app.getStatus().equalsIgnoreCase("Disabled"))
									continue;
								String compList = ConsolidatorManager.listComponentsForRegisteredCollection(
										app.getManagedDevice(), app.getApplication());
								app.setRegisteredCollections(compList);
								// A null component deletes every collection of the instance at the
								// consolidator.
								ConsolidatorManager.deleteCollections(app.getManagedDevice(), app.getApplication(),
										app.getInstance(), null);
							}
						} else {
							ConsolidatorManager.registerCollectionsWhenResume(monApps);
						}
						// The status is set on every app of the device, including those skipped
						// above as already disabled.
						for (MonitoredApplication app : monApps) {
							if (disableEnable) {
								app.setStatus("Disabled");
							} else {
								app.setStatus("Enabled");
								app.setRegisteredCollections("");
							}
							database.update(app);
						}
						// The device's suspended flag follows the same true/false value.
						MDAttributeManager.setSuspended(md, disableEnable);
					}
				}

			}
		} catch (FirenzeException e) {
			WebuiOperationException ex = new WebuiOperationException(
					"Error.webui.ConsolidatorManager.disableEnableApplications", new String[0]); //$NON-NLS-1$
			ex.addException(e);
			throw ex;
		}
	}


	/**
	 * Holds one status map with its timestamp and an in-progress flag. Setters are synchronized
	 * and getters are not, and getStatusMap(boolean) coordinates readers and the single updater
	 * through the flag.
	 */
	private static class CollectionStatusMapCache
	{

		// <mdName,Map> where map is <appName, ApplicationStatus>
		Map statusMap = null;
		/**
		 * Live time in milliseconds. It is also the upper limit on how long a caller waits for
		 * another update.
		 */
		long cacheLiveTime;
		/**
		 * Starts at 0, so the first isCacheOld() check always reports the cache as old.
		 */
		long lastUpdatedTime;

		/**
		 * True while one caller is fetching a fresh map from the consolidator.
		 */
		boolean isUpdating;

		public CollectionStatusMapCache(long liveTime) {
			this.cacheLiveTime = liveTime;
			lastUpdatedTime = 0;
		} 

		public Map getStatusMap() {
			return statusMap;
			}
		public synchronized void setStatusMap(Map map) {
			statusMap = map;
		}	
		public boolean getIsUpdating() {
			return isUpdating;
		}
		public synchronized void setIsUpdating(boolean updating) {
			isUpdating = updating;
		}
		public long getLastUpdatedTime() {
			return lastUpdatedTime;
		}
		public synchronized void setLastUpdatedTime(long time) {
			lastUpdatedTime = time;
		}
		public long getCacheLiveTime() {
			return cacheLiveTime;
		}
		public void setCacheLiveTime(long time) {
			cacheLiveTime = time;
		}

		/**
		 * Old once at least the live time has passed. With 720000 ms and an update at time T, the
		 * cache is old from T+720000 onward.
		 */
		public boolean isCacheOld() {
			if (System.currentTimeMillis() - lastUpdatedTime >= cacheLiveTime) {
				return true;
			} 
			return false;
		}
	} // CollectionStatusMapCache

	/**
	 * Runs the SLA sample and SLA updates for registered apps off the request thread.
	 */
	private class SlaRunnableTask implements Runnable
	{
		/**
		 * Copied at construction, so later changes to the caller's list do not affect the task.
		 */
		ArrayList apps = new ArrayList();

		public SlaRunnableTask(ArrayList appList) {
			apps.addAll(appList);
		}

		public void run() {
			// Locking on the class lets only one SLA update run at a time across all tasks.
			synchronized (SlaRunnableTask.class) {
				ConsolidatorManager.addManagedDeviceToSlaSample(apps);
				ConsolidatorManager.updateSla(apps);
			}
		}

	}


}
