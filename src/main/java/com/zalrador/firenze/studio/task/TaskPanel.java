/*
 * The editor panel for a Task. The attributes form and the rule list are built lazily on the first
 * call to getAttributesPanel or getChildElementsPanel, with a flag making sure the build happens
 * once. Each widget is loaded from the stored task at build time. currentState later reads every
 * widget into a new Task, gathers the rule names from the rule list, validates the result and
 * returns it. The schedule name box and its Edit button are enabled only while the schedule type
 * is SCHEDULED.
 */
package com.zalrador.firenze.studio.task;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.model.engine.RuleNames;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.dtd.EngineDtd;
import com.zalrador.firenze.studio.DisplayController;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementButton;
import com.zalrador.firenze.studio.ElementNameBox;
import com.zalrador.firenze.studio.ErrorOptionBox;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.IChangeable;
import com.zalrador.firenze.studio.io.TaskWithPanel;
import com.zalrador.firenze.studio.rule.SuperListPanel;
import com.zalrador.firenze.studio.schedule.ScheduleType;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * Display class for Task elements
 */
public class TaskPanel extends TitledParentPanel implements IChangeable
{
    /**
     * An extra log-level choice that stands for a null log detail level. It is chosen on load when
     * the task has none, and turned back into null on save.
     */
    private static final String ENGINE_DEFAULT = "EngineDefault";
    private Task task;
    /**
     * Set once both panels are built, so that later calls to the panel hooks return the same
     * components.
     */
    private boolean initPanels=false;

    private final JPanel attributesPanel = new JPanel();
    /**
     * Null until initElementsPanel runs.
     */
    private SuperListPanel ruleNamesPanel;
    private JCheckBox stateBox = new JCheckBox("Initially Enabled");
    private final JLabel nameLabel = new JLabel("Name");
    private final JLabel descLabel = new JLabel("Description");
    private final JLabel scheduleNameLabel = new JLabel("Schedule");
    private final JLabel scheduleTypeLabel = new JLabel("ScheduleType");
    private final JLabel applicationLabel = new JLabel("Application");
    private final JLabel componentLabel = new JLabel("Component");
    private final JLabel logDetailLabel = new JLabel("LogDetailLevel");
    private final JLabel errorToleranceLabel = new JLabel("ErrorTolerance");
    private final JLabel errorActionLabel = new JLabel("ErrorAction");

    private final JLabel maxDurationLabel = new JLabel("MaxDuration (Seconds)");

    private final JTextField nameField = new JTextField();
    private final JTextField descField = new UndoableTextField();
    private final JTextField componentField = new UndoableTextField();

    private final JSpinner maxDurationSpinner =  new JSpinner( new SpinnerNumberModel
         ( 0, 0, 86400, 1)); // seconds in a day

    private final ElementNameBox scheduleNameBox = ElementNameBox.getInstance( Element.SCHEDULE);
    /**
     * Does nothing when no schedule is selected. Otherwise it looks up the schedule element by its
     * selected name and asks DisplayController to show that element's tree node.
     */
    private final JButton scheduleSelectButton =  new JButton( new AbstractAction( "Edit")
        {
            public void actionPerformed( final ActionEvent e)
            {
                if(scheduleNameBox.getSelectedItem() != null)
                {
                    DisplayController.getInstance().
                        displayNode( Element.SCHEDULE.get((String)scheduleNameBox.getSelectedItem()).getNode());
                }
            }
        });
    private JPanel scheduleButtonPanel = new JPanel();
    private final JComboBox scheduleTypeBox = new JComboBox(ScheduleType.ALL_TYPES);
    private final JTextField applicationField = new UndoableTextField();
    /**
     * Null until initAttributesPanel runs. currentStateHelper reads it, so that method must come
     * after one of the panel hooks.
     */
    private JComboBox logDetailBox;
    private final JComboBox errorTolerance = new ErrorOptionBox( EngineDtd.ErrorTolerances, false);
    private final JComboBox errorAction = new ErrorOptionBox( EngineDtd.ErrorActions, false);

    private final TaskWithPanel owner;

    /**
     * task and owner are assigned before layoutPanels, so any call to the overridden panel hooks
     * during layout finds them set.
     */
    public TaskPanel(final Task task, final TaskWithPanel owner) throws FirenzeException
    {
        super("Task: " + task.getName());
        this.task = task;
        this.owner = owner;
        layoutPanels();
    }

    /**
     * Returns early once the panels exist. This keeps listeners and grid components from being
     * added a second time.
     */
    private void initPanels()
    {
        if(initPanels)
        {
            return;
        }
        initAttributesPanel();

        initElementsPanel();
        initPanels = true;
        // Enablement is set straight from the stored schedule type, so it matches even if no
        // change event came from scheduleTypeBox.
        scheduleNameBox.setEnabled(task.getScheduleType().equals(ScheduleType.SCHEDULED.toString()));
        scheduleSelectButton.setEnabled(task.getScheduleType().equals(ScheduleType.SCHEDULED.toString()));
    }

    private void initAttributesPanel()
    {

        applicationField.setText( task.getApplication());
        applicationField.setEditable( false);

        errorTolerance.setSelectedItem( task.getErrorTolerance());
        errorAction.setSelectedItem( task.getErrorAction());

        nameField.setText( task.getName());
        nameField.setEditable( false);

        descField.setText( task.getDescription());
        componentField.setText( task.getComponent());
        // Registered before the stored type is selected below. Enablement depends only on whether
        // the selected item equals SCHEDULED's string form.
        scheduleTypeBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                if(scheduleTypeBox.getSelectedItem().equals(ScheduleType.SCHEDULED.toString()))
                {
                    scheduleNameBox.setEnabled(true);
                    scheduleSelectButton.setEnabled(true);
                }
                else
                {
                    scheduleNameBox.setEnabled(false);
                    scheduleSelectButton.setEnabled(false);
                }
            }
        });
        scheduleTypeBox.setSelectedItem( task.getScheduleType());
        // A blank duration shows as 0. Otherwise the text is parsed as an integer, so "3600" shows
        // as 3600 and non-numeric text throws NumberFormatException.
        maxDurationSpinner.setValue( StringUtils.isWhiteSpace( task.getMaximumDuration())? new Integer( 0) :
            new Integer( task.getMaximumDuration()));

        // ENGINE_DEFAULT is added after every LogLevel name, so it is the last entry in the box.
        final Vector logDetailItems = new Vector( Arrays.asList(LogLevel.ALL_NAMES));
        logDetailItems.add(ENGINE_DEFAULT);
        logDetailBox = new JComboBox(logDetailItems);
        logDetailBox.setSelectedItem( task.getLogDetailLevel() == null? ENGINE_DEFAULT : task.getLogDetailLevel());

        // The comparison ignores case, so "ENABLED" checks the box. Any other value leaves it
        // unchecked and is saved as "Disabled".
        stateBox.setSelected
            ( task.getInitialState().equalsIgnoreCase( "Enabled"));

        // Element.SCHEDULE.get is called only for a non-null schedule name that is missing from
        // Element.SCHEDULE.getNames(), before that name is selected in the box.
        if(task.getScheduleName() !=  null  && ! Element.SCHEDULE.getNames().contains(task.getScheduleName()))
        {
            Element.SCHEDULE.get(task.getScheduleName());
        }
        scheduleNameBox.setSelectedItem(task.getScheduleName());
        scheduleButtonPanel.setLayout(new FlowLayout());
        scheduleButtonPanel.add(scheduleSelectButton);

        // Column 0 holds labels. Value widgets span columns 1 and 2 with weightx 1.0, so they take
        // any extra width. Row 4 is the exception: the schedule box sits in column 1 and the Edit
        // button panel in column 2. No component uses row 2, so GridBagLayout gives it no height.
        attributesPanel.setLayout( new GridBagLayout());
        attributesPanel.add
            (nameLabel, new GridBagConstraints(0,0, 1, 1, 0.0,0.0
                ,GridBagConstraints.WEST
                ,GridBagConstraints.NONE
                ,new Insets(1, 5,0,0)
                ,0,0));
        attributesPanel.add
            (nameField, new GridBagConstraints( 1,0, 2, 1, 1.0,0.0
                ,GridBagConstraints.CENTER
                ,GridBagConstraints.HORIZONTAL
                ,new Insets(1, 5,0,0)
                ,0,0));
        attributesPanel.add
            (descLabel, new GridBagConstraints(0,1, 1, 1, 0.0,0.0
                ,GridBagConstraints.WEST
                ,GridBagConstraints.NONE
                , new Insets(1, 5,0,0)
                ,0,0));
        attributesPanel.add
            (descField,new GridBagConstraints( 1,1, 2, 1, 1.0,0.0
                ,GridBagConstraints.CENTER
                ,GridBagConstraints.HORIZONTAL
                , new Insets(1, 5,0,0)
                ,0,0));

        attributesPanel.add( scheduleTypeLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        attributesPanel.add
            (scheduleTypeBox,new GridBagConstraints( 1,3, 2, 1, 1.0,0.0
            ,GridBagConstraints.WEST
            ,GridBagConstraints.NONE
            ,new Insets(1, 5,0,0)
                  ,0,0));

        attributesPanel.add( scheduleNameLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5,0,0), 0, 0));

        attributesPanel.add( scheduleNameBox, new GridBagConstraints( 1, 4, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5,0,0), 0, 0));

        attributesPanel.add( scheduleButtonPanel, new GridBagConstraints( 2, 4, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        attributesPanel.add( applicationLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        attributesPanel.add
            (applicationField, new GridBagConstraints( 1,5, 2, 1, 1.0,0.0
            ,GridBagConstraints.CENTER
            ,GridBagConstraints.HORIZONTAL
            ,new Insets(1, 5,0,0)
                  ,0,0));

        attributesPanel.add( componentLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0,0 ));
        attributesPanel.add( componentField, new GridBagConstraints( 1, 6, 2, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0,0));

        attributesPanel.add( logDetailLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0,0 ));
        attributesPanel.add( logDetailBox, new GridBagConstraints(1, 7, 2, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0,0 ));

        attributesPanel.add( errorToleranceLabel, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0,0 ));
        attributesPanel.add( errorTolerance, new GridBagConstraints(1, 8, 2, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0,0 ));
        attributesPanel.add( errorActionLabel, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0,0 ));
        attributesPanel.add( errorAction, new GridBagConstraints(1, 9, 2, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0,0 ));


        attributesPanel.add
            ( maxDurationLabel,
              new GridBagConstraints(0,10, 1, 1, 0.0,0.0
                  ,GridBagConstraints.WEST,GridBagConstraints.NONE
                  ,new Insets(1, 5,0,0)
                  ,0,0));

        attributesPanel.add
            ( maxDurationSpinner,
                new GridBagConstraints( 1, 10,2, 1, 1.0,0.0
                    ,GridBagConstraints.WEST,GridBagConstraints.NONE
                    ,new Insets(0, 5,0,5)
                    ,0,0 ));
        attributesPanel.add(stateBox, new GridBagConstraints( 0, 11,1, 1, 0.0,0.0
                ,GridBagConstraints.WEST,GridBagConstraints.NONE
                ,new Insets(1, 5,0,0)
                ,0,0 ));

        // The title uses the name at build time. nameField is not editable, so the title and the
        // field stay the same.
        final TitledBorder border = new TitledBorder( task.getName()  + " attributes");
        border.setTitleFont( border.getTitleFont().deriveFont(Font.PLAIN, 14f));
        attributesPanel.setBorder( border);
    }

    /**
     * The rule list starts from an empty component list and uses the RULE button creator both to
     * add rules and to delete them, under the owner's tree node.
     */
    private void initElementsPanel()
    {
        final TitledBorder border = new TitledBorder( task.getName()  + " Rules");
        border.setTitleFont( border.getTitleFont().deriveFont(Font.PLAIN, 14f));
        ruleNamesPanel = new SuperListPanel(new Vector<Component>(), Element.RULE.getName(), Element.RULE.getButtonCreator(), owner.getNode());
        ruleNamesPanel.addDeleteHandler( Element.RULE.getButtonCreator());
        ruleNamesPanel.setBorder( border);

    }

    /**
     * Triggers the one-time lazy build before returning the panel.
     */
    @Override
    protected JPanel getAttributesPanel()
    {
        initPanels();
        return attributesPanel;
    }

    @Override
    protected SuperListPanel getChildElementsPanel()
    {
        initPanels();
        return ruleNamesPanel;
    }

    /**
     * Returns the Task from currentStateHelper, typed as IXmlable2.
     */
    public IXmlable2 currentState() throws FirenzeException
    {
        return currentStateHelper();
    }
    /**
     * Builds a new Task from the current widget values. Name and description are trimmed, but
     * component and application are not. The selected schedule name is saved even while its box is
     * disabled.
     */
    public Task currentStateHelper() throws FirenzeException
    {
        final Task newTask = new Task();
        newTask.setName( nameField.getText().trim());
        newTask.setDescription( descField.getText().trim());
        newTask.setComponent(componentField.getText());
        newTask.setScheduleName((String)scheduleNameBox.getSelectedItem());
        newTask.setScheduleType((String)scheduleTypeBox.getSelectedItem());
        newTask.setApplication( applicationField.getText());
        String logDetail = (String)logDetailBox.getSelectedItem();
        // Reverses the mapping made on load, so choosing ENGINE_DEFAULT saves a null log detail
        // level.
        if(ENGINE_DEFAULT.equals(logDetail))
        {
            logDetail = null;
        }
        newTask.setLogDetailLevel( logDetail);
        newTask.setErrorTolerance( (String)errorTolerance.getSelectedItem());
        newTask.setErrorAction( (String)errorAction.getSelectedItem());
        if(stateBox.isSelected())
        {
            newTask.setInitialState("Enabled");
        }
        else
        {
            newTask.setInitialState("Disabled");
        }
        // The spinner value is saved as text, so 3600 becomes "3600". A duration that was blank on
        // load comes back as "0".
        newTask.setMaximumDuration( maxDurationSpinner.getValue().toString());
        final RuleNames ruleNames = new RuleNames();
        // Every item must be an ElementButton, or the cast below throws ClassCastException.
        final List rules = ruleNamesPanel.getItems();
        final Iterator ruleIterator = rules.iterator();
        while (ruleIterator.hasNext())
        {
            final ElementButton ruleButton = (ElementButton)ruleIterator.next();
            ruleNames.addRuleName(ruleButton.getPrefixedName());
        }
        // Each item adds exactly one name, so the count equals the number of names added.
        ruleNames.setCount(rules.size());
        newTask.setRuleNames(ruleNames);
        // Validation runs on the fully populated Task, just before it is returned.
        newTask.validate();
        return newTask;
    }
}
