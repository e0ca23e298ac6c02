package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.EnableTask;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementNameBox;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;

import java.awt.GridBagLayout;

import javax.swing.JTextField;

/**
 * Editor panel for an EnableTask rule action: the task to enable (a known task or a typed name),
 * and who enables it and why.
 */
public class EnableTaskPanel extends ActionElementPanel {
    private final ElementNameBox taskNames = ElementNameBox.getInstance(Element.TASK);
    private final JTextField userField;
    private final JTextField commentField;

    public EnableTaskPanel(EnableTask element) {
        setLayout(new GridBagLayout());
        taskNames.setEditable(true);
        taskNames.setSelectedItem(element.getValue());
        taskNames.getEditor().getEditorComponent().setBackground(StudioConstants.REQUIRED);
        userField = new UndoableTextField(element.getUser());
        commentField = new UndoableTextField(element.getComment());
        addRow(0, "Task", taskNames, false);
        addRow(1, "User", userField, true);
        addRow(2, "Comment", commentField, true);
    }

    public IXmlable2 currentState() throws FirenzeException {
        EnableTask newElement = new EnableTask();
        newElement.setValue(textOrNull((String) taskNames.getSelectedItem()));
        newElement.setUser(textOrNull(userField.getText()));
        newElement.setComment(textOrNull(commentField.getText()));
        newElement.validate();
        return newElement;
    }
}
