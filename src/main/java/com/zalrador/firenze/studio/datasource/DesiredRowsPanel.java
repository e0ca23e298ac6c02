package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.AcceptMatch;
import com.zalrador.firenze.common.model.collector.Blocks;
import com.zalrador.firenze.common.model.collector.DesiredRows;
import com.zalrador.firenze.common.model.collector.Duplicates;
import com.zalrador.firenze.common.model.collector.RowRange;
import com.zalrador.firenze.common.model.common.RegExp;
import com.zalrador.firenze.common.model.common.RejectMatch;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * Editor panel for the row filter of a data source (DesiredRows): rows accepted or rejected by a
 * regular expression, a row range (first row, or "LAST n", and a count; 0 is all), the order of the
 * two, duplicate handling by key, and one block out of the data cut in equal blocks (0 blocks: not
 * cut). Blank parts are left out. A null DesiredRows starts the panel empty.
 */
class DesiredRowsPanel extends JPanel implements IChangeable {
    private static final String NO_DUPLICATES_CHECK = "None";

    private final JTextField acceptField = new UndoableTextField();
    private final JTextField rejectField = new UndoableTextField();
    private final JTextField firstRowField = new UndoableTextField();
    private final JSpinner numRows = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
    private final JCheckBox acceptBeforeRangeBox = new JCheckBox("Accept/reject before the row range");
    private final JComboBox duplicatesBox = new JComboBox(new String[] {NO_DUPLICATES_CHECK, "Update", "Ignore"});
    private final JTextField keyField = new UndoableTextField();
    private final JSpinner desiredBlock = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
    private final JSpinner totalBlocks = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
    private int row = 0;

    public DesiredRowsPanel(DesiredRows desiredRows) {
        setBorder(new TitledBorder("Row filter"));
        setLayout(new GridBagLayout());
        if (desiredRows != null) {
            if (desiredRows.getAcceptMatch() != null && desiredRows.getAcceptMatch().getRegExp() != null) {
                acceptField.setText(desiredRows.getAcceptMatch().getRegExp().getValue());
            }
            if (desiredRows.getRejectMatch() != null && desiredRows.getRejectMatch().getRegExp() != null) {
                rejectField.setText(desiredRows.getRejectMatch().getRegExp().getValue());
            }
            if (desiredRows.getRowRange() != null) {
                firstRowField.setText(desiredRows.getRowRange().getFirstRow());
                numRows.setValue(Integer.valueOf(Math.max(0, desiredRows.getRowRange().getNumRows())));
            }
            acceptBeforeRangeBox.setSelected(desiredRows.getAcceptMatchBeforeRowRange());
            if (desiredRows.getDuplicates() != null) {
                duplicatesBox.setSelectedItem(desiredRows.getDuplicates().getAction());
                keyField.setText(desiredRows.getDuplicates().getKey());
            }
            if (desiredRows.getBlocks() != null) {
                desiredBlock.setValue(Integer.valueOf(desiredRows.getBlocks().getDesiredBlock()));
                totalBlocks.setValue(Integer.valueOf(desiredRows.getBlocks().getTotalBlocks()));
            }
        }
        addRow("Accept Match", acceptField, true);
        addRow("Reject Match", rejectField, true);
        addRow("First Row", firstRowField, true);
        addRow("Number of Rows", numRows, false);
        addRow("", acceptBeforeRangeBox, false);
        addRow("Duplicates", duplicatesBox, false);
        addRow("Duplicates Key", keyField, true);
        addRow("Desired Block", desiredBlock, false);
        addRow("Total Blocks", totalBlocks, false);
    }

    private void addRow(String label, Component field, boolean fill) {
        add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
                fill ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        row++;
    }

    public IXmlable2 currentState() throws FirenzeException {
        DesiredRows retVal = new DesiredRows();
        if (!StringUtils.isWhiteSpace(acceptField.getText())) {
            AcceptMatch accept = new AcceptMatch();
            accept.setRegExp(regExp(acceptField.getText()));
            retVal.setAcceptMatch(accept);
        }
        if (!StringUtils.isWhiteSpace(rejectField.getText())) {
            RejectMatch reject = new RejectMatch();
            reject.setRegExp(regExp(rejectField.getText()));
            retVal.setRejectMatch(reject);
        }
        int rows = ((Integer) numRows.getValue()).intValue();
        if (!StringUtils.isWhiteSpace(firstRowField.getText()) || rows > 0) {
            RowRange range = new RowRange();
            if (!StringUtils.isWhiteSpace(firstRowField.getText())) {
                range.setFirstRow(firstRowField.getText().trim());
            }
            range.setNumRows(rows);
            retVal.setRowRange(range);
        }
        retVal.setAcceptMatchBeforeRowRange(acceptBeforeRangeBox.isSelected());
        if (!NO_DUPLICATES_CHECK.equals(duplicatesBox.getSelectedItem())) {
            Duplicates duplicates = new Duplicates();
            duplicates.setAction((String) duplicatesBox.getSelectedItem());
            duplicates.setKey(keyField.getText().trim());
            retVal.setDuplicates(duplicates);
        }
        int total = ((Integer) totalBlocks.getValue()).intValue();
        if (total > 0) {
            Blocks blocks = new Blocks();
            blocks.setTotalBlocks(total);
            blocks.setDesiredBlock(((Integer) desiredBlock.getValue()).intValue());
            retVal.setBlocks(blocks);
        }
        try {
            retVal.validate();
        } catch (IllegalArgumentException e) {
            // RowRange reports a bad first row this way
            throw new FirenzeException(e.getMessage());
        }
        return retVal;
    }

    private static RegExp regExp(String value) {
        RegExp regExp = new RegExp();
        regExp.setValue(value);
        return regExp;
    }
}
