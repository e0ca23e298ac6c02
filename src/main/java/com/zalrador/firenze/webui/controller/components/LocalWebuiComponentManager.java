/*
 * Implements the component operations for the Web UI running in this process, answering most of
 * them locally. Status is built from the default Webui, liveness is always true, and properties
 * are read from and written to the local configuration. Stop and restart are the networked
 * operations. They ask the default application manager to restart the application named by the Web
 * UI's type, then mark the Web UI as shutting down in ComponentRunStateCache.
 */
package com.zalrador.firenze.webui.controller.components;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.model.appman.DoUpgradeResponse;
import com.zalrador.firenze.common.model.appman.ListApplicationsResponse;
import com.zalrador.firenze.common.model.appman.RestartApplication;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.GetStatusResponse;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.webui.ApplicationManager;
import com.zalrador.firenze.common.model.webui.Webui;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.webui.controller.AbstractManager;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.model.AppmanUpgradeResponse;
import com.zalrador.firenze.webui.model.WebuiStatusResponse;

import java.io.IOException;
import java.util.Iterator;

public class LocalWebuiComponentManager extends AbstractManager implements IComponentManagerImpl {

    public void changeStatisticsServerPorts(Integer port, Integer sslPort) throws FirenzeException {
    // Nothing to do here
    }

    public ListApplicationsResponse listApplications() throws FirenzeException {
        // UnsupportedOperationException is unchecked, so callers that catch only FirenzeException
        // will not catch it.
        throw new UnsupportedOperationException("Unable to list applications for any component except the upgrade manager");
    }

    public DoUpgradeResponse doUpgrade(String mailTo) throws FirenzeIoException, FirenzeException {
        return null;
    }
    
    public FirenzeProperties getProperties() throws FirenzeIoException, FirenzeException {
        return FirenzeConfig.getPropMan().getFirenzeProperties().clone();
    }

    public String getStartupLog() throws FirenzeException {
        return "";
    }

    public GetStatusResponse getStatusDetails() throws FirenzeException {
        return new WebuiStatusResponse(ComponentsManager.getDefaultWebui());
    }

    public AppmanUpgradeResponse[] getUpgradesAvailableList() {
        return null;
    }

    public boolean isComponentAlive() {
        return true;
    }

    /**
     * Only properties flagged modifiable are written, and the rest are skipped silently. Saving
     * and the RdbControl reset happen once, after every property has been set.
     */
    public void setProperties(FirenzeProperties props) throws FirenzeException {
        for (Iterator it = props.getProperty().iterator(); it.hasNext();) {
            Property prop = (Property) it.next();
            if (prop.getModifiable()) {
                FirenzeConfig.getPropMan().setProperty(prop.getName(), prop.getValue());
            }
        }
        FirenzeConfig.saveProperties();
        RdbControl.resetProperties();
    }

    /**
     * Nothing to start, since this code runs inside the Web UI itself.
     */
    public void startComponent() throws FirenzeException {
    // Do nothing
    }

    public void stopComponent() throws FirenzeException {
        Webui component = ComponentsManager.getDefaultWebui();
        ApplicationManager appman = ComponentsManager
            .getDefaultApplicationManager();
        // Both are needed: the request goes to the manager's location and port, while the Web UI's
        // type names the application.
        if (component == null || appman == null) {
            throw new FirenzeException(RB.getString("COMPONENT_NULL"));
        }

        try {
            TcpSocketClient connector = new TcpSocketClient(appman.getLocation(), appman.getPort(), 600000);
            SimpleStatisticsServerClient ssclient = new SimpleStatisticsServerClient(connector);
            RestartApplication stopApp = new RestartApplication();
            stopApp.setName(component.getType());
            String responseStr = ssclient.submitRequest("WebuiId", stopApp.toXml());
            checkError("Stop Component", appman, stopApp.toXml(), responseStr);
            // The cache shows Shutdown for 5 seconds, and only after checkError returned without
            // throwing.
            ComponentRunStateCache.getInstance().setComponentShutdown(component);
        } catch (IOException ex) {
            // I/O failures are wrapped through buildIoException with the Web UI as the component.
            throw buildIoException("Stop component", component, ex);
        }
    }

    public void restartComponent() throws FirenzeException {
        // Restart and stop send the same RestartApplication request.
        stopComponent();
    }


}
