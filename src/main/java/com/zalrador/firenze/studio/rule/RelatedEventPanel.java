/*
 * Provides a Swing form for a RelatedEvent. Name and description text fields sit above a
 * SuperListPanel of where-clause text fields. The constructor fills the fields from plain strings
 * and a vector of clause strings. currentState reads the widgets back into a new RelatedEvent,
 * trimming every value and dropping blank where clauses.
 */
package com.zalrador.firenze.studio.rule;

import com.zalrador.firenze.common.model.engine.RelatedEvent;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

class RelatedEventPanel extends JPanel
        implements IChangeable {

    private final GridBagLayout layout = new GridBagLayout();

    private final JLabel nameLabel = new JLabel("Name");
    private final JTextField nameField = new UndoableTextField();
    private final JLabel descriptionLabel = new JLabel("Description");
    private final JTextField descriptionField = new UndoableTextField();
    private final SuperListPanel wherePanel;

    /**
     * Each new where row is an empty UndoableTextField, and the parent node is ignored. The class
     * is static, so it holds no reference to the panel.
     */
    private static class WhereCreator implements INewItemCreator {
        public Component create(DefaultMutableTreeNode parent) {
            return new UndoableTextField();
        }
    }

    public RelatedEventPanel() {
        // Starts with an empty name, an empty description and no where clauses.
        this("", "", new Vector());
    }

    /**
     * whereClauses must hold only Strings, because any other element fails the cast at the loop. A
     * null vector fails at size().
     */
    public RelatedEventPanel(String name, String descText, Vector whereClauses) {
        nameField.setText(name);
        // The name field is only coloured as required; currentState still accepts an empty name.
        nameField.setBackground(StudioConstants.REQUIRED);
        descriptionField.setText(descText);
        Vector textFields = new Vector(whereClauses.size());
        for (Iterator i=whereClauses.iterator(); i.hasNext();) {
            textFields.add(new UndoableTextField((String) i.next()));
        }
        wherePanel = new SuperListPanel(textFields,
                "Where Clause",
                new WhereCreator(), null);
        wherePanel.setBorder(new TitledBorder("Where"));

        setLayout(layout);
        layoutComponents();
    }

    /**
     * The grid uses row 0 for name, row 1 for description and row 2 for the where list. Labels go
     * in column 0, and fields span columns 1 to 2. The where list has weight 2.0 in both
     * directions and fills BOTH, so it takes up the extra space.
     */
    private void layoutComponents() {
        add(nameLabel, new GridBagConstraints(0, 0,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0),
                0, 0));
        add(nameField, new GridBagConstraints(1, 0,
                2, 1,
                1.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets(1, 5, 0, 0),
                0, 0));
        add(descriptionLabel, new GridBagConstraints(0, 1,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0),
                0, 0));
        add(descriptionField, new GridBagConstraints(1, 1,
                2, 1,
                1.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets(1, 5, 0, 0),
                0, 0));

        add(wherePanel, new GridBagConstraints(1, 2,
                2, 2,
                2.0, 2.0,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                new Insets(1, 5, 0, 0),
                0, 0));
    }

    public IXmlable2 currentState() {
        RelatedEvent element = new RelatedEvent();

        // Name and description are trimmed, so "  x " is stored as "x".
        element.setName(nameField.getText().trim());
        element.setDescription(descriptionField.getText().trim());

        List wheres = wherePanel.getItems();
        for (Iterator i = wheres.iterator(); i.hasNext();) {
            // Each item is cast to JTextField, which matches the UndoableTextFields that the
            // constructor and WhereCreator put in the list.
            String where = ((JTextField) i.next()).getText().trim();
            // Blank rows are skipped. For example, rows "a=1", "  " and "b=2" add two where
            // clauses.
            if (!StringUtils.isWhiteSpace(where)) {
                element.addWhere(where);
            }
        }

        return element;
    }
}
