package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base of the editors for the sub-element of an Action statement (log, setTask, sendMail...);
 * ActionEditPanel shows the one for the selected type under the Action's own fields.
 */
public abstract class ActionElementPanel extends JPanel implements IChangeable {

    protected ActionElementPanel() {
        /* do nothing */
    }

    /**
     * Builds a new model element from the panel's fields.
     */
    public abstract IXmlable2 currentState() throws FirenzeException;

    /**
     * Adds a label and its field as one row of the panel's GridBagLayout, laid out as the other
     * action panels do; fill stretches the field across the row.
     */
    protected void addRow(int row, String label, Component field, boolean fill) {
        add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(field, new GridBagConstraints(1, row, 2, 1, 1.0D, 0.0D,
                fill ? GridBagConstraints.CENTER : GridBagConstraints.WEST,
                fill ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0), 0, 0));
    }

    /** A blank field stands for an unset attribute. */
    protected static String textOrNull(String text) {
        return StringUtils.isWhiteSpace(text) ? null : text.trim();
    }
}
