/*
 * Edits a single regular expression in a text field and turns the text back into a new RegExp on
 * request.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.model.common.RegExp;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Editor panel for RegExp
 */
class RegExpPanel extends JPanel implements IChangeable {

    private final JLabel label = new JLabel("Regular Expression");
    private final JTextField field = new UndoableTextField();

    public RegExpPanel(RegExp regExp) {
        setBorder(new TitledBorder(""));
        setLayout(new GridBagLayout());
        // A null RegExp leaves the field empty.
        if (regExp != null) {
            field.setText(regExp.getValue());
        }
        add(label, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        // Column 2 carries all the horizontal weight, so the text field widens with the panel
        // while the label keeps its size.
        add(field, new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
    }

    public IXmlable2 currentState() {
        // A fresh RegExp is built on each call, so the model passed to the constructor is not
        // modified here.
        RegExp retVal = new RegExp();
        retVal.setValue(field.getText());
        return retVal;
    }
}
