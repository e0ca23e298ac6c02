package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.CompressTable;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;

import java.awt.GridBagLayout;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;

/**
 * Editor panel for a CompressTable rule action: the table, the date range, the grouping and the
 * compression type; the interval applies to the Interval type only.
 */
public class CompressTablePanel extends ActionElementPanel {
    // Dates left at these defaults are not written back to the element, as in TransformTablePanel
    private final Date defStart;
    private final Date defEnd;

    private final JTextField tableNameField;
    private final JSpinner beginDate = new JSpinner(new SpinnerDateModel());
    private final JSpinner endDate = new JSpinner(new SpinnerDateModel());
    private final JComboBox groupByBox = new JComboBox(new String[] {"Instance", "ManagedDevice",
            "MeasuredObject", "None"});
    private final JComboBox typeBox = new JComboBox(new String[] {"Hourly", "Daily", "Interval"});
    private final JSpinner intervalSpinner = new JSpinner(new SpinnerNumberModel(
            CompressTable.DEFAULT_INTERVAL, CompressTable.MIN_INTERVAL, CompressTable.MAX_INTERVAL, 5));

    public CompressTablePanel(CompressTable element) throws FirenzeException {
        setLayout(new GridBagLayout());
        try {
            defStart = DateTime.parseDate("2003-10-31", true);
            defEnd = DateTime.parseDate("2050-12-31", true);
            beginDate.setValue(element.getBeginDate() == null ? defStart
                    : DateTime.parseDate(element.getBeginDate(), true));
            endDate.setValue(element.getEndDate() == null ? defEnd
                    : DateTime.parseDate(element.getEndDate(), true));
        } catch (ParseException e) {
            throw new FirenzeException(e);
        }
        tableNameField = new UndoableTextField(element.getValue());
        tableNameField.setBackground(StudioConstants.REQUIRED);
        groupByBox.setSelectedItem(element.getGroupBy());
        typeBox.setSelectedItem(element.getType());
        if (element.getInterval() != null) {
            intervalSpinner.setValue(Integer.valueOf(element.getInterval()));
        }
        addRow(0, "TableName", tableNameField, true);
        addRow(1, "BeginDate", beginDate, false);
        addRow(2, "EndDate", endDate, false);
        addRow(3, "GroupBy", groupByBox, false);
        addRow(4, "Type", typeBox, false);
        addRow(5, "Interval", intervalSpinner, false);
    }

    public IXmlable2 currentState() throws FirenzeException {
        CompressTable newElement = new CompressTable();
        newElement.setValue(textOrNull(tableNameField.getText()));
        if (!defStart.equals(beginDate.getValue())) {
            newElement.setBeginDate(DateTime.formatDate((Date) beginDate.getValue()));
        }
        if (!defEnd.equals(endDate.getValue())) {
            newElement.setEndDate(DateTime.formatDate((Date) endDate.getValue()));
        }
        newElement.setGroupBy((String) groupByBox.getSelectedItem());
        newElement.setType((String) typeBox.getSelectedItem());
        if ("Interval".equals(typeBox.getSelectedItem())) {
            newElement.setInterval(intervalSpinner.getValue().toString());
        }
        newElement.validate();
        return newElement;
    }
}
