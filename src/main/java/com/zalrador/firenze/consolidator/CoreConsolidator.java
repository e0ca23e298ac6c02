package com.zalrador.firenze.consolidator;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.license.LicenseMonitor;
import com.zalrador.firenze.common.license.LicensedComponent;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.GetStatus;
import com.zalrador.firenze.common.model.common.GetStatusResponse;
import com.zalrador.firenze.common.model.common.MaintenanceSchedule;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.RegistrationProgress;
import com.zalrador.firenze.common.model.common.Row;
import com.zalrador.firenze.common.model.common.ServiceCondition;
import com.zalrador.firenze.common.model.common.SuspendSchedule;
import com.zalrador.firenze.common.model.consolidator.ClusteredServiceCondition;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.consolidator.DeleteAgent;
import com.zalrador.firenze.common.model.consolidator.DeleteAgentResponse;
import com.zalrador.firenze.common.model.consolidator.DeleteCollection;
import com.zalrador.firenze.common.model.consolidator.DeleteCollectionResponse;
import com.zalrador.firenze.common.model.consolidator.DeleteManagedDevice;
import com.zalrador.firenze.common.model.consolidator.DeleteManagedDeviceResponse;
import com.zalrador.firenze.common.model.consolidator.DeleteServiceLevelAgreement;
import com.zalrador.firenze.common.model.consolidator.DeleteServiceLevelAgreementResponse;
import com.zalrador.firenze.common.model.consolidator.GetServiceConditionStatus;
import com.zalrador.firenze.common.model.consolidator.GetServiceLevelAgreementStatus;
import com.zalrador.firenze.common.model.consolidator.GetServiceLevelAgreementStatusResponse;
import com.zalrador.firenze.common.model.consolidator.ListCollections;
import com.zalrador.firenze.common.model.consolidator.ListCollectionsResponse;
import com.zalrador.firenze.common.model.consolidator.ListManagedDevices;
import com.zalrador.firenze.common.model.consolidator.ListManagedDevicesResponse;
import com.zalrador.firenze.common.model.consolidator.LoadData;
import com.zalrador.firenze.common.model.consolidator.LoadDataResponse;
import com.zalrador.firenze.common.model.consolidator.ManagedDevices;
import com.zalrador.firenze.common.model.consolidator.RegisterCollection;
import com.zalrador.firenze.common.model.consolidator.RegisterCollectionResponse;
import com.zalrador.firenze.common.model.consolidator.RegisterServiceLevelAgreement;
import com.zalrador.firenze.common.model.consolidator.RegisterServiceLevelAgreementResponse;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;
import com.zalrador.firenze.common.model.consolidator.SetAgentPort;
import com.zalrador.firenze.common.model.consolidator.SetAgentPortResponse;
import com.zalrador.firenze.common.model.consolidator.SetMaintenanceSchedule;
import com.zalrador.firenze.common.model.consolidator.SetMaintenanceScheduleResponse;
import com.zalrador.firenze.common.model.consolidator.SetSuspendSchedule;
import com.zalrador.firenze.common.model.consolidator.SetSuspendScheduleResponse;
import com.zalrador.firenze.common.model.consolidator.SynchronizeCollections;
import com.zalrador.firenze.common.model.consolidator.SynchronizeCollectionsResponse;
import com.zalrador.firenze.common.model.ss.ArchivedRow;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.Schedule;
import com.zalrador.firenze.common.rdb.SchedulesTable;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.consolidator.rdb.Agent;
import com.zalrador.firenze.consolidator.rdb.AgentsTable;
import com.zalrador.firenze.consolidator.rdb.ClusteredServiceConditionsTable;
import com.zalrador.firenze.consolidator.rdb.CollectionsTable;
import com.zalrador.firenze.consolidator.rdb.ConService;
import com.zalrador.firenze.consolidator.rdb.Consolidation;
import com.zalrador.firenze.consolidator.rdb.ConsolidationsTable;
import com.zalrador.firenze.consolidator.rdb.DSlaStoreRollupTable;
import com.zalrador.firenze.consolidator.rdb.FirenzeCollection;
import com.zalrador.firenze.consolidator.rdb.ManagedDevice;
import com.zalrador.firenze.consolidator.rdb.ManagedDevicesTable;
import com.zalrador.firenze.consolidator.rdb.MeasuredObjectsTable;
import com.zalrador.firenze.consolidator.rdb.ServiceConditionsTable;
import com.zalrador.firenze.consolidator.rdb.ServicesTable;
import com.zalrador.firenze.consolidator.tasks.CollectData;
import com.zalrador.firenze.consolidator.tasks.DormantAbleRetryCheck;
import com.zalrador.firenze.consolidator.tasks.ExpireData;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * Main class of the consolidator: loads the data the Statistics Servers collect into the
 * database, serves the consolidator requests and runs the background jobs.
 */
public class CoreConsolidator {
    private static final String VERSION = "1.0.0";
    private static final String PROP_MAX_AGENT_THREADS = "MaxAgentThreads";
    private static final Integer DEF_MAX_AGENT_THREADS = new Integer(15);

    private static FirenzeLogger LOG;
    static {
        System.setProperty("logOwner", "consolidator");
        System.setProperty("FIRENZE_HOME", FirenzeUtils.getFirenzeHome().getAbsolutePath());
        StaticLogger.setIdentity("com.zalrador.firenze");
        ErrorLogger.setIdentity("consolidator.errorlogger");
        LOG = FirenzeLogManager.getLogger(CoreConsolidator.class);
    }

    private static String dns = null;
    private static long requestCounter = 0;

    private final RegistrationProgress progress = new RegistrationProgress();
    private ConsolidatorServer server;
    ManagedDeviceRunner runner;

    public static void main(String[] args) {
        try {
            new CoreConsolidator().start();
            LOG.log("component started at " + DateTime.formatDate(new Date(System.currentTimeMillis())));
            FirenzeLogManager.startupLoggingComplete();
        } catch (ConfigException e) {
            StaticLogger.logError("Fatal config error starting the consolidator.", e);
            System.exit(4);
        } catch (Throwable e) {
            e.printStackTrace();
            StaticLogger.logError("Error starting the consolidator.", e);
            System.exit(4);
        }
    }

    /**
     * The consolidator's own client name at the Statistics Servers; computed once, the same on
     * every run of this host.
     */
    public static synchronized String getDns() {
        if (dns == null) {
            dns = TcpUtils.getCannonicalHostName(TcpUtils.getLocalHostname());
            if (dns == null) {
                dns = TcpUtils.getLocalHostname();
            }
        }
        return dns;
    }

    public static synchronized String nextRequestId() {
        return Long.toString(++requestCounter);
    }

    public static String getVersion() {
        return VERSION;
    }

    void start() throws Exception {
        LOG.log("FIRENZE_HOME: " + FirenzeUtils.getFirenzeHome());
        FirenzeConfig.getPropMan();
        progress.reset();

        ConsolidationsTable.init();
        ManagedDevicesTable.init();
        CollectionsTable.init();
        ServiceConditionsTable.init();
        MeasuredObjectsTable.init();
        ServicesTable.initHistory();
        ClusteredServiceConditionsTable.init();

        server = new ConsolidatorServer(this);
        runner = new ManagedDeviceRunner(FirenzeConfig.getIntPropNonNegative(PROP_MAX_AGENT_THREADS, DEF_MAX_AGENT_THREADS).intValue(),
                server.getOpTimeoutSeconds(), progress);
        LicenseMonitor.getInstance().monitorComponent(LicensedComponent.CONSOLIDATOR, new LicenseExceptionHandler(server));
        server.start();

        new CollectData().schedule();
        new ExpireData().schedule();
        new DormantAbleRetryCheck().schedule();
        new com.zalrador.firenze.consolidator.tasks.SynchronizeCollections(runner).schedule();
    }

    /**
     * Stops the jobs, writes the rows still buffered and closes the database connections.
     */
    void shutdown() {
        if (runner != null) {
            runner.interrupt();
        }
        TaskScheduler.getInstance().shutdown();
        commitBufferedRows();
        RdbControl.close();
    }

    private static void commitBufferedRows() {
        final int insertTimeSeconds = (int) (System.currentTimeMillis() / 1000);
        CollectionsTable.commitBufferedRows();
        ConsolidationsTable.commitBufferedRows(insertTimeSeconds);
        MeasuredObjectsTable.commitSampleTimeUpdates(insertTimeSeconds);
        DSlaStoreRollupTable.commitBufferedRows();
    }

    private void runParallel(Vector<IRunParallel> items, IRunParallel.Method method, String requestId) throws FirenzeException {
        try {
            runner.runParallel(items, method, requestId == null ? "" : requestId);
        } catch (FirenzeException e) {
            throw e;
        } catch (Exception e) {
            throw new FirenzeException(e);
        }
    }

    private Vector<IRunParallel> registerRunners(ConsolidatorCollections conColls, boolean verify, ServiceLevelAgreement sla) {
        Vector<IRunParallel> runners = new Vector<IRunParallel>();
        if (conColls != null) {
            for (Iterator i = conColls.getConsolidatorCollection().iterator(); i.hasNext();) {
                runners.add(new RegisterCollectionRunner((ConsolidatorCollection) i.next(), this, verify, sla));
            }
        }
        return runners;
    }

    public IXmlable2 registerCollection(RegisterCollection request) throws FirenzeException {
        Vector<IRunParallel> runners = registerRunners(request.getConsolidatorCollections(), request.getVerify(), request.getSla());
        runParallel(runners, IRunParallel.Method.REGISTER_COLLECTION, request.getId());
        return new RegisterCollectionResponse(runners.size());
    }

    /**
     * Registers one collection, called by RegisterCollectionRunner.
     */
    void registerCollection(Agent agent, String managedDevice, boolean resolveFqdn, String application, String component,
            String instance, Integer dataLifeDays, String logDetailLevel, Parameters params, FirenzeProperties props,
            com.zalrador.firenze.common.model.common.Schedule schedule, String scheduleName, boolean verify, Double tolerance,
            boolean optional, ServiceCondition serviceCondition, ServiceLevelAgreement sla) throws FirenzeException {
        ManagedDevice md = ManagedDevicesTable.getManagedDevice(managedDevice);
        if (md == null) {
            md = ManagedDevicesTable.insertManagedDevice(managedDevice, agent, resolveFqdn);
        } else if (!md.getAgent().equals(agent)) {
            ManagedDevicesTable.updateAgent(md.getManagedDeviceId(), agent.getAgentId());
        }

        String name = scheduleName != null ? scheduleName : (schedule != null ? schedule.getName() : null);
        Schedule rdbSchedule = name == null ? null : SchedulesTable.getSchedule(name);
        if (rdbSchedule == null && schedule != null) {
            if (name == null) {
                throw new FirenzeException("The collection schedule has no name.");
            }
            rdbSchedule = new Schedule(name, schedule.toXml(), new Timestamp(System.currentTimeMillis()), null, null);
        }

        md.registerCollection(application, component, instance, dataLifeDays == null ? 0 : dataLifeDays.intValue(), params, props,
                rdbSchedule, verify, tolerance == null ? 0 : tolerance.doubleValue(), optional, serviceCondition, sla);
    }

    public IXmlable2 registerServiceLevelAgreement(RegisterServiceLevelAgreement request) throws FirenzeException {
        ServiceLevelAgreement sla = request.getServiceLevelAgreement();
        try {
            // The new service reads its interval while it is built, so a service it replaces
            // goes first and the interval is put before the insert.
            ConService old = ServicesTable.getService(sla.getName());
            if (old != null) {
                ServicesTable.deleteService(old.getService(), false);
            }
            ServicesTable.putIntervalMillis(sla.getName(), sla.getCollectionSchedule());
            ServicesTable.insertService(sla);
        } catch (FirenzeException e) {
            throw e;
        } catch (Exception e) {
            throw new FirenzeException("Failed to register service level agreement " + sla.getName(), e);
        }
        runParallel(registerRunners(sla.getConsolidatorCollections(), true, sla), IRunParallel.Method.REGISTER_COLLECTION, sla.getName());
        for (Iterator i = sla.getClusteredServiceCondition().iterator(); i.hasNext();) {
            ClusteredServiceConditionsTable.insertClusteredServiceCondition((ClusteredServiceCondition) i.next(), sla.getName());
        }
        RegisterServiceLevelAgreementResponse response = new RegisterServiceLevelAgreementResponse();
        response.setResult("Success");
        return response;
    }

    public IXmlable2 deleteService(DeleteServiceLevelAgreement request) throws FirenzeException {
        ServicesTable.deleteService(ServicesTable.getServiceNonNull(request.getName()).getService(), true);
        ClusteredServiceConditionsTable.deleteRollupForService(request.getName());
        DeleteServiceLevelAgreementResponse response = new DeleteServiceLevelAgreementResponse();
        response.setResult("Success");
        return response;
    }

    public IXmlable2 setSuspendSchedule(SetSuspendSchedule request) throws FirenzeException {
        SuspendSchedule schedule = null;
        if (request.getSchedule() != null && request.getSchedule().length() > 0) {
            schedule = new SuspendSchedule(toModelSchedule(request.getSchedule()), request.getReason());
        }
        for (Iterator i = request.getServiceLevelAgreementNames().getServiceLevelAgreementName().iterator(); i.hasNext();) {
            ServicesTable.getServiceNonNull((String) i.next()).setSuspendSchedule(schedule);
        }
        SetSuspendScheduleResponse response = new SetSuspendScheduleResponse();
        response.setResult("Success");
        return response;
    }

    public IXmlable2 setMaintenanceSchedule(SetMaintenanceSchedule request) throws FirenzeException {
        MaintenanceSchedule schedule = null;
        if (request.getSchedule() != null && request.getSchedule().length() > 0) {
            schedule = new MaintenanceSchedule(toModelSchedule(request.getSchedule()));
        }
        for (Iterator i = request.getServiceLevelAgreementNames().getServiceLevelAgreementName().iterator(); i.hasNext();) {
            ServicesTable.getServiceNonNull((String) i.next()).setMaintenanceSchedule(schedule);
        }
        SetMaintenanceScheduleResponse response = new SetMaintenanceScheduleResponse();
        response.setResult("Success");
        return response;
    }

    private static com.zalrador.firenze.common.model.common.Schedule toModelSchedule(String name) throws FirenzeException {
        try {
            return SchedulesTable.getScheduleNonNull(name).toModelObject();
        } catch (FirenzeException e) {
            throw e;
        } catch (Exception e) {
            throw new FirenzeException("Failed to read schedule " + name, e);
        }
    }

    public IXmlable2 setAgentPort(SetAgentPort request) throws FirenzeException {
        AgentsTable.updateAgent(Agent.getInstance(request.getAgent(), null, null, null), request.getTcpPort(), request.getSslTcpPort(),
                request.getUseSsl());
        SetAgentPortResponse response = new SetAgentPortResponse();
        response.setResult("Success");
        return response;
    }

    public IXmlable2 deleteAgent(DeleteAgent request) throws FirenzeException {
        AgentsTable.deleteAgent(request.getName());
        return new DeleteAgentResponse();
    }

    public IXmlable2 deleteManagedDevice(DeleteManagedDevice request) throws FirenzeException {
        ManagedDevicesTable.deleteManagedDevice(request.getName());
        DeleteManagedDeviceResponse response = new DeleteManagedDeviceResponse();
        response.setResult("Success");
        return response;
    }

    /**
     * @return the registered collection of the device, application, component and instance
     * @throws FirenzeException when there is none
     */
    private static FirenzeCollection getRegisteredCollection(ManagedDevice md, String managedDevice, String application,
            String component, String instance) throws FirenzeException {
        Consolidation con = ConsolidationsTable.getConsolidation(application, component);
        FirenzeCollection collection = (md == null || con == null) ? null : CollectionsTable.getCollection(md, con, instance);
        if (collection == null) {
            throw new FirenzeException("No collection " + application + "/" + component + " instance "
                    + instance + " is registered for managed device " + managedDevice);
        }
        return collection;
    }

    public IXmlable2 deleteCollection(DeleteCollection request) throws FirenzeException {
        ManagedDevice md = ManagedDevicesTable.getManagedDevice(request.getManagedDevice());
        FirenzeCollection collection = getRegisteredCollection(md, request.getManagedDevice(), request.getApplication(),
                request.getComponent(), request.getInstance());
        CollectionsTable.deleteCollection(collection, "Deleted by request.");
        try {
            md.deleteCollection(getDns(), request.getInstance(), request.getApplication(), request.getComponent());
        } catch (FirenzeException e) {
            throw e;
        } catch (Exception e) {
            throw new FirenzeException("Failed to delete the collection at the Statistics Server.", e);
        }
        DeleteCollectionResponse response = new DeleteCollectionResponse();
        response.setResult("Success");
        response.setCount(1);
        return response;
    }

    public IXmlable2 synchronizeCollections(SynchronizeCollections request) throws FirenzeException {
        Vector<IRunParallel> agents = new Vector<IRunParallel>();
        if (request.getAgent() != null) {
            agents.add(Agent.getInstance(request.getAgent(), null, null, null));
        } else {
            agents.addAll(AgentsTable.getActiveAgents());
        }
        runParallel(agents, IRunParallel.Method.SYNC_COLLECTIONS, null);
        SynchronizeCollectionsResponse response = new SynchronizeCollectionsResponse();
        response.setResult("Success");
        return response;
    }

    /**
     * Loads the given rows into the registered collection as if a Statistics Server had sent
     * them; rows the collection refuses are counted as rejected.
     */
    public IXmlable2 loadData(LoadData request) throws FirenzeException {
        ManagedDevice md = ManagedDevicesTable.getManagedDevice(request.getManagedDevice());
        FirenzeCollection collection = getRegisteredCollection(md, request.getManagedDevice(), request.getApplication(),
                request.getComponent(), request.getInstance());
        int loaded = 0;
        int rejected = 0;
        Date now = new Date();
        try {
            for (Iterator i = request.getRows().getRow().iterator(); i.hasNext();) {
                Row row = (Row) i.next();
                ArchivedRow archivedRow = new ArchivedRow();
                archivedRow.setCollectionId(new Integer(collection.getCollectionId().asInt()));
                archivedRow.setSampleTime(now);
                archivedRow.setArchiveTime(now);
                for (Iterator j = row.getData().iterator(); j.hasNext();) {
                    archivedRow.addData((String) j.next());
                }
                try {
                    if (collection.loadData(archivedRow)) {
                        loaded++;
                    } else {
                        rejected++;
                    }
                } catch (Exception e) {
                    rejected++;
                    StaticLogger.logWarn("Rejected row " + row.getData() + " for collection " + collection, e);
                }
            }
        } finally {
            commitBufferedRows();
        }
        LoadDataResponse response = new LoadDataResponse();
        response.setNumLoaded(loaded);
        response.setNumRejected(rejected);
        return response;
    }

    public IXmlable2 listManagedDevices(ListManagedDevices request) throws FirenzeException {
        ManagedDevices devices = new ManagedDevices();
        try {
            for (Iterator i = ManagedDevicesTable.getAllManagedDevices().iterator(); i.hasNext();) {
                devices.addManagedDevice(((ManagedDevice) i.next()).toModelObject());
            }
        } catch (FirenzeException e) {
            throw e;
        } catch (Exception e) {
            throw new FirenzeException("Failed to list the managed devices.", e);
        }
        ListManagedDevicesResponse response = new ListManagedDevicesResponse();
        response.setManagedDevices(devices);
        return response;
    }

    public IXmlable2 listCollections(ListCollections request) throws FirenzeException {
        Collection collections;
        if (request.getManagedDevice() != null) {
            ManagedDevice md = ManagedDevicesTable.getManagedDevice(request.getManagedDevice());
            if (md == null) {
                throw new FirenzeException("Unknown managed device " + request.getManagedDevice());
            }
            collections = Arrays.asList(CollectionsTable.getCollections(md.getManagedDeviceId()));
        } else {
            collections = CollectionsTable.getCollections();
        }
        boolean brief = "Brief".equals(request.getType());
        ConsolidatorCollections conColls = new ConsolidatorCollections();
        try {
            for (Iterator i = collections.iterator(); i.hasNext();) {
                FirenzeCollection collection = (FirenzeCollection) i.next();
                conColls.addConsolidatorCollection(brief ? collection.toLightModelObject() : collection.toModelObject());
            }
        } catch (Exception e) {
            throw new FirenzeException("Failed to list the collections.", e);
        }
        ListCollectionsResponse response = new ListCollectionsResponse();
        response.setResult("Success");
        response.setConsolidatorCollections(conColls);
        return response;
    }

    public IXmlable2 getStatus(GetStatus request) throws FirenzeException {
        GetStatusResponse response = new GetStatusResponse();
        response.setResult("Success");
        response.setType(request.getType());
        response.setRegistrationProgress(progress);
        if (!request.isBrief()) {
            FirenzeProperties props = new FirenzeProperties();
            props.addProperty(OperationQueue.getStatusProperty());
            props.addProperty(new Property("NumCollections", CollectionsTable.getNumCollections(), false, false, false));
            props.addProperty(new Property("NumManagedDevices", ManagedDevicesTable.getAllManagedDevices().size(), false, false, false));
            props.addProperty(new Property("NumAgents", AgentsTable.getAllAgents().size(), false, false, false));
            response.setProperties(props);
        }
        return response;
    }

    public IXmlable2 getServiceLevelAgreementStatus(GetServiceLevelAgreementStatus request) throws FirenzeException {
        GetServiceLevelAgreementStatusResponse response = new GetServiceLevelAgreementStatusResponse();
        for (Iterator i = ServicesTable.getServices().iterator(); i.hasNext();) {
            response.addServiceLevelAgreementStatus(((ConService) i.next()).getStatus());
        }
        return response;
    }

    public IXmlable2 getServiceConditionStatus(GetServiceConditionStatus request) throws FirenzeException {
        return ServicesTable.getServiceNonNull(request.getServiceLevelAgreement()).getServiceConditionStatus(request.getIncludeClustered());
    }
}
