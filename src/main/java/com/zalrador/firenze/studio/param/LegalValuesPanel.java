/*
 * Edits the legal values of a rule parameter. It swaps between a single text field, a list of text
 * fields and a fixed True/False display, depending on the type chosen in a combo box the caller
 * owns. The constructor listens to that combo box so each new selection calls setType, which
 * replaces the shown sub-panel and border title and enables or disables the single field.
 * currentState reads the editor matching the stored type and returns a validated LegalValues.
 */
package com.zalrador.firenze.studio.param;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.LegalValues;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.LimitField;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.IChangeable;
import com.zalrador.firenze.studio.rule.INewItemCreator;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class LegalValuesPanel extends JPanel implements IChangeable
{
    private final JPanel scalarPanel = new JPanel(new BorderLayout());
    private TitledBorder border;

    private final JPanel booleanPanel = new JPanel(new BorderLayout());
    /**
     * List editor shown for Enumerated; new entries are LimitFields created with 500, the same as
     * entries loaded in the constructor.
     */
    private final SuperListPanel enumeratedPanel = new SuperListPanel(new Vector<Component>(),
            "LegalValue", new INewItemCreator() {
                public Component create(DefaultMutableTreeNode parent)
                {
                    return new LimitField(500);
                }
            }, null);
    private final JTextField scalarField = new UndoableTextField();
    /**
     * Last type passed to setType; currentState branches on this, not on the combo box's current
     * selection.
     */
    private String type;

    public LegalValuesPanel(final JComboBox typeBox, LegalValues currentValue)
    {
        border = new TitledBorder("LegalValue(s)");
        this.setBorder(border);
        this.setLayout(new BorderLayout());
        // A null value is treated as having no legal values, so the loading code below needs no
        // null checks.
        if (currentValue == null) currentValue = new LegalValues();

        typeBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    String selected = (String) typeBox.getSelectedItem();
                    setType(selected);
                }
            }
        });

        scalarPanel.add(scalarField, BorderLayout.CENTER);
        this.add(scalarPanel, BorderLayout.CENTER);
        JLabel trueLabel = new JLabel("True");
        JLabel falseLabel = new JLabel("False");
        booleanPanel.add(trueLabel, BorderLayout.NORTH);
        booleanPanel.add(falseLabel, BorderLayout.SOUTH);

        // Loads values according to the type selected at construction. A scalar type shows only
        // the first value. For Enumerated or Boolean, every value becomes a list entry; entries
        // loaded for Boolean stay in the list but are never shown or read.
        if (isScalar((String) typeBox.getSelectedItem()))
        {
            if (!currentValue.getLegalValue().isEmpty())
            {
                scalarField.setText(currentValue.getLegalValue().iterator().next());
            }
        }
        else
        {

            for (Iterator i = currentValue.getLegalValue().iterator(); i.hasNext();)
            {
                String item = (String) i.next();
                JTextField field = new LimitField(item, 500);
                enumeratedPanel.addItem(field);
            }
        }
        // Called directly because the item listener only reacts to later selection changes.
        setType((String) typeBox.getSelectedItem());
    }

    public IXmlable2 currentState() throws FirenzeException
    {
        LegalValues retVal = new LegalValues();
        if ("Enumerated".equals(type))
        {
            // Copies the items into a new Vector before reading them. The count is the number of
            // fields, so blank entries still count: fields holding "a" and "   " give count 2 with
            // values "a" and "".
            Vector fields = new Vector(enumeratedPanel.getItems());
            if (fields.size() < 1)
            {
                throw new ValidateException(
                        "At least one value is required for type " + type);
            }

            for (int i = 0; i < fields.size(); i++)
            {
                JTextField item = (JTextField) fields.elementAt(i);
                retVal.addLegalValue(item.getText().trim());
            }

            retVal.setCount(fields.size());
            // enumerated case
        }
        else
        { // scalar or boolean case
            if (isScalar(type))
            {
                // A disabled field yields no value even if it still holds text, so types such as
                // Integer always produce an empty LegalValues here. Unlike the enumerated case,
                // the text is stored untrimmed.
                if (scalarField.isEnabled() && !StringUtils.isWhiteSpace(scalarField.getText()))
                {
                    retVal.setCount(1);
                    retVal.addLegalValue(scalarField.getText());
                }
            }
            else
            {
                if ("Boolean".equals(type))
                {
                    // Boolean values are fixed and never read from the UI.
                    retVal.addLegalValue("True");
                    retVal.addLegalValue("False");
                    retVal.setCount(2);
                }
                else
                {
                    throw new IllegalStateException("Current type '" + type + "' is not supported.");
                }
            }
        }
        retVal.validate();
        return retVal;
    }

    /**
     * Removes all three editors before adding one, so a supported type leaves exactly one editor
     * shown. this.type is stored first, so an unsupported type throws after the stored type has
     * changed, leaving the panel with no editor. revalidate and repaint are needed because the
     * children change while the panel may already be on screen.
     */
    void setType(String type)
    {

        this.type = type;
        this.remove(enumeratedPanel);
        this.remove(booleanPanel);
        this.remove(scalarPanel);
        if (isScalar(type))
        {
            this.add(scalarPanel, BorderLayout.CENTER);
            if (type.equals("StringUnchecked")
                    || type.equals("StringSplitQuoted")
                    || type.equals("Float")
                    || type.equals("Integer"))
            {
                // The field is greyed and disabled but keeps its text, which currentState then
                // ignores.
                border.setTitle("LegalValue does not apply for this type.");
                scalarField.setBackground(new JLabel().getBackground());
                scalarField.setEnabled(false);
            }
            else if (type.equals("StringRegEx"))
            {
                border.setTitle("LegalValue is required for type StringRegEx");
                scalarField.setBackground(StudioConstants.REQUIRED);
                scalarField.setEnabled(true);
            }
            else
            {
                throw new IllegalArgumentException("Type '" + type + "' is not supported.");
            }
        }
        else if (type.equals("Enumerated"))
        {
            border.setTitle("At least one LegalValue is required for type Enumerated");
            this.add(enumeratedPanel, BorderLayout.CENTER);
        }
        else if (type.equals("Boolean"))
        {
            border.setTitle("LegalValues fixed to True and False for type Boolean");
            this.add(booleanPanel, BorderLayout.CENTER);
        }
        else
        {
            throw new IllegalArgumentException("Type '" + type + "' is not supported.");
        }
        this.revalidate();
        this.repaint();
    }

    /**
     * Any other string, including null, counts as scalar; setType then decides which scalar types
     * are accepted.
     */
    private boolean isScalar(String type)
    {
        return !"Enumerated".equals(type)
                && !"Boolean".equals(type);
    }
}
