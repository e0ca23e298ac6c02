/*
 * Edits the context of a rule parameter: a level picked from a combo box, a hide-instance flag and
 * three display names. It turns those edits into a new, validated RuleParameterContext. Each level
 * change runs levelChanged, which first disables every input. It then enables only what that level
 * allows and sets the hide box where the level fixes it. A separate action listener on both the
 * combo box and the box decides whether the instance field is editable. currentState reads only
 * enabled fields, so the enabled state decides what gets saved.
 */
package com.zalrador.firenze.studio.param;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.RuleParameterContext;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.dtd.EngineDtd;
import com.zalrador.firenze.studio.LimitField;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ContextPanel extends JPanel implements IChangeable
{
    private final JLabel levelLabel = new JLabel("Level");

    private final JLabel mdDisplayNameLabel = new JLabel(
            "ManagedDeviceDisplayName");

    private final JLabel instanceDisplayNameLabel = new JLabel(
            "InstanceDisplayName");

    private final JLabel moDisplayNameLabel = new JLabel(
            "MeasuredObjectDisplayName");

    /**
     * <p>Allows user to choose a level.</p>
     */
    private JComboBox levelCbx = new JComboBox(EngineDtd.RuleParameterContextLevels);

    /**
     * Only at the MeasuredObject level can the user toggle this box; at every other level
     * levelChanged sets its value and leaves it disabled.
     */
    private JCheckBox hideInstanceBox = new JCheckBox("HideInstance");

    /**
     * Editable at every level except None.
     */
    private JTextField mdNameField = new LimitField(31);

    /**
     * Its enabled state comes from the shared action listener, because levelChanged only ever
     * disables it.
     */
    private JTextField instanceField = new LimitField(31);

    /**
     * Editable only at the MeasuredObject level.
     */
    private JTextField measuredObjectNameField = new LimitField(31);

    ContextPanel(RuleParameterContext context)
    {
        setBorder(new TitledBorder("Context"));
        setLayout(new GridBagLayout());

        // Recomputes the instance field after any checkbox click or combo action. The field is
        // editable only when instances are not hidden and the level is neither None nor
        // ManagedDevice. For example, Instance with the box unchecked enables it, while
        // MeasuredObject with the box checked disables it.
        ActionListener enableInstanceListener = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                boolean enableInstanceField =
                        !hideInstanceBox.isSelected()
                                && !"None".equals(
                                        levelCbx.getSelectedItem())
                                && !"ManagedDevice".equals(
                                        levelCbx.getSelectedItem());
                instanceField.setEnabled(enableInstanceField);
                instanceField.setBackground(enableInstanceField ? Color.WHITE
                        : StudioConstants.DEFAULT_COLOR);
                instanceField.repaint();
            }
        };
        hideInstanceBox.addActionListener(enableInstanceListener);
        levelCbx.addActionListener(enableInstanceListener);

        // A selection change fires both a deselect and a select item event; reacting only to
        // SELECTED makes levelChanged run once per change.
        levelCbx.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    String selected = (String) levelCbx.getSelectedItem();
                    levelChanged(selected);
                }
            }
        });

        // Listeners are attached before the values are loaded, so setting the level here drives
        // levelChanged and fixes which fields are editable; loading values first would leave every
        // field enabled. Setting an item that is already selected fires no item event, so
        // levelChanged is then called directly.
        hideInstanceBox.setSelected(context.getHideInstance());
        // Computed before setSelectedItem, since afterwards the two would always be equal; a null
        // level never counts as the same.
        boolean sameLevel = context.getLevel() != null
                && context.getLevel().equals(levelCbx.getSelectedItem());
        levelCbx.setSelectedItem(context.getLevel());
        if (sameLevel)
        {
            levelChanged(context.getLevel());
        }
        // Text is loaded after the level, so fields the level disabled still show their stored
        // values even though currentState ignores them.
        mdNameField.setText(context.getManagedDeviceDisplayName());
        instanceField.setText(context.getInstanceDisplayName());
        measuredObjectNameField.setText(context.getMeasuredObjectDisplayName());

        addFormFields();
    }

    /**
     * Lays out five rows: labels in column 0 and controls in column 1 spanning two columns. The
     * checkbox sits alone in row 1 under the combo box. Only the text fields stretch horizontally
     * with the panel width.
     */
    private void addFormFields()
    {
        add(levelLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(levelCbx, new GridBagConstraints(1, 0, 2, 1, 1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        add(hideInstanceBox, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        add(mdDisplayNameLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(mdNameField, new GridBagConstraints(1, 2, 2, 1, 1.0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

        add(instanceDisplayNameLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(instanceField, new GridBagConstraints(1, 3, 2, 1, 1.0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

        add(moDisplayNameLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(measuredObjectNameField, new GridBagConstraints(1, 4, 2, 1, 1.0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0,
                0));
    }

    /**
     * Resets every input to disabled with the default colour, then enables by level. None enables
     * nothing and forces hide on. ManagedDevice enables the device name and forces hide on.
     * Instance enables the device name and forces hide off. MeasuredObject enables the device and
     * measured-object names and lets the user toggle hide. Any other string throws
     * IllegalArgumentException, and a null level throws NullPointerException at the first equals.
     */
    private void levelChanged(String level)
    {
        hideInstanceBox.setEnabled(false);
        mdNameField.setEnabled(false);
        mdNameField.setBackground(StudioConstants.DEFAULT_COLOR);
        // Re-enabling this field is left to the shared action listener, which runs when the hide
        // box is clicked or when the combo box fires its action event.
        instanceField.setEnabled(false);
        instanceField.setBackground(StudioConstants.DEFAULT_COLOR);
        measuredObjectNameField.setEnabled(false);
        measuredObjectNameField.setBackground(StudioConstants.DEFAULT_COLOR);
        if (level.equals("None"))
        {
            setSelectedWithDoClick(true);
        }
        else
        {
            mdNameField.setEnabled(true);
            mdNameField.setBackground(Color.WHITE);
            if (level.equals("ManagedDevice"))
            {
                setSelectedWithDoClick(true);
            }
            else if (level.equals("Instance"))
            {
                setSelectedWithDoClick(false);
            }
            else
            {
                measuredObjectNameField.setEnabled(true);
                measuredObjectNameField.setBackground(Color.WHITE);
                if (level.equals("MeasuredObject"))
                {
                    hideInstanceBox.setEnabled(true);
                }
                else
                {
                    throw new IllegalArgumentException("Level '" + level + "' is not handled.");
                }
            }
        }
    }

    /**
     * Sets the hide box to b through doClick so the box's action listeners run, which plain
     * setSelected would not do. The box is enabled around the click because a disabled button
     * ignores doClick, then disabled again so the user cannot change the forced value. The XOR
     * clicks only when the state differs from b, for example b true with the box unchecked.
     */
    private void setSelectedWithDoClick(boolean b)
    {
        hideInstanceBox.setEnabled(true);
        if (b ^ hideInstanceBox.isSelected())
        {
            hideInstanceBox.doClick();
        }
        hideInstanceBox.setEnabled(false);
    }

    /**
     * Builds a fresh context instead of changing the one given to the constructor.
     */
    public IXmlable2 currentState() throws FirenzeException
    {
        RuleParameterContext newContext = new RuleParameterContext();
        newContext.setLevel((String) levelCbx.getSelectedItem());
        newContext.setHideInstance(hideInstanceBox.isSelected());

        // A disabled field is skipped, so its display name keeps the new context's default. An
        // enabled field that is empty or all whitespace stores null; otherwise it stores the
        // trimmed text.
        if (mdNameField.isEnabled())
        {
            if (StringUtils.isWhiteSpace(mdNameField.getText()))
            {
                newContext.setManagedDeviceDisplayName(null);
            }
            else
            {
                newContext.setManagedDeviceDisplayName(mdNameField.getText().trim());
            }
        }

        if (instanceField.isEnabled())
        {
            if (StringUtils.isWhiteSpace(instanceField.getText()))
            {
                newContext.setInstanceDisplayName(null);
            }
            else
            {
                newContext.setInstanceDisplayName(instanceField.getText().trim());
            }
        }

        if (measuredObjectNameField.isEnabled())
        {
            if (StringUtils.isWhiteSpace(measuredObjectNameField.getText()))
            {
                newContext.setMeasuredObjectDisplayName(null);
            }
            else
            {
                newContext.setMeasuredObjectDisplayName(measuredObjectNameField.getText().trim());
            }
        }

        // Any exception from validate propagates to the caller, so a context that fails validation
        // is never returned.
        newContext.validate();
        return newContext;
    }
}
