package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.DeleteTask;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementNameBox;
import com.zalrador.firenze.studio.StudioConstants;

import java.awt.GridBagLayout;

import javax.swing.JComboBox;

/**
 * Editor panel for a DeleteTask rule action: the task to delete (a known task or a typed name),
 * whether its rules and schedule go with it, and what happens to a running execution.
 */
public class DeleteTaskPanel extends ActionElementPanel {
    private static final String[] DELETE_OR_PRESERVE = {"Delete", "Preserve"};

    private final ElementNameBox taskNames = ElementNameBox.getInstance(Element.TASK);
    private final JComboBox rulesBox = new JComboBox(DELETE_OR_PRESERVE);
    private final JComboBox scheduleBox = new JComboBox(DELETE_OR_PRESERVE);
    private final JComboBox executionBox = new JComboBox(new String[] {"Continue", "Stop"});

    public DeleteTaskPanel(DeleteTask element) {
        setLayout(new GridBagLayout());
        taskNames.setEditable(true);
        taskNames.setSelectedItem(element.getValue());
        taskNames.getEditor().getEditorComponent().setBackground(StudioConstants.REQUIRED);
        if (element.getRules() != null) {
            rulesBox.setSelectedItem(element.getRules());
        }
        if (element.getSchedule() != null) {
            scheduleBox.setSelectedItem(element.getSchedule());
        }
        executionBox.setSelectedItem(element.getExecution());
        addRow(0, "Task", taskNames, false);
        addRow(1, "Rules", rulesBox, false);
        addRow(2, "Schedule", scheduleBox, false);
        addRow(3, "Execution", executionBox, false);
    }

    public IXmlable2 currentState() throws FirenzeException {
        DeleteTask newElement = new DeleteTask();
        newElement.setValue(textOrNull((String) taskNames.getSelectedItem()));
        newElement.setRules((String) rulesBox.getSelectedItem());
        newElement.setSchedule((String) scheduleBox.getSelectedItem());
        newElement.setExecution((String) executionBox.getSelectedItem());
        newElement.validate();
        return newElement;
    }
}
