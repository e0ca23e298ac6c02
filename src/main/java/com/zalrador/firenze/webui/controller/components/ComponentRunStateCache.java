/*
 * Caches each component's run state for a short time so that polling does not contact every
 * component on every request. On a missing or expired entry, getComponentRunState lists
 * applications through the component's application manager, which is cached separately per
 * manager. It then probes the component with isComponentAlive and stores one of the RUN_STATE
 * values. setComponentStartup and setComponentShutdown store transitional entries with their own
 * lifetimes. Refreshes for one location and port are serialized on a lock object handed out by
 * getKey.
 */
package com.zalrador.firenze.webui.controller.components;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.appman.FirenzeApp;
import com.zalrador.firenze.common.model.appman.ListApplicationsResponse;
import com.zalrador.firenze.common.model.webui.ApplicationManager;
import com.zalrador.firenze.common.model.webui.IComponent;
import com.zalrador.firenze.common.model.webui.Webui;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ComponentsManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ComponentRunStateCache {
    public static final String RUN_STATE_START = "Startup";
    public static final String RUN_STATE_RUNNING = "Running";
    public static final String RUN_STATE_PROCESS_RUNNING = "Running_Process";
    public static final String RUN_STATE_SHUTDOWN = "Shutdown";
    public static final String RUN_STATE_STOPPED = "Stopped";

    private final static int DEF_CACHE_TIMEOUT_SECONDS = 5;
    private static final String PROP_CACHE_TIMEOUT = "StatusCacheTimeoutSeconds";
    /**
     * Holds the 5 second default before the static block runs, because static initializers execute
     * in textual order. If reading the property throws, this value stays; a property value of 10
     * gives 10000 ms.
     */
    private static int cacheTimeoutMillis = 5 * 1000;
    static {
        try {
            int cacheTimeoutSeconds = FirenzeConfig.getIntProp(PROP_CACHE_TIMEOUT, DEF_CACHE_TIMEOUT_SECONDS);
            cacheTimeoutMillis = cacheTimeoutSeconds * 1000;
        } catch (Exception e) {
            StaticLogger.logError("Using default value for " + PROP_CACHE_TIMEOUT, e);
        }
    }

    /**
     * Startup entries last 30000 ms and Shutdown entries 5000 ms, after which the next refresh
     * probes the component again.
     */
    private static final long CACHE_STARTUP_TIMEOUT = 30 * 1000;
    private static final long CACHE_SHUTDOWN_TIMEOUT = 5 * 1000;

    private static ComponentRunStateCache instance;

    /**
     * Keys are the location followed by the preferred port, so location "srv1" with port 7000
     * gives "srv17000".
     */
    Map componentStatus = Collections.synchronizedMap(new HashMap());
    Map appmanResults = Collections.synchronizedMap(new HashMap());

    /**
     * Maps each location-plus-port string to the first equal string seen, so all threads lock the
     * same object for one component. It is guarded by synchronizing on the map itself.
     */
    private HashMap componentKeys = new HashMap();

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static ComponentRunStateCache getInstance() {
        if (instance == null) {
            synchronized (ComponentRunStateCache.class) {
                if (instance == null) {
                    instance = new ComponentRunStateCache();
                }
            }
        }
        return instance;
    }

    private ComponentRunStateCache() {

    }

    /**
     * Returns the running flag the application manager reports for the application named like the
     * component's type. It returns null when there is no application manager, the listing failed,
     * or no name matches. A listing that failed with FirenzeException is still stored with no
     * response, so that manager is not asked again until the entry expires.
     */
    private Boolean getAppmanResults(IComponent component) {
        Boolean processRunning = null;

        ApplicationManager appman = ComponentsManager.getApplicationManager(component);
        if (appman != null) {
            AppmanResponseData data;
            // Callers sharing one manager wait here for a single listApplications call and then
            // reuse its result.
            synchronized (getKey(appman)) {
                data = (AppmanResponseData) appmanResults.get(appman);
                if (data == null || !data.isValid()) {
                    try {
                        ListApplicationsResponse res = ComponentInteractionManager.getManager(appman)
                            .listApplications();
                        data = new AppmanResponseData(res);
                    } catch (FirenzeException e) {
                        data = new AppmanResponseData(null);
                    } finally {
                        appmanResults.put(appman, data);
                    }
                }
            }
            if (data.getResponse() != null) {
                for (Iterator it = data.getResponse().getFirenzeApp().iterator(); it.hasNext();) {
                    FirenzeApp app = (FirenzeApp) it.next();
                    if (component.getType().equals(app.getName())) {
                        processRunning = app.getRunning();
                        break;
                    }
                }
            }
        }
        return processRunning;
    }

    /**
     * Get the run state of a component, updating the cache when it is stale.
     */
    public String getComponentRunState(IComponent component) {
        return getComponentRunState(component, true);
    }

    /**
     * Get the run state of a component, updating a stale cache entry only if update is true.
     */
    public String getComponentRunState(IComponent component, boolean update) {
        if (component instanceof Webui && StringUtils.equalsNullSafe(component.getLocation(), "Web UI")) {
            return RUN_STATE_RUNNING;
        }

        // This first read takes no lock. With update false, a missing entry gives null and an
        // expired entry is returned as it stands.
        ComponentStatusData data = (ComponentStatusData) componentStatus.get(component.getLocation()
            + component.getPreferredPort());
        if (update && ((data == null) || (!data.isValid()))) {

            // The application manager is consulted before the component's own lock is taken, so
            // that lock is not held during the listing.
            Boolean processRunning = getAppmanResults(component);
            synchronized (getKey(component)) {
                // Read again under the lock because another thread may have refreshed the entry
                // while this one waited, so only the first waiter probes.
                data = (ComponentStatusData) componentStatus.get(component.getLocation()
                    + component.getPreferredPort());
                if (data == null || !data.isValid()) {

                    boolean alive = ComponentInteractionManager.isComponentAlive(component);
                    String state;
                    if (alive) {
                        state = RUN_STATE_RUNNING;
                    } else {
                        // Not answering but listed by the application manager as running means the
                        // process is up while the component is not; an entry whose running flag is
                        // false counts as stopped.
                        if (processRunning == null || !processRunning.booleanValue()) {
                            state = RUN_STATE_STOPPED;
                        } else {
                            state = RUN_STATE_PROCESS_RUNNING;
                        }
                    }
                    data = new ComponentStatusData(state);
                    componentStatus.put(component.getLocation() + component.getPreferredPort(), data);
                }
            }
        }
        String state;
        if (data == null)
            state = null;
        else
            state = data.getState();
        return state;
    }

    // Make sure that we always return the same key for any given component.
    private Object getKey(IComponent comp) {
        // An application manager and a component with the same location and port get the same key,
        // and so share one lock.
        String newKey = comp.getLocation() + comp.getPreferredPort();
        Object key = null;

        synchronized (componentKeys) {
            key = componentKeys.get(newKey);
            if (key == null) {
                componentKeys.put(newKey, newKey);
                key = newKey;
            }
        }
        return key;
    }

    public void setComponentStartup(IComponent component) {
        componentStatus.put(component.getLocation() + component.getPreferredPort(), new ComponentStatusData(
            RUN_STATE_START, CACHE_STARTUP_TIMEOUT));
    }

    public void setComponentShutdown(IComponent component) {
        componentStatus.put(component.getLocation() + component.getPreferredPort(), new ComponentStatusData(
            RUN_STATE_SHUTDOWN, CACHE_SHUTDOWN_TIMEOUT));
    }

    private static class ComponentStatusData {
        public String state;
        public long lastChecked;
        public long cacheTimeout;

        ComponentStatusData(String state, long cacheTimeout) {
            this(state);
            this.cacheTimeout = cacheTimeout;
        }

        ComponentStatusData(String state) {
            this.state = state;
            lastChecked = System.currentTimeMillis();
            cacheTimeout = cacheTimeoutMillis;
        }

        public String getState() {
            return state;
        }

        /**
         * An entry made at time t with a 5000 ms timeout is valid through t + 4999 and stale from
         * t + 5000.
         */
        public boolean isValid() {
            return System.currentTimeMillis() - lastChecked < cacheTimeout;
        }
    }

    private static class AppmanResponseData {
        public ListApplicationsResponse response;
        public long lastChecked;
        public long cacheTimeout;

        AppmanResponseData(ListApplicationsResponse response, long cacheTimeout) {
            this(response);
            this.cacheTimeout = cacheTimeout;
        }

        AppmanResponseData(ListApplicationsResponse response) {
            this.response = response;
            lastChecked = System.currentTimeMillis();
            cacheTimeout = cacheTimeoutMillis;
        }

        public ListApplicationsResponse getResponse() {
            return response;
        }

        public boolean isValid() {
            return System.currentTimeMillis() - lastChecked < cacheTimeout;
        }
    }

}
