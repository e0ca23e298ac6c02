/*
 * Edits one Sql statement of a rule through a form of text fields and combo boxes filled from the
 * Sql passed in. currentState reads the widgets back into a new Sql on each call and leaves the
 * original element unchanged. It refuses to return a Sql whose SQL text is blank. A listener on
 * the type box disables the Open choice while Memory is selected.
 */
package com.zalrador.firenze.studio.rule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.Sql;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class SqlEditPanel extends RuleStatementEditPanel {

    /**
     * The statement being edited, read only to fill the form and for toString.
     */
    private Sql element;

    private final JLabel sqlLabel = new JLabel("Sql");
    private final JLabel nameLabel = new JLabel("Name");
    private final JLabel descLabel = new JLabel("Description");
    private final JLabel ifLabel = new JLabel("If");
    private final JLabel typeLabel = new JLabel("Type");
    private final JLabel openLabel = new JLabel("Open");
    private final JLabel errorToleranceLabel = new JLabel("ErrorTolerance");
    private final JLabel errorActionLabel = new JLabel("ErrorAction");

    private JTextPane sqlField;
    private JTextField nameField;
    private JTextField descField;
    private JTextField ifField;
    private JComboBox typeBox;
    private JComboBox openBox;
    private JComboBox errorTolerance;
    private JComboBox errorAction;

    /**
     * initFormFields must run before addFormFields, because addFormFields places the widgets it
     * creates.
     */
    SqlEditPanel(Sql p) {
        element = p;
        setLayout(new GridBagLayout());
        initFormFields();
        addFormFields();
    }

    /**
     * Each widget starts from the matching property of the element. The SQL pane alone gets the
     * required-field colour.
     */
    private void initFormFields() {
        sqlField = new UndoableTextPane();
        sqlField.setText(element.getValue());
        sqlField.setBackground(StudioConstants.REQUIRED);

        nameField = new JTextField(element.getName());
        descField = new UndoableTextField(element.getDescription());
        ifField = new UndoableTextField(element.getIf());

        openBox = new JComboBox(EngineDtd.OpenOptions);
        openBox.setSelectedItem(element.getOpen());

        typeBox = new JComboBox(EngineDtd.Types);
        // The listener is registered before the type is selected below, so that selection fires it
        // and the Open box starts enabled or disabled to match the loaded type. For example, a
        // Memory statement opens with Open greyed out.
        typeBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(typeBox.getSelectedItem().equals("Memory")) {
                    openBox.setEnabled(false);
                }
                else {
                    openBox.setEnabled(true);
                }
            }
        });
        typeBox.setSelectedItem(element.getType());

        errorTolerance = new ErrorOptionBox(EngineDtd.ErrorTolerances);
        errorTolerance.setSelectedItem(element.getErrorTolerance());

        errorAction = new ErrorOptionBox(EngineDtd.ErrorActions);
        errorAction.setSelectedItem(element.getErrorAction());
    }

    /**
     * Labels sit in column 0 and widgets in column 1, one row each from 0 (Sql) to 7
     * (ErrorAction), all with a 5-pixel left inset. Only the SQL pane has vertical weight and
     * fills both ways, so it takes any extra height. The text fields span two columns and stretch
     * sideways, while the combo boxes keep their preferred width at the left.
     */
    private void addFormFields() {

        add(sqlLabel, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1,5,0,0),0,0));
        add(sqlField, new GridBagConstraints(1,0,2,1,1.0,1.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(1,5,0,0),0,0));

        add(nameLabel, new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1,5,0,0),0,0));
        add(nameField, new GridBagConstraints(1,1,2,1,1.0,0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(1,5,0,0),0,0));

        add(descLabel, new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1,5,0,0),0,0));
        add(descField, new GridBagConstraints(1,2,2,1,1.0,0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(1,5,0,0),0,0));

        add(ifLabel, new GridBagConstraints(0,3,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1,5,0,0),0,0));
        add(ifField, new GridBagConstraints(1,3,2,1,1.0,0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(1,5,0,0),0,0));

        add(typeLabel, new GridBagConstraints(0,4,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1,5,0,0),0,0));
        add(typeBox, new GridBagConstraints(1,4,1,1,1.0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1,5,0,0),0,0));

        add(openLabel, new GridBagConstraints(0,5,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1,5,0,0),0,0));
        add(openBox, new GridBagConstraints(1,5,1,1,1.0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1,5,0,0),0,0));

        add(errorToleranceLabel, new GridBagConstraints(0,6,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1,5,0,0),0,0));
        add(errorTolerance, new GridBagConstraints(1,6,1,1,1.0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1,5,0,0),0,0));

        add(errorActionLabel, new GridBagConstraints(0,7,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1,5,0,0),0,0));
        add(errorAction, new GridBagConstraints(1,7,1,1,1.0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1,5,0,0),0,0));
    }

    public String toString() {
        return "SqlPanel: " + element;
    }

    /**
     * The Sql is built before it is checked, so the blank check tests the pane's text as stored on
     * the new Sql, and a failure throws FirenzeException instead of returning. Type and Open are
     * copied even while the Open box is disabled.
     */
    public IXmlable2 currentState() throws FirenzeException {
        Sql sql = new Sql();
        sql.setValue(sqlField.getText());
        sql.setName(nameField.getText());
        sql.setDescription(descField.getText());
        sql.setIf(ifField.getText());
        sql.setType((String) typeBox.getSelectedItem());
        sql.setOpen((String) openBox.getSelectedItem());
        if (errorTolerance.getSelectedItem() != "ParentDefault") {
            sql.setErrorTolerance((String)errorTolerance.getSelectedItem());
        }
        if (errorAction.getSelectedItem() != "ParentDefault") {
            sql.setErrorAction((String)errorAction.getSelectedItem());
        }
        if (StringUtils.isWhiteSpace(sql.getValue()))
            throw new FirenzeException("A value is required for Sql statements.");
        return sql;
    }
}
