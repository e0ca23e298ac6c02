/*
 * Shows one labelled single-line text field, tinted as required unless told otherwise, and hands
 * back its trimmed text through getText.
 */
package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class PcDataPanel extends ActionElementPanel
{
    private final String name;
    private JLabel label;
    private JTextField textField;

    public PcDataPanel(String name, String initialValue)
    {
        // Defaults to a required field.
        this(name, initialValue, true);
    }

    public PcDataPanel(String name, String initialValue, boolean required)
    {
        this.name = name;
        label = new JLabel(name);
        textField = new UndoableTextField(initialValue);
        if (required)
            textField.setBackground(StudioConstants.REQUIRED);
        setLayout(new BorderLayout());
        add(label, BorderLayout.WEST);
        add(textField, BorderLayout.CENTER);

    }

    /**
     * Overrides Component.getName to return the label text given to the constructor.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Always null: this panel builds no model object, and its value is read through getText.
     */
    public IXmlable2 currentState()
    {
        return null;
    }

    public String getText()
    {
        // Empty or whitespace-only text yields null. Otherwise surrounding spaces are trimmed, so
        // ' a b ' gives 'a b'.
        if (StringUtils.isWhiteSpace(textField.getText()))
            return null;
        else
            return textField.getText().trim();
    }


}
