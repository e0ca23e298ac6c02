/*
 * Shows a bordered Statement form with Name, Description and Sql text fields and turns them into a
 * new SqlStatement on request, trimming each value. No check is made on the values, unlike in
 * SqlEditPanel. It also holds a creator that produces WherePanel instances.
 */
package com.zalrador.firenze.studio.rule;

import com.zalrador.firenze.common.model.engine.SqlStatement;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

class SqlStatementPanel extends JPanel implements IChangeable {
    private final GridBagLayout layout;
    private final JLabel nameLabel;
    private final JTextField nameField;
    private final JLabel descriptionLabel;
    private final JTextField descriptionField;
    private final JLabel statementLabel;
    private final JTextField statementField;

    /**
     * Starts with all three fields empty.
     */
    public SqlStatementPanel() {
        this("", "", "");
    }


    public SqlStatementPanel(String name, String descText, String statement) {
        layout = new GridBagLayout();
        nameLabel = new JLabel("Name");
        nameField = new UndoableTextField();
        descriptionLabel = new JLabel("Description");
        descriptionField = new UndoableTextField();
        statementLabel = new JLabel("Sql");
        statementField = new UndoableTextField();

        setLayout(layout);
        nameField.setText(name);
        // Only the name field gets the required-field colour; the Sql field keeps its default
        // background.
        nameField.setBackground(StudioConstants.REQUIRED);
        descriptionField.setText(descText);
        statementField.setText(statement);

        layoutComponents();
        setBorder(new TitledBorder("Statement"));
    }


    /**
     * Labels go in column 0 and fields in column 1 spanning two columns, one row per field. The
     * fields take all horizontal weight and stretch sideways, and nothing stretches vertically.
     */
    private void layoutComponents() {
        add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 5, 0, 0), 0, 0));
        add(nameField, new GridBagConstraints(1, 0, 2, 1, 1.0D, 0.0D, 10, 2, new Insets(1, 5, 0, 0), 0, 0));
        add(descriptionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(descriptionField, new GridBagConstraints(1, 1, 2, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        add(statementLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(statementField, new GridBagConstraints(1, 2, 2, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
    }

    /**
     * Ignores the parent node: every call returns a new WherePanel with an empty clause.
     */
    private static class WhereCreator implements INewItemCreator {

        public Component create(DefaultMutableTreeNode parent) {
            return new WherePanel();
        }
    }
    private static class WherePanel extends JPanel {
        private final JTextField whereField = new UndoableTextField();
        public WherePanel() {
            this("");
        }
        public WherePanel(String clause) {
            whereField.setText(clause);
        }
    }

    /**
     * Builds a new SqlStatement on each call with leading and trailing whitespace trimmed from
     * every field, so "  x  " is stored as "x". Empty fields give empty strings, not an error.
     */
    public IXmlable2 currentState() {
        SqlStatement sql = new SqlStatement();
        sql.setName(nameField.getText().trim());
        sql.setDescription(descriptionField.getText().trim());
        sql.setValue(statementField.getText().trim());
        return sql;
    }
}
