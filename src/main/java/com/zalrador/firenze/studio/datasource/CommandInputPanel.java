/*
 * An input panel with one undoable text field, whose command is written out as an escaped Command
 * XML element and reported as not formatted.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.studio.UndoableTextField;

import java.awt.BorderLayout;

import javax.swing.JTextField;

/**
 * Panel which holds the command for a command input
 */

public class CommandInputPanel extends InputPanel {

    private final JTextField commandField;

    public CommandInputPanel(String command) {
        commandField = new UndoableTextField(command);
        setLayout(new BorderLayout());
        add(commandField, BorderLayout.CENTER);
    }

    @Override
    public String getName() {
        return "Command";
    }

    @Override
    protected String toXml() {
        // Only the field's current text is written, escaped by ParserUtils, so each call reflects
        // the latest edits.
        return "<Command>" + ParserUtils.escape(commandField.getText()) + "</Command>";
    }

    @Override
    protected boolean getFormatted() {
        return false;
    }
}
