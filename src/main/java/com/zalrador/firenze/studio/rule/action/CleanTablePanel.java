package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.CleanTable;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;

import java.awt.GridBagLayout;

import javax.swing.JTextField;

/**
 * Editor panel for a CleanTable rule action: the table to clean and the date before which rows go.
 */
public class CleanTablePanel extends ActionElementPanel {
    private final JTextField tableNameField;
    private final JTextField cleanDateField;

    public CleanTablePanel(CleanTable element) {
        setLayout(new GridBagLayout());
        tableNameField = new UndoableTextField(element.getValue());
        tableNameField.setBackground(StudioConstants.REQUIRED);
        cleanDateField = new UndoableTextField(element.getCleanDate());
        addRow(0, "TableName", tableNameField, true);
        addRow(1, "CleanDate", cleanDateField, true);
    }

    public IXmlable2 currentState() throws FirenzeException {
        CleanTable newElement = new CleanTable();
        newElement.setValue(textOrNull(tableNameField.getText()));
        newElement.setCleanDate(textOrNull(cleanDateField.getText()));
        newElement.validate();
        return newElement;
    }
}
