/*
 * Keeps three sets of statistic dashboards in static fields: the persisted set read from and
 * written back to config/webui_dashboards.xml, a temporary in-memory set for ad hoc dashboards,
 * and sample dashboards gathered from solution assets. The static initializer fills them by
 * calling startup() once, when the class loads. A dashboard is a list of widget rows. Before
 * widgets can show data, registerCollectionForDashboard clones a consolidator collection per
 * widget and registers it on the device's statistics server under the client name
 * "<dashboard>/StDb". getStatisticForDashboard then pulls archived rows for that client and folds
 * them into each widget's value string. The remaining methods build device, instance, component
 * and measured-object lists for editing screens and adjust sample-based dashboards.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Row;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.common.Statistics;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.ss.Application;
import com.zalrador.firenze.common.model.ss.Applications;
import com.zalrador.firenze.common.model.ss.ArchivedRow;
import com.zalrador.firenze.common.model.ss.DeleteClient;
import com.zalrador.firenze.common.model.ss.GetArchivedData;
import com.zalrador.firenze.common.model.ss.GetArchivedDataResponse;
import com.zalrador.firenze.common.model.ss.GetCollectorProperties;
import com.zalrador.firenze.common.model.ss.GetCollectorPropertiesResponse;
import com.zalrador.firenze.common.model.ss.GetStatisticsResponse;
import com.zalrador.firenze.common.model.ss.RegisterCollection;
import com.zalrador.firenze.common.model.webui.CollectionSettings;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.controller.solutions.SolutionAssets;
import com.zalrador.firenze.webui.graph.custom.statisticdashboard.StatisticDashboardGraphFactory;
import com.zalrador.firenze.webui.model.ApplicationConfig;
import com.zalrador.firenze.webui.model.Menu;
import com.zalrador.firenze.webui.model.MenuItem;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.model.dashboard.StatisticDashboardConfig;
import com.zalrador.firenze.webui.model.dashboard.StatisticDashboards;
import com.zalrador.firenze.webui.model.dashboard.Widget;
import com.zalrador.firenze.webui.model.dashboard.WidgetRow;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Statistic dashboard manager.
 *
 */
public class StatisticDashboardManager extends AbstractManager {
    /**
     * Maximum number of values an xy widget keeps. getStatisticForDashboard trims a widget's
     * archived list to this length and stops scanning rows once it has counted this many non-blank
     * values in one call.
     */
    public static final int NUMBER_POINTS = 11;
    /**
     * Counter shared by every dashboard. registerCollectionForDashboard increments it before each
     * use, so the first cloned collection gets id 100001. The id also becomes the collection id
     * and a suffix of the instance name. startup() never resets it.
     */
    public static int LAST_COLLECTION_ID = 100000;
    /**
     * Persisted dashboards. This stays null until startup() loads the file, and startup() uses
     * that null to decide whether to initialize at all. Lookups and edits throw or return null
     * while it is null.
     */
    private static StatisticDashboards statisticDashboards = null;
    /**
     * Ad hoc dashboards. createNewStatisticDashboard creates this set on first use.
     * saveStatisticDashboardConfig marshals only the persisted set, so nothing here is ever
     * written to the file.
     */
    private static StatisticDashboards statisticDashboards_temp = null;
    /**
     * Binder for documents under dashboard.dtd, mapped to the dashboard model package. It is used
     * for both loading and saving the configuration file.
     */
    private static XmlBindUtil xutil;
    /**
     * Binders for the engine and statistics-server protocol documents, each pointed at its own
     * model package during startup().
     */
    private static XmlBindUtil engineXutil;
    private static XmlBindUtil ssXutil;

    /**
     * Appended to a dashboard name to form the statistics-server client name.
     * registerCollectionForDashboard and cleanUpDashboard build the same string, so changing it
     * affects both registration and cleanup.
     */
    private static final String STDB_POSTFIX = "/StDb";

    /**
     * Samples collected from every solution's assets. loadStDbSamples rebuilds this list, and the
     * sample lookups search it by application.
     */
    private static StatisticDashboards stDbSamples = null;

    /**
     * Only this logger is used below, and only to record each request XML before it is submitted.
     */
    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

    /**
     * Application is starting up; initialize.
     */
    static {
        // Runs when the class is first loaded. A failure is printed and swallowed, so the class
        // still loads. If the configuration file failed to load, statisticDashboards stays null,
        // and a later explicit startup() call repeats the whole sequence.
        try {
            startup();

        } catch (FirenzeException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Initializes the XML binders and loads the dashboard configuration and samples.
     */
    public static void startup() throws FirenzeException{
        try {
            // Makes startup idempotent. Once the persisted set is loaded, further calls do
            // nothing, and that includes not reloading the samples.
            if(statisticDashboards==null) {
                xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/dashboard.dtd"));
                xutil.getCommon().addDefaultPackage(
                    "com.zalrador.firenze.webui.model.dashboard");
                // Makes binding errors throw, so a malformed configuration file surfaces as an
                // exception instead of a partly filled object.
                xutil.getCommon().setThrowExceptionOnError(true);
                engineXutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/engine/engine-protocol.dtd"));
                engineXutil.setDefaultPackage("com.zalrador.firenze.common.model.engine");
                ssXutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/ss/ss-protocol.dtd"));
                ssXutil.setDefaultPackage("com.zalrador.firenze.common.model.ss");
                // The persisted set must be loaded before cleanUpDashboard runs, because cleanup
                // walks its widgets. Cleanup does nothing when the set is null.
                loadStatisticDashboardConfig();

                loadStDbSamples();

                StatisticDashboardGraphFactory.registerFirenzeCharts();

                // Deletes statistics-server clients belonging to every persisted dashboard and
                // clears each widget's collection. As a result, registerCollectionForDashboard
                // builds and registers fresh collections the next time a dashboard is opened.
                cleanUpDashboard();
            }
        } catch (FirenzeException e) {
            e.printStackTrace();
            // Rewraps the failure under a startup error key with no arguments, keeping the
            // original exception as the cause.
            throw new FirenzeException("Error.webui.StatisticDashboardManager.startup", new String[0], e);
        }
    }


    //<editor-fold desc="load and save">
    /**
     * Load the statistic dashboard settings.
     */
    private static void loadStatisticDashboardConfig() throws FirenzeException {
        // The cast assumes the document root binds to StatisticDashboards. Any error from the
        // binder propagates to startup().
        statisticDashboards = (StatisticDashboards)xutil.unmarshal(WebuiUtils.getUrl("config/webui_dashboards.xml"));
    }

    /**
     * Save the statistic dashboard settings.
     */
    public static synchronized void saveStatisticDashboardConfig() throws FirenzeException {
        // The method is synchronized on the class, so two saves cannot interleave writes to the
        // file. It overwrites the file at the same URL that loadStatisticDashboardConfig read
        // from.
        try {
            OutputStreamWriter writer = new OutputStreamWriter(
                    new FileOutputStream(WebuiUtils.getUrl("config/webui_dashboards.xml").getFile()));
            // Writes the whole persisted set, including its count. The writer is closed only after
            // marshalling succeeds.
            xutil.marshal(writer, statisticDashboards);
            writer.close();
        } catch (XmlUtilException e) {
            // Binding and I/O failures are both reported under the same error key, with the cause
            // attached.
            throw new FirenzeException("Error.webui.PrivilegeManager.save", new String[0], e);
        } catch (IOException e) {
            throw new FirenzeException("Error.webui.PrivilegeManager.save", new String[0], e);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Get and set stat dash">
    public static Collection getStatisticDashboardConfig() throws FirenzeException {
        // When nothing is loaded this returns null instead of throwing, unlike the name lookup
        // below. Callers iterating the result must check for null.
        if(statisticDashboards == null) {
            return null;
        } else {
            return statisticDashboards.getStatisticDashboardConfig();
        }
    }

        /**
         * Throws when no ad hoc dashboard has been created yet, because the temporary set only
         * exists after createNewStatisticDashboard.
         */
        public static Collection getStatisticDashboardConfig_temp() throws FirenzeException {
        if(statisticDashboards_temp == null) {
            throw new FirenzeException("Error.webui.StatisticDashboardManager.getStatisticDashboard", new String[]{"No statistic dashboards found."});
        } else {
            return statisticDashboards_temp.getStatisticDashboardConfig();
        }
    }

    /**
     * Linear scan with a case-sensitive equals on the name, returning the first match. It returns
     * null when no name matches and throws only when the set is not loaded.
     */
    public static StatisticDashboardConfig getStatisticDashboardConfig(String name) throws FirenzeException {
        if(statisticDashboards == null) {
            throw new FirenzeException("Error.webui.StatisticDashboardManager.getStatisticDashboard", new String[]{"No statistic dashboards found."});
        } else {
            Iterator i = statisticDashboards.getStatisticDashboardConfig().iterator();
            while(i.hasNext()) {
                StatisticDashboardConfig config = (StatisticDashboardConfig) i.next();
                if(config.getName().equals(name)) {
                    return config;
                }
            }
            return null;
        }      
    }

        /**
         * Same scan as the persisted lookup, but over the temporary set.
         */
        public static StatisticDashboardConfig getStatisticDashboardConfig_temp(String name) throws FirenzeException {
        if(statisticDashboards_temp == null) {
            throw new FirenzeException("Error.webui.StatisticDashboardManager.getStatisticDashboard", new String[]{"No statistic dashboards found."});
        } else {
            Iterator i = statisticDashboards_temp.getStatisticDashboardConfig().iterator();
            while(i.hasNext()) {
                StatisticDashboardConfig config = (StatisticDashboardConfig) i.next();
                if(config.getName().equals(name)) {
                    return config;
                }
            }
            return null;
        }

    }

    /**
     * Rejects a second dashboard with an existing name, using the exact-name lookup. Otherwise it
     * adds the dashboard, bumps the stored count and saves immediately. If the save throws, the
     * dashboard is already added in memory.
     */
    public static void addStatisticDashboardConfig(StatisticDashboardConfig config) throws FirenzeException {
        if(statisticDashboards == null) {
            throw new FirenzeException("Error.webui.StatisticDashboardManager.getStatisticDashboard", new String[]{"No statistic dashboards found."});
        } else {
            StatisticDashboardConfig existingConfig = getStatisticDashboardConfig(config.getName());
            if (existingConfig != null) {
                throw new FirenzeException(RB.getString("EVENT_EXISTS_ERROR"));
            } else {
                statisticDashboards.addStatisticDashboardConfig(config);
                statisticDashboards.setCount(statisticDashboards.getCount() + 1);
                saveStatisticDashboardConfig();
            }
        }
    }

    /**
     * Removes the given config object from the persisted set and rewrites the file straight away.
     */
    public static void removeStatisticDashboardConfig(StatisticDashboardConfig config) throws FirenzeException {
        if(statisticDashboards == null) {
            throw new FirenzeException("Error.webui.StatisticDashboardManager.getStatisticDashboard", new String[]{"No statistic dashboards found."});
        } else {
            statisticDashboards.removeStatisticDashboardConfig(config);
            saveStatisticDashboardConfig();
        }
    }

    /**
     * Removes from memory only. The file keeps the dashboard until the next
     * saveStatisticDashboardConfig call.
     */
    public static void removeStatisticDashboardConfigByName(String name){
        statisticDashboards.removeStatisticDashboardConfigByName(name);
    }

     /**
      * Removes from the temporary set. No save is needed because that set is never persisted.
      */
     public static void removeStatisticDashboardConfig_temp(StatisticDashboardConfig config) throws FirenzeException {
        if(statisticDashboards_temp == null) {
            throw new FirenzeException("Error.webui.StatisticDashboardManager.getStatisticDashboard", new String[]{"No statistic dashboards found."});
        } else {
            statisticDashboards_temp.removeStatisticDashboardConfig(config);
        }
    }

    /**
     * Name-based removal from the temporary set, with no null check on the set.
     */
    public static void removeStatisticDashboardConfigByName_temp(String name){
        statisticDashboards_temp.removeStatisticDashboardConfigByName(name);
    }
    //</editor-fold>

    /**
     * Creates a temporary dashboard with one xy widget per statistic.
     */
    public static StatisticDashboardConfig createNewStatisticDashboard(String application, String component,
                                                                        String statistic, String md, String instance, String mo)
    {
        // The name joins the device and the current time in milliseconds, such as "host1_"
        // followed by the millisecond count. Two calls for one device in the same millisecond
        // therefore get the same name.
        StatisticDashboardConfig config = new StatisticDashboardConfig();
        String name = md + "_" + String.valueOf(System.currentTimeMillis());
        config.setName(name);
        WidgetRow wRow = new WidgetRow();
        wRow.setName("Row 1");

        // Each comma-separated statistic becomes one xy widget, and all of them go into a single
        // row named "Row 1". For example, "CPU, MEM" gives two widgets, "CPU" and "MEM", after
        // trimming.
        String[] stats = statistic.split(",");
        for(String stat : stats) {
            Widget w = new Widget();
            w.setChartType("xy");
            w.setApplication(application);
            w.setComponent(component);
            w.setStatistic(stat.trim());
            w.setManagedDevice(md);
            w.setInstance("defaultInstance");
            // The instance defaults to "defaultInstance" and is replaced only by a non-null
            // argument. The measured object is set only when it is not blank.
            if (instance != null) {
                w.setInstance(instance);
            }
            if(!StringUtils.isWhiteSpace(mo)) {
                w.setMeasuredObject(mo);
            }
            wRow.addWidget(w);
        }

        config.addWidgetRow(wRow);
        // The temporary set is created lazily. The new dashboard is added there, never to the
        // persisted set.
        if(statisticDashboards_temp == null) {
            statisticDashboards_temp = new StatisticDashboards();
        }
        statisticDashboards_temp.addStatisticDashboardConfig(config);
        
        return config;
    }


    /**
     * Reads current values, not archived ones. For each widget it asks the consolidator for the
     * component's collection, then requests live statistics for it. It finds the statistic's
     * column and takes that column from the first row matching the measured object. Widgets that
     * produce no response map to an empty string.
     */
    public static Map getStatistic(StatisticDashboardConfig config) {
        // A TreeMap is used, so the composite keys come back sorted.
        Map statisticMap = new TreeMap();
        Iterator iter = config.getWidgetRow().iterator();
        while (iter.hasNext()) {
            WidgetRow wRow = (WidgetRow) iter.next();
            Iterator iterW = wRow.getWidget().iterator();
            while (iterW.hasNext()) {
                Widget w = (Widget) iterW.next();
                Map map = null;
                GetStatisticsResponse response = null;
                String value = "";
                try {
                    map = MonitoringController.getInstance().getCollectionMap(w.getManagedDevice(), w.getApplication(),
                            w.getInstance());
                    // The collection map returned for a device, application and instance is keyed
                    // by component name. A missing component leaves response null.
                    ConsolidatorCollection col = (ConsolidatorCollection)map.get(w.getComponent());
                    if(col!= null) {
                        response = getStatistics(col);
                    }
                } catch (FirenzeException ex) {
                }
                if (response != null) {
                    // Counts columns until the widget's statistic name matches, giving the
                    // zero-based index used to read each data row.
                    int idx = 0;
                    Iterator iterSt = response.getColumns().getColumn().iterator();
                    while (iterSt.hasNext()) {
                        String column = (String)iterSt.next();
                        if (StringUtils.equalsNullSafe(column, w.getStatistic())) {
                            break;
                        } 
                        idx++;
                    }
                    Iterator iterR = response.getRows().getRow().iterator();
                    while (iterR.hasNext()) {
                        Row row = (Row) iterR.next();
                        // Column 0 of a row is compared, case-insensitively, with the widget's
                        // measured object. A blank measured object accepts the first row.
                        ArrayList data = new ArrayList(row.getData());
                        //Logic to get row having match of Measured Object provided
                        if(w.getMeasuredObject().equalsIgnoreCase((String)data.get(0)) ||
                                StringUtils.isWhiteSpace(w.getMeasuredObject())) {
                            value = (String)data.get(idx);
                            break;
                        }
                    }
                }
                // The key joins device, application, instance, measured object, component and
                // statistic with ";", for example "host1;App;inst;mo;Comp;Stat". Two widgets with
                // identical fields share one entry.
                String key = w.getManagedDevice() + ";" + 
                            w.getApplication() + ";" + 
                            w.getInstance() + ";" + 
                            w.getMeasuredObject() + ";" + 
                            w.getComponent() + ";" + 
                            w.getStatistic();
                statisticMap.put(key, value);
            }
        }

        return statisticMap;
    }

    /**
     * Builds one delete request per distinct pair of dashboard client and server location, then
     * sends them through deleteClients.
     */
    public static void cleanUpDashboard() throws FirenzeException {

        if(statisticDashboards == null) {                    
            return;
        } else {
            // The TreeMap acts as a sorted set. For example, a dashboard "Ops" with widgets on two
            // devices served from location L contributes a single "Ops/StDb;L" entry.
            Map mdMap = new TreeMap();
            Iterator iter = statisticDashboards.getStatisticDashboardConfig().iterator();
            while (iter.hasNext()) {
                //Value for each md where we have statistic dashboard configured
                StatisticDashboardConfig config = (StatisticDashboardConfig) iter.next();
                Iterator iterWR = config.getWidgetRow().iterator();
                while (iterWR.hasNext()) {
                    WidgetRow wRow = (WidgetRow) iterWR.next();
                    Iterator iterW = wRow.getWidget().iterator();
                    while (iterW.hasNext()) {
                        Widget w = (Widget) iterW.next();
                        // Each widget's device is resolved to its statistics server, because a
                        // dashboard's widgets may be served from different locations.
                        StatisticsServer agent = ConsolidatorManager.getAgentForDevice(w.getManagedDevice());
                        String key = config.getName() + STDB_POSTFIX  + ";" + agent.getLocation();
                        mdMap.put(key, key);
                        // Dropping the collection forces registerCollectionForDashboard to clone
                        // and register a new one, with a new id.
                        w.setCollection(null);
                    }
                }
            }

            //Sending request to delete all these clients in mdMap on the respective agent
            ArrayList mdList = new ArrayList(mdMap.values());
            deleteClients(mdList);
        }
    }

        public static GetStatisticsResponse getStatistics(ConsolidatorCollection col) {
        // Records the agent location on the consolidator collection before querying it, so the
        // collection object is changed as a side effect.
        StatisticsServer agent = ConsolidatorManager.getAgentForDevice(col.getCollection().getManagedDevice());
        col.setAgent(agent.getLocation());
        GetStatisticsResponse response = null;
        try {
            // A failed query is swallowed and null is returned, which getStatistic treats as no
            // value.
            response = SSManager.getStatistics(col.getCollection(), agent);
        } catch (FirenzeException fe) {
        }
        return response;
    }


    /**
     * Register a collection on the SS.
     *
     * @param collection
     * @throws FirenzeException
     */
    public static String registerCollection(FirenzeCollection collection)
            throws FirenzeException {

        try {
            // The request goes to the statistics server assigned to the collection's device,
            // through a client obtained for that location.
            StatisticsServer agent = ConsolidatorManager.getAgentForDevice(collection.getManagedDevice());
            SimpleStatisticsServerClient ssclient = getSsClient(agent.getLocation());

            RegisterCollection regCollection = new RegisterCollection();
            regCollection.setVerify(false);
            regCollection.setCollection(collection);
            String requestXml = regCollection.toXml();
            logServer.log(requestXml);
            // Every request in this class is submitted with the same "WebuiId" identifier.
            String responseStr = ssclient.submitRequest("WebuiId", requestXml);
            // checkError is run on the response text here, so a server error surfaces as an
            // exception. FirenzeException is rethrown unchanged, and any other exception is
            // wrapped.
            checkError("Register collection on SS directly", agent, requestXml, responseStr);
            return responseStr;
        } catch (FirenzeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FirenzeException(ex);
        }
    }

    /**
     * Each entry has the form "client;location" as built by cleanUpDashboard, for example
     * "Ops/StDb;L". Part 0 is the client and part 1 is the server location. An entry without ";"
     * throws and stops the remaining deletes.
     */
    public static void deleteClients(ArrayList list) throws FirenzeException {
        try {
            Iterator iter = list.iterator();
            while(iter.hasNext()) {
                String value = (String)iter.next();
                String agentLocation = value.split(";")[1];
                String client = value.split(";")[0];
                SimpleStatisticsServerClient ssclient = getSsClient(agentLocation);

                DeleteClient delClient = new DeleteClient();
                delClient.setClient(client);

                String requestXml = delClient.toXml();
                logServer.log(requestXml);
                String responseStr = ssclient.submitRequest("WebuiId", requestXml);
                // Error replies are detected but not acted on, so a client the server no longer
                // knows does not stop the loop.
                if ("Error".equals(ParserUtils.getElementName(responseStr))) {
                    // error responses are ignored
                }
            }
        } catch (FirenzeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FirenzeException(ex);
        }
    }

    /**
     * Deletes a single client on the server for the given device. Unlike deleteClients, the
     * response goes through checkError, so an error reply is raised to the caller.
     */
    public static String deleteClient(String md, String client) throws FirenzeException {
        try {
            StatisticsServer agent = ConsolidatorManager.getAgentForDevice(md);

            SimpleStatisticsServerClient ssclient = getSsClient(agent.getLocation());

            DeleteClient delClient = new DeleteClient();
            delClient.setClient(client);

            String requestXml = delClient.toXml();
            logServer.log(requestXml);
            String responseStr = ssclient.submitRequest("WebuiId", requestXml);
            checkError("Delete statistic dashboard client", agent, requestXml, responseStr);
            return responseStr;
        } catch (FirenzeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FirenzeException(ex);
        }
    }


    /**
     * Requests archived rows for the collection's client, starting from the given row id and date.
     * The raw response text is parsed into a response object without a checkError pass.
     */
    public static GetArchivedDataResponse getArchivedData(FirenzeCollection collection, String rowId, Date lastDate) throws FirenzeException {

        try {
            StatisticsServer agent = ConsolidatorManager.getAgentForDevice(collection.getManagedDevice());
            SimpleStatisticsServerClient ssclient = getSsClient(agent.getLocation());

            GetArchivedData archiveData = new GetArchivedData();
            archiveData.setClient(collection.getClient());
            archiveData.setDate(lastDate);
            archiveData.setRowId(rowId);
            String requestXml = archiveData.toXml();
            logServer.log(requestXml);
            String responseStr = ssclient.submitRequest("WebuiId", requestXml);
            return new GetArchivedDataResponse(responseStr);
        } catch (FirenzeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FirenzeException(ex);
        }
    }

    /**
     * Fetches collector properties for the collection's application and component from the server
     * assigned to its device. The response is parsed from the reply text.
     */
    public static GetCollectorPropertiesResponse getCollectorProperties(FirenzeCollection collection) throws FirenzeException {

        try {
            StatisticsServer agent = ConsolidatorManager.getAgentForDevice(collection.getManagedDevice());
            SimpleStatisticsServerClient ssclient = getSsClient(agent.getLocation());

            GetCollectorProperties property = new GetCollectorProperties();
            property.setApplication(collection.getApplication());
            property.setComponent(collection.getComponent());
            String requestXml = property.toXml();
            logServer.log(requestXml);
            String responseStr = ssclient.submitRequest("WebuiId", requestXml);
            return new GetCollectorPropertiesResponse(responseStr);
        } catch (FirenzeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FirenzeException(ex);
        }
    }

        /**
     * Determines whether the collections for this dashboard are needed to be registered or not.
     * 
     @param config StatisticDashboardConfig
     @param refresh String
     @throws FirenzeException 
     */
    public static void registerCollectionForDashboard(StatisticDashboardConfig config, String refresh)
            throws FirenzeException {

        // Every widget of a dashboard registers under this one client name. That is why
        // getStatisticForDashboard has to filter archived rows by collection id.
        String clientName = config.getName() + STDB_POSTFIX;

        // The refresh value becomes the interval. Non-numeric input or zero becomes 10; for
        // example "30" gives 30, while "abc" and "0" both give 10. The raw refresh string is still
        // used as the schedule name.
        int interval = 0;
        try {
                 interval = Integer.parseInt(refresh);
            } catch(NumberFormatException ex) {
                interval = 10;
        }
        if (interval == 0) {
            interval = 10;
        } 
        int id = LAST_COLLECTION_ID;
        Iterator iter = config.getWidgetRow().iterator();
        while(iter.hasNext() ) {
            WidgetRow wRow = (WidgetRow) iter.next();
            Iterator iterW = wRow.getWidget().iterator();
            while(iterW.hasNext() ) {
                Widget w = (Widget)iterW.next();
                String md = w.getManagedDevice();
                String application = w.getApplication();
                String instance = w.getInstance();
                String component = w.getComponent();

                // Marks a collection created in this call, so it is registered even when its
                // interval already matches.
                boolean firstTime = false;
                // Only widgets without a collection are cloned. That covers new widgets and every
                // widget after cleanUpDashboard.
                if(w.getCollection() == null) {
                    Map map = ConsolidatorManager.getCollectionMap(md, application, instance);
                    ConsolidatorCollection col = (ConsolidatorCollection)map.get(component);
                    // If the consolidator has no collection for this component, the widget stays
                    // without one and is skipped below and in getStatisticForDashboard.
                    if(col != null) {
                        firstTime = true;
                        try {
                            ConsolidatorCollection newCol = (ConsolidatorCollection)col.clone();
                            FirenzeCollection fCol = newCol.getCollection();

                            fCol.setManagedDevice(md);
                            // The counter is incremented before use. For example, with the counter
                            // at 100000 and instance "inst1", the clone gets id 100001 and
                            // instance "inst1100001".
                            LAST_COLLECTION_ID++;
                            id = LAST_COLLECTION_ID;
                            fCol.setInstance(instance + String.valueOf(id));
                            fCol.setClient(clientName);

                            // The schedule carries the raw refresh text as its name and the parsed
                            // interval as its value.
                            Schedule sch = new Schedule();
                            sch.setName(refresh);
                            sch.setInterval(new Integer(interval));
                            fCol.setSchedule(sch);
                            fCol.setCollectionId(new Integer(id));
                            w.setCollection(fCol);

                            // Figuring out how many columns for showing the Statistic detail.
                            GetCollectorPropertiesResponse property = getCollectorProperties(fCol);
                            Statistic colStatistic = property.getStatistics().getStatistic(w.getStatistic());
                            if(colStatistic!=null) {
                                // Column numbers in the properties start at 1, while the widget
                                // stores a zero-based index. Column 3 becomes 2, and any value of
                                // 0 or less becomes 0.
                                int columnNumber = colStatistic.getColumnNumber();
                                if (columnNumber >=1) {
                                    w.setColumnNumber(columnNumber-1);
                                } else {
                                    w.setColumnNumber(0);
                                }
                                // Primary key names are turned into zero-based column indexes in
                                // key order. A key name with no matching statistic is skipped,
                                // which leaves null slots at the end; for example, keys A,B,C with
                                // B unknown give [A-1, C-1, null]. The array length stays equal to
                                // the key count.
                                String[] primaryKey = property.getPrimaryKeyColumns();
                                if(primaryKey != null) {
                                    Integer[] primaryKeyColumn = new Integer[primaryKey.length];
                                    int colIdx = 0;
                                    for(int prIdx=0; prIdx<primaryKey.length; prIdx++){
                                        Statistic primaryStatistic = property.getStatistics().getStatistic(primaryKey[prIdx]);
                                        if(primaryStatistic != null) {
                                            primaryKeyColumn[colIdx] = new Integer(primaryStatistic.getColumnNumber()-1);
                                            colIdx++;
                                        }
                                    }
                                    w.setPrimaryColumnNumber(primaryKeyColumn);
                                }



                                // Units are "Percent" only for a statistic of data type Real whose
                                // name ends in "_PCT". All others get an empty string.
                                w.setDisplayStatisticName(colStatistic.getDisplayName());
                                w.setUnits("");
                                if (colStatistic.getDataType().equalsIgnoreCase("Real") &&
                                        colStatistic.getName().endsWith("_PCT")) {
                                    w.setUnits("Percent");
                                }
                            }

                            // The starting point for the first archived-data request is row id
                            // "000000" and a time 24 hours before now.
                            w.setRowId("000000");
                            Date yesterday = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
                            w.setLastArchivedTime(yesterday);
                        } catch (CloneNotSupportedException cnse) {
                                //ignore.
                        }
                    }
                }
                // Existing collections are registered again only when the requested interval
                // differs from the stored schedule. For example, changing refresh from 10 to 30
                // updates the schedule, registers again and clears the widget's values, so its
                // chart restarts.
                FirenzeCollection col = w.getCollection();
                if(col != null) {
                    Schedule s = col.getSchedule();
                    // Re-register only when the interval changed or the collection is new.
                    if(s.getInterval().intValue() != interval || firstTime) {

                        s.setName(refresh);
                        s.setInterval(new Integer(interval));

                        // A registration error throws out of the loop, so widgets later in the
                        // dashboard are left unregistered for this call.
                        registerCollection(col);

                        //New collection so let's start from the beginning
                        w.clearArchivedValues();
                    }
                }
            }
        }
    }





    /**
     * Fills each registered widget's statisticData from archived rows fetched since its stored row
     * id and time. Along the way it advances that position and keeps a rolling list of values.
     */
    public static void getStatisticForDashboard(StatisticDashboardConfig config, String refresh)
            throws FirenzeException {


        int interval = 0;
        try {
                 interval = Integer.parseInt(refresh);
            } catch(NumberFormatException ex) {
                interval = 10;  
        }
        if (interval == 0) {
            interval = 10;
        }

        Iterator iter = config.getWidgetRow().iterator();
        while(iter.hasNext() ) {
            WidgetRow wRow = (WidgetRow) iter.next();
            Iterator iterW = wRow.getWidget().iterator();
            while(iterW.hasNext() ) {
                Widget w = (Widget)iterW.next();
                // Widgets that were never registered are skipped and keep their previous
                // statisticData.
                if(w.getCollection() == null) {
                    continue;
                }
                FirenzeCollection collection = w.getCollection();

                // These defaults match the starting point set at registration.
                String rowId =  w.getRowId() == null ? "000000" : w.getRowId();
                Date lastDate = w.getLastArchivedTime() == null ?
                        new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000) : w.getLastArchivedTime();

                // A failed fetch throws and stops processing of the remaining widgets.
                GetArchivedDataResponse response = getArchivedData(w.getCollection(), rowId, lastDate);

                ArchivedRow[] rows = response.getArchivedRows().getArchivedRow().toArray(new ArchivedRow[0]);
                int count = 0;
                String value = "";
                String v = "";
                String mo = w.getMeasuredObject();
                if(rows.length > 0) {
                    // Rows are scanned from the last one in the response to the first. Each
                    // accepted value is inserted at the front, so the new values end up in
                    // response order, ahead of values kept from earlier calls.
                    for(int idx=rows.length-1; idx>=0; idx--) {
                        // Trace rows are skipped. Rows for a different collection id are also
                        // skipped, because the request names only the shared dashboard client.
                        if(rows[idx].getTrace()!=null ||
                                rows[idx].getCollectionId().intValue() != w.getCollection().getCollectionId().intValue()) {
                            continue;
                        }
                            ArrayList data = new ArrayList(rows[idx].getData());
                            //Logic to get row having match of Measured Object provided
                            if(!StringUtils.isWhiteSpace(mo)) {

                                Integer[] primaryKey = w.getPrimaryColumnNumber();
                                String[] moKey = mo.split(",");

                                if(primaryKey !=null  && moKey.length ==primaryKey.length) {
                                    boolean wrongRow=false;
                                    for(int keyIdx=0; keyIdx<moKey.length; keyIdx++) {
                                        if(!moKey[keyIdx].equalsIgnoreCase((String) data.get(primaryKey[keyIdx]))){
                                            wrongRow = true;
                                        }
                                    }
                                    if(wrongRow) {
                                       continue; 
                                    }

                                } else {
                                    continue;
                                }
                            }
                            // Reads the widget's statistic using the zero-based column stored at
                            // registration.
                            v = (String) data.get(w.getColumnNumber());
                            // xy widgets accumulate up to NUMBER_POINTS non-blank values. Other
                            // chart types keep only one value.
                            if(w.getChartType().equalsIgnoreCase("xy")) {
                                //Keep taking values till you have desired number of points
                                if(!StringUtils.isWhiteSpace(v)) {
                                    count++;
                                    // Below the limit the value is just prepended. At the limit it
                                    // is prepended and the list is cut back to its first
                                    // NUMBER_POINTS entries, which drops the tail.
                                    if(w.getArchivedValues().size() < NUMBER_POINTS) {
                                        ArrayList values = w.getArchivedValues();
                                        values.add(0, v);
                                    } else {
                                        ArrayList values = w.getArchivedValues();
                                        ArrayList newValues = new ArrayList();
                                        values.add(0, v);
                                        newValues = new ArrayList(values.subList(0, NUMBER_POINTS));
                                        w.clearArchivedValues();
                                        w.addAllArchivedValues(newValues);
                                    }
                                    // The first accepted row of the scan, which is the latest
                                    // position in the response, becomes the starting point for the
                                    // next fetch.
                                    if(count == 1){
                                        w.setRowId(rows[idx].getRowId());
                                        w.setLastArchivedTime(rows[idx].getArchiveTime());
                                    }
                                }

                            } else {
                                if(!StringUtils.isWhiteSpace(v)) {
                                    // Non-xy widgets replace any held value with the new one and
                                    // move the stored position to this row.
                                    if(w.getArchivedValues().isEmpty()) {
                                        w.addArchivedValues(v);
                                    } else {
                                        w.clearArchivedValues();
                                        w.addArchivedValues(v);
                                    }

                                    w.setRowId(rows[idx].getRowId());
                                    w.setLastArchivedTime(rows[idx].getArchiveTime());
                                }
                            }
                            // Non-xy widgets stop after the first row that reaches this point,
                            // even when its value was blank. xy widgets stop after NUMBER_POINTS
                            // values have been counted in this call.
                            if(!w.getChartType().equalsIgnoreCase("xy")) {
                                break;
                            } else if(w.getChartType().equalsIgnoreCase("xy") &&
                                    count >= NUMBER_POINTS){
                                break;
                            }
                    }
                }

                // now setting this value to the widget.
                if(w.getArchivedValues().isEmpty()) {
                    w.setStatisticData("");
                } else {
                    Iterator iterV = w.getArchivedValues().iterator();
                    while(iterV.hasNext()) {
                        value = value + ";" +(String) iterV.next();
                    }
                    value = value.substring(1);
                    w.setStatisticData(value);
                }
            }
        }
    }



    /**
     * Returns the application's component names, or an empty array when the application is
     * unknown. The method is synchronized on the class.
     */
    public synchronized static String[] getComponentByApplication(String application) {
        ArrayList compList = new ArrayList();
        Application app = SolutionsManager.getApplications().getApplication(application);
        if(app!=null) {
            compList = new ArrayList(app.getComponents());
        } 
        return (String[])compList.toArray(new String[0]);
    }

   /**
    * The result depends only on the view. With a null view it is an empty array. Top-level menus
    * are prefixed "#", deeper menus "##", and items are listed bare, depth-first; for example
    * ["#East", "##Rack1", "host1"]. A filter error returns whatever was collected before it.
    */
   public static String[] getMdByApplication(String application, String viewName) {
        ArrayList mdList = new ArrayList();
        Iterator iterA = MonitoringController.getInstance().getMonitoredApps(application).iterator();
        while (iterA.hasNext()) {
            MonitoredApplication monApp = (MonitoredApplication)iterA.next();
            mdList.add(monApp.getManagedDevice());
        }
        ArrayList mdListOnView = new ArrayList();

        if(viewName!=null) {
            try {
                Parameter filter = new Parameter("Application", "", application);
                //build filter list
                Tree tree = ViewManager.buildTreeFilter(ViewManager.getView(viewName), filter, null);

                for (Object obj : tree.getChildren()) {
                    if (obj instanceof Menu) {
                        mdListOnView.add("#"+ ((Menu)obj).getName());
                        if(((Menu) obj).getChildren() != null && !((Menu)obj).getChildren().isEmpty()) {
                            addChildren((Menu)obj, mdListOnView);
                        }
                    } else if (obj instanceof MenuItem) {
                        mdListOnView.add(((MenuItem)obj).getName());
                    }
                }

            } catch (FirenzeException e) {
                //ignore
            }
        } 

        return (String[])mdListOnView.toArray(new String[0]);
    }
 /**
  * Delegates to the solutions manager to report whether the component is enumerated for the
  * application.
  */
 public static boolean isEnumerated(final String application, final String component) {
        return SolutionsManager.isEnumerated(application, component);
    }
  /**
   * Recurses into child menus. Every level below the top uses the same "##" prefix, so nesting
   * depth beyond two is not shown in the names.
   */
  private static void addChildren(Menu menu, ArrayList mdTreeView) {
        for (Object obj : menu.getChildren()) {
            if (obj instanceof Menu) {
                mdTreeView.add("##"+ ((Menu)obj).getName());
                if(((Menu) obj).getChildren() != null && !((Menu)obj).getChildren().isEmpty()) {
                    addChildren((Menu)obj, mdTreeView);
                }
            } else if (obj instanceof MenuItem) {
                mdTreeView.add(((MenuItem)obj).getName());
            }
        }
    }


    /**
     * Maps each device to the instances of its monitored applications, in the order they are
     * listed. Duplicates are kept. For example, (host1,i1), (host2,i1), (host1,i2) gives host1 →
     * [i1, i2] and host2 → [i1].
     */
    public static Map getInstanceByMd(String application) {
        HashMap appMdInst = new HashMap();
        ApplicationConfig appConfig = SolutionsManager.getApplicationConfig(application);
        boolean supported = appConfig == null ? false : appConfig.getInstancesSupported();

        ArrayList instList = new ArrayList();
        Iterator iterA = MonitoringController.getInstance().getMonitoredApps(application).iterator();
        while (iterA.hasNext()) {
            MonitoredApplication monApp = (MonitoredApplication)iterA.next();
            String key = monApp.getManagedDevice();

            if(appMdInst.get(key)==null) {
                instList = new ArrayList();
            } else {
                // The array stored for a device is copied into a list, extended by one instance
                // and stored again as a new array.
                instList = new ArrayList(Arrays.asList((String[]) appMdInst.get(key)));
            }
            instList.add(monApp.getInstance()); 
            appMdInst.put(key, (String[])instList.toArray(new String[0]));
        }
        return appMdInst;
    }


    /**
     * Same device-to-instances map as getInstanceByMd, but an instance is included only if one of
     * its collection settings is enabled for the component, compared case-insensitively.
     */
    public static Map getInstanceByMdComponent(String application, String component) {
        HashMap appMdInst = new HashMap();
        ArrayList instList = new ArrayList();
        Iterator iterA = MonitoringController.getInstance().getMonitoredApps(application).iterator();
        while (iterA.hasNext()) {
            MonitoredApplication monApp = (MonitoredApplication)iterA.next();
            String key = monApp.getManagedDevice();
            boolean addInstance = false;
            for (CollectionSettings colSet : monApp.getCollectionSettings()) {
                if (colSet.getComponent().equalsIgnoreCase(component) && colSet.getEnabled()) {
                    addInstance = true;
                    break;
                }
            }
            if(addInstance) {
                if(appMdInst.get(key)==null) {
                    instList = new ArrayList();
                } else {
                    instList = new ArrayList(Arrays.asList((String[]) appMdInst.get(key)));
                }
                instList.add(monApp.getInstance());
                appMdInst.put(key, (String[])instList.toArray(new String[0]));
            }
        }
        return appMdInst;
    }


    /**
     * Returns at most one entry, keyed "device#instance", holding the measured objects of the
     * first enabled collection setting for the component. If the lookup fails the key is left out,
     * and later matching applications may overwrite the entry.
     */
    public synchronized static Map getMoByInstance(String application, String component, String md, String instance) {
        HashMap appMdInstMo = new HashMap();
        ArrayList moList = new ArrayList();
        Iterator iterA = MonitoringController.getInstance().getMonitoredApps(md, application).iterator();
        while (iterA.hasNext()) {
            MonitoredApplication monApp = (MonitoredApplication)iterA.next();
            if(StringUtils.equalsNullSafe(monApp.getInstance(), instance)) {
                Iterator iterC = monApp.getCollectionSettings().iterator();
                while (iterC.hasNext()) {
                    CollectionSettings colSet = (CollectionSettings) iterC.next();
                    if (StringUtils.equalsNullSafe(colSet.getComponent(), component) && colSet.getEnabled()) {
                        try {
                            String key = md + "#" +instance;
                            moList = ConsolidatorManager.getMeasuredObjectsList(application, component,md, instance);
                            appMdInstMo.put(key, (String[])moList.toArray(new String[0]));
                            break;
                        } catch (FirenzeException ex) {
                        }
                    }
                }
            }
        }
        return appMdInstMo;
    }



    /**
     * For each application and component, keeps only statistics whose type persists and whose data
     * type is Integer or Real, case-insensitively. The filtered list replaces the statistics on a
     * clone of the collector properties. Results are stored under "app#component", and components
     * with no such statistic are omitted.
     */
    public static Map getApplicationComponentStatistic() {
        HashMap compStat = new HashMap();
        Applications apps = SolutionsManager.getApplications();
        Iterator iter = apps.getApplication().iterator();
        while(iter.hasNext()) {
            Application app = (Application) iter.next();
            Iterator iterA = app.getComponents().iterator();
            while(iterA.hasNext()) {
                String component = (String) iterA.next();
                try {
                    GetCollectorPropertiesResponse res = new GetCollectorPropertiesResponse(
                                        SolutionsManager.getCollectorProperties(app.getName(), component));
                    Statistics stats = new Statistics();
                    GetCollectorPropertiesResponse newRes = null;
                    newRes = (GetCollectorPropertiesResponse)res.clone();
                    Iterator iterS = newRes.getStatistics().getStatistic().iterator();
                    while(iterS.hasNext()) {
                        Statistic stat = (Statistic) iterS.next();
                        if( StatisticsType.parseType(stat.getStatisticsType()).getPersists() &&
                                (stat.getDataType().equalsIgnoreCase("Integer") ||
                                 stat.getDataType().equalsIgnoreCase("Real"))) {
                            stats.addStatistic(stat);
                        }
                    }
                    if(stats.getStatistic().size()>0) {
                        newRes.setStatistics(stats);
                        compStat.put(app.getName() + "#" +component, newRes);
                    }
                } catch (FirenzeException ex) {
                    ex.printStackTrace();
                } catch (CloneNotSupportedException ex) {
                    //ignore
                }
            }
        }
        return compStat;
    }

    /**
     * Drops, in place, every component without a persisting Integer or Real statistic from each
     * application's component list, then returns the application list. A component whose
     * properties cannot be read is printed as an error and kept.
     */
    public static Collection getApplicationComponent() {
        ArrayList appsComponents = SolutionsManager.getApplications().getApplication();
        Iterator iter = appsComponents.iterator();
        while(iter.hasNext()) {
            Application app = (Application) iter.next();
            Iterator iterA = app.getComponents().iterator();
            while(iterA.hasNext()) {
                String component = (String) iterA.next();
                boolean add = false;
                try {
                    CollectorProperties props = SolutionsManager.getCollectorProperties(app.getName(), component);
                    Iterator iterS =props.getStatistics().getStatistic().iterator();
                    while(iterS.hasNext()) {
                        Statistic stat = (Statistic) iterS.next();
                        if( StatisticsType.parseType(stat.getStatisticsType()).getPersists() &&
                                (stat.getDataType().equalsIgnoreCase("Integer") ||
                                 stat.getDataType().equalsIgnoreCase("Real"))) {
                            add = true;
                            break;
                        }
                    }
                    if(!add) {
                        iterA.remove();
                    }
                } catch (FirenzeException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return appsComponents;
    }    

     /**
      * Returns the instances-supported flag of the first configuration whose name matches
      * case-insensitively, or false when none matches.
      */
     public static boolean isInstanceSupported(String application) {
        ApplicationConfig[] appConfigs = SolutionsManager.getApplicationConfigs();
        for(int i=0; i< appConfigs.length; i++) {
            if(appConfigs[i].getName().equalsIgnoreCase(application)) {
                return appConfigs[i].isInstancesSupported();
            }
        }
        return false;
    }

    /**
     * Converts the list to a String array for de-duplication, so every element must be a String.
     */
    private static ArrayList removeDuplicatesFromList(ArrayList list) {
        return new ArrayList(Arrays.asList(StringUtils.removeDuplicates((String[])list.toArray(new String[0]))));
    }

    /**
     * Clears the sample list before refilling it, so repeated loads do not duplicate samples. Each
     * solution's asset samples are appended in asset order.
     */
    private static void loadStDbSamples() throws XmlUtilException {
        if(stDbSamples == null) {
            stDbSamples = new StatisticDashboards();

        }
        stDbSamples.clearStatisticDashboardConfigs();
        for (Object obj : SolutionsManager.getSolutionAssets()) {
            SolutionAssets assets = (SolutionAssets)obj;
            stDbSamples.getStatisticDashboardConfig().addAll(assets.getStDbSamples().getStatisticDashboardConfig());
        }
    }

    /**
     * Matches on the application of the first widget in the first row of samples in category
     * "Default", not on the sample name. It returns a clone of the first match. Any exception,
     * such as a sample with no rows, yields null.
     */
    public static StatisticDashboardConfig getStDbSampleByName(String application) {
        try {
            if(stDbSamples !=null && stDbSamples.getStatisticDashboardConfig() != null) {
                for (Iterator iterator = stDbSamples.getStatisticDashboardConfig().iterator(); iterator.hasNext();) {
                    StatisticDashboardConfig sample = (StatisticDashboardConfig) iterator.next();
                    if(sample.getCategory().equalsIgnoreCase("Default")) {
                        Widget w = sample.getWidgetRowByIndex(0).getWidgetByIndex(0);
                        if(w.getApplication().equalsIgnoreCase(application)) {
                            return sample.clone();
                        }
                    }
                }
            }
            return null;
        } catch(Exception ex) {
            return null;
        }
    }

    /**
     * Searches the user's persisted "Default" dashboards first. Because the loop never breaks, the
     * last match wins, and only if there is none does it fall back to a sample clone. An
     * exception, including an unloaded persisted set, returns null.
     */
    public static StatisticDashboardConfig lookupStDbSample(String application) {
        StatisticDashboardConfig stDbSample = null;
        try {
            ArrayList stDbList = new ArrayList(getStatisticDashboardConfig());
            if(stDbList != null) {
                for (Iterator iterator = stDbList.iterator(); iterator.hasNext();) {
                    StatisticDashboardConfig userStDB = (StatisticDashboardConfig) iterator.next();
                    if(userStDB.getCategory().equalsIgnoreCase("Default") &&
                                        userStDB.getWidgetRowByIndex(0).getWidgetByIndex(0).getApplication().equalsIgnoreCase(application)) {
                        stDbSample = userStDB;
                    }
                }
            }
            if(stDbSample == null) {
                stDbSample = getStDbSampleByName(application);
            }
            if(stDbSample != null) {
                return stDbSample;
            }
            return null;
        } catch(Exception ex) {
            return null;
        }
    }

    /**
     * Joins the components of all widgets in the matched dashboard with commas, keeping
     * duplicates. For example, widgets A, B, A give "A,B,A". With no dashboard the result is "".
     */
    public static String getStDbSampleComponent(String application) {
        String component = "";
        StatisticDashboardConfig stDb = lookupStDbSample(application);
        if(stDb !=null) {
            for(WidgetRow wRow : stDb.getWidgetRow()) {
                for(Widget w : wRow.getWidget()) {
                    component = component + "," + w.getComponent();
                }
            }
            if(!StringUtils.isWhiteSpace(component)) {
                component = component.substring(1);
            }
        }
        return component;
    }

    /**
     * Starts from the matched dashboard when none is given. Rows already holding five or more
     * widgets are left unchanged.
     */
    public static StatisticDashboardConfig addMdInstance(String application, String mdName, String instanceName, String component, StatisticDashboardConfig userStDb) {
        if(userStDb == null) {
            userStDb = lookupStDbSample(application);
        }
        if(userStDb != null) {
            for(WidgetRow wRow: userStDb.getWidgetRow()) {
                ArrayList<String> mdList = new ArrayList();
                for(Widget w:wRow.getWidget()) {
                   mdList.add (w.getManagedDevice());
                }
               if(wRow.getWidget().size() <5) {
                    Widget w = wRow.getWidgetByIndex(0);
                    // An empty device on the row's first widget marks a placeholder, which is
                    // filled in place, with the component replaced only when one is given.
                    if(StringUtils.isWhiteSpace(w.getManagedDevice())) {
                        if(!StringUtils.isWhiteSpace(component)) {
                            w.setComponent(component);
                        }
                        w.setManagedDevice(mdName);
                        w.setInstance(instanceName);
                    } else if((application.equalsIgnoreCase("Transaction")  && !component.equalsIgnoreCase(w.getComponent()))
                            || mdList.contains(mdName)) {
                        return userStDb;
                    } else {
                        // The new widget copies component, chart type and statistic from the row's
                        // first widget, so every widget in a row shows the same statistic.
                        Widget newW = new Widget();
                        newW.setApplication(application);
                        newW.setComponent(w.getComponent());
                        newW.setInstance(instanceName);
                        newW.setManagedDevice(mdName);
                        newW.setChartType(w.getChartType());
                        newW.setStatistic(w.getStatistic());
                        wRow.addWidget(newW);
                    }
                }
            }
        }
        return userStDb;
    }

    /**
     * Removes widgets for the application and device, compared case-insensitively, restricted to
     * one instance unless instanceName is null. Rows left empty are removed, and the dashboard is
     * flagged empty once no rows remain.
     */
    public static StatisticDashboardConfig removeMdInstanceFromStDb(StatisticDashboardConfig userStDb, String app, String mdName, String instanceName) {
        for (Iterator iterR = userStDb.getWidgetRow().iterator(); iterR.hasNext();) {
            WidgetRow wRow = (WidgetRow) iterR.next();
            for(Iterator iter = wRow.getWidget().iterator(); iter.hasNext(); ) {
                Widget w = (Widget)iter.next();
                if(w.getApplication().equalsIgnoreCase(app)) {
                    if(w.getManagedDevice().equalsIgnoreCase(mdName)) {
                        if(w.getInstance().equalsIgnoreCase(instanceName) || instanceName == null) {
                            iter.remove();
                        }
                    }
                }
            }
            if(wRow.getWidget().size() ==0) {
                iterR.remove();
            }
        }
        if(userStDb.getWidgetRow().size()==0) {
            userStDb.setEmpty(true);
        }
        return userStDb;
    }

    /**
     * Loading the class has already run startup() through the static initializer, so this call
     * returns at once unless that first load left the persisted set null.
     */
    public static void main(String args[]) {
        try {            
            StatisticDashboardManager.startup();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
