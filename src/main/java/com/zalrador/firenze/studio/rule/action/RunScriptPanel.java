/*
 * Edits a RunScript action: script and timeout fields and a Wait check box sit above a titled
 * SuperListPanel of argument text fields. The RunScript passed in is read only inside
 * initFormFields and is not kept. currentState assembles a new RunScript from the controls and
 * leaves timeout and arguments null when they are blank or empty. It relies on every list item
 * being a JTextField.
 */
package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.Argument;
import com.zalrador.firenze.common.model.engine.Arguments;
import com.zalrador.firenze.common.model.engine.RunScript;
import com.zalrador.firenze.common.utils.StringUtils;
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

public class RunScriptPanel extends ActionElementPanel
{
    private GridBagLayout gridBagLayout = new GridBagLayout();
    private JPanel attributePanel = new JPanel();
    private SuperListPanel argsPanel;
    private final JLabel scriptLabel = new JLabel("Script");
    private final JLabel timeoutLabel = new JLabel("Timeout");

    private JTextField scriptField;
    private JTextField timeoutField;
    private JCheckBox waitCheckBox = new JCheckBox("Wait");

    /**
     * The model goes straight to initFormFields instead of into a field, so nothing in the panel
     * can refer back to it after construction.
     */
    public RunScriptPanel(RunScript runScript) throws FirenzeException
    {
        setLayout(new BorderLayout());
        initFormFields(runScript);
    }

    private void initFormFields(RunScript runScript) throws FirenzeException
    {
        scriptField = new UndoableTextField(runScript.getScript());
        // Only the script field and the argument fields get the required tint.
        scriptField.setBackground(StudioConstants.REQUIRED);
        timeoutField = new UndoableTextField(runScript.getTimeout());
        // The box is checked only when wait equals Yes exactly.
        waitCheckBox.setSelected(runScript.getWait().equals("Yes"));

        // A missing Arguments object is read as an empty list, giving zero argument rows.
        Vector<Argument> argElems = new Vector<Argument>(runScript.getArguments() == null ? new Vector<Argument>() : runScript.getArguments().getArgument());
        Vector<JTextField> argFields = new Vector<JTextField>(argElems.size());
        for (int i = 0; i < argElems.size(); ++i)
        {
            JTextField field = new UndoableTextField(argElems.elementAt(i).getValue());
            field.setBackground(StudioConstants.REQUIRED);
            argFields.add(field);
        }

        attributePanel.setLayout(gridBagLayout);
        // New argument fields start empty with the required tint. currentState casts every item to
        // JTextField, so the creator must keep returning one.
        argsPanel = new SuperListPanel(argFields, "Argument", new INewItemCreator()
        {
            public Component create(DefaultMutableTreeNode comp)
            {
                JTextField field = new UndoableTextField("");
                field.setBackground(StudioConstants.REQUIRED);
                return field;
            }
        }, null);
        argsPanel.setBorder(new TitledBorder("Arguments"));

        attributePanel.add(scriptLabel,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        attributePanel.add(scriptField,     new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        attributePanel.add(timeoutLabel,    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        attributePanel.add(timeoutField,    new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        attributePanel.add(waitCheckBox,    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        add(attributePanel, BorderLayout.NORTH);
        add(argsPanel, BorderLayout.CENTER);
    }

    public IXmlable2 currentState() throws FirenzeException
    {
        RunScript newRunScript = new RunScript();
        // The script text is copied as typed, without trimming or a blank check.
        newRunScript.setScript(scriptField.getText());

        // A whitespace-only timeout becomes null rather than an empty string. Other text is kept
        // untrimmed, so ' 30 ' is stored as ' 30 '.
        if (!StringUtils.isWhiteSpace(timeoutField.getText()))
            newRunScript.setTimeout(timeoutField.getText());
        else
            newRunScript.setTimeout(null);

        newRunScript.setWait(waitCheckBox.isSelected() ? "Yes" : "No");

        List list = argsPanel.getItems();
        Iterator i = list.iterator();
        Arguments arguments = new Arguments();
        while (i.hasNext())
        {
            JTextField item = (JTextField)i.next();
            Argument argument = new Argument();
            argument.setValue(item.getText());
            arguments.addArgument(argument);
        }
        // With zero argument rows, arguments stays null instead of holding an empty Arguments
        // object. With two rows, both are attached in list order.
        if (arguments.getArgument().size() >0)
            newRunScript.setArguments(arguments);
        else
            newRunScript.setArguments(null);

        return newRunScript;
    }
}
