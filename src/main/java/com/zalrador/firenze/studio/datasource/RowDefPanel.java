/*
 * Edits how a row is split into columns: three grouped radio buttons choose a delimiter, a regular
 * expression or whitespace, and the matching sub-panel is swapped into the layout below them. A
 * second pair of radio buttons with one spinner records either an exact or a minimum column count.
 * currentState reads back whichever choices are selected and asks the visible sub-panel for its
 * own state.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.model.collector.Delimiter;
import com.zalrador.firenze.common.model.collector.RowDef;
import com.zalrador.firenze.common.model.common.RegExp;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * Editor panel for RowDef
 */
class RowDefPanel extends JPanel implements IChangeable {

    private final JRadioButton useDelimiterRb = new JRadioButton();
    private final JRadioButton useRegExpRb = new JRadioButton();
    private final JRadioButton useWhitespaceRb = new JRadioButton();
    private final DelimiterPanel delimiterPanel;
    private final RegExpPanel regExpPanel;
    private final JRadioButton columnCountAtLeastRb = new JRadioButton(
            "Rows have at least this many columns");
    private final JRadioButton columnCountExactRb = new JRadioButton(
            "Rows have exactly this many columns");
    /**
     * The spinner starts at 1 and accepts 0 to 99 in steps of 1.
     */
    private final JSpinner columnCountSpinner = new JSpinner(new SpinnerNumberModel(1, 0, 99, 1));

    public RowDefPanel(RowDef rowDef) {
        // Both sub-panels are built up front, so switching modes only moves them in and out of the
        // layout; without a RowDef, empty models are used.
        delimiterPanel = new DelimiterPanel(rowDef == null ? new Delimiter() : rowDef.getDelimiter());
        regExpPanel = new RegExpPanel(rowDef == null ? new RegExp() : rowDef.getRegExp());
        setBorder(new TitledBorder("Parse row into columns"));
        setLayout(new GridBagLayout());
        ButtonGroup bg = new ButtonGroup();
        bg.add(useDelimiterRb);
        bg.add(useRegExpRb);
        bg.add(useWhitespaceRb);
        useDelimiterRb.setAction(new AbstractAction("A delimiter separates the columns") {
            public void actionPerformed(ActionEvent e) {
                // Removing a component that is not a child does nothing, so each action can drop
                // the other panel without checking which one is shown.
                RowDefPanel.this.remove(regExpPanel);
                // The swapped panel sits at row 3, spanning three rows and two columns, which
                // keeps rows 3 to 5 for it above the column-count controls at rows 7 to 9.
                RowDefPanel.this.add(delimiterPanel, new GridBagConstraints(0, 3, 2, 3, 1, 1,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 5, 0, 0), 0, 0));
                // revalidate and repaint are needed after changing children at runtime, or the old
                // layout stays on screen.
                revalidate();
                repaint();
            }
        });

        useWhitespaceRb.setAction(new AbstractAction("Columns are separated by space(s)") {
            public void actionPerformed(ActionEvent e) {
                RowDefPanel.this.remove(regExpPanel);
                RowDefPanel.this.remove(delimiterPanel);
                revalidate();
                repaint();
            }
        });

        useRegExpRb.setAction(new AbstractAction("Split rows into columns with a regular expression") {
            public void actionPerformed(ActionEvent e) {
                RowDefPanel.this.remove(delimiterPanel);
                RowDefPanel.this.add(regExpPanel, new GridBagConstraints(0, 3, 2, 3, 1, 1,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 5, 0, 0), 0, 0));
                revalidate();
                repaint();
            }
        });
        add(useDelimiterRb, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(useRegExpRb, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(useWhitespaceRb, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 5, 10, 0), 0, 0));

        if (rowDef != null && rowDef.getDelimiter() != null) {
            // doClick fires the button's action, so the matching sub-panel is added here; a
            // delimiter wins over a regular expression if the RowDef has both.
            useDelimiterRb.doClick();
        } else if (rowDef != null && rowDef.getRegExp() != null) {
            useRegExpRb.doClick();
        } else {
            useWhitespaceRb.doClick();
        }

        ButtonGroup columnBg = new ButtonGroup();
        columnBg.add(columnCountAtLeastRb);
        columnBg.add(columnCountExactRb);
        // A fixed column count selects the exact button; otherwise the minimum count is shown, or
        // 0 when there is no RowDef.
        if (rowDef != null && rowDef.getColumns() != null) {
            columnCountSpinner.setValue(rowDef.getColumns());
            columnCountExactRb.setSelected(true);
        } else {
            columnCountSpinner.setValue(new Integer(rowDef == null ? 0 : rowDef.getMinColumns()));
            columnCountAtLeastRb.setSelected(true);
        }
        add(columnCountExactRb, new GridBagConstraints(0, 7, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
        add(columnCountAtLeastRb, new GridBagConstraints(0, 8, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(columnCountSpinner, new GridBagConstraints(0, 9, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 20, 0));


    }

    public IXmlable2 currentState() {
        RowDef retVal = new RowDef();
        // With whitespace selected, neither a delimiter nor a regular expression is set on the
        // result.
        if (useDelimiterRb.isSelected()) {
            retVal.setDelimiter((Delimiter) delimiterPanel.currentState());
        } else if (useRegExpRb.isSelected()) {
            retVal.setRegExp((RegExp) regExpPanel.currentState());
        }
        if (columnCountExactRb.isSelected()) {
            retVal.setColumns((Integer) columnCountSpinner.getValue());
        }
        // The spinner value is always stored as the minimum, and also as the exact count when that
        // button is selected, so exact 4 gives columns 4 and minColumns 4.
        retVal.setMinColumns((Integer) columnCountSpinner.getValue());
        return retVal;
    }
}
