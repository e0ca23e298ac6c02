/*
 * Swing action that edits the connection settings and holds the shared, lazily created Engine,
 * Consolidator and Agent clients. One instance is made on first request, seeded with the default
 * settings. When the action fires, it shows a settings dialog, saves the answer, closes the
 * existing clients and drops them so the getters rebuild them from the new settings. It then
 * copies the database properties reported by the Engine, or by the Consolidator as a fallback,
 * into the global configuration, and fires a status request.
 */
package com.zalrador.firenze.studio.engine;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.studio.AppFrame;
import com.zalrador.firenze.studio.Client;
import com.zalrador.firenze.studio.QueriesTree;
import com.zalrador.firenze.studio.agent.Agent;
import com.zalrador.firenze.studio.consolidator.Consolidator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

public class ConnectAction extends AbstractAction {

    private HashMap clientMap = new HashMap();

    private static ConnectAction instance;
    private ConnectInfo currentInfo;
    private Engine engine;
    private Consolidator consolidator;
    private Agent agent;

    /**
     * The array always has three slots in engine, consolidator, agent order; a slot is null until
     * its getter has built that client, so callers must check each one.
     */
    public Client[] getClients() {
        return new Client[] {engine, consolidator, agent};
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; later calls return the
     * same object.
     */
    public static synchronized ConnectAction getInstance() {
        if (instance == null)
            instance = new ConnectAction(ConnectInfo.DEFAULT);
        return instance;
    }

    private ConnectAction(ConnectInfo info) {
        super("Connect", new ImageIcon(AppFrame.getResource("Host16.gif")));
        currentInfo = info;

    }

    public void actionPerformed(ActionEvent e) {
        StaticLogger.logInfo("Connecting...");
        try {
            // The event source must be a Component, because it becomes the parent of the settings
            // dialog.
            updateInfo((Component) e.getSource());

        } catch (CancelActionException ex) {
        // cancelled
        } catch (FirenzeException ex) {
            StaticLogger.logError("Connection error.", ex);
        }
    }

    void updateInfo(Component parent) throws CancelActionException, FirenzeException {
        // A cancelled dialog throws here, before anything is closed, so the current clients and
        // settings stay as they were.
        currentInfo = getConnectInfo(parent, currentInfo);
        Client[] clients = getClients();
        for (int i = 0; i < clients.length; i++) {
            if (clients[i] != null) {
                clients[i].close();
                clients[i].setTimeOutMillis((int) currentInfo.getTimeoutMillis());
            }
        }
        // Clearing the fields makes the next getEngine, getConsolidator or getAgent call build a
        // fresh client from the new currentInfo.
        engine = null;
        consolidator = null;
        agent = null;
        // This runs through getEngine, so it is the first use of the newly built Engine client.
        setRdbProps();
        // A throwaway button is clicked so GetStatusAction runs through its normal action path.
        new JButton(new GetStatusAction()).doClick();
    }

    /**
     * The Engine is asked first, and the Consolidator only if the Engine yields null or throws
     * FirenzeIoException, which includes a failure while building the client. If both fail, the
     * configuration is left untouched; any other FirenzeException propagates.
     */
    public void setRdbProps() throws FirenzeException {
        FirenzeProperties rdbProps = null;
        try {
            rdbProps = getEngine().getClientProperties();
        } catch (FirenzeIoException e) {
        // ignore
        }
        if (rdbProps == null) {
            try {
                rdbProps = getConsolidator().getClientProperties();
            } catch (FirenzeIoException e) {
            // ignore
            }
        }
        if (rdbProps != null) {
            FirenzeConfig.setProperty(rdbProps.getPropertyByName("DatabaseName"));
            FirenzeConfig.setProperty(rdbProps.getPropertyByName("DatabaseDriver"));
            FirenzeConfig.setProperty(rdbProps.getPropertyByName("DatabaseUser"));
            FirenzeConfig.setProperty(rdbProps.getPropertyByName("DatabasePassword"));
            FirenzeConfig.setProperty(rdbProps.getPropertyByName("DatabaseURL"));
            // These pool limits are written with fixed values, whichever server supplied the
            // database properties.
            FirenzeConfig.setProperty("MaxRdbConnections", "2");
            FirenzeConfig.setProperty("MaxNewRdbConnWaitSeconds", "30");
            FirenzeConfig.saveProperties();
            RdbControl.resetProperties();
            QueriesTree.getInstance().refresh();
        }
    }

    /**
     * If the constructor throws, the field stays null, so the next call tries again.
     */
    public Engine getEngine() throws FirenzeIoException {
        if (engine == null) {
            engine = new Engine(currentInfo);
        }
        return engine;
    }

    public Consolidator getConsolidator() throws FirenzeIoException {
        if (consolidator == null) {
            consolidator = new Consolidator(currentInfo);
        }
        return consolidator;
    }

    public Agent getAgent() throws FirenzeIoException {
        if (agent == null) {
            agent = new Agent(currentInfo);
        }
        return agent;
    }

    /**
     * Unlike updateInfo, this keeps the closed clients referenced instead of clearing the fields.
     */
    public void closeClients() {
        Client[] clients = getClients();
        for (int i = 0; i < clients.length; i++)
            if (clients[i] != null)
                clients[i].close();
    }

    /**
     * Shows a modal dialog seeded with the current settings. Any answer other than OK, including
     * closing the window, throws CancelActionException. On OK the settings are persisted before
     * they are returned, so they stay saved even if connecting with them fails later.
     */
    private static ConnectInfo getConnectInfo(Component parent, ConnectInfo currentInfo)
        throws CancelActionException, FirenzeException {
        ConnectPanel params = new ConnectPanel(currentInfo);
        int result = JOptionPane.showConfirmDialog(parent, // parent
                params, // content
                "Update connection settings", // title
                JOptionPane.OK_CANCEL_OPTION, // options type
                JOptionPane.PLAIN_MESSAGE); // message type
        if (result != JOptionPane.OK_OPTION)
            throw new CancelActionException();

        ConnectInfo info = params.getConnectInfo();
        info.persist();
        return info;
    }

}
