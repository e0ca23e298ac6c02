/*
 * Static entry points that send each component operation to a per-component manager chosen by
 * getManager, so callers never pick an implementation themselves. Each overload taking location,
 * port and type first resolves the component through ComponentsManager.getComponent. It then calls
 * the IComponent overload, which builds a fresh manager and forwards one call to it, so no manager
 * or state is kept between calls. isAgent works differently: it probes a host and port directly
 * over TCP, first with a ListOperations request and then with an admin GetProperties request, and
 * reports the result as an AgentInfo.
 */
package com.zalrador.firenze.webui.controller.components;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.error.ErrorResponseException;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.model.appman.DoUpgradeResponse;
import com.zalrador.firenze.common.model.common.ErrorCause;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.GetProperties;
import com.zalrador.firenze.common.model.common.GetPropertiesResponse;
import com.zalrador.firenze.common.model.common.GetStatusResponse;
import com.zalrador.firenze.common.model.common.ListOperations;
import com.zalrador.firenze.common.model.common.ListOperationsResponse;
import com.zalrador.firenze.common.model.common.Operation;
import com.zalrador.firenze.common.model.webui.IComponent;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.model.webui.Webui;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.webui.controller.AbstractManager;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.model.AppmanUpgradeResponse;

import java.io.IOException;
import java.util.Iterator;

public class ComponentInteractionManager extends AbstractManager {

    /**
     * Any Webui, wherever it is located, is handled in-process by LocalWebuiComponentManager, and
     * every other component goes to a StandardRemoteComponentManager built around it. A new
     * manager object is created on each call.
     */
    public static IComponentManagerImpl getManager(IComponent component) {
        if (component instanceof Webui) {
            return new LocalWebuiComponentManager();
        }
        return new StandardRemoteComponentManager(component);
    }

    public static DoUpgradeResponse doUpgrade(IComponent component, String mailTo) throws FirenzeIoException,
        FirenzeException {
        return getManager(component).doUpgrade(mailTo);
    }

    /**
     * The upgrade list always comes from the default application manager, whatever component the
     * caller is looking at.
     */
    public static AppmanUpgradeResponse[] getUpgradesAvailableList() {
        return getManager(ComponentsManager.getDefaultApplicationManager()).getUpgradesAvailableList();
    }

    /**
     * Determine if a component is alive
     * 
     * @param type The type of the component
     * @return true if the component is alive
     */
    public static boolean isComponentAlive(String location, int port, String type) {
        return isComponentAlive(ComponentsManager.getComponent(location, port, type));
    }

    public static boolean isComponentAlive(IComponent component) {
        return getManager(component).isComponentAlive();
    }

    /**
     * Get the details on the component's status
     * 
     * @param type The type of the component
     * @return An object whose class will correspond to the type of component spoken to
     */
    public static GetStatusResponse getStatusDetails(String location, int port, String type)
        throws FirenzeException, FirenzeIoException, XmlUtilException {
        return getStatusDetails(ComponentsManager.getComponent(location, port, type));
    }

    public static GetStatusResponse getStatusDetails(IComponent component) throws FirenzeException, FirenzeIoException {
        return getManager(component).getStatusDetails();
    }

    /**
     * Start a component
     * 
     * @param type The type of the component
     * @throws FirenzeException Thrown if there is an exception communicating with the component
     *         (most errors will be available in the nested exception)
     */
    public static void startComponent(String location, int port, String type) throws FirenzeException {
        startComponent(ComponentsManager.getComponent(location, port, type));
    }

    public static void startComponent(IComponent component) throws FirenzeException, FirenzeIoException {
        getManager(component).startComponent();
    }

    /**
     * Stop a component
     * 
     * @param type The type of the component
     * @throws FirenzeException An error occurred connecting to or communicating with the component
     */
    public static void stopComponent(String location, int port, String type) throws FirenzeException {
        stopComponent(ComponentsManager.getComponent(location, port, type));
    }

    public static void stopComponent(IComponent component) throws FirenzeIoException, FirenzeException {
        getManager(component).stopComponent();
    }

    public static void restartComponent(IComponent component) throws FirenzeIoException, FirenzeException {
        getManager(component).restartComponent();
    }

    public static FirenzeProperties getProperties(String location, int port, String type) throws FirenzeException {
        return getProperties(ComponentsManager.getComponent(location, port, type));
    }

    public static FirenzeProperties getProperties(IComponent component) throws FirenzeIoException, FirenzeException {
        return getManager(component).getProperties();
    }

    public static void setProperties(FirenzeProperties props, String location, int port, String type)
        throws FirenzeException {
        setProperties(props, ComponentsManager.getComponent(location, port, type));
    }

    public static void setProperties(FirenzeProperties props, IComponent component) throws FirenzeException {
        getManager(component).setProperties(props);
    }

    /**
     * Result of isAgent; port or sslPort is 0 when the probe could not learn that port.
     */
    public static class AgentInfo {

        private String host;
        private int port;
        private int sslPort;
        private boolean running;
        private boolean authenticated;

        public AgentInfo(String host, int port, int sslPort, boolean running, boolean authenticated) {
            this.host = host;
            this.port = port;
            this.sslPort = sslPort;
            this.running = running;
            this.authenticated = authenticated;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public boolean isRunning() {
            return running;
        }

        public int getSslPort() {
            return sslPort;
        }

        public boolean isAuthenticated() {
            return authenticated;
        }

        /**
         * A host counts as available only when it answered and also passed the license check. The
         * license-error path in isAgent gives running true but authenticated false, so this
         * returns false.
         */
        public boolean isAvailable() {
            return running && authenticated;
        }
    }

    /**
     * Determine if an IP/Port combination points to an Agent and if it is authenticated
     */
    public static AgentInfo isAgent(String host, int port) throws IOException, FirenzeException {
        TcpSocketClient connector = new TcpSocketClient(host, port, 600000);
        SimpleStatisticsServerClient ssclient = new SimpleStatisticsServerClient(connector);
        ListOperations listOpers = new ListOperations();

        // The ListOperations request serves as a liveness and license probe, and its response is
        // checked before anything else is sent.
        String responseStr = ssclient.submitRequest("WebuiId", listOpers.toXml());
        // checkError needs a component to describe the target, so a StatisticsServer carrying only
        // the probed host and port is built for it.
        StatisticsServer remote = new StatisticsServer();
        remote.setLocation(host);
        remote.setPort(port);
        try {
            checkError("Check if a component is alive", remote, listOpers.toXml(), responseStr);
        } catch (ErrorResponseException e) {
            // Any error cause whose code starts with "Error.protocol.license" means something
            // answered but refused on licensing, and that is reported rather than thrown. Every
            // other error response becomes a FirenzeException.
            for (Iterator it = e.getError().getErrorCause().iterator(); it.hasNext();) {
                ErrorCause cause = (ErrorCause) it.next();
                if (cause.getCode().startsWith("Error.protocol.license")) {
                    int sslPort = 0;
                    // The probed port moves into the SSL slot when the client spoke securely. For
                    // example, a secure probe of 8443 gives port 0 and sslPort 8443, while an
                    // insecure probe of 8080 gives port 8080 and sslPort 0.
                    if (ssclient.isSecure()) {
                        sslPort = port;
                        port = 0;
                    }
                    return new AgentInfo(host, port, sslPort, true, false);
                }
            }
            throw new FirenzeException("Error while listing operations", e);
        }

        try {
            ListOperationsResponse listOpsResponse = new ListOperationsResponse(responseStr);

            boolean foundGetStatistics = false;

            for (Iterator it = listOpsResponse.getOperations().getOperation().iterator(); !foundGetStatistics
                && it.hasNext();) {
                Operation op = (Operation) it.next();
                if (StringUtils.equalsNullSafe(op.getName(), "getStatistics")) {
                    foundGetStatistics = true;
                }
            }

            // After a successful probe, the agent's admin-visible properties are fetched to learn
            // its configured TcpPort and SslTcpPort, which can differ from the port just probed.
            GetProperties props = new GetProperties();
            props.setVisibility("Admin");

            String resString = ssclient.submitRequest("webui", props.toXml());
            GetPropertiesResponse res = new GetPropertiesResponse(resString);
            // Integer.parseInt throws NumberFormatException for a non-numeric value, and that
            // exception is not caught here.
            int plainPort = Integer.parseInt(res.getProperties().getPropertyByName("TcpPort").getValue());
            int sslPort = Integer.parseInt(res.getProperties().getPropertyByName("SslTcpPort").getValue());

            return new AgentInfo(host, plainPort, sslPort, true, true);

        } catch (XmlUtilException e) {
            return new AgentInfo(host, port, 0, false, false);
        }
    }
}
