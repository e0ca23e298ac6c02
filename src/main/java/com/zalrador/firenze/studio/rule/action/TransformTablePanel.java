/*
 * Builds a Swing form for a TransformTable rule action: a table name, begin and end date spinners,
 * a group-by choice and a new table name. Dates missing from the element are shown as two fixed
 * default dates. currentState writes a date back only when its spinner differs from that default,
 * so an element without dates comes back without them. The result is always a new TransformTable
 * built from the widgets.
 */
package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.TransformTable;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

 public class TransformTablePanel extends ActionElementPanel {
	/**
	 * Source element; it is read only in initFormFields.
	 */
	private final TransformTable transformTable;

	private GridBagLayout gridBagLayout = new GridBagLayout();

	private final JLabel tableNameLabel = new JLabel("TableName");
	private final JLabel beginDateLabel = new JLabel("BeginDate");
	private final JLabel endDateLabel = new JLabel("EndDate");
	private final JLabel groupByLabel = new JLabel("GroupBy");
	private final JLabel newTableLabel = new JLabel("NewTable");

	// Dates left at these defaults are not written back to the element
	private Date defStart;
	private Date defEnd;

	private JTextField tableNameField;
	private JSpinner beginDate;
	private JSpinner endDate;
	private JComboBox groupByBox;
	private JTextField newTableField;

	public TransformTablePanel(TransformTable transformTable)
			throws FirenzeException {
		this.transformTable = transformTable;
		initFormFields();
	}

	/**
	 * Throws a FirenzeException wrapping the ParseException when the fixed defaults or the
	 * element's stored date strings cannot be parsed by DateTime.parseDate.
	 */
	private void initFormFields() throws FirenzeException {
		try {
			defStart = DateTime.parseDate("2003-10-31", true);
			defEnd = DateTime.parseDate("2050-12-31", true);

			setLayout(gridBagLayout);

			tableNameField = new UndoableTextField(transformTable.getValue());
			// Marked with the required-field colour, as newTableField is below.
			tableNameField.setBackground(StudioConstants.REQUIRED);

			// Example: an element with no begin date opens at defStart. If the user leaves it,
			// currentState finds defStart equal to the value and never calls setBeginDate. A
			// chosen date that equals the default is dropped in the same way.
			beginDate = new JSpinner(new SpinnerDateModel());
			if (transformTable.getBeginDate() == null) {
				beginDate.setValue(defStart);
			} else {
				beginDate.setValue(DateTime.parseDate(transformTable
						.getBeginDate(), true));
			}
			endDate = new JSpinner(new SpinnerDateModel());
			if (transformTable.getEndDate() == null) {
				endDate.setValue(defEnd);
			} else {
				endDate.setValue(DateTime.parseDate(transformTable.getEndDate(),
						true));
			}
		} catch (ParseException e) {
			throw new FirenzeException(e);
		}

		// A stored groupBy outside these four names leaves the non-editable box on its first
		// entry, Instance.
		groupByBox = new JComboBox(new String[] { "Instance", "ManagedDevice",
				"MeasuredObject", "None" });
		groupByBox.setSelectedItem(transformTable.getGroupBy());

		newTableField = new UndoableTextField(transformTable.getNewTable());
		newTableField.setBackground(StudioConstants.REQUIRED);

		add(tableNameLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1, 5, 0, 0), 0, 0));
		add(tableNameField, new GridBagConstraints(1, 0, 2, 1, 1.0D, 0.0D,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(1, 5, 0, 0), 0, 0));
		add(beginDateLabel,
				new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1, 5, 0, 0), 0, 0));
		add(beginDate, new GridBagConstraints(1, 1, 2, 1, 1.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.WEST, new Insets(1,
						5, 0, 0), 0, 0));
		add(endDateLabel,
				new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1, 5, 0, 0), 0, 0));
		add(endDate, new GridBagConstraints(1, 2, 2, 1, 1.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.WEST, new Insets(1,
						5, 0, 0), 0, 0));
		add(groupByLabel,
				new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1, 5, 0, 0), 0, 0));
		add(groupByBox, new GridBagConstraints(1, 3, 2, 1, 1.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
						5, 0, 0), 0, 0));
		add(newTableLabel,
				new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1, 5, 0, 0), 0, 0));
		add(newTableField, new GridBagConstraints(1, 4, 2, 1, 1.0D, 0.0D,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(1, 5, 0, 0), 0, 0));
	}

	@Override
    public IXmlable2 currentState() throws FirenzeException {
		TransformTable newTransformTable = new TransformTable();
		newTransformTable.setValue(tableNameField.getText());
		// Spinner values are Dates compared by time value, so only the final value counts; moving
		// a date away and back again still counts as the default.
		if (!defStart.equals(beginDate.getValue())) {
			newTransformTable.setBeginDate(DateTime
					.formatDate((Date) beginDate.getValue()));
		}
		if (!defEnd.equals(endDate.getValue())) {
			newTransformTable.setEndDate(DateTime.formatDate((Date) endDate
					.getValue()));
		}
		// The group-by value is copied as the selected label, and both table names are copied as
		// typed, possibly empty.
		newTransformTable.setGroupBy((String) groupByBox.getSelectedItem());
		newTransformTable.setNewTable(newTableField.getText());
		return newTransformTable;
	}
}
