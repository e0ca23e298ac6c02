/*
 * Drives the monitored-applications screens: execute either builds the details page for one
 * application on a managed device, or builds the status table, tree or map page, and picks the
 * Struts forward to match. For the table, the session's current view (or the first view) is built
 * into a tree, and its parameters are split into application filters and component filters.
 * setupTable then trims the ordered application map with those filters and puts the status map and
 * selected devices into the request. setupDetails gathers each monitored instance with its
 * collection and status maps, first toggling a collection when asked, and setupMonitoredApps
 * shapes the instances for the JSP. Output goes out only as request attributes; the session holds
 * the current view and the "updateMap" refresh flag between requests.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.webui.CollectionSettings;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.controller.WebuiOperationException;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.model.ApplicationConfig;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.BeanComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ManageApplicationsAction extends Action {

    public static final String FORWARD_TREE = "tree";
    public static final String FORWARD_TABLE = "table";
    public static final String FORWARD_REMOVETABLE = "remove";
    public static final String FORWARD_DETAILS = "details";
    public static final String FORWARD_MAP_M = "mapM";
    public static final String FORWARD_MAP_D = "mapD";
    public static final String PARAM_MDS = "managedDevices";
    public static final String PARAM_MD = "managedDevice";
    public static final String PARAM_APP = "application";
    public static final String PARAM_BUTTON_ADD = "webuiAddApp";
    public static final String PARAM_BUTTON_TABLE = "webuiTable";
    public static final String PARAM_BUTTON_DETAILS = "webuiDetails";
    public static final String PARAM_BUTTON_REMOVE = "webuiRemoveApp";
    public static final String ATTR_STATUSTABLE = "statusTable";
    public static final String ATTR_STATUSDETAILS = "statusDetails";
    public static final String ATTR_SOLUTION_COLLECTIONS = "solutionCollections";
    public static final String ATTR_COLLECTIONCONFIGS = "collectionConfigs";
    public static final String ATTR_COLLECTIONCONFIG = "collectionConfig";
    public static final String ATTR_APPLICATIONNAME = "applicationName";
    public static final String ATTR_APPLICATIONCOLLECTIONSTATUS = "collectionStatus";
    public static final String STATUS_ERROR = "error";
    public static final String STATUS_WARNING = "warning";
    public static final String STATUS_OK = "ok";
    /**
     * Forward used when no managed devices exist yet and the action is in modify mode, so the user
     * lands on the add-application page instead of an empty table.
     */
    private static final String FORWARD_ADD = "addAppOnMd";

    /**
     * Always TRUE in this class. It is exposed to the JSP as "MODIFY", chooses between the mapM
     * and mapD forwards, and gates the redirect to the add page.
     */
    protected Boolean isModify() {
        return Boolean.TRUE;
    }

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
                                 HttpServletRequest req, HttpServletResponse res) throws FirenzeException {

        // Set before any branch so that every forward target, including the error page, can read
        // the mode.
        req.setAttribute("MODIFY", isModify());
        // True when the request carries at least one "managedDevices" value; the details branch
        // needs both this and the details button, otherwise the table path runs.
        boolean managedDevicesChosen = req.getParameterValues(PARAM_MDS) != null;

        if (req.getParameter(ManageApplicationsAction.PARAM_BUTTON_DETAILS) != null && managedDevicesChosen) {
            try {
                setupDetails(actionMapping, actionForm, req, res);
                // Clears any earlier attribute so "doUpdate" is present only when this request's
                // parameter equals "yes", ignoring case.
                req.removeAttribute("doUpdate");
                if (req.getParameter("doUpdate") != null && req.getParameter("doUpdate").equalsIgnoreCase("yes"))
                    req.setAttribute("doUpdate", "yes");

                try {
                    // Presence of remote agents is a page hint only; if the lookup throws, the
                    // attribute stays unset and the details page still loads.
                    Boolean remoteAgentsExist = new Boolean(!ComponentsManager.getRemoteAgents().isEmpty());
                    req.setAttribute("remoteAgentsExist", remoteAgentsExist);
                } catch (FirenzeException e) {
                }

                return actionMapping.findForward(FORWARD_DETAILS);
            } catch (FirenzeException e) {
                // Any FirenzeException from setupDetails, such as a failed consolidator lookup,
                // sends the user to the error forward with both an error and a status message.
                ActionUtils.setError(req, e, "Unable to load application details");
                ActionUtils.setStatus(req, "Loading application details failed");
                return actionMapping.findForward(STATUS_ERROR);
            }
        } else {
            View currentView = (View) req.getSession().getAttribute("webuiCurrentView");
            Tree tree;
            try {
                if (currentView == null) { // Pick the first view
                    // With no view stored in the session, the first view returned by ViewManager
                    // is used for this request only; it is not written back to the session.
                    currentView = ViewManager.getViews().getView().iterator().next();
                }
                tree = ViewManager.buildTree(currentView, null);

            } catch (FirenzeException e) {
                ActionUtils.setError(req, e, "Unable to build the view");
                ActionUtils.setStatus(req, "Building the view failed");
                return actionMapping.findForward(STATUS_ERROR);
            }

            // The view's parameters drive both filters; a null or empty list leaves both filter
            // sets empty, so no filtering happens later.
            Parameters parameters = currentView.getParameters();

            Parameters appParameters = new Parameters();
            Parameters compParameters = new Parameters();

            if (parameters != null && parameters.getParameter().size() > 0) {
                for (Parameter param : parameters.getParameter()) {
                    // Parameters named "Application" (any case) become application filters and all
                    // others become component filters; for example "Application in X" and "Server
                    // = Y" give one of each. New Parameter objects are built, so the view's own
                    // list is not changed.
                    if (param.getName().equalsIgnoreCase("Application")) {
                        appParameters.addParameter(new Parameter(param.getName(), param.getOperator(), param.getValue()));
                    } else {
                        compParameters.addParameter(new Parameter(param.getName(), param.getOperator(), param.getValue()));
                    }
                }
            }

            // Push required handling to a static method
            boolean ok = setupTable(actionMapping, actionForm, req, res, appParameters, compParameters, tree);
            // When setupTable returns false it has already recorded any error in the request, so
            // only the forward is needed here.
            if (!ok) {
                return actionMapping.findForward(STATUS_ERROR);
            }

            boolean noManagedDevices = false;
            try {
                // If the consolidator query throws, noManagedDevices stays false, so a failure
                // leads to the normal page rather than to the add page.
                noManagedDevices = (MonitoringController.getInstance().getManagedDevices().length == 0);
            } catch (FirenzeException e) {
            }

            try {
                Boolean remoteAgentsExist = new Boolean(!ComponentsManager.getRemoteAgents().isEmpty());
                req.setAttribute("remoteAgentsExist", remoteAgentsExist);
            } catch (FirenzeException e) {
            }

            // for the Add Application link
            if (noManagedDevices && isModify()) {
                // Redirects to the add-application page when no device is monitored at all and the
                // user may modify.
                return actionMapping.findForward(FORWARD_ADD);
            }

            // "tableType" selects the byApplication table or the map; any other value, or none,
            // falls through to the tree forward.
            if (req.getParameter("tableType") != null) {
                if (req.getParameter("tableType").equalsIgnoreCase("byApplication")) {
                    String[] mdsArray = null;
                    ArrayList mdsList = new ArrayList();
                    try {
                        // The byApplication layout needs every managed device as a column and the
                        // filtered applications as rows; this starts from all devices known to the
                        // consolidator.
                        mdsArray = MonitoringController.getInstance().getManagedDevices();
                        mdsList = new ArrayList(Arrays.asList(mdsArray));
                        ArrayList newApps = applyApplicationFilter(appParameters, SolutionsManager.getApplicationConfigs());

                        // Component filters work through the tree: devices that are not tree
                        // leaves are removed first, then applications are dropped unless one of
                        // their monitored instances sits on a remaining device. Example: devices
                        // A, B and C with leaves A and B leave A and B; an application monitored
                        // only on C is removed.
                        if (compParameters != null && compParameters.getParameter().size() > 0) {
                            Collection treeMds = tree.getLeafItemNames();
                            Iterator iter = mdsList.iterator();
                            while (iter.hasNext()) {
                                if (!treeMds.contains((String) iter.next()))
                                    iter.remove();
                            }
                            Iterator iter1 = newApps.iterator();
                            while (iter1.hasNext()) {
                                ApplicationConfig appC = (ApplicationConfig) iter1.next();
                                boolean keep = false;
                                for (Object obj : MonitoringController.getInstance().getMonitoredApps(appC.getName())) {
                                    if (mdsList.contains(((MonitoredApplication) obj).getManagedDevice()))
                                        keep = true;
                                }
                                if (!keep)
                                    iter1.remove();
                            }
                        }

                        ArrayList appsArray = new ArrayList();
                        for (Object obj : newApps) {
                            appsArray.add(((ApplicationConfig) obj).getName());
                        }
                        // The ordered map from getApplicationsInOrder is trimmed in place by
                        // value, so it keeps its order but holds only the names that survived the
                        // filters.
                        Map appsMap = SolutionsManager.getApplicationsInOrder(false, true);
                        Iterator iterM = appsMap.values().iterator();
                        while (iterM.hasNext()) {
                            String item = (String) iterM.next();
                            if (!appsArray.contains(item))
                                iterM.remove();
                        }
                        req.setAttribute("applications", appsMap);
                    } catch (FirenzeException ex) {
                    }
                    // Set even after an exception. It is empty if the device query failed, and
                    // otherwise holds whatever mdsList had when the failure happened;
                    // "applications" is left unset in that case.
                    req.setAttribute("managedDevicesList", (String[]) mdsList.toArray(new String[0]));
                } else if (req.getParameter("tableType").equalsIgnoreCase("map")) {
                    // The map view has separate forwards for modify and display mode.
                    if (isModify())
                        return actionMapping.findForward(FORWARD_MAP_M);
                    else
                        return actionMapping.findForward(FORWARD_MAP_D);
                }
            }
            // to and from the refresh
            if (req.getParameter("doUpdate") != null && req.getParameter("doUpdate").equalsIgnoreCase("yes")) {
                // A refresh request goes to the tree forward with "?doUpdate=yes" appended, so the
                // next page also asks for a refreshed status map.
                ActionForward oldForward = actionMapping.findForward(FORWARD_TREE);
                return ActionUtils.getNewActionForward(oldForward, "?doUpdate=yes");
            }
            return actionMapping.findForward(FORWARD_TREE);
        }
    }

    /**
     * Builds the details page attributes for one device and one application. The device name comes
     * from the "managedDevices" parameter and the application from "application". When
     * "registerCollection" is present, a collection is enabled or disabled first, and then the
     * instances are loaded again so the page shows the change.
     */
    public static void setupDetails(ActionMapping actionMapping, ActionForm actionForm,
                                    HttpServletRequest req, HttpServletResponse res) throws FirenzeException {
        // get parameters from the request
        String md = req.getParameter(PARAM_MDS);
        String app = req.getParameter(PARAM_APP);

        // get the instances for this managedDevice, application
        Collection apps = MonitoringController.getInstance().getMonitoredApps(md, app);

        // Toggling happens only when a component is given; errors from the toggle are written to
        // the request as status and error messages but do not stop the page from loading.
        if (req.getParameter("registerCollection") != null) {
            String instance = req.getParameter("instance");
            String component = req.getParameter("component");
            String action = req.getParameter("registerCollection");
            // Only the exact, case-sensitive value "enable" turns collection on; any other value
            // of "registerCollection" disables it. The word is reused to build messages such as
            // "enabled" and "disabling".
            boolean enable = action.equals("enable");
            String enableDisable = enable ? "enable" : "disable";

            // Validate input
            if (component != null) {
                try {
                    MonitoringController.getInstance().setCollectionEnabled(app, md, instance, component, enable);
                    ActionUtils.setStatus(req, "Collection for " + app + "/" + component + " was " + enableDisable + "ed.");
                } catch (WebuiOperationException e) {
                    ActionUtils.setError(req, e, "Error " + enableDisable + "ing collection for " + app + "/" + component);
                    ActionUtils.setStatus(req, enableDisable + "ing collection for " + app + "/" + component + " failed");
                } catch (FirenzeIoException e) {
                    ActionUtils.setError(req, e, "Error " + enableDisable + "ing  collection for " + app + "/" + component);
                    ActionUtils.setStatus(req, enableDisable + "ing collection for " + app + "/" + component + " failed");
                }
            }
            // Reloaded after the toggle so that the details below reflect the new enabled state.
            apps = MonitoringController.getInstance().getMonitoredApps(md, app);
        }

        // based on the instances put together an array of statusdetails for this application
        ArrayList instanceDetails = new ArrayList(apps.size());
        // One InstanceDetails per instance, in the order the apps collection iterates. Each one
        // pairs the instance with its collection map and status map, both looked up by device,
        // application and instance name.
        Iterator iter = apps.iterator();
        while (iter.hasNext()) {
            MonitoredApplication monitoredApp = (MonitoredApplication) iter.next();

            Map detailsMap = MonitoringController.getInstance()
                    .getCollectionMap(md, app, monitoredApp.getInstance());

            Map statusMap = MonitoringController.getInstance()
                    .getCollectionStatusMap(md, app, monitoredApp.getInstance());

            instanceDetails.add(new InstanceDetails(monitoredApp, detailsMap, statusMap));
        }

        // the application config
        ApplicationConfig config = SolutionsManager.getApplicationConfig(app);

        // set the parameters for the jsp file
        req.setAttribute("managedDevice", md);
        req.setAttribute("appConfig", config);
        setupMonitoredApps(req, apps, config);
        req.setAttribute(ATTR_STATUSDETAILS, instanceDetails);

        // Need to know all collections supported by the solution
        req.setAttribute(ATTR_SOLUTION_COLLECTIONS, SolutionsManager.getCollections(app).getConsolidatorCollection());
    }

    /**
     * Decides which attribute the JSP receives. For register-separately configs, a single instance
     * goes to collectionConfig and any other count goes into componentConfigMap, which is empty
     * when there are no instances. Otherwise more than one instance goes to collectionConfigs,
     * exactly one to collectionConfig, and none sets nothing.
     */
    private static void setupMonitoredApps(HttpServletRequest req, Collection apps, ApplicationConfig cfg) {
        // Register Separately?
        if (cfg.isRegisterSeparately()) {
            // single app?
            if (apps.size() == 1) {
                req.setAttribute(ATTR_COLLECTIONCONFIG, apps.iterator().next());
            } else {
                // Group apps by component to which they belong
                TreeMap components = new TreeMap<String, ArrayList<MonitoredApplication>>(StringUtils.CASE_INSENSITIVE_COMPARATOR);
                Iterator iter = apps.iterator();
                while (iter.hasNext()) {
                    // For each app get component
                    MonitoredApplication app = (MonitoredApplication) iter.next();
                    // A non-blank "Component" property decides the group. Without one, the
                    // component of the first enabled collection setting is used, and an instance
                    // with no enabled setting appears in no group.
                    Property prop = app.getProperties().getPropertyByName("Component");
                    if (prop != null && !StringUtils.isWhiteSpace(prop.getValue())) {
                        // store app with component
                        addToListInMap(components, prop.getValue(), app);
                    } else {
                        // No component configured, so use one of the enabled collections for the component

                        // Lists are not sorted, so we iterate over the collections for the first one that is enabled
                        // then break out of the loop as we're done with this app
                        for (Iterator iterator = app.getCollectionSettings().iterator(); iterator.hasNext(); ) {
                            CollectionSettings set = (CollectionSettings) iterator.next();
                            if (set.getEnabled()) {
                                addToListInMap(components, set.getComponent(), app);
                                break;
                            }
                        }
                    }
                }
                req.setAttribute("componentConfigMap", components);
            }
        } else {  // or application at once
            if (apps.size() > 1) {
                req.setAttribute(ATTR_COLLECTIONCONFIGS, apps);
            } else if (apps.size() > 0) {
                req.setAttribute(ATTR_COLLECTIONCONFIG, apps.iterator().next());
            }
        }
    }

    /**
     * Get-or-create for a map of lists: the first value for a key creates a new ArrayList, and
     * later values, duplicates included, are appended to it.
     */
    private static void addToListInMap(Map map, Object key, Object value) {
        // Fetch the list for the key
        List l = (List) map.get(key);

        // Create it if it doesn't exist
        if (l == null) {
            l = new ArrayList();
            map.put(key, l);
        }

        // Add the value
        l.add(value);
    }

    /**
     * a details class for including both the monitoredApplication and its statusmap
     */
    public static class InstanceDetails {
        /**
         * The monitored instance, paired with the maps that setupDetails fetched for the same
         * device, application and instance: detailsMap from getCollectionMap and statusMap from
         * getCollectionStatusMap.
         */
        MonitoredApplication config;
        Map detailsMap;
        Map statusMap;

        public InstanceDetails(MonitoredApplication config, Map detailsMap, Map statusMap) {
            this.config = config;
            this.detailsMap = detailsMap;
            this.statusMap = statusMap;
        }

        public MonitoredApplication getConfig() {
            return config;
        }

        public void setConfig(MonitoredApplication config) {
            this.config = config;
        }

        public Map getDetailsMap() {
            return detailsMap;
        }

        public void setDetailsMap(Map detailsMap) {
            this.detailsMap = detailsMap;
        }

        public Map getStatusMap() {
            return statusMap;
        }

        public void setStatusMap(Map statusMap) {
            this.statusMap = statusMap;
        }
    }

    /**
     * This method reloads a view and gets the new tree, the appParameters and the compParameters. It then passes this on
     * to the main 'sub' method
     *
     * @return true if there isn't an error otherwise false
     */
    public static boolean setupTable(ActionMapping actionMapping, ActionForm actionForm,
                                     HttpServletRequest req, HttpServletResponse res) {
        // Repeats execute's view loading for callers that only hold the request. It uses the
        // session view or the first view, and returns false after recording an error if the tree
        // cannot be built.
        View currentView = (View) req.getSession().getAttribute("webuiCurrentView");
        Tree tree;
        try {
            if (currentView == null) { // Pick the first view
                currentView = ViewManager.getViews().getView().iterator().next();
            }
            tree = ViewManager.buildTree(currentView, null);
        } catch (FirenzeException e) {
            ActionUtils.setError(req, e, "Unable to build the view");
            ActionUtils.setStatus(req, "Building the view failed");
            return false;
        }

        // The same "Application" versus other-name split as in execute, so both entry points
        // filter identically.
        Parameters parameters = currentView.getParameters();
        Parameters appParameters = new Parameters();
        Parameters compParameters = new Parameters();

        if (parameters != null && parameters.getParameter().size() > 0) {
            for (Parameter param : parameters.getParameter()) {
                if (param.getName().equalsIgnoreCase("Application")) {
                    appParameters.addParameter(new Parameter(param.getName(), param.getOperator(), param.getValue()));
                } else {
                    compParameters.addParameter(new Parameter(param.getName(), param.getOperator(), param.getValue()));
                }
            }
        }
        return setupTable(actionMapping, actionForm, req, res, appParameters, compParameters, tree);
    }

    /**
     * This method is used for setting us the parameters that the table.jsp file depends on: statusMap, managedDevices
     * and applications
     *
     * @return true if no error occured, otherwise false
     */
    public static boolean setupTable(ActionMapping actionMapping, ActionForm actionForm,
                                     HttpServletRequest req, HttpServletResponse res, Parameters appParameters, Parameters compParameters, Tree tree) {
        // monitored applications
        ApplicationConfig[] appAll = SolutionsManager.getApplicationConfigs();

        // A "showAll" value of "on" (any case) skips every filter and lists all ordered
        // applications. Filtering runs only when both parameter sets and the tree are non-null;
        // otherwise neither "applications" nor "showAllApps" is set.
        String showAll = req.getParameter("showAll");
        if (showAll != null && showAll.equalsIgnoreCase("on")) {
            // show all check box was checked so show all
            Map appsMap = SolutionsManager.getApplicationsInOrder(false, true);
            req.setAttribute("applications", appsMap);
            req.setAttribute("showAllApps", Boolean.TRUE);
        } else if (appParameters != null && compParameters != null && tree != null) {

            // Starts from applications that have a consolidator config and pass the view's
            // application filters.
            ArrayList newApps = applyApplicationFilter(appParameters, appAll);

            // Unlike the byApplication path, devices are not trimmed here: an application is kept
            // when any of its instances runs on any tree leaf device.
            if (compParameters != null && compParameters.getParameter().size() > 0) {
                Collection treeMds = tree.getLeafItemNames();
                Iterator iter = newApps.iterator();
                while (iter.hasNext()) {
                    ApplicationConfig appC = (ApplicationConfig) iter.next();
                    boolean keep = false;
                    for (Object obj : MonitoringController.getInstance().getMonitoredApps(appC.getName())) {
                        if (treeMds.contains(((MonitoredApplication) obj).getManagedDevice()))
                            keep = true;
                    }
                    if (!keep)
                        iter.remove();
                }
            }

            // Extract just the names
            ArrayList appsArray = new ArrayList();
            for (Object obj : newApps) {
                appsArray.add(((ApplicationConfig) obj).getName());
            }

            // Trimmed in place by value, keeping the ordering that getApplicationsInOrder
            // provides.
            Map appsMap = SolutionsManager.getApplicationsInOrder(false, true);
            Iterator iterM = appsMap.values().iterator();
            while (iterM.hasNext()) {
                String item = (String) iterM.next();
                if (!appsArray.contains(item))
                    iterM.remove();
            }
            req.setAttribute("applications", appsMap);
            req.setAttribute("showAllApps", Boolean.FALSE);
        }

        // get managed devices
        String[] mds = req.getParameterValues(PARAM_MDS);
        // Selected devices are deduplicated without regard to case and kept sorted, so "srv1" and
        // "SRV1" become one entry.
        TreeSet mdSet = new TreeSet(StringUtils.CASE_INSENSITIVE_COMPARATOR);
        if (mds != null) {
            for (int i = 0; i < mds.length; i++) {
                mdSet.add(mds[i]);
            }
        }
        // status map
        boolean doUpdate = false;

        // If the refresh link was pressed
        if (req.getParameter("doUpdate") != null && req.getParameter("doUpdate").equalsIgnoreCase("yes"))
            doUpdate = true;

        // Have modifications taken place
        try {
            // A session flag of TRUE, set after modifications, forces a refreshed status map just
            // like "doUpdate=yes" does; getStatusMap(false) is used only when neither is set.
            if (req.getSession().getAttribute("updateMap") != null && (Boolean) req.getSession().getAttribute("updateMap")) {
                doUpdate = true;
            }

            Map statusMap = MonitoringController.getInstance().getStatusMap(doUpdate);

            // set the attributes for the table.jsp file
            req.setAttribute("statusMap", statusMap);
            // The flag is cleared only after a successful fetch, so a failed refresh is retried on
            // the next request.
            req.getSession().setAttribute("updateMap", false);

        } catch (FirenzeException e1) {
            ActionUtils.setError(req, e1, "Error while communicating with the consolidator");
            ActionUtils.setStatus(req, "Communicating with the consolidator failed");
            return false;
        }
        catch (NullPointerException npe) {
            // This path returns false without recording an error or status, unlike the
            // consolidator failure above.
            return false;
        }
        // "managedDevices" is set only when the status map was loaded.
        req.setAttribute("managedDevices", mdSet);
        return true;
    }

    /**
     * Allocates a new array sized to newApps, since the incoming array argument is replaced before
     * use. It copies the configs in iteration order, then sorts them by their "name" property in
     * ascending string order.
     */
    private static ApplicationConfig[] convertToApplicationConfigArray(ApplicationConfig[] app, ArrayList newApps) {
        int idx = 0;
        app = new ApplicationConfig[newApps.size()];
        Iterator iter = newApps.iterator();
        while (iter.hasNext()) {
            app[idx] = (ApplicationConfig) iter.next();
            idx++;
        }

        Arrays.sort(app, new BeanComparator(
                "name",
                "asc",
                "String"));
        return app;
    }

    /**
     * Method used to filter out using Applications in the View Editings.
     */
    private static ArrayList applyApplicationFilter(Parameters appParameters, ApplicationConfig[] appAll) {

        // get monitored application (those which have a config file)
        ArrayList monApps = new ArrayList();
        // If the consolidator list cannot be fetched, monApps stays empty, so the filter returns
        // an empty list.
        try {
            monApps = ConsolidatorManager.getApplications();
        } catch (FirenzeException ex) {
        }

        // Keeps only configs whose name the consolidator reports, preserving the order of appAll.
        ArrayList newApps = new ArrayList();
        for (int index = 0; index < appAll.length; index++) {
            if (monApps.contains(appAll[index].getName())) {
                newApps.add(appAll[index]);
            }
        }

        // rewrite the view's application parameters before matching
        Parameters newParameters = ViewManager.rewriteParameters(appParameters);
        // Matching uses the rewritten parameters; a null or empty result keeps every
        // consolidator-known application.
        if (newParameters != null && newParameters.getParameter().size() > 0) {
            Iterator iter = newApps.iterator();
            while (iter.hasNext()) {
                ApplicationConfig appC = (ApplicationConfig)(iter.next());
                boolean keep = true;
                for (Parameter param : newParameters.getParameter()) {

                    // Values are comma lists matched as whole names by wrapping both sides in
                    // commas. For example, "a,b" becomes ",a,b," and contains ",a," but not
                    // ",ab,". "in" and "=" require the name to be present, "not in" and "<>"
                    // require it to be absent, other operators are ignored, and an application
                    // must pass every parameter.
                    if (param.getOperator().equalsIgnoreCase("in") ||
                            param.getOperator().equalsIgnoreCase("=")) {
                        String temp = "," + param.getValue() + ",";
                        if (temp.indexOf("," + appC.getName() + ",") == -1) {
                            keep = false;
                        }
                    } else if (param.getOperator().equalsIgnoreCase("not in") ||
                            param.getOperator().equalsIgnoreCase("<>")) {
                        String temp = "," + param.getValue() + ",";
                        if (temp.indexOf("," + appC.getName() + ",") > -1) {
                            keep = false;
                        }
                    }
                }
                if (!keep)
                    iter.remove();
            }
        }
        // The result is a fresh list, so callers can remove entries without affecting appAll.
        return newApps;
    }
}
