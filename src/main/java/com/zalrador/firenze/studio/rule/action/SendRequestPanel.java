package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.SendRequest;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextArea;
import com.zalrador.firenze.studio.UndoableTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Editor panel for a SendRequest rule action: the computer and process to send to, and the
 * request itself (one of the many request elements) edited as XML.
 */
public class SendRequestPanel extends ActionElementPanel {
    private final JTextField computerField;
    private final JComboBox processBox = new JComboBox(new String[] {"Engine", "Consolidator"});
    private final JTextArea requestArea = new UndoableTextArea();

    public SendRequestPanel(SendRequest element) {
        setLayout(new GridBagLayout());
        computerField = new UndoableTextField(element.getComputer());
        processBox.setSelectedItem(element.getProcess());
        String inner = element.getInnerRequestXml();
        requestArea.setText("Unparseable Request".equals(inner) ? "" : inner);
        requestArea.setBackground(StudioConstants.REQUIRED);
        requestArea.setRows(5);
        addRow(0, "Computer", computerField, true);
        addRow(1, "Process", processBox, false);
        add(new JLabel("Request"), new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(new JScrollPane(requestArea), new GridBagConstraints(1, 2, 2, 1, 1.0D, 1.0D,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 5, 0, 0), 0, 0));
    }

    /**
     * The request text must be one request element of the engine protocol.
     */
    public IXmlable2 currentState() throws FirenzeException {
        SendRequest newElement;
        try {
            newElement = new SendRequest("<sendRequest>" + requestArea.getText().trim() + "</sendRequest>");
        } catch (XmlUtilException e) {
            throw new FirenzeException("The request is not a valid engine request: " + e.getMessage(), e);
        }
        newElement.setComputer(textOrNull(computerField.getText()));
        newElement.setProcess((String) processBox.getSelectedItem());
        newElement.validate();
        return newElement;
    }
}
