package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.SetResultSet;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.dtd.EngineDtd;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;

import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Editor panel for a SetResultSet rule action: the result set to write, its name, and how it is
 * opened and closed.
 */
public class SetResultSetPanel extends ActionElementPanel {
    private final JTextField nameField;
    private final JTextField valueField;
    private final JComboBox openBox = new JComboBox(EngineDtd.OpenOptions);
    private final JComboBox closeBox = new JComboBox(new String[] {"Maintain", "Delete"});

    public SetResultSetPanel(SetResultSet element) {
        setLayout(new GridBagLayout());
        nameField = new UndoableTextField(element.getName());
        valueField = new UndoableTextField(element.getValue());
        valueField.setBackground(StudioConstants.REQUIRED);
        openBox.setSelectedItem(element.getOpen());
        closeBox.setSelectedItem(element.getClose());
        addRow(0, "Name", nameField, true);
        addRow(1, "ResultSet", valueField, true);
        addRow(2, "Open", openBox, false);
        addRow(3, "Close", closeBox, false);
    }

    public IXmlable2 currentState() throws FirenzeException {
        SetResultSet newElement = new SetResultSet();
        newElement.setName(textOrNull(nameField.getText()));
        newElement.setValue(textOrNull(valueField.getText()));
        newElement.setOpen((String) openBox.getSelectedItem());
        newElement.setClose((String) closeBox.getSelectedItem());
        newElement.validate();
        return newElement;
    }
}
