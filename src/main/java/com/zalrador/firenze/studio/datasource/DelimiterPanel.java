package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.model.collector.Delimiter;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * Editor panel for a Delimiter: the delimiter pattern, the quote characters and the split limit
 * (-1: no limit). A null Delimiter starts the panel empty.
 */
class DelimiterPanel extends JPanel implements IChangeable {
    private final JTextField valueField = new UndoableTextField();
    private final JTextField quoteField = new UndoableTextField();
    private final JSpinner splitLimit = new JSpinner(new SpinnerNumberModel(-1, -1, Integer.MAX_VALUE, 1));

    public DelimiterPanel(Delimiter delimiter) {
        setBorder(new TitledBorder("Delimiter"));
        setLayout(new GridBagLayout());
        if (delimiter != null) {
            valueField.setText(delimiter.getValue());
            quoteField.setText(delimiter.getQuoteCharacters());
            splitLimit.setValue(Integer.valueOf(delimiter.getSplitLimit()));
        }
        valueField.setBackground(StudioConstants.REQUIRED);
        addRow(0, "Delimiter", valueField, GridBagConstraints.HORIZONTAL);
        addRow(1, "Quote Characters", quoteField, GridBagConstraints.HORIZONTAL);
        addRow(2, "Split Limit", splitLimit, GridBagConstraints.NONE);
    }

    private void addRow(int row, String label, java.awt.Component field, int fill) {
        add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST, fill,
                new Insets(1, 5, 0, 0), 0, 0));
    }

    /** A blank quote field leaves the quote characters unset. */
    public IXmlable2 currentState() {
        Delimiter retVal = new Delimiter();
        retVal.setValue(valueField.getText());
        if (quoteField.getText().length() > 0) {
            retVal.setQuoteCharacters(quoteField.getText());
        }
        retVal.setSplitLimit(((Integer) splitLimit.getValue()).intValue());
        return retVal;
    }
}
