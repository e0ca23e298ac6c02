/*
 * Connects the web UI's SLA screens to three back ends: a local store of user SLAs kept in an XML
 * file, the default consolidator reached over TCP with XML requests, and the repository database
 * queried through a shared JDBC connection. startup() must run first. It fills the static lists of
 * test templates and SLA samples from the solution assets, loads the store into the singleton, and
 * registers a listener that keeps those lists in step as solutions are added, reloaded or removed.
 * Write paths update the store before or after a consolidator request. Status and dashboard
 * readers seed a case-insensitive map from the store and attach whatever status the consolidator
 * reports by SLA name. Sample-editing helpers change managed-device instances on either a stored
 * SLA or a cloned solution sample.
 */
package com.zalrador.firenze.webui.controller.consolidator;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.ErrorResponseException;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.common.Calendar;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.consolidator.ClusteredServiceCondition;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.consolidator.DeleteServiceLevelAgreement;
import com.zalrador.firenze.common.model.consolidator.GetServiceConditionStatus;
import com.zalrador.firenze.common.model.consolidator.GetServiceConditionStatusResponse;
import com.zalrador.firenze.common.model.consolidator.GetServiceLevelAgreementStatus;
import com.zalrador.firenze.common.model.consolidator.GetServiceLevelAgreementStatusResponse;
import com.zalrador.firenze.common.model.consolidator.RegisterServiceLevelAgreement;
import com.zalrador.firenze.common.model.consolidator.RegisterServiceLevelAgreementResponse;
import com.zalrador.firenze.common.model.consolidator.ServiceConditionStatus;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreementNames;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreementStatus;
import com.zalrador.firenze.common.model.consolidator.SetMaintenanceSchedule;
import com.zalrador.firenze.common.model.consolidator.SetSuspendSchedule;
import com.zalrador.firenze.common.model.webui.Consolidator;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbConnectionPool;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.webui.controller.AbstractManager;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.DeploymentManager;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.WebuiOperationException;
import com.zalrador.firenze.webui.controller.solutions.ISolutionListener;
import com.zalrador.firenze.webui.controller.solutions.SolutionAssets;
import com.zalrador.firenze.webui.model.MenuItem;
import com.zalrador.firenze.webui.model.QueryInfo;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.model.sla.ConServiceLevelAgreement;
import com.zalrador.firenze.webui.model.sla.ConditionOfService;
import com.zalrador.firenze.webui.model.sla.ManagedDeviceInstance;
import com.zalrador.firenze.webui.model.sla.SLATestTemplate;
import com.zalrador.firenze.webui.model.sla.SLATestTemplates;
import com.zalrador.firenze.webui.model.sla.SlaStatusDashboard;
import com.zalrador.firenze.webui.model.sla.StartEndDetail;
import com.zalrador.firenze.webui.model.sla.UserServiceCondition;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreements;
import com.zalrador.firenze.webui.utils.WebuiConstants;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SlaManager implements WebuiConstants, ISchemaConstants {
    /**
     * Server log; sendRequest writes every outgoing request XML here.
     */
    private static final FirenzeLogger log = ServerLogger.getLogger();
    /**
     * Error log for failures that are caught and not rethrown, such as in getSlaStatus outside
     * strict mode and in reregisterSla.
     */
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();   
    /**
     * Activity log; sendMultiQuery and sendUpdateQuery record each SQL text and its arguments here
     * before running it.
     */
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();
	public static final String SLA_RESPONSE_TIME = "SLA_RESPONSE_TIME";
    /**
     * The dollar sign is declared as the LIKE escape, so the underscore is literal. Only names
     * starting with "SLA_" match; names such as "SLAINTERNAL_..." or "SLACOL_..." do not, because
     * their fourth character is not an underscore.
     */
    public static final String SQL_SLA_SCHEDULES = "select ScheduleXml from Schedules where ScheduleName like 'SLA$_%' escape '$'";
    /**
     * Matches the names produced by SlaStore.nextScheduleName, which all begin with
     * "SLAINTERNAL_".
     */
    public static final String SQL_SLA_SUSPENDSCHEDULES = "select ScheduleXml from Schedules where ScheduleName like 'SLAINTERNAL$_%' escape '$'";
    /**
     * Besides every "SLACOL_" schedule, the schedule named exactly EveryFive is also listed as a
     * collection schedule.
     */
    public static final String SQL_SLA_COLLECTIONSCHEDULES = "select ScheduleXml from Schedules where ScheduleName='EveryFive' or ScheduleName like 'SLACOL$_%' escape '$'";
    /**
     * Deletes by exact name; callers read the affected row count to tell whether the schedule
     * existed.
     */
    public static final String SQL_SLA_SCHEDULES_REMOVE = "delete from Schedules where ScheduleName = ?";
    /**
     * Ordering by Name and then EffectiveSince groups each SLA's suspensions together in time
     * order for getSuspensionHistory.
     */
    public static final String SQL_SLA_SUSPENSIONS = "select * from SuspensionHistory order by Name,EffectiveSince";
    
	/**
	 * Lists every non-deleted collection instance of one application on one managed device,
	 * together with the service of any service condition built on it. The "(+)" marks an outer
	 * join on SERVICECONDITIONS, so collections without a service condition still appear with a
	 * null Service, and GROUP BY collapses duplicate rows. The first placeholder is the
	 * application and the second the device DNS, which is why callers pass {app, md} in that
	 * order.
	 */
	private static final String SELECT_NON_SLA_INSTANCES = "SELECT\t" +
			"\"MANAGEDDEVICES\".\"MANAGEDDEVICEDNS\" as ManagedDeviceDNS," +
			"\t\"COLLECTIONS\".\"INSTANCE\" as Instance, \t" +
			"\"CONSOLIDATIONS\".\"APPLICATION\" as Application, \t" +
			"\"SERVICECONDITIONS\".\"SERVICE\" as Service, \t" +
			"\"COLLECTIONS\".\"DELETED\" FROM\t\"COLLECTIONS\",\"MANAGEDDEVICES\",\"SERVICECONDITIONS\",\"CONSOLIDATIONS\" WHERE\t" +
			"((\"COLLECTIONS\".\"DELETED\" = 0)) AND" +
			"\t\"COLLECTIONS\".\"MANAGEDDEVICEID\"= \"MANAGEDDEVICES\".\"MANAGEDDEVICEID\" AND \t" +
			"\"COLLECTIONS\".\"COLLECTIONID\"= \"SERVICECONDITIONS\".\"COLLECTIONID\" (+)  AND \t" +
			"\"CONSOLIDATIONS\".\"CONSOLIDATIONID\"= \"COLLECTIONS\".\"CONSOLIDATIONID\" AND \"CONSOLIDATIONS\".\"APPLICATION\"= ? and \"MANAGEDDEVICES\".\"MANAGEDDEVICEDNS\"= ? " +
			"GROUP BY manageddevicedns,instance,application,service,deleted     ";
    
    private static final String TIME_TODAY = "today";
    private static final String TIME_YESTERDAY = "yesterday";
    /**
     * Shared by all callers and rebuilt by setTemplates. SlaSolutionListener adds and removes
     * entries as solutions change, so the list must exist before that listener is registered.
     */
    private static SLATestTemplates testTemplates = null;
    /**
     * Default-category samples come from here when no stored SLA serves as the sample for an
     * application.
     */
    private static UserServiceLevelAgreements slaSamples = null;
    public static final String TEST_TEMPLATE_NAME = "default";
    /**
     * Created eagerly, but its store stays null until startup() runs, so methods that read
     * slaStore fail before then.
     */
    private static SlaManager instance = new SlaManager();
    /**
     * Set by startup(); every read of user SLAs in this class goes through it.
     */
    protected SlaStore slaStore;  //store of UserServiceLevelAgreements, with addl info not necessarily used server-side

    public static SlaManager getInstance() {
        return instance;
    }

    //Holds additional information regarding "UserServiceLevelAgreement" for use by webui and components
    //but not sent to the engine
    protected static class SlaStore implements Serializable {
        private static final long serialVersionUID = 1L;

        private static final String CONFIG_FILE = "/config/webui_slaStore.xml";

        private long slaScheduleCounter = 0;
        /**
         * Maps each SLA name to its StoredSlaInfo. Names are compared exactly here, unlike in the
         * case-insensitive maps built by the status readers. Every mutating method rewrites the
         * whole XML file, so after a successful call the file mirrors this map.
         */
        HashMap slaInfo = new HashMap();

        /**
         * Builds "SLAINTERNAL_" followed by the current time in milliseconds. As a side effect the
         * store file is rewritten, and a save failure aborts the call before any name is returned.
         */
        public synchronized String nextScheduleName() throws FirenzeException {
        	java.util.Calendar cal = java.util.Calendar.getInstance();
        	String name = "SLAINTERNAL_" + Long.toString(cal.getTimeInMillis());
        	save();
        	return name;
        }

        /**
         * The SLA's name is the key, so putting an SLA whose name already exists replaces the
         * earlier entry; the file is then rewritten.
         */
        public synchronized void put(StoredSlaInfo info) throws FirenzeException {
        	slaInfo.put(info.getUserSla().getName(), info);
        	save();
        }
        
        /**
         * Reads never touch the file. Returns null for an unknown name.
         */
        public synchronized StoredSlaInfo get(String name) {
            return (StoredSlaInfo)slaInfo.get(name);
        }

        /**
         * The file is rewritten only when an entry was actually removed, so removing an unknown
         * name leaves the file alone.
         */
        public synchronized void remove(String name) throws FirenzeException {
            Object val = slaInfo.remove(name);
            if(val != null) {
                save();
            }
        }

        /**
         * Returns a new list, so callers can iterate without holding the lock while other threads
         * put or remove entries.
         */
        public synchronized Collection getValues() {
            ArrayList list = new ArrayList();
            list.addAll(slaInfo.values());
            return list;
        }

        /**
         * The config path is resolved to a URL and then to a local file path, the same location
         * that save() writes.
         */
        private static File getFile() {
            return new File(WebuiUtils.getUrl(CONFIG_FILE).getFile());
        }

        /**
         * A missing file yields an empty store rather than an error, so a first start needs no
         * file. An unreadable file makes the unmarshal throw and startup fail.
         */
        public static SlaStore load() throws FirenzeException {
        	SlaStore store = new SlaStore();
            if(getFile().exists()) {
            	UserServiceLevelAgreements slas = (UserServiceLevelAgreements)SolutionsManager.slaXutil.unmarshal(WebuiUtils.getUrl(CONFIG_FILE));
            	for (Iterator it=slas.getUserServiceLevelAgreement().iterator(); it.hasNext();) {
            		UserServiceLevelAgreement sla = (UserServiceLevelAgreement)it.next();
                    store.slaInfo.put(sla.getName(), new StoredSlaInfo(sla));
            	}
            }
            return store;
        }

        /**
         * Gathers every stored SLA into one UserServiceLevelAgreements document and marshals it
         * over the file, replacing any earlier content. An IOException is rethrown as
         * FirenzeIoException.
         */
        private synchronized void save() throws FirenzeException {
        	UserServiceLevelAgreements slas = new UserServiceLevelAgreements();
            for(Iterator iter = slaInfo.values().iterator(); iter.hasNext();) {
            	StoredSlaInfo info = (StoredSlaInfo)iter.next();
            	slas.addUserServiceLevelAgreement(info.getUserSla());
            }
            try {
                FileWriter w = new FileWriter(WebuiUtils.getUrl(CONFIG_FILE).getFile());
                SolutionsManager.slaXutil.marshal(w, slas);
                w.close();
            } catch(IOException e) {
                throw new FirenzeIoException("Unable to marshal SLA store to xml", e);
            }
        }
    }

    /**
     * Keeps the static template and sample lists in step with installed solutions.
     */
    private static class SlaSolutionListener implements ISolutionListener {

        public void solutionAdded(SolutionAssets newSolution) {
            testTemplates.getSLATestTemplate().addAll(newSolution.getSlaTemplates().getSLATestTemplate());
            slaSamples.getUserServiceLevelAgreement().addAll(newSolution.getSlaSamples().getUserServiceLevelAgreement());
        }

        public void solutionReloaded(SolutionAssets oldSolution,
                SolutionAssets newSolution) {
            // Removing first means the old solution's templates and samples are gone before the
            // new ones are appended.
            solutionRemoved(oldSolution);
            solutionAdded(newSolution);
        }

        public void solutionRemoved(SolutionAssets oldSolution) {
            testTemplates.getSLATestTemplate().removeAll(oldSolution.getSlaTemplates().getSLATestTemplate());
            slaSamples.getUserServiceLevelAgreement().removeAll(oldSolution.getSlaSamples().getUserServiceLevelAgreement());
        }
    };

    /**
     * Protected, so callers obtain the shared object through getInstance().
     */
    protected SlaManager() {
	}

	/**
	 * The order matters. The template and sample lists are built before the listener is
	 * registered, because the listener changes them. The store is loaded before any request can
	 * read it, and dashboard status state is set up last.
	 */
	public static void startup() throws FirenzeException {
        setTemplates();
        loadSLASamples();

        instance.slaStore = SlaStore.load();
        SolutionsManager.addSolutionListener(new SlaSolutionListener());

        SlaDashboardManager.initSlaStatusHash();
    }

	public ServiceLevelAgreement[] listSla() {
        return null;
    }
    
	/**
	 * Registers a one-off schedule from startTime to endTime, asks the consolidator to suspend the
	 * named SLAs on it, then records the reason and schedule name on each stored SLA. If
	 * registering the schedule fails, nothing is sent and nothing is stored. If the suspend
	 * request fails, its exception propagates before the store is touched.
	 */
	public void scheduleMaintenance(String[] slaNames, Date startTime, Date endTime, String reason, String user) throws FirenzeException{
        SetSuspendSchedule setSuspendSchedule = new SetSuspendSchedule();
        setSuspendSchedule.setReason(reason);
        setSuspendSchedule.setUser(user);
        ServiceLevelAgreementNames names = new ServiceLevelAgreementNames();
        for (int i=0;i<slaNames.length;i++) {
        	names.addServiceLevelAgreementName(slaNames[i]);
        }
        setSuspendSchedule.setServiceLevelAgreementNames(names);

        Schedule schedule;
        // Declared outside the try so the later loop can stamp the same name onto each stored SLA.
        String scheduleName = "";
        try{
        	 schedule = new Schedule();
        	 schedule.setInterval(new Integer(1));
        	 Calendar c = new Calendar();
        	 schedule.setCalendar(c);
        	 c.setStartDate(startTime);
        	 c.setEndDate(endTime);
        	 // Takes a fresh "SLAINTERNAL_" name, which is what lets listSlaUserSuspendSchedules
        	 // find this schedule later.
        	 scheduleName = slaStore.nextScheduleName();	 
        	 schedule.setName(scheduleName);
        	 schedule.setDescription("SLA Suspend schedule from "+DateTime.formatDate(startTime) + " to " + DateTime.formatDate(endTime));
        	 EngineManager.registerSchedule(schedule);
        }catch(FirenzeException e){
        	throw new FirenzeException("Unable to register suspend schedule, SLAs were not suspended", e);
        }
        // The request refers to the schedule only by name, so the schedule must be registered
        // before this request is sent.
        setSuspendSchedule.setSchedule(schedule.getName());

        sendRequest("Suspend SLAs", setSuspendSchedule);

        for (int i=0;i<slaNames.length;i++) {
        	// Each stored SLA is updated in place and saved again through addSlaToStore, which
        	// replaces the entry with the same name.
        	UserServiceLevelAgreement userSla = getSla(slaNames[i]);
        	userSla.setSuspendReason(reason);
        	userSla.setSuspendSchedule(scheduleName);
        	addSlaToStore(userSla);
        }
    }
    
	/**
	 * Sends the registration to the consolidator. Only after a successful reply are the engine's
	 * SLA assets registered through DeploymentManager; a failed request skips that step.
	 */
	private void addSla(ServiceLevelAgreement sla) throws FirenzeException {
        RegisterServiceLevelAgreement req = new RegisterServiceLevelAgreement();
        req.setServiceLevelAgreement(sla);
        RegisterServiceLevelAgreementResponse res = (RegisterServiceLevelAgreementResponse)sendRequest("Register SLA", req);
        DeploymentManager.registerEngineAssets("SLA");
    }

	/**
	 * Despite its name, the list holds UserServiceLevelAgreement objects, and only their names are
	 * sent. The count follows the number of names added, so three SLAs end with a count of 3; an
	 * empty list sends no names and leaves the count unset.
	 */
	public void setMaintenanceSchedule(String scheduleName, ArrayList slaNames) throws FirenzeException{
		
		SetMaintenanceSchedule mSchedule = new SetMaintenanceSchedule();
		mSchedule.setSchedule(scheduleName);
				
		ServiceLevelAgreementNames sNames = new ServiceLevelAgreementNames();
		int index = 1;		
		UserServiceLevelAgreement sla;
		for(Iterator iter = slaNames.iterator(); iter.hasNext(); ){
			sla = (UserServiceLevelAgreement)iter.next();
			sNames.addServiceLevelAgreementName(sla.getName());
			sNames.setCount(index);
			index++;
		}
		
		mSchedule.setServiceLevelAgreementNames(sNames);
        sendRequest("Set maintenance schedule", mSchedule);
		
	}

	/**
	 * The map is case-insensitive and seeded from the local store. Consolidator status is attached
	 * only to names the store already knows, so SLAs unknown to the engine keep a null status. A
	 * failure is logged and whatever was collected so far is returned, so the SLA screens still list
	 * the stored SLAs.
	 */
	public Map getSlaStatus() throws FirenzeException {
		return getSlaStatus(false);
	}

	/**
	 * As getSlaStatus(), but with strict any failure is thrown as a FirenzeException.
	 */
	private Map getSlaStatus(boolean strict) throws FirenzeException {
        // Case-insensitive keys let the consolidator's names match stored names that differ only
        // in letter case.
        TreeMap slaStatusMap = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
		 try {
		// Seeding from the store first means every stored SLA appears even when the consolidator
		// request below fails.
		for (Iterator it=slaStore.getValues().iterator(); it.hasNext();) {
			StoredSlaInfo info = (StoredSlaInfo)it.next();
			slaStatusMap.put(info.getUserSla().getName(), new SlaStatus(info));
		}        
		
		GetServiceLevelAgreementStatusResponse res =
			(GetServiceLevelAgreementStatusResponse)sendRequest("get SLA status", new GetServiceLevelAgreementStatus());
		for (Iterator it=res.getServiceLevelAgreementStatus().iterator(); it.hasNext();) {
			ServiceLevelAgreementStatus conStatus = (ServiceLevelAgreementStatus)it.next();
			// Statuses for names the store does not hold are dropped.
			SlaStatus status = (SlaStatus)slaStatusMap.get(conStatus.getName());
			if(status != null) {
				status.setStatus(conStatus);
			}
		} 
		} catch(Exception ex)
		{
			// removeSlas relies on strict mode, so a consolidator failure stops it before any SLA
			// is deleted.
			if (strict) {
				throw new FirenzeException("Unable to get SLA status", ex);
			}
			logErr.log("Unable to get SLA status", ex);
		}
		return slaStatusMap;
    }
    
	/**
	 * Maps each service condition of the SLA to its measured object id, clustered conditions
	 * included. Any failure, including an unknown SLA or an unreachable consolidator, is caught
	 * silently and yields an empty or partial map.
	 */
	public Map<String, Integer> getScStatus(String slaName) throws FirenzeException {
        TreeMap scStatusMap = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
		try {
			GetServiceConditionStatus req = new GetServiceConditionStatus();
			req.setServiceLevelAgreement(slaName);
			req.setIncludeClustered(true);
			GetServiceConditionStatusResponse res =
				(GetServiceConditionStatusResponse)sendRequest("get Service Condition status", req);
			for (ServiceConditionStatus scStatus : res.getServiceConditionStatus()) {
				scStatusMap.put(scStatus.getServiceCondition(), scStatus.getMeasuredObjectId());
			} 
		} catch(Exception ex) {}
		return scStatusMap;
    }

	/**
	 * Returns "start;end" as two local timestamps. For "yesterday" (in any letter case) the range
	 * is the whole previous day, from 00:00:00 to 23:59:59. Any other value, including "today",
	 * gives a range from midnight today to now. A null filter throws NullPointerException.
	 */
	public String setTimeRange(String timeFilter){
		java.util.Calendar cal = java.util.Calendar.getInstance();
		String startTime = "";
		String endTime = "";
		
		if (timeFilter.equalsIgnoreCase(TIME_YESTERDAY)){
			cal.add(java.util.Calendar.DATE,-1);
			// Milliseconds are cleared here and not set again later, so yesterday's end time is
			// 23:59:59.000.
			cal.set(java.util.Calendar.MINUTE,0);
			cal.set(java.util.Calendar.SECOND,0);
			cal.set(java.util.Calendar.MILLISECOND, 0);
			cal.set(java.util.Calendar.HOUR_OF_DAY,0);
			startTime = DateTime.formatDate(cal.getTime(), DateTime.FULL_LOCAL);
			cal.set(java.util.Calendar.MINUTE,59);
			cal.set(java.util.Calendar.SECOND,59);
			cal.set(java.util.Calendar.HOUR_OF_DAY,23);
			endTime = DateTime.formatDate(cal.getTime(), DateTime.FULL_LOCAL);
		} else {		
			// The end is captured first, because the same calendar is then moved back to midnight
			// to give the start.
			endTime = DateTime.formatDate(cal.getTime(), DateTime.FULL_LOCAL);			
			cal.set(java.util.Calendar.MINUTE,0);
			cal.set(java.util.Calendar.SECOND,0);
			cal.set(java.util.Calendar.MILLISECOND, 0);
			cal.set(java.util.Calendar.HOUR_OF_DAY,0);
			startTime = DateTime.formatDate(cal.getTime(), DateTime.FULL_LOCAL);
		}
		return startTime + ";" + endTime;
	}

	/**
	 * The range is split on ";" into start and end strings; setTimeRange is evaluated twice, once
	 * for each half.
	 */
	public Map getSlaStatusDashboard(String timeFilter) throws FirenzeException {
		String startTime = setTimeRange(timeFilter).split(";")[0]; 
		String endTime = setTimeRange(timeFilter).split(";")[1];
		return getSlaStatusDashboardAll(startTime, endTime);
    }

	/**
	 * Uses the same range logic as above, restricted to the given SLA names.
	 */
	public Map getSlaStatusDashboard(String timeFilter, String slaNames[]) throws FirenzeException {
		String startTime = setTimeRange(timeFilter).split(";")[0]; 
		String endTime = setTimeRange(timeFilter).split(";")[1];
		return getSlaStatusDashboardForSlaNames(startTime, endTime, slaNames);
    }
	
	/**
	 * Uses the same range logic for one SLA; hideHealthyMds is passed on to the database step.
	 */
	public Map getSlaStatusDashboardForSla(String timeFilter, String slaName, boolean hideHealthyMds) throws FirenzeException {
		String startTime = setTimeRange(timeFilter).split(";")[0]; 
		String endTime = setTimeRange(timeFilter).split(";")[1];
		return getSlaStatusDashboardOne(slaName, startTime, endTime, hideHealthyMds);
	}

	/**
	 * Works in three stages in a fixed order. It seeds one dashboard entry per stored SLA, lets
	 * SlaDashboardManager fill database figures for every seeded entry over the range, and then
	 * attaches the consolidator's current status. Unlike getSlaStatus, a consolidator failure here
	 * propagates to the caller.
	 */
	public Map getSlaStatusDashboardAll(String startTime, String endTime) throws FirenzeException {
		TreeMap slaDashboardMap = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
		
		/*
		 *  create the sladashboardmap with the user defined slas
		 */
        for(Iterator iter = slaStore.getValues().iterator(); iter.hasNext();) {
        	StoredSlaInfo info = (StoredSlaInfo)iter.next();
        	UserServiceLevelAgreement userSla = info.getUserSla(); 
        	String slaName = userSla.getName();
        	SlaStatusDashboard slaDashboard = new SlaStatusDashboard(slaName, userSla.getDescription());
        	slaDashboard.setUserSla(userSla);
        	slaDashboardMap.put(userSla.getName(), slaDashboard);			
        }

        /*
         *  fill in the database info for each user defined sla
         */
        SlaDashboardManager.getSlaInfoDbAll(slaDashboardMap, startTime, endTime);

		/*
         *  get the current status for each user defined sla also
         */
		GetServiceLevelAgreementStatusResponse res =
			(GetServiceLevelAgreementStatusResponse)sendRequest("get SLA status", new GetServiceLevelAgreementStatus());
		for (Iterator it=res.getServiceLevelAgreementStatus().iterator(); it.hasNext();) {
			ServiceLevelAgreementStatus conStatus = (ServiceLevelAgreementStatus)it.next();

			// The lookup ignores case; statuses for SLAs not in the store are ignored.
			SlaStatusDashboard slaDrd = (SlaStatusDashboard)slaDashboardMap.get(conStatus.getName());
			if(slaDrd != null) {
				slaDrd.setConStatus(conStatus);
			}

		}

		return slaDashboardMap;
	}
	
	/**
	 * Works like getSlaStatusDashboardAll, but only stored SLAs whose names appear in slaNames are
	 * seeded, so the database and status steps see only those.
	 */
	public Map getSlaStatusDashboardForSlaNames(String startTime, String endTime, String slaNames[]) throws FirenzeException {
		TreeMap slaDashboardMap = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);		
		/*
		 * create the sladashboardmap with the user defined slas
		 */
        for(Iterator iter = slaStore.getValues().iterator(); iter.hasNext();) {
        	StoredSlaInfo info = (StoredSlaInfo)iter.next();
        	UserServiceLevelAgreement userSla = info.getUserSla(); 
        	String slaName = userSla.getName();
        	// This membership test is case-sensitive, unlike the map, so a name that differs only
        	// in case from the stored one is left out. A null array throws NullPointerException.
        	if (Arrays.asList(slaNames).contains(slaName)) {
	        	SlaStatusDashboard slaDashboard = new SlaStatusDashboard(slaName, userSla.getDescription());
	        	slaDashboard.setUserSla(userSla);
	        	slaDashboardMap.put(userSla.getName(), slaDashboard);			
        	}
        }

        /*
         *  fill in the database info for each user defined sla
         */
        SlaDashboardManager.getSlaInfoDbAll(slaDashboardMap, startTime, endTime);

		/*
         *  get the current status for each user defined sla also
         */
		GetServiceLevelAgreementStatusResponse res =
			(GetServiceLevelAgreementStatusResponse)sendRequest("get SLA status", new GetServiceLevelAgreementStatus());
		for (Iterator it=res.getServiceLevelAgreementStatus().iterator(); it.hasNext();) {
			ServiceLevelAgreementStatus conStatus = (ServiceLevelAgreementStatus)it.next();

			SlaStatusDashboard slaDrd = (SlaStatusDashboard)slaDashboardMap.get(conStatus.getName());
			if(slaDrd != null) {
				slaDrd.setConStatus(conStatus);
			}

		}
		return slaDashboardMap;
	}

	/*
	 * Builds the dashboard map for a single Sla
	 */
	public Map getSlaStatusDashboardOne(String slaName, String startTime, String endTime, boolean hideHealthyMds) throws FirenzeException {
		TreeMap slaDashboardMap = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
		
		/*
		 *  create the sladashboardmap with the given sla
		 */
        UserServiceLevelAgreement userSla = getSla(slaName);
        // An unknown name returns the empty map at once, without querying the database or the
        // consolidator.
        if (userSla == null) {
        	return slaDashboardMap;
        }
    	SlaStatusDashboard slaDashboard = new SlaStatusDashboard(slaName, userSla.getDescription());
    	slaDashboard.setUserSla(userSla);
    	slaDashboardMap.put(slaName, slaDashboard);	

        /*
         *  fill in the database info for the given sla
         */
		SlaDashboardManager.getSlaInfoDbOne(slaDashboardMap, slaName, startTime, endTime, hideHealthyMds);

		/*
         *  get the current status for the sla also
         */
		GetServiceLevelAgreementStatusResponse res =
			(GetServiceLevelAgreementStatusResponse)sendRequest("get SLA status", new GetServiceLevelAgreementStatus());
		for (Iterator it=res.getServiceLevelAgreementStatus().iterator(); it.hasNext();) {
			ServiceLevelAgreementStatus conStatus = (ServiceLevelAgreementStatus)it.next();

			SlaStatusDashboard slaDrd = (SlaStatusDashboard)slaDashboardMap.get(conStatus.getName());
			if(slaDrd != null) {
				slaDrd.setConStatus(conStatus);
			}
		}

		return slaDashboardMap;
	}

	/**
	 * Returns the stored names sorted in natural, case-sensitive order.
	 */
	public ArrayList getSlaNamesList() throws FirenzeException {
		ArrayList al = new ArrayList();
		TreeSet slaNames = null;
        try {
        	for(Iterator iter = slaStore.getValues().iterator(); iter.hasNext();) {
        		StoredSlaInfo info = (StoredSlaInfo)iter.next();
        		// With an empty store the set is never created, so the copy below throws. The
        		// catch then returns the empty list made at the start.
        		if(slaNames == null) {
        			slaNames = new TreeSet();
        		}
        		String name = info.getUserSla().getName();
        		slaNames.add(name);
        	}
        	al = new ArrayList(slaNames);
        } catch (Exception ex) {}
        return al;
	}
	
	/**
	 * Returns null rather than an empty list when the store is empty; callers such as
	 * lookupSLASample and getSlaForMd test for null.
	 */
	public ArrayList getSlaList(){
		ArrayList slaList = null;
		for(Iterator iter = slaStore.getValues().iterator(); iter.hasNext();) {
        	StoredSlaInfo info = (StoredSlaInfo)iter.next();
        	UserServiceLevelAgreement userSla = info.getUserSla(); 
        	if(slaList == null) {
        		slaList = new ArrayList();
        	}
        	slaList.add(userSla);
		}
		return slaList;
	}
    
    /**
     * Maps each name to its description as display text, falling back to the name when the
     * description is blank, sorted by name. Any error yields an empty map instead of a partial
     * one.
     */
    public TreeMap getSlaNamesAndDisplayNamesMap() throws FirenzeException {
    	TreeMap names = new TreeMap();
        try {
        	for(Iterator iter = slaStore.getValues().iterator(); iter.hasNext();) {
        		StoredSlaInfo info = (StoredSlaInfo)iter.next();
        		String name = info.getUserSla().getName();
        		String displayName = info.getUserSla().getDescription();
        		if(StringUtils.isWhiteSpace(displayName)) {
        			displayName = name;
        		}
        		names.put(name, displayName);
        	}
	    } catch (Exception ex) {
	    	names = new TreeMap();
	    }
	    return names;
	}
	
	/**
	 * True when any stored SLA uses the given name as its maintenance schedule.
	 */
	public boolean isScheduleInUse(String name){
		for(Iterator iter = slaStore.getValues().iterator(); iter.hasNext();) {
        	StoredSlaInfo info = (StoredSlaInfo)iter.next();
        	UserServiceLevelAgreement userSla = info.getUserSla(); 
			if(StringUtils.equalsNullSafe(userSla.getMaintenanceSchedule(), name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The SLA named slaName is excluded, so an SLA being edited does not count its own collection
	 * schedule as in use.
	 */
	public boolean isCollectionScheduleInUse(String schName, String slaName){
		for(Iterator iter = slaStore.getValues().iterator(); iter.hasNext();) {
        	StoredSlaInfo info = (StoredSlaInfo)iter.next();
        	UserServiceLevelAgreement userSla = info.getUserSla();
			if(StringUtils.equalsNullSafe(userSla.getCollectionSchedule(), schName) && 
			   !StringUtils.equalsNullSafe(userSla.getName(), slaName)) {
				return true;
			}			
		}
		return false;
	}
	
	/**
	 * Lists the stored SLAs whose maintenance schedule equals the name; the list is empty when
	 * none do.
	 */
	public ArrayList getSlaListWithSchedule(String name){
		ArrayList slaList = new ArrayList();
		for(Iterator iter = slaStore.getValues().iterator(); iter.hasNext();) {
        	StoredSlaInfo info = (StoredSlaInfo)iter.next();
        	UserServiceLevelAgreement userSla = info.getUserSla(); 
			if(StringUtils.equalsNullSafe(userSla.getMaintenanceSchedule(), name)) {		    
			    slaList.add(userSla);
			}
		}
		return slaList;	
	}
    
    /**
     * The root item is expanded and sorted. Each child is keyed by the SLA name and labelled with
     * its display name, or with the name when the display name is null.
     */
    public Tree buildSlaTree() {
        Tree slaTree = new Tree("Service Level Agreement", "Service Level Agreement", null);
        slaTree.setExpanded(true);
        slaTree.setSorted(true);

	    for(Iterator iter = slaStore.getValues().iterator(); iter.hasNext();) {
	    	StoredSlaInfo info = (StoredSlaInfo)iter.next();
	    	UserServiceLevelAgreement userSla = info.getUserSla(); 
        	String displayName = userSla.getDisplayName();
            MenuItem slaItem = new MenuItem(userSla.getName(), displayName != null ? displayName : userSla.getName(), slaTree);
            slaTree.addChild(slaItem);
	    }
	    return slaTree;
    }
    
    /**
     * Parses each row's ScheduleXml column into a Schedule. The QueryInfo is shut down in finally,
     * whether the rows were read or an error occurred.
     */
    public Collection listSlaUserSchedules() throws FirenzeException {
    	QueryInfo info = null;
        try {
            info = sendQuery(SQL_SLA_SCHEDULES, null); 

            ResultSet rs = info.getRs();
            ArrayList schedules = new ArrayList();
            while(rs.next()) {
                String xml = rs.getString(1);
                schedules.add(new Schedule(xml));
            }
            return schedules;
        } catch(SQLException e) {
            throw new FirenzeException("Unable to list maintenance schedules", e);
        } catch(FirenzeException e) {
            throw new FirenzeException("Unable to list maintenance schedules", e);
        } finally {
        	if (info != null) info.shutdown();
        }
    }
    
    /**
     * Follows the same pattern as listSlaUserSchedules, over the "SLAINTERNAL_" suspend schedules.
     */
    public Collection listSlaUserSuspendSchedules() throws FirenzeException {
    	QueryInfo info = null;
        try {
            info = sendQuery(SQL_SLA_SUSPENDSCHEDULES, null); 

            ResultSet rs = info.getRs();
            ArrayList schedules = new ArrayList();
            while(rs.next()) {
                String xml = rs.getString(1);
                schedules.add(new Schedule(xml));
            }
            return schedules;
        } catch(SQLException e) {
            throw new FirenzeException("Unable to list suspend schedules", e);
        } catch(FirenzeException e) {
            throw new FirenzeException("Unable to list suspend schedules", e);
        } finally {
        	if (info != null) info.shutdown();
        }
    }
    
    /**
     * Follows the same pattern, over the "SLACOL_" schedules and EveryFive.
     */
    public Collection listSlaUserCollectionSchedules() throws FirenzeException {
    	QueryInfo info = null;
        try {
            info = sendQuery(SQL_SLA_COLLECTIONSCHEDULES, null); 

            ResultSet rs = info.getRs();
            ArrayList schedules = new ArrayList();
            while(rs.next()) {
                String xml = rs.getString(1);
                schedules.add(new Schedule(xml));
            }
            return schedules;
        } catch(SQLException e) {
            throw new FirenzeException("Unable to list collection schedules", e);
        } catch(FirenzeException e) {
            throw new FirenzeException("Unable to list collection schedules", e);
        } finally {
        	if (info != null)info.shutdown();
        }
    }
    
    
    /**
     * Turns each row into a StartEndDetail of name, start, end and reason; rows arrive grouped by
     * name in start order.
     */
    public Collection getSuspensionHistory() throws FirenzeException {
    	QueryInfo info = null;
        try {
            info = sendQuery(SQL_SLA_SUSPENSIONS, null); 
            ResultSet rs = info.getRs();
            ArrayList history = new ArrayList();
            while(rs.next()) {
            	StartEndDetail rec = new StartEndDetail(rs.getString("Name"), rs.getTimestamp("EffectiveSince"),
            		rs.getTimestamp("EffectiveUntil"), rs.getString("SuspendReason"));
               history.add(rec);
            }
            return history;
        } catch(SQLException e) {
            throw new FirenzeException("Unable to get suspensions", e);
        } catch(FirenzeException e) {
            throw new FirenzeException("Unable to get suspensions", e);
        } finally {
        	if (info != null) info.shutdown();
        }
    }    
    
    /**
     * A name that matches no row is also reported as a failure, through the rowCount check in
     * finally.
     */
    public void removeSlaMaintenanceSchedule(String name) throws FirenzeException {
        int rowCount = 0;
        try{
            rowCount = sendUpdateQuery(SQL_SLA_SCHEDULES_REMOVE, new Object[]{name});
        }catch(FirenzeException e){
            throw new FirenzeException("Unable to remove "+name+" maintenance schedule", e);
        }finally{
        	if(rowCount == 0){
        		throw new FirenzeException("Unable to remove "+name+" maintenance schedule");
        	}
        }
    }
    
    /**
     * A missing schedule is not an error here, unlike in removeSlaMaintenanceSchedule.
     */
    public void removeSlaCollectionSchedule(String name) throws FirenzeException{    	
    	sendUpdateQuery(SQL_SLA_SCHEDULES_REMOVE, new Object[]{name});
    }    
    
    /**
     * Pairs a stored SLA with the consolidator's status for it. The status stays null until
     * getSlaStatus finds a matching name, and removeSlas reads that null to skip sending a delete
     * for an SLA the consolidator does not know.
     */
    public static class SlaStatus {
    	StoredSlaInfo info;
    	ServiceLevelAgreementStatus status;
    	public SlaStatus(StoredSlaInfo info) {
    		this.info = info;
    	}
    	/**
		 * @return the info
		 */
		public StoredSlaInfo getInfo() {
			return info;
		}
		/**
		 * @param info the info to set
		 */
		public void setInfo(StoredSlaInfo info) {
			this.info = info;
		}
		/**
		 * @return the status
		 */
		public ServiceLevelAgreementStatus getStatus() {
			return status;
		}
		/**
		 * @param status the status to set
		 */
		public void setStatus(ServiceLevelAgreementStatus status) {
			this.status = status;
		}
    }

    private String[] getParamValue(Collection col) {
		String val = ((Parameter)col.iterator().next()).getValue();
		String[] vals = val.split(",");
		String[] ret = new String[2];
		
		if(vals.length >= 1)
			ret[0] = vals[0];
		if(vals.length >= 2)
			ret[1] = vals[1];
		
		return ret;
	}    
    
    /**
     * Opens a new TCP connection to the default consolidator on each call, submits the request
     * XML, and turns the reply into an exception when it reports an error. The error check runs
     * before unmarshalling, so callers only receive non-error responses, which they cast to the
     * expected response type.
     */
    protected Object sendRequest(String operation, IXmlable2 req) throws FirenzeException {
        Consolidator server = ComponentsManager.getDefaultConsolidator();
	        try {
	            TcpSocketClient connector = new TcpSocketClient(server.getLocation(), server.getPort(), 600000);
	            SimpleStatisticsServerClient client = new SimpleStatisticsServerClient(connector);
	            String requestXml = req.toXml();
	            log.log(requestXml);
	            String responseStr = client.submitRequest("WebuiId", requestXml);
	            
	            try {
                // buildException returns null for a normal reply. An XmlUtilException here means
                // the reply could not be parsed, and it is reported with the request and the raw
                // response.
                ErrorResponseException ex = AbstractManager.buildException(operation, server, requestXml, responseStr);
                if (ex != null) {
                    throw ex;
                }
            } catch(XmlUtilException ex) {
                throw AbstractManager.buildXmlError(operation, server, requestXml, responseStr, ex);
            }
            return SolutionsManager.consolidatorXutil.unmarshal(responseStr);
	        } catch(IOException e) {
	            // I/O failures, including connection problems, are rethrown with the operation
	            // name and the server.
	            throw AbstractManager.buildIoException(operation, server, e);
            }
        }
    
    /**
     * Keeps instances that have no service condition (a null Service from the outer join) and
     * whose name contains no "/". For rows "db1" with a service, "db2" without one and "db3/x"
     * without one, only "db2" is returned.
     */
    public String[] getNonSlaInstances(String md, String app) throws FirenzeException {
    	QueryInfo info = null;
        try {
    		info = sendQuery(SELECT_NON_SLA_INSTANCES, new Object[]{app,md});
            ArrayList instances = new ArrayList();
            ResultSet rs = info.getRs();
            while (rs.next()) {
            	if ((rs.getString("Service") == null) && (rs.getString("instance").indexOf("/") == -1)) {
            		instances.add(rs.getString("instance"));
            	}
            }
            return (String[])instances.toArray(new String[instances.size()]);
        } catch(FirenzeException e) {
            throw new FirenzeException("Error while querying for non-sla instances", e);        	
        } catch (SQLException e) {
            throw new FirenzeException("Error while querying for non-sla instances", e);
        } finally {
        	if (info != null) info.shutdown();
        }
    }
    
    /**
     * Runs the same query but keeps every instance without "/", whether or not a service condition
     * uses it. An instance with several services appears once per service, because the grouping
     * includes the service.
     */
    public String[] getAllInstances(String md, String app) throws FirenzeException {
    	QueryInfo info = null;
        try {
    		info = sendQuery(SELECT_NON_SLA_INSTANCES, new Object[]{app,md});
            ArrayList instances = new ArrayList();
            ResultSet rs = info.getRs();
            while (rs.next()) {
            	if (rs.getString("instance").indexOf("/") == -1) {
            		instances.add(rs.getString("instance"));
            	}
            }
            return (String[])instances.toArray(new String[instances.size()]);
        } catch(FirenzeException e) {
            throw new FirenzeException("Error while querying for non-sla instances", e);        	
        } catch (SQLException e) {
            throw new FirenzeException("Error while querying for non-sla instances", e);
        } finally {
        	if (info != null) info.shutdown();
        }
    }    
    
    /**
     * The caller owns the returned QueryInfo and must shut it down.
     */
    public QueryInfo sendQuery(String sql, Object[] args) throws FirenzeException, RdbException {
    	return sendMultiQuery(new String[] {sql}, args);
    }
    
    /**
     * With one SQL text, the statement is run as a query. With several, each runs in turn, the
     * last one must be a select, and the arguments bind only to the first statement. A failure
     * inside that loop is logged and skipped rather than thrown, so the result set can be null
     * when the final select fails.
     */
    public QueryInfo sendMultiQuery(String[] sqls, Object[] args) throws FirenzeException, RdbException{
    	logActivity.log("Sqls: " + StringUtils.join(sqls, "\n"));
    	if(args != null){
    		logActivity.log(StringUtils.join(args,","));
    	}
    	
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        QueryInfo info = null;
        try{
        	FirenzeProperties props = setFirenzeProperties();
	        // Uses the shared connection named "sla", built from the repository settings in
	        // FirenzeConfig; it is not closed here.
	        conn = RdbControl.getSharedConnection("sla",props);
	        // Read-uncommitted lets these reads see rows that other transactions have not yet
	        // committed.
	        conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
	        if(conn == null) {
	            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
	        }
	        
	        stmt = conn.prepareStatement(sqls[0]);
	        if(args != null){
		        // JDBC parameters are 1-based, hence i+1; for {app, md}, app binds to the first
		        // placeholder.
		        for (int i=0; i<args.length; i++){
		        	if (args[i] instanceof String){
		        		stmt.setString(i+1, (String)args[i]);
		        	} else if (args[i] instanceof java.sql.Date) {
			            stmt.setDate(i+1, (java.sql.Date)args[i]);
			        } else if (args[i] instanceof java.sql.Timestamp) {
			            stmt.setTimestamp(i+1, (java.sql.Timestamp)args[i]);
			        } else if (args[i] instanceof Integer) {
			            stmt.setInt(i+1, (Integer)args[i]);
		        	} else {
		        		stmt.setObject(i+1, args[i]);
		        	}
		        }
	        }
	
	        if (sqls.length == 1) {
	        	rs = stmt.executeQuery();
	        } else {
		        for (int i=0; i<sqls.length; i++) {
		        	try {
			        	if (i == 0) {
				        	stmt.execute();
			        	} else {
				        	stmt = conn.prepareStatement(sqls[i]);
				        	if (i == sqls.length - 1) {
				        		//last one must be select
				        		rs = stmt.executeQuery();
				        	} else {
				        		stmt.execute();
				        	}	        		
			        	}
		        	} catch (SQLException ex) {
		        		if(ex.getErrorCode() != -4004){
		        			//only log if err code is different than -4004
		        			logErr.log("Query is failed: ", ex);
		        		}
		        	}
		        }
	        }
        	// The statement stays open to back the caller's result set; only the error path cleans
        	// up here.
        	info = new QueryInfo(null, stmt, rs);
        	return info;
        } catch(SQLException e) {
        	RdbUtils.cleanUpJdbc(rs, stmt, null);
            String str = "Error executing query " + StringUtils.join(sqls, "\n");
            if(args != null) {
                str += " with args " + StringUtils.join(args, ",");
            }
            throw new FirenzeException(str, e);
        }
	}

    /**
     * Returns the affected row count, where zero means no row matched.
     */
    public int sendUpdateQuery(String sql, Object[] args) throws FirenzeException, RdbException{
    	logActivity.log("Sqls: " + sql);
    	if(args != null){
    		logActivity.log(StringUtils.join(args,","));
    	}
    	
        Connection conn = null;
        PreparedStatement stmt = null;
        int countRow = 0;
        try{
        	FirenzeProperties props = setFirenzeProperties();
	        conn = RdbControl.getSharedConnection("sla",props);
	        if(conn == null) {
	            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
	        }
	        	        
	        stmt = conn.prepareStatement(sql);	        
	        if(args != null){
		        for (int i=0; i<args.length; i++){
	                if (args[i] instanceof String) {
	                    stmt.setString(i+1, (String)args[i]);
	                } else if (args[i] instanceof java.sql.Date) {
	                    stmt.setDate(i+1, (java.sql.Date)args[i]);
	                } else if (args[i] instanceof java.sql.Timestamp) {
	                    stmt.setTimestamp(i+1, (java.sql.Timestamp)args[i]);
	                } else if (args[i] instanceof Integer) {
	                    stmt.setInt(i+1, (Integer)args[i]);
	                } else {
	                	stmt.setObject(i+1, args[i]);
	                }
		        }
	        }
	
	        countRow = stmt.executeUpdate();
	    } catch(SQLException e) {
	        RdbUtils.cleanUpJdbc(null, stmt, null);
	        String str = "Error executing query " + sql;
	        if(args != null) {
	            str += " with args " + StringUtils.join(args, ",");
	        }
	        throw new FirenzeException(str, e);
	    } finally {
	    	// The statement is closed here whether the update succeeded or failed; the shared
	    	// connection stays open.
	    	RdbUtils.cleanUpJdbc(null, stmt, null);
	    }
	    return countRow;
	}
    
    /**
     * Builds connection properties from FirenzeConfig on each call. DatabaseParams defaults to
     * "transport=socket" when unset, and the pool limits come from RdbConnectionPool's defaults.
     */
    private FirenzeProperties setFirenzeProperties() throws ConfigException{
    	FirenzeProperties props = new FirenzeProperties();
    	props.addProperty("DatabaseURL", FirenzeConfig.getStringPropNonNull("DatabaseURL",null));
		props.addProperty("DatabaseDriver", FirenzeConfig.getStringPropNonNull("DatabaseDriver",null));
		props.addProperty("DatabaseName", FirenzeConfig.getStringPropNonNull("DatabaseName",null));
		props.addProperty("DatabaseDirectory", FirenzeConfig.getStringPropNonNull("DatabaseDirectory",null));
		props.addProperty("DatabaseUser", FirenzeConfig.getStringPropNonNull("DatabaseUser",null));
		props.addProperty("DatabasePassword", FirenzeConfig.getStringPropNonNull("DatabasePassword",null));
		props.addProperty("MaxRdbConnections", RdbConnectionPool.DEF_MAX_CONNECTIONS.toString());
		props.addProperty("MaxNewRdbConnWaitSeconds",RdbConnectionPool.DEF_MAX_WAIT_SECONDS.toString());
		props.addProperty("DatabaseParams",FirenzeConfig.getStringPropNonNull("DatabaseParams", "transport=socket"));
		return props;
    }
    
    /**
     * Runs the query on the default shared connection and returns the sql text. The result set and
     * statement are closed before returning.
     */
    public String calculateQuery(String sql, Object[] args) throws FirenzeException, RdbException{
    	Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        QueryInfo info = null;
        try{
	        // Unlike sendMultiQuery, this uses the default shared connection, not the one named
	        // "sla".
	        conn = RdbControl.getSharedConnection();
	        if(conn == null) {
	            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
	        }
	        stmt = conn.prepareStatement(sql);
	        if(args != null){
		        for (int i=0; i<args.length; i++){
		            if (args[i] instanceof String) {
		            	sql.replaceFirst(" \\? ", " "+(String)args[i]+" ");
		                stmt.setString(i+1, (String)args[i]);
		            } else if (args[i] instanceof java.sql.Date) {
		                stmt.setDate(i+1, (java.sql.Date)args[i]);
		            } else if (args[i] instanceof java.sql.Timestamp) {
		                stmt.setTimestamp(i+1, (java.sql.Timestamp)args[i]);
		            } else if (args[i] instanceof Integer) {
		                stmt.setInt(i+1, (Integer)args[i]);
		            } else {
		            	stmt.setObject(i+1, args[i]);
		            }
		        }
	        }
    		rs = stmt.executeQuery();
    		// The result set is closed unread, so the call succeeds or fails only on whether the
    		// statement executes.
    		RdbUtils.cleanUpJdbc(rs, stmt, null);
        	return sql;
        } catch(SQLException e) {
        	RdbUtils.cleanUpJdbc(rs, stmt, null);
            String str = "Error executing query " + sql;
            if(args != null) {
                str += " with args " + StringUtils.join(args, ",");
            }
            throw new FirenzeException(str, e);
        }
	}
    
	/**
	 * Fetches status in strict mode, so a consolidator failure stops everything before anything is
	 * deleted. For each name, a delete is sent only if the consolidator reported a status for it,
	 * and the local entry is removed either way. Delete failures are gathered and thrown together
	 * after every name has been handled.
	 */
	public void removeSlas(String[] slaNames) throws FirenzeException {
		WebuiOperationException wox = new WebuiOperationException("Error.webui.SLA.RemoveSlaError", new String[0]);
    	DeleteServiceLevelAgreement del = new DeleteServiceLevelAgreement();
    	Map slaStatus = getSlaStatus(true);
    	
    	for (int i=0; i<slaNames.length; i++) {
    		// One request object is reused, and its name is reset before each send.
    		del.setName(slaNames[i]);
    		
    		SlaStatus status = (SlaStatus)slaStatus.get(slaNames[i]);
    		if(status != null && status.getStatus() != null) {
		        try {
		            sendRequest("remove SLA \"" + slaNames[i] + "\"", del);
		        } catch(FirenzeException e) {
		            wox.addException(e);
		        }
    		}    		
            slaStore.remove(slaNames[i]);
    	}

        if(!wox.isEmpty()) {
            throw wox;
        }
	}
	
	/**
	 * The store is written before registration, so an SLA the consolidator rejects still remains
	 * in the local store.
	 */
	public void addSla(UserServiceLevelAgreement sla) throws FirenzeException{		
		addSlaToStore(sla);
		
		// Converts to the consolidator's form and hands it to the private overload, which sends
		// the request and registers engine assets.
		ConServiceLevelAgreement agreement = new ConServiceLevelAgreement(sla);
		getInstance().addSla(agreement);
	}
	
	/**
	 * Re-registers every stored SLA on a background thread and returns at once. The first failure
	 * ends the loop and is only logged. Because getValues returns a copy, the thread can run while
	 * the store changes.
	 */
	public void reregisterSla() throws FirenzeException {
		if(slaStore != null){
			Thread slaThread = new Thread(){
				public void run(){
					try{
						for(Iterator it=slaStore.getValues().iterator(); it.hasNext();){
							StoredSlaInfo info = (StoredSlaInfo)it.next();
							ConServiceLevelAgreement agreement = new ConServiceLevelAgreement(info.getUserSla());
							getInstance().addSla(agreement);
						}
					} catch (Exception ex){
						logErr.log("Unable to update Sla's after deleting collections ", ex);
					}
				}
			};
			slaThread.start();
		}
	}
	
	/**
	 * Stores and registers each SLA separately; a failure is printed and the loop moves on to the
	 * next SLA.
	 */
	public void addMultiSla(ArrayList slaList){
		UserServiceLevelAgreement sla;
		for(Iterator iter = slaList.iterator(); iter.hasNext();){
			sla = (UserServiceLevelAgreement)iter.next();
			try{
				getInstance().addSla(sla);
			} catch (FirenzeException ex) {
				ex.printStackTrace();
			}
		}		
	}
	
	/**
	 * Replaces any entry with the same name and rewrites the store file.
	 */
	public void addSlaToStore(UserServiceLevelAgreement sla) throws FirenzeException{		
		StoredSlaInfo info = null;
		
		info = new StoredSlaInfo(sla);
		slaStore.put(info);
	}
	
    private HashMap makeCscMap(Collection c) {
        HashMap map = new HashMap();
        for(Iterator it=c.iterator(); it.hasNext();) {
            ClusteredServiceCondition csc = (ClusteredServiceCondition)it.next();
            map.put(csc.getName(), csc);
        }
        return map;
    }

    private HashMap makeScMap(ConsolidatorCollections oldSc) {
        HashMap oldScMap = new HashMap();
        for(Iterator it=oldSc.getConsolidatorCollection().iterator(); it.hasNext();) {
            ConsolidatorCollection col = (ConsolidatorCollection)it.next();
            oldScMap.put(col.getCollection().getServiceCondition().getName(), col);
        }
        return oldScMap;
	}
	
	/**
	 * Returns null for an unknown name, and also when the lookup throws, as it does before startup
	 * while the store is still null.
	 */
	public UserServiceLevelAgreement getSla(String slaName) {
		StoredSlaInfo info = null;
		try{
			info = slaStore.get(slaName);
		} catch(Exception ex) {
			return null;
		}
		
		if(info != null) {
			return info.getUserSla();
		}
		return null;
	}    
	
    /**
     * Wraps one user SLA as the store's value; load and save convert between these and the list of
     * UserServiceLevelAgreement kept in the XML file.
     */
    public static class StoredSlaInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private UserServiceLevelAgreement userSla;
		public StoredSlaInfo(UserServiceLevelAgreement userSla) {
			this.userSla = userSla;
		}

		/**
		 * @return the userSla
		 */
		public UserServiceLevelAgreement getUserSla() {
			return userSla;
		}

		/**
		 * @param userSla the userSla to set
		 */
		public void setUserSla(UserServiceLevelAgreement userSla) {
			this.userSla = userSla;
		}
    }
    
	/**
	 * Matches the application ignoring case. The result is an empty list when nothing matches or
	 * no templates are loaded.
	 */
	public Collection getTemplateList(String tempScApplication) {
		ArrayList listTemplates = new ArrayList();
		if(testTemplates != null && testTemplates.getSLATestTemplate() != null){
			Iterator iter = testTemplates.getSLATestTemplate().iterator();
			SLATestTemplate template;
			while(iter.hasNext()){
				template = (SLATestTemplate)iter.next();
				if(template.getApplication().equalsIgnoreCase(tempScApplication)){
					listTemplates.add(template);
				}
			}
		}
	    return listTemplates;
	}
	
	/**
	 * Copies into a new list, so callers cannot change the shared template list through the
	 * result.
	 */
	public Collection getAllTemplates() {
		ArrayList allTemplates = new ArrayList();
		if(testTemplates!=null && testTemplates.getSLATestTemplate() != null){
			Iterator iter = testTemplates.getSLATestTemplate().iterator();
			SLATestTemplate template;
			while(iter.hasNext()){
				template = (SLATestTemplate)iter.next();
				allTemplates.add(template);
			}
		}
		return allTemplates;
	}
	
	/**
	 * Returns the first template whose application and name both match, ignoring case, or null
	 * when none does.
	 */
	public SLATestTemplate getSLATestTemplateByName(String applicationName, String templateName){
		if(testTemplates != null && testTemplates.getSLATestTemplate() != null){
			Iterator iter = testTemplates.getSLATestTemplate().iterator();
			SLATestTemplate template;
			while(iter.hasNext()){
				template = (SLATestTemplate)iter.next();
				if(template.getApplication().equalsIgnoreCase(applicationName) && template.getName().equalsIgnoreCase(templateName)){
					return template;
				}
			}
		}		
		return null;
	}
	
	/**
	 * Picks the first "Default"-category sample whose first service condition matches the
	 * application and returns a clone rather than the shared sample. Any exception, such as a
	 * sample without conditions, gives null.
	 */
	public UserServiceLevelAgreement getSLASampleByName(String application){
		UserServiceLevelAgreement sample;
		UserServiceCondition sc;
		if(slaSamples != null && slaSamples.getUserServiceLevelAgreement() != null){
			try{
			Iterator iter = slaSamples.getUserServiceLevelAgreement().iterator();
			while(iter.hasNext()){
				sample = (UserServiceLevelAgreement)iter.next();
				if(sample.getCategory().equalsIgnoreCase("Default")){
					sc = sample.getUserServiceConditionByIndex(0);
					if(sc.getApplication().equalsIgnoreCase(application)){
						return sample.clone();					
					}
				}
			}
			} catch(Exception ex)
			{
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Prefers a stored "Default"-category SLA for the application. The loop does not stop at a
	 * match, so the last match in store order wins, and only when none exists is a cloned solution
	 * sample used. A stored SLA is returned as the object the store holds, so changes made to it
	 * are seen by the store at once, though the file is rewritten only on the next save.
	 */
	public UserServiceLevelAgreement lookupSLASample(String application){
		UserServiceLevelAgreement slaSample = null;		
		
		ArrayList slaList = getInstance().getSlaList();
		try{
		if(slaList != null){
			UserServiceLevelAgreement userSla;
			UserServiceCondition userSc;
			for(Iterator iter = slaList.iterator(); iter.hasNext();){
				userSla = (UserServiceLevelAgreement)iter.next();
				if(userSla.getCategory().equalsIgnoreCase("Default")){
					userSc = userSla.getUserServiceConditionByIndex(0);
					if(userSc.getApplication().equalsIgnoreCase(application)){
						slaSample = userSla;
					}
				}
			}
		}
		if(slaSample == null){
			slaSample = getInstance().getSLASampleByName(application);
		}
		
		return slaSample;
		}
		catch (Exception ex)
		{return null;}
	}
	
	/**
	 * Finds the non-default stored SLAs that cover a given instance on a device. Results are keyed
	 * by SLA name, so each SLA is listed once.
	 */
	public Map getSlaForMd(String application, String md, String instance, String component){
		HashMap slaMap = new HashMap();
		ArrayList slaList = getInstance().getSlaList();
		if(slaList != null){
			Iterator iter = slaList.iterator();
			while(iter.hasNext()){
				UserServiceLevelAgreement userSla = (UserServiceLevelAgreement)iter.next();
				if(userSla.getCategory().equalsIgnoreCase("Default")){
					//skip the default templates
					continue;
				}		
				Iterator iter1 = userSla.getUserServiceCondition().iterator();
				while(iter1.hasNext()){
					UserServiceCondition sc = (UserServiceCondition)iter1.next();
					// A condition counts when its application matches, except that a "Transaction"
					// condition must also have the given component. For application "Transaction",
					// component "A" and a condition whose component is "B", the condition is
					// skipped.
					if(sc.getApplication().equalsIgnoreCase(application) && !(sc.getApplication().equalsIgnoreCase("Transaction")&& !sc.getAppComponent().equalsIgnoreCase(component))){
						Iterator iter2 = sc.getAllMdInstances(md).iterator();
						while(iter2.hasNext()){
							ManagedDeviceInstance mdInst = (ManagedDeviceInstance)iter2.next();
							// Both the device DNS and the instance are compared ignoring case.
							if(md.equalsIgnoreCase(mdInst.getManagedDeviceDns()) && instance.equalsIgnoreCase(mdInst.getInstance())){
								slaMap.put(userSla.getName(), userSla);
							}
						}
					}
				}
			}
		}
		return slaMap;
	}
	
	/**
	 * Joins the component of every condition of service in the application's sample. Components
	 * "A" and "B" give ",A,B", and cutting the leading comma leaves "A,B". No sample or no
	 * components gives "".
	 */
	public String getSLASampleComponent(String application){
		String component = "";
		UserServiceLevelAgreement sla = lookupSLASample(application);
		if(sla != null){
			Iterator iter = sla.getUserServiceCondition().iterator();
			UserServiceCondition sc;
			Iterator iter1;
			while(iter.hasNext()){
				sc = (UserServiceCondition)iter.next();
				iter1 = sc.getConditionOfService().iterator();
				while(iter1.hasNext()){
					component += "," + ((ConditionOfService)iter1.next()).getComponent();
				}
			}
			if(!StringUtils.isWhiteSpace(component)){
				component = component.substring(1);
			}
		}
		return component;
	}
	
	/**
	 * Adds the instance to every service condition that has fewer than 10 computers, using the
	 * application's sample when no SLA is passed; conditions with 10 or more are left as they are.
	 * Errors from adding are printed, not thrown.
	 */
	public UserServiceLevelAgreement addMdInstance(String application, String mdName, String instanceName, String component, UserServiceLevelAgreement userSla) {
		if(userSla == null){
			userSla = getInstance().lookupSLASample(application);
		}
		if(userSla != null){
			for(Iterator iter = userSla.getUserServiceCondition().iterator(); iter.hasNext();){
				UserServiceCondition userSc = (UserServiceCondition)iter.next();
				if(userSc.getComputers().size() < 10){
					if(application.equalsIgnoreCase("Transaction")) {
						// For Transaction, the first computer fixes the component of the condition
						// and of its first condition of service. A later computer with another
						// component ends the whole method, leaving the remaining conditions
						// unchanged.
						if(userSc.getComputers().size() == 0){
							userSc.setAppComponent(component);
							userSc.getConditionOfServiceByIndex(0).setComponent(component);
						} else {
							if(!component.equalsIgnoreCase(userSc.getAppComponent()))
							return userSla;
						}
					}
						
					try{
						userSc.addMdInstance(mdName, instanceName);
					} catch (FirenzeException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return userSla;
	}
	
	/**
	 * Works on the application's sample and marks it changed only if some condition actually
	 * dropped the instance.
	 */
	public UserServiceLevelAgreement removeMdInstance(String application, String mdName, String instanceName) {
		UserServiceLevelAgreement userSla = getInstance().lookupSLASample(application);
		if(userSla != null){
			for(Iterator iter = userSla.getUserServiceCondition().iterator(); iter.hasNext();){
				UserServiceCondition userSc = (UserServiceCondition)iter.next();
				ManagedDeviceInstance inst = userSc.removeMdInstance(mdName, instanceName);
				if(inst != null) {
					userSla.setWasChanged(true);
				}
			}
		}
		return userSla;
	}
	
	/**
	 * Limited to conditions of the given application; the SLA is marked changed only when an
	 * instance was found and removed.
	 */
	public UserServiceLevelAgreement removeMdInstanceFromSla(UserServiceLevelAgreement userSla, String app, String mdName, String instanceName) {
		for(Iterator iter = userSla.getUserServiceCondition().iterator(); iter.hasNext();){
			UserServiceCondition userSc = (UserServiceCondition)iter.next();
			if(userSc.getApplication().equalsIgnoreCase(app)){
				ManagedDeviceInstance inst = userSc.removeMdInstance(mdName, instanceName);
				if(inst != null) {
					userSla.setWasChanged(true);
				}
			}
		}
		return userSla;
	}	
	
	/**
	 * Marks the SLA changed for every matching condition, whether or not that condition held
	 * instances of the device.
	 */
	public UserServiceLevelAgreement removeAllMdInstancesFromSla(UserServiceLevelAgreement userSla, String app, String mdName) {		
		for(Iterator iter = userSla.getUserServiceCondition().iterator(); iter.hasNext();){
			UserServiceCondition userSc = (UserServiceCondition)iter.next();
			if(userSc.getApplication().equalsIgnoreCase(app)){
				userSc.removeAllMdInstances(mdName);
				userSla.setWasChanged(true);
			}
		}
		
		return userSla;
	}

	/**
	 * Clears the device from every condition of the sample without setting the changed flag.
	 */
	public UserServiceLevelAgreement removeAllMdInstances(String application, String mdName) {
		UserServiceLevelAgreement userSla = getInstance().lookupSLASample(application);
		if(userSla != null){
			for(Iterator iter = userSla.getUserServiceCondition().iterator(); iter.hasNext();){
				UserServiceCondition userSc = (UserServiceCondition)iter.next();
				userSc.removeAllMdInstances(mdName);
			}
		}
		return userSla;
	}
	
	/**
	 * Returns true as soon as one condition has a non-empty instance collection; a null SLA gives
	 * false.
	 */
	public boolean hasManagedDeviceInstances(UserServiceLevelAgreement userSla){
		if (userSla != null && userSla.getUserServiceCondition() != null) {
			for(Iterator iter = userSla.getUserServiceCondition().iterator(); iter.hasNext();){
				UserServiceCondition userSc = (UserServiceCondition)iter.next();
				if (userSc.getMdInstances() != null) {
					if (!userSc.getMdInstances().isEmpty()) {
						return true;
					}
				}
			}
		}
		return false;
	}
    
    /**
     * Creates the list on first use, then clears it and refills it from every solution's
     * templates, so repeated calls do not pile up entries.
     */
    private static void setTemplates() throws XmlUtilException{
        if(testTemplates == null) {
            testTemplates = new SLATestTemplates();
        }
        testTemplates.clearSLATestTemplates();
        for(Iterator it=SolutionsManager.getSolutionAssets().iterator(); it.hasNext();) {
            SolutionAssets assets = (SolutionAssets)it.next();
            testTemplates.getSLATestTemplate().addAll(assets.getSlaTemplates().getSLATestTemplate());
        }
    }
    
    /**
     * Rebuilds the SLA samples the same way, from every solution's samples.
     */
    private static void loadSLASamples() throws XmlUtilException{
        if(slaSamples == null) {
            slaSamples = new UserServiceLevelAgreements();
        }
        slaSamples.clearUserServiceLevelAgreements();
        for(Iterator it=SolutionsManager.getSolutionAssets().iterator(); it.hasNext();) {
            SolutionAssets assets = (SolutionAssets)it.next();
            slaSamples.getUserServiceLevelAgreement().addAll(assets.getSlaSamples().getUserServiceLevelAgreement());
        }
    }
    
    /**
     * True when the store holds at least one SLA.
     */
    public boolean isSLAs(){
    	if (slaStore.getValues().size()>0){
    		return true;
    	} else {
    		return false;
    	}
    }
    
	public static void main(String[] args) {
		String reg = "\\[([^\\]]+)\\]\\[Version (\\d)+\\]\\[Enterprise OID ([^\\]]*)\\]\\[IP Address ([^\\]]*)\\]\\[Generic ([^\\]]*)\\]\\[Specific ([^\\]]*)\\]\\[Duration ([^\\]]*)\\]\\[SysUpTime ([^\\]]*)\\]\\[SnmpTrap OID ([^\\]]*)\\]\\s(.*)";
		reg = "\\[([^\\]]+)\\]\\[IP Address ([^\\]]*)\\]\\[Facility (\\d+)\\]\\[Severity (\\d+)\\](.*)";
		reg = "(<\\d*>)*([a-zA-Z]{3}\\s{1,}\\d{1,2} \\d{2}:\\d{2}:\\d{2})*(.*)";
		Pattern pat = Pattern.compile("(\\d{1,2})(_{1})(.*)");
		String tmp = "[2008-03-13 00:01:00][Version 1][Enterprise OID .1.3.6.1.4.1.1339.2][IP Address 192.168.5.195][Generic enterpriseSpecific][Specific 123][Duration 0 millisecond][SysUpTime ][SnmpTrapOID ] text";
		tmp = 	"[2008-03-14 13:49:01][Version 1][Enterprise OID .1.3.6.1.4.1.1339.1][IP Address 192.168.5.127][Generic enterpriseSpecific][Specific 17][Duration 6 hours 17 minutes 33 seconds][SysUpTime ][SnmpTrap OID ] .1.3.6.1.4.1.1339.1.1.1: 3 .1.3.6.1.4.1.1339.1.1.2: CLASS .1.3.6.1.4.1.1339.1.1.3: SUBCLASS .1.3.6.1.4.1.1339.1.1.4: test of snmp traps - brief text .1.3.6.1.4.1.1339.1.1.5: test of snmp traps - full text .1.3.6.1.4.1.1339.1.1.6: var1 .1.3.6.1.4.1.1339.1.1.7: var2<NL> .1.3.6.1.4.1.1339.1.1.8: var3 .1.3.6.1.4.1.1339.1.1.9: var4 .1.3.6.1.4.1.1339.1.1.10: var5 ";
		tmp = "[2008-03-24 11:38:23][IP Address 192.168.5.200][Facility 23][Severity 14]testhost.example SyslogGen This is Syslog test message number 1504";
		tmp = "<6>Apr 10 18:02:43 testhost.example SyslogGen This is Syslog test message number 4";
		tmp = "0_192.168.5.200";
		Matcher m = pat.matcher(tmp);
		if(m.matches()){
			for(int i=0; i<=m.groupCount();i++){
			System.out.println("group "+ i+": "+m.group(i));
			}
		} else {
			System.out.println("no");
		}
	}   
}
