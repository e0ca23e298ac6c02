package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.DisableTask;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementNameBox;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;

import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Editor panel for a DisableTask rule action: the task to disable (a known task or a typed name),
 * what happens to a running execution, and who disables it and why.
 */
public class DisableTaskPanel extends ActionElementPanel {
    private final ElementNameBox taskNames = ElementNameBox.getInstance(Element.TASK);
    private final JComboBox executionBox = new JComboBox(new String[] {"Continue", "Stop"});
    private final JTextField userField;
    private final JTextField commentField;

    public DisableTaskPanel(DisableTask element) {
        setLayout(new GridBagLayout());
        taskNames.setEditable(true);
        taskNames.setSelectedItem(element.getValue());
        taskNames.getEditor().getEditorComponent().setBackground(StudioConstants.REQUIRED);
        executionBox.setSelectedItem(element.getExecution());
        userField = new UndoableTextField(element.getUser());
        commentField = new UndoableTextField(element.getComment());
        addRow(0, "Task", taskNames, false);
        addRow(1, "Execution", executionBox, false);
        addRow(2, "User", userField, true);
        addRow(3, "Comment", commentField, true);
    }

    public IXmlable2 currentState() throws FirenzeException {
        DisableTask newElement = new DisableTask();
        newElement.setValue(textOrNull((String) taskNames.getSelectedItem()));
        newElement.setExecution((String) executionBox.getSelectedItem());
        newElement.setUser(textOrNull(userField.getText()));
        newElement.setComment(textOrNull(commentField.getText()));
        newElement.validate();
        return newElement;
    }
}
