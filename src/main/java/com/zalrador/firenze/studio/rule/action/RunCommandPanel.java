/*
 * Edits a RunCommand action: command and timeout fields and a Wait check box sit in a grid at the
 * top, with a titled SuperListPanel of argument text fields below. Setup copies each value out of
 * the given RunCommand once. currentState builds a new RunCommand from the controls, turning the
 * check box into Yes or No and each argument field into an Argument, in list order. Every list
 * item is a JTextField, both the seeded ones and those from the new-item creator, and
 * currentState's cast depends on that.
 */
package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.Argument;
import com.zalrador.firenze.common.model.engine.Arguments;
import com.zalrador.firenze.common.model.engine.RunCommand;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.rule.INewItemCreator;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class RunCommandPanel extends ActionElementPanel
{
    private final RunCommand runCommand;
    private GridBagLayout gridBagLayout = new GridBagLayout();
    private JPanel attributePanel = new JPanel();
    private SuperListPanel argsPanel;
    private final JLabel commandLabel = new JLabel("Command");
    private final JLabel timeoutLabel = new JLabel("Timeout");

    private JTextField commandField;
    private JTextField timeoutField;
    private JCheckBox waitCheckBox = new JCheckBox("Wait");

    public RunCommandPanel(RunCommand runCommand) throws FirenzeException
    {
        this.runCommand = runCommand;
        setLayout(new BorderLayout());
        initFormFields();
    }

    private void initFormFields() throws FirenzeException
    {
        commandField = new UndoableTextField(runCommand.getCommand());
        timeoutField = new UndoableTextField(runCommand.getTimeout());
        // Only the exact string Yes checks the box. Any other wait value, such as No or yes,
        // leaves it unchecked.
        waitCheckBox.setSelected(runCommand.getWait().equals("Yes"));

        // A RunCommand without an Arguments object is treated as having an empty argument list, so
        // the panel still builds, with zero rows.
        Vector<Argument> argElems = new Vector<Argument>(runCommand.getArguments() == null ? new Vector<Argument>() : runCommand.getArguments().getArgument());
        Vector<JTextField> argFields = new Vector<JTextField>(argElems.size());
        for (int i = 0; i < argElems.size(); ++i)
        {
            JTextField field = new UndoableTextField(argElems.elementAt(i).getValue());
            // Each argument field gets the required tint, while the command and timeout fields
            // keep the default background.
            field.setBackground(StudioConstants.REQUIRED);
            argFields.add(field);
        }

        attributePanel.setLayout(gridBagLayout);
        argsPanel = new SuperListPanel(argFields, "Argument", new INewItemCreator()
        {
            public Component create(DefaultMutableTreeNode comp)
            {
                // A newly added argument starts empty but gets the same tint as the seeded ones.
                JTextField field = new UndoableTextField("");
                field.setBackground(StudioConstants.REQUIRED);
                return field;
            }
        }, null);
        argsPanel.setBorder(new TitledBorder("Arguments"));

        attributePanel.add(commandLabel,    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        attributePanel.add(commandField,    new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        attributePanel.add(timeoutLabel,    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        attributePanel.add(timeoutField,    new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        // The check box sits alone in column 0 of the third row, under the labels, with no
        // separate label.
        attributePanel.add(waitCheckBox,    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        add(attributePanel, BorderLayout.NORTH);
        add(argsPanel, BorderLayout.CENTER);
    }

    public IXmlable2 currentState() throws FirenzeException
    {
        RunCommand newRunCommand = new RunCommand();
        // Command and timeout text are copied exactly as typed, spaces included.
        newRunCommand.setCommand(commandField.getText());
        newRunCommand.setTimeout(timeoutField.getText());
        newRunCommand.setWait(waitCheckBox.isSelected() ? "Yes" : "No");

        List list = argsPanel.getItems();
        Iterator i = list.iterator();
        // An Arguments object is always attached, even with no entries, so a RunCommand that had
        // no Arguments comes back with an empty one.
        Arguments arguments = new Arguments();
        while (i.hasNext())
        {
            JTextField item = (JTextField)i.next();
            Argument argument = new Argument();
            argument.setValue(item.getText());
            arguments.addArgument(argument);
        }
        newRunCommand.setArguments(arguments);
        return newRunCommand;
    }


}
