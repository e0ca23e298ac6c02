package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.GetResultSet;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;

import java.awt.GridBagLayout;

import javax.swing.JTextField;

/**
 * Editor panel for a GetResultSet rule action: the name the result set is kept under and the
 * result set to read.
 */
public class GetResultSetPanel extends ActionElementPanel {
    private final JTextField nameField;
    private final JTextField valueField;

    public GetResultSetPanel(GetResultSet element) {
        setLayout(new GridBagLayout());
        nameField = new UndoableTextField(element.getName());
        valueField = new UndoableTextField(element.getValue());
        valueField.setBackground(StudioConstants.REQUIRED);
        addRow(0, "Name", nameField, true);
        addRow(1, "ResultSet", valueField, true);
    }

    public IXmlable2 currentState() throws FirenzeException {
        GetResultSet newElement = new GetResultSet();
        newElement.setName(textOrNull(nameField.getText()));
        newElement.setValue(textOrNull(valueField.getText()));
        newElement.validate();
        return newElement;
    }
}
