/*
 * Form shown in the connection dialog for editing a ConnectInfo. The constructor seeds text fields
 * and spinners from the given settings, or from DEFAULT when none are given. layoutComps arranges
 * them into titled Engine, Consolidator and Agent groups plus an untitled group for the TCP
 * timeout, stacked top to bottom. getConnectInfo reads the current values back into a new
 * ConnectInfo. The session timeout and log level sit in the Engine group, although every client
 * receives them.
 */
package com.zalrador.firenze.studio.engine;

import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.studio.UndoableTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class ConnectPanel extends JPanel {

    private final JTextField engineDnsField;
    private final JTextField conDnsField;
    private final JTextField agentDnsField;

    /**
     * All spinners except logLevel use SpinnerNumberModel with int bounds, so their values are
     * Integer objects, which getConnectInfo casts and unboxes.
     */
    private final JSpinner enginePortSpinner;
    private final JSpinner conPortSpinner;
    private final JSpinner agentPortSpinner;
    private final JSpinner sessionTimeout;
    private final JSpinner tcpTimeout;
    private final JSpinner logLevel;

    private final JLabel engineDnsLabel = new JLabel("Engine DNS: ");
    private final JLabel enginePortLabel = new JLabel("Engine Port: ");

    private final JLabel conDnsLabel = new JLabel("Consolidator DNS: ");
    private final JLabel conPortLabel = new JLabel("Consolidator Port: ");

    private final JLabel agentDnsLabel = new JLabel("Agent DNS: ");
    private final JLabel agentPortLabel = new JLabel("Agent Port: ");

    private final JLabel tcpLabel = new JLabel("Tcp Timeout: ");
    private final JLabel sessionLabel = new JLabel("Session Timeout: ");
    private final JLabel logLabel = new JLabel("Log Level: ");

    private final JPanel enginePanel = new JPanel();
    private final JPanel conPanel = new JPanel();
    private final JPanel agentPanel = new JPanel();
    private final JPanel sharedPanel = new JPanel();

    public ConnectPanel(ConnectInfo currentInfo) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // A null argument falls back to the defaults, so callers may pass no current settings.
        if (currentInfo == null)
            currentInfo = ConnectInfo.DEFAULT;

        engineDnsField = new UndoableTextField(currentInfo.getEngineDns());
        conDnsField = new UndoableTextField(currentInfo.getConsolidatorDns());
        agentDnsField = new UndoableTextField(currentInfo.getAgentDns());

        // Ports are limited to 1024 through 65535 in steps of 1. SpinnerNumberModel rejects an
        // initial value outside its bounds with IllegalArgumentException, so a stored port such as
        // 80 stops the panel from being built.
        enginePortSpinner = new JSpinner(new SpinnerNumberModel(currentInfo.getEnginePort(), 1024,
            65535, 1));
        conPortSpinner = new JSpinner(new SpinnerNumberModel(currentInfo.getConsolidatorPort(),
            1024, 65535, 1));
        agentPortSpinner = new JSpinner(new SpinnerNumberModel(currentInfo.getAgentPort(), 1024,
            65535, 1));

        // Both timeouts range from 1 to 3600 seconds. The defaults, 600 and 15, fit; a stored 0
        // would make the model constructor throw.
        sessionTimeout = new JSpinner(new SpinnerNumberModel(currentInfo.getSessionTimeout(), 1,
            3600, 1));
        tcpTimeout = new JSpinner(new SpinnerNumberModel(currentInfo.getTimeout(), 1, 3600, 1));
        // The log level cycles through LogLevel.ALL_NAMES. SpinnerListModel throws
        // IllegalArgumentException when setValue gets a name that is not in that list, so the
        // stored level must match one exactly.
        logLevel = new JSpinner(new SpinnerListModel(LogLevel.ALL_NAMES));
        logLevel.setValue(currentInfo.getLogLevel());

        layoutComps();
    }

    /**
     * Each group is a GridBag grid with labels in column 0 and controls in column 1, spanning two
     * columns with weightx 1.0 to absorb extra width. Text fields and the log spinner stretch
     * horizontally; the number spinners keep their preferred width, anchored west.
     */
    private void layoutComps() {
        enginePanel.setBorder(new TitledBorder("Engine"));
        enginePanel.setLayout(new GridBagLayout());
        conPanel.setBorder(new TitledBorder("Consolidator"));
        conPanel.setLayout(new GridBagLayout());
        agentPanel.setBorder(new TitledBorder("Agent"));
        agentPanel.setLayout(new GridBagLayout());
        sharedPanel.setLayout(new GridBagLayout());

        enginePanel.add(engineDnsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        enginePanel.add(engineDnsField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

        enginePanel.add(enginePortLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        enginePanel.add(enginePortSpinner, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        enginePanel.add(sessionLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        enginePanel.add(sessionTimeout, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        enginePanel.add(logLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        enginePanel.add(logLevel, new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

        conPanel.add(conDnsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        conPanel.add(conDnsField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

        conPanel.add(conPortLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        conPanel.add(conPortSpinner, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        agentPanel.add(agentDnsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        agentPanel.add(agentDnsField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

        agentPanel.add(agentPortLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        agentPanel.add(agentPortSpinner, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        // Grid rows hold only their components' height, so this row at gridy 2 still shows at the
        // top of its group, since it is the only row there.
        sharedPanel.add(tcpLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        sharedPanel.add(tcpTimeout, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        // With the vertical BoxLayout set in the constructor, this add order is the top-to-bottom
        // order on screen.
        add(enginePanel);
        add(conPanel);
        add(agentPanel);
        add(sharedPanel);

    }

    /**
     * Each call builds a new ConnectInfo from whatever the controls hold now. The DNS text is
     * passed as typed; the ConnectInfo constructor trims only the Engine name.
     */
    public ConnectInfo getConnectInfo() {
        return new ConnectInfo(engineDnsField.getText(), (Integer) enginePortSpinner.getValue(),
            (Integer) tcpTimeout.getValue(), (Integer) sessionTimeout.getValue(),
            (String) logLevel.getValue(), conDnsField.getText(), (Integer) conPortSpinner
                .getValue(), agentDnsField.getText(), (Integer) agentPortSpinner.getValue());
    }

}
