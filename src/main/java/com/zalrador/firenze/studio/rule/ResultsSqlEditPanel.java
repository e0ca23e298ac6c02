/*
 * Provides a Swing form for a ResultsSql statement, extending RuleStatementEditPanel. The
 * constructor stores the element, creates the widgets from its values, and then lays them out on a
 * GridBag. The widgets cover a multi-line SQL pane, name, description and if text fields, and two
 * ErrorOptionBox combos. currentState builds a new ResultsSql from the widgets and leaves the
 * stored element untouched. It throws FirenzeException when the SQL value is blank.
 */
package com.zalrador.firenze.studio.rule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.ResultsSql;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.dtd.EngineDtd;
import com.zalrador.firenze.studio.ErrorOptionBox;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.UndoableTextPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class ResultsSqlEditPanel extends RuleStatementEditPanel {
	
	/**
	 * This is the source of the initial widget values and of toString. Edits are never written
	 * back into it.
	 */
	private ResultsSql element;
	
    public String toString() {
    	return "ResultsSqlPanel: " + element;
    }
	
    private final JLabel resultsSqlLabel = new JLabel("ResultsSql");
    private final JLabel nameLabel = new JLabel("Name");
    private final JLabel descLabel = new JLabel("Description");
    private final JLabel ifLabel = new JLabel("If");
    private final JLabel errorToleranceLabel = new JLabel("ErrorTolerance");
    private final JLabel errorActionLabel = new JLabel("ErrorAction");

    private JTextPane resultsSqlField;
    private JTextField nameField;
    private JTextField descField;
    private JTextField ifField;
    private JComboBox errorTolerance;
    private JComboBox errorAction;

    /**
     * Creates a Swing panel for viewing/editing the given <code>ResultsSql</code> element.
     * @param element The element which this panel allows the user to edit.
     */
    ResultsSqlEditPanel(ResultsSql element) {
    	// The element must be assigned before initFormFields, which reads every value from it. A
    	// null element fails there.
    	this.element = element;
        setLayout(new GridBagLayout());
        initFormFields();
        addFormFields();
    }

    /**
     * Widgets must exist before addFormFields places them. The SQL pane gets the REQUIRED
     * background because currentState rejects a blank value.
     */
    private void initFormFields() {
        resultsSqlField = new UndoableTextPane();
        resultsSqlField.setText(element.getValue());
        resultsSqlField.setBackground(StudioConstants.REQUIRED);
        nameField = new UndoableTextField(element.getName());
        descField = new UndoableTextField(element.getDescription());
        ifField = new UndoableTextField(element.getIf());
        errorTolerance = new ErrorOptionBox(EngineDtd.ErrorTolerances);
        // The combo's selection is set from the element's current error tolerance; the error
        // action is handled the same way below.
        errorTolerance.setSelectedItem(element.getErrorTolerance());
        errorAction = new ErrorOptionBox(EngineDtd.ErrorActions);
        errorAction.setSelectedItem(element.getErrorAction());
    }

    /**
     * The SQL pane spans rows 0 to 1 and columns 1 to 2 with weight 1.0 in both directions and
     * fills BOTH, so it takes up spare space. Text fields in rows 2 to 4 stretch horizontally. The
     * combos in rows 5 and 6 stay at their preferred size, left-aligned in column 1.
     */
    private void addFormFields() {
        add(resultsSqlLabel, new GridBagConstraints(0, 0,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0),
                0, 0));
        add(resultsSqlField,  new GridBagConstraints(1, 0,
            2, 2,
            1.0, 1.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 5, 0, 0),
            0, 0));
        add(nameLabel,  new GridBagConstraints(0, 2,
            1, 1,
            0.0, 0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(1, 5, 0, 0),
            0, 0));
        add(nameField,  new GridBagConstraints(1, 2,
            2, 1,
            1.0, 0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 5, 0, 0),
            0, 0));
        add(descLabel,  new GridBagConstraints(0, 3,
            1, 1,
            0.0, 0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(1, 5, 0, 0),
            0, 0));
        add(descField,  new GridBagConstraints(1, 3,
            2, 1,
            1.0, 0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 5, 0, 0),
            0, 0));
        add(ifLabel,  new GridBagConstraints(0, 4,
            1, 1,
            0.0, 0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(1, 5, 0, 0),
            0, 0));
        add(ifField,  new GridBagConstraints(1, 4,
            2, 1,
            1.0, 0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 5, 0, 0),
            0, 0));
        add(errorToleranceLabel,  new GridBagConstraints(0, 5,
            1, 1,
            0.0, 0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(1, 5, 0, 0),
            0, 0));
        add(errorTolerance,  new GridBagConstraints(1, 5,
            1, 1,
            1.0, 0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(1, 5, 0, 0),
            0, 0));
        add(errorActionLabel,  new GridBagConstraints(0, 6,
            1, 1,
            0.0, 0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(1, 5, 0, 0),
            0, 0));
        add(errorAction,  new GridBagConstraints(1, 6,
            1, 1,
            1.0, 0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(1, 5, 0, 0),
            0, 0));
    }

    /* (non-Javadoc)
	 * @see com.zalrador.firenze.studio.rule.RuleStatementEditPanel#currentState()
	 */
	public IXmlable2 currentState() throws FirenzeException {
		ResultsSql resultsSql = new ResultsSql();

		// Newlines become FirenzeConstants.NEWLINE. Unlike name and description, the SQL is not
		// trimmed here.
		resultsSql.setValue(resultsSqlField.getText().replaceAll("\n", FirenzeConstants.NEWLINE));
		// Name, description and if are stored as typed, without trimming, and may be empty.
		resultsSql.setName(nameField.getText());
		resultsSql.setDescription(descField.getText());
		resultsSql.setIf(ifField.getText());
    	// This is a reference comparison, so the attribute is left unset only when the selected
    	// item is the same String instance as the "ParentDefault" literal.
    	if (errorTolerance.getSelectedItem() != "ParentDefault") {
    		resultsSql.setErrorTolerance((String) errorTolerance.getSelectedItem());
    	}
    	if (errorAction.getSelectedItem() != "ParentDefault") {
    		resultsSql.setErrorAction((String) errorAction.getSelectedItem());
    	}
		
	    // The check runs after the object is built, so a whitespace-only SQL value causes an
	    // exception and no ResultsSql is returned.
	    if (StringUtils.isWhiteSpace(resultsSql.getValue())) {
	      throw new FirenzeException("A value is required for ResultsSql statements.");
	    }

		return resultsSql;
	}
}
