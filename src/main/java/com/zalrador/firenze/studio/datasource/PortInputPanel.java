/*
 * Editor for a port collector: a single combo box picks the network protocol, and the choice is
 * written back as the NetworkProtocol attribute of an empty Port element.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.model.collector.Port;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Mostly just provide a stub.
 */
public class PortInputPanel extends InputPanel {

    private final JLabel networkProtocolLabel = new JLabel("Network Protocol");
    private final JComboBox networkProtocolCbx = new JComboBox(new String[] {
        "Generic", "Ftp", "Nntp", "Ping", "Smtp", "Ssh", "Telnet" });

    public PortInputPanel(Port port) {
        // The combo box is not editable, so a protocol that is not among the seven listed leaves
        // the first entry, Generic, selected.
        networkProtocolCbx.setSelectedItem(port.getNetworkProtocol());
        setLayout(new GridBagLayout());
        add(networkProtocolLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0), 0, 0));
        add(networkProtocolCbx, new GridBagConstraints(1, 1, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0), 0, 0));
    }

    @Override
    public String getName() {
        return "Port";
    }

    @Override
    protected String toXml() {
        // The selected item is inserted as is, so picking Ssh gives <Port NetworkProtocol="Ssh"/>.
        return "<Port NetworkProtocol=\"" + networkProtocolCbx.getSelectedItem() + "\"/>";
    }

    @Override
    protected boolean getFormatted() {
        return true;
    }
}
