package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Location;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementNameBox;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Common part of the SetRule and SetSchedule editors (as SetTaskPanel does it for tasks): a known
 * element chosen by name or a typed location, plus user and comment.
 */
abstract class TargetPanel extends ActionElementPanel {
    private final Element kind;
    private final ElementNameBox names;
    private final JTextField locationField = new UndoableTextField("");
    private final JTextField userField;
    private final JTextField commentField;
    private final JRadioButton targetRbx;
    private final JRadioButton locationRbx;

    TargetPanel(Element kind, String targetName, Location location, String user, String comment) {
        this.kind = kind;
        this.names = ElementNameBox.getInstance(kind);
        setLayout(new GridBagLayout());
        targetRbx = new JRadioButton(new AbstractAction(kind.toString()) {
            public void actionPerformed(ActionEvent e) {
                locationField.setEnabled(false);
                locationField.setBackground(Color.WHITE);
                locationField.setEditable(false);
                names.setEnabled(true);
            }
        });
        locationRbx = new JRadioButton(new AbstractAction("Location") {
            public void actionPerformed(ActionEvent e) {
                locationField.setEnabled(true);
                locationField.setBackground(StudioConstants.REQUIRED);
                locationField.setEditable(true);
                names.setEnabled(false);
            }
        });
        ButtonGroup group = new ButtonGroup();
        group.add(targetRbx);
        group.add(locationRbx);
        if (targetName != null) {
            names.setSelectedItem(targetName);
        }
        if (location != null) {
            locationField.setText(location.getName());
            locationRbx.doClick();
        } else {
            targetRbx.doClick();
        }
        userField = new UndoableTextField(user);
        commentField = new UndoableTextField(comment);

        add(targetRbx, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(names, new GridBagConstraints(1, 0, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(locationRbx, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(locationField, new GridBagConstraints(1, 1, 2, 1, 1.0D, 0.0D, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        addRow(2, "User", userField, true);
        addRow(3, "Comment", commentField, true);
    }

    boolean isTargetSelected() {
        return targetRbx.isSelected();
    }

    /** The chosen name; it must name a loaded element. */
    String getTargetName() throws FirenzeException {
        String name = (String) names.getSelectedItem();
        if (name == null || kind.get(name) == null) {
            throw new FirenzeException(kind + " " + name + " does not exist.");
        }
        return name;
    }

    Location getTypedLocation() {
        Location location = new Location();
        location.setName(locationField.getText());
        return location;
    }

    String getUser() {
        return userField.getText();
    }

    String getComment() {
        return commentField.getText();
    }
}
