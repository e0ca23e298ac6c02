/*
 * Edits one Action model element in a Swing form. The constructor copies the element's attributes
 * into text fields, combo boxes and a checkbox on a GridBagLayout, and shows a sub-panel for the
 * inner action type picked in typeBox. Changing typeBox calls updateElementPanel through
 * TypeItemListener. That method swaps in the matching sub-panel, building and caching one per type
 * from the element's existing sub-element or a new empty one. currentState reads every field back
 * into a newly built Action and asks the visible sub-panel for its sub-element. initFormFields
 * must run before addFormFields, because layout and the first updateElementPanel read the fields
 * it creates.
 */
package com.zalrador.firenze.studio.rule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.engine.Action;
import com.zalrador.firenze.common.model.engine.CleanTable;
import com.zalrador.firenze.common.model.engine.CompressTable;
import com.zalrador.firenze.common.model.engine.DeleteTask;
import com.zalrador.firenze.common.model.engine.DisableTask;
import com.zalrador.firenze.common.model.engine.EnableTask;
import com.zalrador.firenze.common.model.engine.GetResultSet;
import com.zalrador.firenze.common.model.engine.Log;
import com.zalrador.firenze.common.model.engine.RunCommand;
import com.zalrador.firenze.common.model.engine.RunScript;
import com.zalrador.firenze.common.model.engine.SendMail;
import com.zalrador.firenze.common.model.engine.SendRequest;
import com.zalrador.firenze.common.model.engine.SetResultSet;
import com.zalrador.firenze.common.model.engine.SetRule;
import com.zalrador.firenze.common.model.engine.SetSchedule;
import com.zalrador.firenze.common.model.engine.SetTask;
import com.zalrador.firenze.common.model.engine.TransformTable;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.dtd.EngineDtd;
import com.zalrador.firenze.studio.ErrorOptionBox;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.rule.action.ActionElementPanel;
import com.zalrador.firenze.studio.rule.action.CleanTablePanel;
import com.zalrador.firenze.studio.rule.action.CompressTablePanel;
import com.zalrador.firenze.studio.rule.action.DeleteTaskPanel;
import com.zalrador.firenze.studio.rule.action.DisableTaskPanel;
import com.zalrador.firenze.studio.rule.action.EnableTaskPanel;
import com.zalrador.firenze.studio.rule.action.GetResultSetPanel;
import com.zalrador.firenze.studio.rule.action.LogPanel;
import com.zalrador.firenze.studio.rule.action.PcDataPanel;
import com.zalrador.firenze.studio.rule.action.RunCommandPanel;
import com.zalrador.firenze.studio.rule.action.RunScriptPanel;
import com.zalrador.firenze.studio.rule.action.SendMailPanel;
import com.zalrador.firenze.studio.rule.action.SendRequestPanel;
import com.zalrador.firenze.studio.rule.action.SetResultSetPanel;
import com.zalrador.firenze.studio.rule.action.SetRulePanel;
import com.zalrador.firenze.studio.rule.action.SetSchedulePanel;
import com.zalrador.firenze.studio.rule.action.SetTaskPanel;
import com.zalrador.firenze.studio.rule.action.TransformTablePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Displays the content (contained sub-elements) of a RuleStatement element: An
 * Action element.
 * 
 */
public class ActionEditPanel extends RuleStatementEditPanel {

    /** The mutable model element representing the underlying Action element */
    private Action element;

    /** Action subelement selector */
    private final JLabel typeLabel = new JLabel("Type");
    /**
     * Row labels: each sits in column 0 beside its input in column 1, on the row chosen in
     * addFormFields.
     */
    private final JLabel nameLabel = new JLabel("Name");
    private final JLabel descLabel = new JLabel("Description");
    private final JLabel ifLabel = new JLabel("If");
    private final JLabel modeLabel = new JLabel("Mode");
    private final JLabel coolOffLabel = new JLabel("Cool Off");
    private final JLabel errorToleranceLabel = new JLabel("ErrorTolerance");
    private final JLabel errorActionLabel = new JLabel("ErrorAction");
    private final JLabel resultSetLabel = new JLabel("ResultSet");

    /**
     * Gap in pixels above the type row (row 9) and below the sub-panel (row 10), setting the type
     * selector and its panel apart from the attribute rows.
     */
    private static final int TYPE_OFFSET = 15;
    /**
     * Left indent shared by typeLabel and the sub-panel so their edges line up: 15 + 3 = 18
     * pixels, against 5 pixels for the other rows.
     */
    private static final int TYPE_INSET = 15 + 3;
    /**
     * Lists EngineDtd.ActionTypes; its selected string chooses both the sub-panel shown and the
     * setter currentState calls.
     */
    private JComboBox typeBox;
    private JTextField nameField;
    private JTextField descField;
    private JTextField ifField;
    private JComboBox modeBox;
    private JCheckBox coolOffBox;
    private JComboBox errorToleranceBox;
    private JComboBox errorActionBox;
    private JTextField resultSetField;

    /**
     * An ActionElementPanel that currently is visible, displaying the subelement
     * that is currently selected
     */
    private ActionElementPanel elementPanel;

    /**
     * Sub-panel cache, one field per inner action type, each created the first time its type is
     * shown and reused afterwards, so edits made in one type's panel survive switching away and
     * back. The four PcDataPanel fields serve the text-only types (executeTask, deleteResultSet,
     * deleteRule, deleteSchedule), whose content currentState reads through getText.
     */
    private LogPanel logPanel;
    private SetTaskPanel setTaskPanel;
    private PcDataPanel executeTaskPanel;
    private DisableTaskPanel disableTaskPanel;
    private EnableTaskPanel enableTaskPanel;
    private DeleteTaskPanel deleteTaskPanel;
    private GetResultSetPanel getResultSetPanel;
    private SetResultSetPanel setResultSetPanel;
    private PcDataPanel deleteResultSetPanel;
    private TransformTablePanel transformTablePanel;
    private CompressTablePanel compressTablePanel;
    private CleanTablePanel cleanTablePanel;
    private SendRequestPanel sendRequestPanel;
    private SendMailPanel sendMailPanel;
    private RunCommandPanel runCommandPanel;
    private RunScriptPanel runScriptPanel;
    private SetRulePanel setRulePanel;
    private PcDataPanel deleteRulePanel;
    private SetSchedulePanel setSchedulePanel;
    private PcDataPanel deleteSchedulePanel;

    /**
     * Create a new panel.
     * 
     * @param element the mutable model element representing the Action element
     *        currently displayed by this panel
     */
    ActionEditPanel(Action element) {
        super();
        this.element = element;
        // The layout must be installed before addFormFields, whose add calls pass
        // GridBagConstraints.
        setLayout(new GridBagLayout());
        // Creates the components that addFormFields and the first updateElementPanel read; calling
        // them in the other order would hit null fields.
        initFormFields();
        addFormFields();
    }

    private void initFormFields() {
        // Nothing is selected explicitly here, so a JComboBox built from a non-empty array shows
        // its first entry until addFormFields selects the element's inner action.
        typeBox = new JComboBox(EngineDtd.ActionTypes);
        nameField = new UndoableTextField(element.getName());
        descField = new UndoableTextField(element.getDescription());
        ifField = new UndoableTextField(element.getIf());
        modeBox = new JComboBox(EngineDtd.ActionModes);
        // Checked unless the attribute equals "no" ignoring case. A null, "yes" or any other value
        // gives a checked box, and currentState later writes it back as "yes".
        coolOffBox = new JCheckBox("", !"no".equalsIgnoreCase(element.getCoolOff()));
        errorToleranceBox = new ErrorOptionBox(EngineDtd.ErrorTolerances);
        errorActionBox = new ErrorOptionBox(EngineDtd.ErrorActions);
        // Created empty; its text is filled from the element a few lines below.
        resultSetField = new UndoableTextField();

        // Registered before addFormFields selects the element's inner action, so that selection
        // fires the listener and swaps the sub-panel.
        typeBox.addItemListener(new TypeItemListener());

        nameField.setText(element.getName());
        descField.setText(element.getDescription());
        ifField.setText(element.getIf());
        // On this non-editable box, a non-null mode that is not among EngineDtd.ActionModes leaves
        // the first entry selected, and currentState then writes that entry as the mode.
        modeBox.setSelectedItem(element.getMode());
        errorToleranceBox.setSelectedItem(element.getErrorTolerance());
        errorActionBox.setSelectedItem(element.getErrorAction());
        resultSetField.setText(element.getResultSet());
    }

    private void addFormFields() {
        // Labels have weightx 0 and keep their natural width. Name, description and if fields span
        // two columns with weightx 1 and stretch horizontally. Row 2 is left empty, and
        // GridBagLayout gives it no height.
        add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0), 0, 0));
        add(nameField, new GridBagConstraints(1, 0, 2, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        add(descLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0), 0, 0));
        add(descField, new GridBagConstraints(1, 1, 2, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

        // The element panel is laid out at row 10 by updateElementPanel();
        // its content is initialized here.
        updateElementPanel();
        // Must come after the first updateElementPanel(); the listener's updateElementPanel()
        // also handles a null elementPanel, left by a failed build.
        typeBox.setSelectedItem(element.getInnerAction());

        add(ifLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0), 0, 0));
        add(ifField, new GridBagConstraints(1, 3, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(1, 5, 0, 0), 0, 0));

        add(modeLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0), 0, 0));
        // The mode, cool-off and error selectors keep their preferred size (fill NONE), anchored
        // to the left of column 1.
        add(modeBox, new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0), 0, 0));

        add(coolOffLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0), 0, 0));
        add(coolOffBox, new GridBagConstraints(1, 5, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0), 0, 0));

        add(errorToleranceLabel, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(errorToleranceBox, new GridBagConstraints(1, 6, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0), 0, 0));

        add(errorActionLabel, new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(errorActionBox, new GridBagConstraints(1, 7, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0), 0, 0));

        add(resultSetLabel, new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0), 0, 0));
        // Stretches horizontally like the text rows above but spans only one column.
        add(resultSetField, new GridBagConstraints(1, 8, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

        // Indented by TYPE_INSET and pushed down by TYPE_OFFSET, so the type label lines up with
        // the left edge of the sub-panel placed below it at row 10.
        add(typeLabel, new GridBagConstraints(0, 9, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(TYPE_OFFSET, TYPE_INSET, 0, 0), 0, 0));
        add(typeBox, new GridBagConstraints(1, 9, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(TYPE_OFFSET, 5, 0, 0), 0, 0));
    }

    /** A string representation of the panel, for debugging */
    @Override
    public String toString() {
        return "ActionPanel: " + element;
    }

    /**
     * Generates and returns a new Action model element that represents the
     * current state of this panel - its user-set attribute values and the
     * currently selected sub element.
     * 
     * @return a newly constructed model element representing the current state
     * of this panel
     * @throws FirenzeException if the selected sub element is not supported or
     * cannot be constructed
     */
    public IXmlable2 currentState() throws FirenzeException {
        // Makes the shown panel match the current selection, for example rebuilding it after an
        // earlier failed build left it null. A panel that already matches is kept as is, so its
        // unsaved edits are read below.
        updateElementPanel(); // to get current selected subelement
        // elementPanel is null here only when building the selected type's panel threw
        // FirenzeException in updateElementPanel.
        if (elementPanel == null) {
            throw new FirenzeException("Cannot construct action sub-element " + typeBox.getSelectedItem());
        }

        // build an Action from the current state of the form fields
        Action elem = new Action();
        elem.setName(nameField.getText());
        elem.setDescription(descField.getText());

        // "ParentDefault" in the error lists means not specified
        if (errorToleranceBox.getSelectedItem() != "ParentDefault") {
            elem.setErrorTolerance(((String) errorToleranceBox.getSelectedItem()));
        }
        if (errorActionBox.getSelectedItem() != "ParentDefault") {
            elem.setErrorAction(((String) errorActionBox.getSelectedItem()));
        }

        elem.setIf(ifField.getText());
        elem.setMode((String) modeBox.getSelectedItem());
        // The checkbox maps to "yes" or "no" only. An original attribute of null or any other
        // value therefore comes back as "yes", because the box started checked.
        elem.setCoolOff(coolOffBox.isSelected() ? "yes" : "no");
        elem.setResultSet(resultSetField.getText());

        //
        // get the subelement currently selected
        //
        final String type = (String) typeBox.getSelectedItem();
        if (type.equals("log")) {
            elem.setLog((Log) elementPanel.currentState());
        } else if (type.equals("setTask")) {
            elem.setSetTask((SetTask) elementPanel.currentState());
        } else if (type.equals("executeTask")) {
            elem.setExecuteTask(((PcDataPanel) elementPanel).getText());
        } else if (type.equals("disableTask")) {
            elem.setDisableTask((DisableTask) elementPanel.currentState());
        } else if (type.equals("enableTask")) {
            elem.setEnableTask((EnableTask) elementPanel.currentState());
        } else if (type.equals("deleteTask")) {
            elem.setDeleteTask((DeleteTask) elementPanel.currentState());
        } else if (type.equals("getResultSet")) {
            elem.setGetResultSet((GetResultSet) elementPanel.currentState());
        } else if (type.equals("setResultSet")) {
            elem.setSetResultSet((SetResultSet) elementPanel.currentState());
        } else if (type.equals("deleteResultSet")) {
            elem.setDeleteResultSet(((PcDataPanel) elementPanel).getText());
        } else if (type.equals("transformTable")) {
            elem.setTransformTable((TransformTable) elementPanel.currentState());
        } else if (type.equals("compressTable")) {
            elem.setCompressTable((CompressTable) elementPanel.currentState());
        } else if (type.equals("cleanTable")) {
            elem.setCleanTable((CleanTable) elementPanel.currentState());
        } else if (type.equals("sendRequest")) {
            elem.setSendRequest((SendRequest) elementPanel.currentState());
        } else if (type.equals("sendMail")) {
            elem.setSendMail((SendMail) elementPanel.currentState());
        } else if (type.equals("runCommand")) {
            elem.setRunCommand((RunCommand) elementPanel.currentState());
        } else if (type.equals("runScript")) {
            elem.setRunScript((RunScript) elementPanel.currentState());
        } else if (type.equals("setRule")) {
            elem.setSetRule((SetRule) elementPanel.currentState());
        } else if (type.equals("deleteRule")) {
            elem.setDeleteRule(((PcDataPanel) elementPanel).getText());
        } else if (type.equals("setSchedule")) {
            elem.setSetSchedule((SetSchedule) elementPanel.currentState());
        } else if (type.equals("deleteSchedule")) {
            elem.setDeleteSchedule(((PcDataPanel) elementPanel).getText());
        } else {
            // A type with no branch here aborts the whole build, so no partial Action is returned.
            throw new FirenzeException("Unsupported action sub-element " + type);
        }
        return elem;
    }

    /**
     * Check that the displayed ActionElementPanel displays correctly the currently
     * selected sub-element (inner action.) If the display is wrong, then it is
     * corrected by changing the element panel that is displayed - and sub elements
     * are data-bound along the way.
     */
    private void updateElementPanel() {
        // The shown panel counts as matching when its fully qualified class name ends with "." +
        // type + "Panel", ignoring case. For "sendMail" the suffix ".sendmailpanel" matches
        // SendMailPanel. A PcDataPanel's name matches none of its four types, so for those types
        // the check falls through and the cached panel is removed and added again.
        final String type = (String) typeBox.getSelectedItem();

        // if element panel is already displaying the correct thing
        // nothing needs doing
        if (elementPanel != null
                && elementPanel.getClass().getName().toLowerCase()
                               .endsWith(("." + type + "Panel").toLowerCase())) {
            return;
        }

        // remove old sub panel from this panel
        if (elementPanel != null) {
            // Removal keeps row 10 to a single sub-panel. The removed panel stays in its cache
            // field with its edits.
            remove(elementPanel);
        }

        // renew subpanel caches
        try {
            // Each branch builds its panel only when its cache field is null, binding it to the
            // element's existing sub-element or to a new empty model object. Panels for types the
            // element did not have therefore start blank. PcDataPanel receives the element's raw
            // text, which may be null.
            if (type.equals("log")) {
                if (logPanel == null) {
                    logPanel = new LogPanel((element.getLog() == null ? new Log() : element.getLog()));
                }
                elementPanel = logPanel;
            } else if (type.equals("setTask")) {
                if (setTaskPanel == null) {
                    setTaskPanel = new SetTaskPanel((element.getSetTask() == null ? new SetTask()
                                                                                  : element.getSetTask()));
                }
                elementPanel = setTaskPanel;
            } else if (type.equals("executeTask")) {
                if (executeTaskPanel == null) {
                    executeTaskPanel = new PcDataPanel("executeTask", element.getExecuteTask());
                }
                elementPanel = executeTaskPanel;
            } else if (type.equals("disableTask")) {
                if (disableTaskPanel == null) {
                    disableTaskPanel = new DisableTaskPanel((element.getDisableTask() == null ? new DisableTask()
                                                                                              : element.getDisableTask()));
                }
                elementPanel = disableTaskPanel;
            } else if (type.equals("enableTask")) {
                if (enableTaskPanel == null) {
                    enableTaskPanel = new EnableTaskPanel((element.getEnableTask() == null ? new EnableTask()
                                                                                           : element.getEnableTask()));
                }
                elementPanel = enableTaskPanel;
            } else if (type.equals("deleteTask")) {
                if (deleteTaskPanel == null) {
                    deleteTaskPanel = new DeleteTaskPanel((element.getDeleteTask() == null ? new DeleteTask()
                                                                                           : element.getDeleteTask()));
                }
                elementPanel = deleteTaskPanel;
            } else if (type.equals("getResultSet")) {
                if (getResultSetPanel == null) {
                    getResultSetPanel = new GetResultSetPanel((element.getGetResultSet() == null ? new GetResultSet()
                                                                                                 : element.getGetResultSet()));
                }
                elementPanel = getResultSetPanel;
            } else if (type.equals("setResultSet")) {
                if (setResultSetPanel == null) {
                    setResultSetPanel = new SetResultSetPanel((element.getSetResultSet() == null ? new SetResultSet()
                                                                                                 : element.getSetResultSet()));
                }
                elementPanel = setResultSetPanel;
            } else if (type.equals("deleteResultSet")) {
                if (deleteResultSetPanel == null) {
                    deleteResultSetPanel = new PcDataPanel("deleteResultSet", element.getDeleteResultSet());
                }
                elementPanel = deleteResultSetPanel;
            } else if (type.equals("transformTable")) {
                if (transformTablePanel == null) {
                    transformTablePanel =
                            new TransformTablePanel((element.getTransformTable() == null ? new TransformTable()
                                                                                         : element.getTransformTable()));
                }
                elementPanel = transformTablePanel;
            } else if (type.equals("compressTable")) {
                if (compressTablePanel == null) {
                    compressTablePanel =
                            new CompressTablePanel((element.getCompressTable() == null ? new CompressTable()
                                                                                       : element.getCompressTable()));
                }
                elementPanel = compressTablePanel;
            } else if (type.equals("cleanTable")) {
                if (cleanTablePanel == null) {
                    cleanTablePanel = new CleanTablePanel((element.getCleanTable() == null ? new CleanTable()
                                                                                           : element.getCleanTable()));
                }
                elementPanel = cleanTablePanel;
            } else if (type.equals("sendRequest")) {
                if (sendRequestPanel == null) {
                    sendRequestPanel = new SendRequestPanel((element.getSendRequest() == null ? new SendRequest()
                                                                                              : element.getSendRequest()));
                }
                elementPanel = sendRequestPanel;
            } else if (type.equals("sendMail")) {
                if (sendMailPanel == null) {
                    sendMailPanel = new SendMailPanel((element.getSendMail() == null ? new SendMail()
                                                                                     : element.getSendMail()));
                }
                elementPanel = sendMailPanel;
            } else if (type.equals("runCommand")) {
                if (runCommandPanel == null) {
                    runCommandPanel = new RunCommandPanel((element.getRunCommand() == null ? new RunCommand()
                                                                                           : element.getRunCommand()));
                }
                elementPanel = runCommandPanel;
            } else if (type.equals("runScript")) {
                if (runScriptPanel == null) {
                    runScriptPanel = new RunScriptPanel((element.getRunScript() == null ? new RunScript()
                                                                                        : element.getRunScript()));
                }
                elementPanel = runScriptPanel;
            } else if (type.equals("setRule")) {
                if (setRulePanel == null) {
                    setRulePanel = new SetRulePanel((element.getSetRule() == null ? new SetRule()
                                                                                  : element.getSetRule()));
                }
                elementPanel = setRulePanel;
            } else if (type.equals("deleteRule")) {
                if (deleteRulePanel == null) {
                    deleteRulePanel = new PcDataPanel("deleteRule", element.getDeleteRule());
                }
                elementPanel = deleteRulePanel;
            } else if (type.equals("setSchedule")) {
                if (setSchedulePanel == null) {
                    setSchedulePanel = new SetSchedulePanel((element.getSetSchedule() == null ? new SetSchedule()
                                                                                              : element.getSetSchedule()));
                }
                elementPanel = setSchedulePanel;
            } else if (type.equals("deleteSchedule")) {
                if (deleteSchedulePanel == null) {
                    deleteSchedulePanel = new PcDataPanel("deleteSchedule", element.getDeleteSchedule());
                }
                elementPanel = deleteSchedulePanel;
            }
        } catch (FirenzeException e) {
            // After a logged failure no element panel is shown until a later call builds one.
            StaticLogger.logError("Error initializing sub element.", e);
            // The old panel was already removed above, so the form shows no sub-panel.
            // currentState will throw until a later call succeeds. The failing type's cache field
            // stays null, so selecting it again retries construction.
            elementPanel = null;
            revalidate();
            repaint();
            return;
        }

        // add current sub panel to this panel
        elementPanel.setBorder(new TitledBorder(type));
        // The sub-panel spans two columns and rows 10 to 11 with both weights 1.0, so it takes all
        // extra width and height. The left inset TYPE_INSET aligns it with typeLabel, and the
        // bottom inset TYPE_OFFSET leaves a gap. Its border title is the type string, such as
        // "sendMail".
        add(elementPanel,
            new GridBagConstraints(0, 10, 2, 2, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                   new Insets(0, TYPE_INSET, TYPE_OFFSET, 5), 0, 0));
        // revalidate recomputes the layout after the add and remove. repaint clears what the
        // removed panel had drawn.
        revalidate();
        repaint();
    }

    //
    // private classes
    //

    /**
     * Responds to a state change in the type selection box by changing which
     * ActionElementPanel is displayed.
     */
    private class TypeItemListener implements ItemListener {
        /**
         * A JComboBox selection change fires a DESELECTED and a SELECTED event, and
         * getSelectedItem already returns the new type during both. So updateElementPanel runs
         * twice: the second call returns early, except for PcDataPanel types, which are removed
         * and added again.
         */
        @Override
		public void itemStateChanged(ItemEvent e) {
            updateElementPanel();
        }
    }
}
