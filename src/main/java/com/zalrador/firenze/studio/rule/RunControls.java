/*
 * Builds the run-and-debug strip of a rule editor and forwards each button press to a
 * RunController. The panel is split at its vertical centre: the upper half holds the
 * query-resolution controls and the iteration, status and error-action labels, and the lower half
 * holds the command buttons and the two begin-time inputs. Loading a rule snapshots the editor's
 * rule as currentRule, and Step, Run and Run To compare that snapshot with the editor first. After
 * each change, update(RunController) sets which actions are enabled from the controller's
 * RuleInfo, rewrites the labels and refills the result-set list.
 */
package com.zalrador.firenze.studio.rule;

import com.brunchboy.util.swing.relativelayout.AttributeConstraint;
import com.brunchboy.util.swing.relativelayout.AttributeType;
import com.brunchboy.util.swing.relativelayout.RelativeLayout;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.engine.ResultSet;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.CursorToolkitTwo;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.MemComboBox;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.ChangeableController;
import com.zalrador.firenze.studio.io.PrefixManager;
import com.zalrador.firenze.studio.io.RuleParameterWithPanel;
import com.zalrador.firenze.studio.io.SolutionWithPanel;

import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * The panel containing the buttons and other controls that allow the running
 * and debugging of a rule.
 */
public class RunControls extends JPanel
{

    /**
     * Layout constraint names. RULE_BEGIN_TIME and LAST_RULE_BEGIN_TIME also serve as the check
     * box captions.
     */
    private static final String ITERATION = "Iteration";

    private static final String STATUS = "Status";

    private static final String ERROR_ACTION = "ErrorAction";

    private static final String RULE_BEGIN_TIME = "RuleBeginTime";

    private static final String LAST_RULE_BEGIN_TIME = "LastRuleBeginTime";

    private static final String RESOLVE_QUERY = "Resolve Query";

    private static final String LOAD_PARAMS = "Load Params";

    private static final String LOAD_RULE = "Load";

    private static final String STEP_RULE = "Step";

    private static final String RUN = "Run";

    private static final String RUN_TO = "Run To";

    private static final String CANCEL = "Cancel";

    /**
     * Sentinel first entry of the result-set list. It is compared by reference against this same
     * constant, which the code itself adds, and it means no result set is chosen.
     */
    private static final String NO_RESULT_SETS = "No ResultSet";

    /**
     * Constraint names for the widgets in the query row.
     */
    private static final String RESOLVE_LABEL = "label";

    private static final String RESOLVE_FIELD = "field";

    private static final String RESOLVE_SETS = "sets";

    private static final String RESOLVE_FIRST = "first";

    private static final String RESOLVE_ALL = "all";

    private static final String RESOLVE_SEND = "send";

    /**
     * Taken from the RulePanel after the layout is built; the actions read it only when they fire.
     */
    private final RunController controller;

    private Action resolveQueryAction = new ResolveQuery();

    private Action loadParamsAction = new LoadParams();

    private Action loadRuleAction = new LoadRule();

    private Action stepRuleAction = new StepRule();

    private Action runAction = new Run();

    private Action runToAction = new RunTo();

    private Action cancelAction = new Cancel();

    private JLabel resolveQuery = new JLabel("Query: ");

    /**
     * Padded with spaces so each label has some preferred width before update writes real text.
     */
    private JLabel ruleIterations = new JLabel("                  ");

    private JLabel ruleStatus = new JLabel("          ");

    private JLabel ruleErrorAction = new JLabel("              ");

    private final MemComboBox resolveQueryCbx;

    private JComboBox resultSetCbx = new JComboBox();

    /**
     * Both radio buttons stay disabled until a real result set is selected. ResolveQuery sends
     * First or All only from an enabled, selected button.
     */
    private JRadioButton firstButton = new JRadioButton("First");

    private JRadioButton allButton = new JRadioButton("All");

    private ButtonGroup firstOrAllGroup = new ButtonGroup();

    private JButton resolveQueryButton = new JButton(resolveQueryAction);

    private JButton loadParamsButton = new JButton(loadParamsAction);

    private JButton loadRuleButton = new JButton(loadRuleAction);

    private JButton stepRuleButton = new JButton(stepRuleAction);

    private JButton runButton = new JButton(runAction);

    private JButton runToButton = new JButton(runToAction);

    private JButton cancelButton = new JButton(cancelAction);

    /**
     * When a box is unchecked, its text field is disabled and the matching getter returns null.
     */
    private final JCheckBox useRuleBeginTime = new JCheckBox(RULE_BEGIN_TIME, false);

    private final JCheckBox useLastRuleBeginTime = new JCheckBox(LAST_RULE_BEGIN_TIME, false);

    /**
     * Both fields start with the current time in DateTime.FULL_LOCAL format, which is also the
     * only format their getters parse.
     */
    private final JTextField ruleBeginTimeField = new UndoableTextField(
            DateTime.formatDate(new Date(), DateTime.FULL_LOCAL));

    private final JTextField lastRuleBeginTimeField = new UndoableTextField(
            DateTime.formatDate(new Date(), DateTime.FULL_LOCAL));

    private final JPanel ruleBeginTimePanel = new JPanel();

    private final JPanel lastRuleBeginTimePanel = new JPanel();

    /**
     * Buttons in left-to-right order. Each button's index, as a string, becomes its layout
     * constraint name.
     */
    private final JButton buttons[];

    private final RelativeLayout relativeLayout;

    private final RulePanel rulePanel;

    /**
     * Snapshot of the rule as last loaded. It stays null if the editor's rule was invalid at
     * construction, and handleRuleChanges treats null as a change.
     */
    private Rule currentRule;

    /**
     * Set once a load succeeds and cleared by Cancel, so Cancel stays enabled after a load even
     * when update reports the rule as not running.
     */
    private boolean cancelable = false;

    public RunControls(RulePanel rulePanel) {
        this.rulePanel = rulePanel;
        // Pressing the query combo box fires the same action as the Resolve Query button.
        resolveQueryCbx = new MemComboBox(resolveQueryAction);
        try {
            currentRule = (Rule) rulePanel.currentState();
        } catch (FirenzeException e) {
            StaticLogger.logError("An invalid rule was loaded.", e);
        }
        // The layout must exist and be installed before layoutButtons and layoutResolveQuery,
        // because both add constraints to it.
        relativeLayout = new RelativeLayout();
        super.setLayout(relativeLayout);
        buttons = new JButton[] { loadParamsButton, loadRuleButton, stepRuleButton, runButton, runToButton,
                cancelButton };
        layoutButtons(buttons, new SuperListPanel.SuperListConstraints(2, 2, 2, 2, 2));
        layoutResolveQuery();
        super.setBorder(new EmptyBorder(0, 0, 5, 0));
        controller = rulePanel.getRunController();
        firstOrAllGroup.add(allButton);
        firstOrAllGroup.add(firstButton);
        allButton.setEnabled(false);
        firstButton.setEnabled(false);
        // The list starts with only the sentinel and is disabled until updateResolveQuery finds
        // result sets.
        resultSetCbx.addItem(NO_RESULT_SETS);
        resultSetCbx.setEnabled(false);
        resultSetCbx.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Choosing the sentinel, or clearing the selection, disables First and All, so
                // they cannot be sent without a result set.
                if (resultSetCbx.getSelectedItem() == null || resultSetCbx.getSelectedItem() == NO_RESULT_SETS) {
                    firstButton.setEnabled(false);
                    allButton.setEnabled(false);
                } else {
                    firstButton.setEnabled(true);
                    allButton.setEnabled(true);
                }
            }

        });
        // Queries can be resolved only once a RuleInfo exists. update(false) enables Load and
        // disables the other actions, and Cancel is disabled too because cancelable is still
        // false.
        resolveQueryAction.setEnabled(false);
        update(false);
    }

    /**
     * Get the time specified as the RuleBeginTime instruction for this rule
     * invocation.
     * 
     * @return the time entered for the RuleBeginTime instruction, or
     *         <code>null</code> if none is used
     * @throws ParseException if the time was not in a valid format
     */
    public Date getRuleBeginTime() throws ParseException {
        // Returns null when the box is unchecked or the field holds only whitespace; otherwise the
        // text must match DateTime.FULL_LOCAL, or a ParseException is thrown.
        if (useRuleBeginTime.isSelected()) {
            final String s = ruleBeginTimeField.getText();
            if (!StringUtils.isWhiteSpace(s)) {
                return DateTime.parseDate(s, true, new SimpleDateFormat[] { DateTime.FULL_LOCAL });
            }
        }
        return null;
    }

    /**
     * Get the time specified as the LastRuleBeginTime instruction for this rule
     * invocation.
     * 
     * @return the time entered for the LastRuleBeginTime instruction, or
     *         <code>null</code> if none is used
     * @throws ParseException if the time was not in a valid format
     */
    public Date getLastRuleBeginTime() throws ParseException {
        // Same rules as getRuleBeginTime, applied to the LastRuleBeginTime check box and field.
        if (useLastRuleBeginTime.isSelected()) {
            final String s = lastRuleBeginTimeField.getText();
            if (!StringUtils.isWhiteSpace(s)) {
                return DateTime.parseDate(s, true, new SimpleDateFormat[] { DateTime.FULL_LOCAL });
            }
        }
        return null;
    }

    /**
     * Checks to see if the user has modified the rule since it was loaded, and
     * warns them, and reloads it if necessary. Returns <code>true</code>
     * if the situation had to be addressed, so we do not take any further action.
     * 
     * @return <code>true</code> if there was a change we had to respond to
     */
    private boolean handleRuleChanges() {
        // Compares the XML of the loaded snapshot with the editor's current rule. Any difference
        // logs a warning, clicks Cancel to end the session, and re-snapshots the rule.
        try {
            final Rule rule = (Rule) rulePanel.currentState();
            // A null snapshot counts as changed, so the first check after a failed constructor
            // snapshot always cancels and re-snapshots.
            if (currentRule == null || !currentRule.toXml().equals(rule.toXml())) {
                handleException("The rule has changed since being loaded.");
                cancelButton.doClick();
                // Taking the new snapshot means the next Load uses the edited rule.
                currentRule = (Rule) rulePanel.currentState();
                return true;
            }
            return false;
        } catch (FirenzeException e) {
            // If the current rule cannot be built, the old snapshot is kept and the session is
            // still cancelled.
            handleException("The rule has changed since being loaded and is not valid.", e);
            cancelButton.doClick();
            return true;
        }
    }

    /**
     * Builds the lower-right half: RuleBeginTime fills from the horizontal centre plus 5 up to 5
     * pixels short of LastRuleBeginTime, which is pinned 4 pixels from the right edge.
     */
    private void layoutLastRuleBeginTime() {

        // Each panel is a one-row grid with the check box in one cell and its date field in the
        // other.
        ruleBeginTimePanel.setLayout(new GridLayout(1, 2, 1, 0));
        ruleBeginTimePanel.add(useRuleBeginTime);
        useRuleBeginTime.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Checking the box enables the field and unchecking disables it. The getter
                // ignores the text while the box is unchecked.
                ruleBeginTimeField.setEnabled(useRuleBeginTime.isSelected());
            }
        });
        useRuleBeginTime.setSelected(false);
        ruleBeginTimeField.setEnabled(false);
        ruleBeginTimePanel.add(ruleBeginTimeField);

        lastRuleBeginTimePanel.setLayout(new GridLayout(1, 2, 1, 0));
        lastRuleBeginTimePanel.add(useLastRuleBeginTime);
        useLastRuleBeginTime.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                lastRuleBeginTimeField.setEnabled(useLastRuleBeginTime.isSelected());
            }
        });
        useLastRuleBeginTime.setSelected(false);
        lastRuleBeginTimeField.setEnabled(false);
        lastRuleBeginTimePanel.add(lastRuleBeginTimeField);

        // Both begin-time panels run from just below the vertical centre to the bottom, matching
        // the button row.
        relativeLayout.addConstraint(LAST_RULE_BEGIN_TIME, AttributeType.TOP, new AttributeConstraint(
                "_container", AttributeType.VERTICAL_CENTER, 2));
        relativeLayout.addConstraint(LAST_RULE_BEGIN_TIME, AttributeType.BOTTOM, new AttributeConstraint(
                "_container", AttributeType.BOTTOM, 2));
        add(lastRuleBeginTimePanel, LAST_RULE_BEGIN_TIME);
        relativeLayout.addConstraint(LAST_RULE_BEGIN_TIME, AttributeType.RIGHT,
                new AttributeConstraint("_container", AttributeType.RIGHT, -4));

        relativeLayout.addConstraint(RULE_BEGIN_TIME, AttributeType.TOP, new AttributeConstraint(
                "_container", AttributeType.VERTICAL_CENTER, 2));
        relativeLayout.addConstraint(RULE_BEGIN_TIME, AttributeType.BOTTOM, new AttributeConstraint(
                "_container", AttributeType.BOTTOM, 2));
        // LastRuleBeginTime is added before the RuleBeginTime constraints that refer to its left
        // edge.
        relativeLayout.addConstraint(RULE_BEGIN_TIME, AttributeType.RIGHT,
                new AttributeConstraint(LAST_RULE_BEGIN_TIME, AttributeType.LEFT, -5));
        relativeLayout.addConstraint(RULE_BEGIN_TIME, AttributeType.LEFT, new AttributeConstraint(
                "_container", AttributeType.HORIZONTAL_CENTER, 5));
        add(ruleBeginTimePanel, RULE_BEGIN_TIME);

    }

    /**
     * Builds the upper row from right to left: Resolve Query sits just left of the Iteration
     * label, All and First sit to its left, then the result-set list, and the query field
     * stretches between the label and the list.
     */
    private void layoutResolveQuery() {

        // Every widget in this row spans from the top edge to 2 pixels above the vertical centre.
        relativeLayout.addConstraint(RESOLVE_LABEL, AttributeType.LEFT, new AttributeConstraint("_container",
                AttributeType.LEFT, 0));
        relativeLayout.addConstraint(RESOLVE_LABEL, AttributeType.TOP, new AttributeConstraint("_container",
                AttributeType.TOP, 0));
        relativeLayout.addConstraint(RESOLVE_LABEL, AttributeType.BOTTOM, new AttributeConstraint(
                "_container", AttributeType.VERTICAL_CENTER, -2));
        add(resolveQuery, RESOLVE_LABEL);

        // Resolve Query is anchored to the Iteration label, so it moves with the labels placed in
        // layoutButtons.
        relativeLayout.addConstraint(RESOLVE_SEND, AttributeType.RIGHT,
                new AttributeConstraint(ITERATION, AttributeType.LEFT, -5));
        relativeLayout.addConstraint(RESOLVE_SEND, AttributeType.TOP, new AttributeConstraint(
                "_container", AttributeType.TOP, 0));
        relativeLayout.addConstraint(RESOLVE_SEND, AttributeType.BOTTOM, new AttributeConstraint(
                "_container", AttributeType.VERTICAL_CENTER, -2));
        add(resolveQueryButton, RESOLVE_SEND);

        relativeLayout.addConstraint(RESOLVE_ALL, AttributeType.RIGHT, new AttributeConstraint(RESOLVE_SEND,
                AttributeType.LEFT, -10));
        relativeLayout.addConstraint(RESOLVE_ALL, AttributeType.TOP, new AttributeConstraint("_container",
                AttributeType.TOP, 0));
        relativeLayout.addConstraint(RESOLVE_ALL, AttributeType.BOTTOM, new AttributeConstraint(
                "_container", AttributeType.VERTICAL_CENTER, -2));
        add(allButton, RESOLVE_ALL);

        relativeLayout.addConstraint(RESOLVE_FIRST, AttributeType.RIGHT,
                new AttributeConstraint(RESOLVE_ALL, AttributeType.LEFT, -5));
        relativeLayout.addConstraint(RESOLVE_FIRST, AttributeType.TOP, new AttributeConstraint(
                "_container", AttributeType.TOP, 0));
        relativeLayout.addConstraint(RESOLVE_FIRST, AttributeType.BOTTOM, new AttributeConstraint(
                "_container", AttributeType.VERTICAL_CENTER, -2));
        add(firstButton, RESOLVE_FIRST);

        // The list's left edge is 130 and its right edge 10 pixels left of First, giving a fixed
        // width of 130 - 10 = 120 pixels.
        relativeLayout.addConstraint(RESOLVE_SETS, AttributeType.LEFT, new AttributeConstraint(
                RESOLVE_FIRST, AttributeType.LEFT, -130));
        relativeLayout.addConstraint(RESOLVE_SETS, AttributeType.RIGHT, new AttributeConstraint(
                RESOLVE_FIRST, AttributeType.LEFT, -10));
        relativeLayout.addConstraint(RESOLVE_SETS, AttributeType.TOP, new AttributeConstraint(
                "_container", AttributeType.TOP, 0));
        relativeLayout.addConstraint(RESOLVE_SETS, AttributeType.BOTTOM, new AttributeConstraint(
                "_container", AttributeType.VERTICAL_CENTER, -2));
        add(resultSetCbx, RESOLVE_SETS);

        // The query field takes whatever width is left: from 5 pixels right of the label to 8
        // pixels left of the list.
        relativeLayout.addConstraint(RESOLVE_FIELD, AttributeType.RIGHT, new AttributeConstraint(
                RESOLVE_SETS, AttributeType.LEFT, -8));
        relativeLayout.addConstraint(RESOLVE_FIELD, AttributeType.LEFT,
                new AttributeConstraint(RESOLVE_LABEL, AttributeType.RIGHT, 5));
        relativeLayout.addConstraint(RESOLVE_FIELD, AttributeType.TOP, new AttributeConstraint(
                "_container", AttributeType.TOP, 0));
        relativeLayout.addConstraint(RESOLVE_FIELD, AttributeType.BOTTOM, new AttributeConstraint(
                "_container", AttributeType.VERTICAL_CENTER, -2));
        add(resolveQueryCbx, RESOLVE_FIELD);

    }

    /**
     * Chains the buttons left to right in the lower half. The first is anchored to the container's
     * left edge, each later one to its predecessor's right edge, and the last one's right edge to
     * the horizontal centre.
     */
    private void layoutButtons(JButton buttons[], SuperListPanel.SuperListConstraints constraints) {
        for (int i = 0; i < buttons.length; i++) {
            if (i == 0) {
                relativeLayout.addConstraint("0", AttributeType.LEFT, new AttributeConstraint("_container",
                        AttributeType.LEFT, constraints.leftMargin));
            } else {
                // For i = 3 the constraint named "3" is tied to the right edge of "2", plus the
                // item margin.
                relativeLayout.addConstraint(i + "", AttributeType.LEFT, new AttributeConstraint((i - 1) + "",
                        AttributeType.RIGHT, constraints.itemMargin));
            }
            relativeLayout.addConstraint(i + "", AttributeType.TOP, new AttributeConstraint("_container",
                    AttributeType.VERTICAL_CENTER, constraints.topMargin));
            relativeLayout.addConstraint(i + "", AttributeType.BOTTOM, new AttributeConstraint("_container",
                    AttributeType.BOTTOM, constraints.bottomMargin));
            // Only the last button gets a right edge, so the buttons together fill the space up to
            // the centre line.
            if (i == buttons.length - 1) {
                relativeLayout.addConstraint(i + "", AttributeType.RIGHT, new AttributeConstraint(
                        "_container", AttributeType.HORIZONTAL_CENTER, 0));
            }
            add(buttons[i], i + "");

        }
        // The status labels sit in the upper half from right to left: ErrorAction at the right
        // edge, Status 15 pixels left of it, and Iteration 15 pixels left of Status.
        relativeLayout.addConstraint(ERROR_ACTION, AttributeType.RIGHT, new AttributeConstraint(
                "_container", AttributeType.RIGHT, 0));
        relativeLayout.addConstraint(ERROR_ACTION, AttributeType.BOTTOM, new AttributeConstraint(
                "_container", AttributeType.VERTICAL_CENTER, constraints.bottomMargin));
        relativeLayout.addConstraint(ERROR_ACTION, AttributeType.TOP, new AttributeConstraint("_container",
                AttributeType.TOP, constraints.topMargin));
        add(ruleErrorAction, ERROR_ACTION);
        relativeLayout.addConstraint(STATUS, AttributeType.RIGHT, new AttributeConstraint(ERROR_ACTION,
                AttributeType.LEFT, -15));
        relativeLayout.addConstraint(STATUS, AttributeType.BOTTOM, new AttributeConstraint("_container",
                AttributeType.VERTICAL_CENTER, constraints.bottomMargin));
        relativeLayout.addConstraint(STATUS, AttributeType.TOP, new AttributeConstraint("_container",
                AttributeType.TOP, constraints.topMargin));
        add(ruleStatus, STATUS);
        relativeLayout.addConstraint(ITERATION, AttributeType.RIGHT, new AttributeConstraint(STATUS,
                AttributeType.LEFT, -15));
        relativeLayout.addConstraint(ITERATION, AttributeType.BOTTOM, new AttributeConstraint("_container",
                AttributeType.VERTICAL_CENTER, constraints.bottomMargin));
        relativeLayout.addConstraint(ITERATION, AttributeType.TOP, new AttributeConstraint("_container",
                AttributeType.TOP, constraints.topMargin));
        add(ruleIterations, ITERATION);

        // The begin-time panels are laid out last, filling the lower-right half beside the
        // buttons.
        layoutLastRuleBeginTime();

    }

    /**
     * Sends the query text, the chosen result-set name (or null) and First/All (or null) to the
     * controller, and records the query in the combo box's history.
     */
    private class ResolveQuery extends AbstractAction
    {
        private ResolveQuery() {
            super(RESOLVE_QUERY);
            putValue("ShortDescription", RESOLVE_QUERY);
        }

        public void actionPerformed(ActionEvent e) {
            try {
                CursorToolkitTwo.startWaitCursor(resolveQueryButton);
                String query = (String) resolveQueryCbx.getSelectedItem();
                // The query is stored in the combo box before sending, so it is kept even if
                // resolution fails.
                resolveQueryCbx.add(query);
                String rs = null;
                String selectedRs = (String) resultSetCbx.getSelectedItem();
                // Selecting the sentinel sends null as the result set.
                if (selectedRs != null && selectedRs != NO_RESULT_SETS) {
                    rs = selectedRs;
                }
                String firstOrLast = null;
                // A disabled radio button is ignored even if still selected, because it may keep a
                // selection left from an earlier result set.
                if (firstButton.isEnabled() && firstButton.isSelected()) {
                    firstOrLast = "First";
                } else if (allButton.isEnabled() && allButton.isSelected()) {
                    firstOrLast = "All";
                }
                controller.resolveQuery(query, rs, firstOrLast);
            } catch (Exception ex) {
                handleException("Failed to resolve query.", ex);
            } finally {
                CursorToolkitTwo.stopWaitCursor(resolveQueryButton);
            }

        }

    }

    /**
     * Collects every parameter named on the rule's solution panel and sends them all to the
     * controller at once.
     */
    private class LoadParams extends AbstractAction
    {
        private LoadParams() {
            super(LOAD_PARAMS);
            putValue("ShortDescription", "Load Parameters");
        }

        public void actionPerformed(ActionEvent e) {
            try {
                CursorToolkitTwo.startWaitCursor(loadParamsButton);
                // The solution key is the rule name's prefix followed by the application name for
                // that prefix. For example, a prefix "ab" with application "Sales" gives
                // "abSales".
                String prefix = PrefixManager.getPrefix(currentRule.getName());
                String appName = prefix + PrefixManager.getAppNameForPrefix(prefix);
                SolutionWithPanel solution = (SolutionWithPanel) Element.SOLUTION.get(appName);
                String[] prefixedRuleParamNames = solution.getSolutionPanel().currentParamNames();
                Vector nonDeletedParams = new Vector();
                for (int i = 0; i < prefixedRuleParamNames.length; i++) {
                    String paramName = prefixedRuleParamNames[i];
                    // Each parameter is wrapped from its current or original XML. Any failure to
                    // load a parameter abandons the whole batch and is logged.
                    RuleParameterWithPanel rWithP = ChangeableController.loadRuleParameter(paramName);
                    nonDeletedParams.add(new RuleParameter(rWithP.currentOrOriginalXml()));
                }
                RuleParameter[] ruleParams = (RuleParameter[]) nonDeletedParams
                        .toArray(new RuleParameter[nonDeletedParams.size()]);
                controller.loadParameters(ruleParams);
            } catch (Exception ex) {
                handleException("Failed to load parameters.", ex);
            } finally {
                CursorToolkitTwo.stopWaitCursor(loadParamsButton);
            }

        }

    }

    /**
     * Loads currentRule with its task and optional begin times into the controller, then marks the
     * session cancelable.
     */
    private class LoadRule extends AbstractAction
    {
        private LoadRule() {
            super(LOAD_RULE);
            putValue("ShortDescription", "Load Rule");
        }

        public void actionPerformed(ActionEvent e) {
            // The result is not tested, so loading continues with the snapshot that
            // handleRuleChanges may have just refreshed.
            handleRuleChanges();
            try {
                CursorToolkitTwo.startWaitCursor(loadRuleButton);

                // Get the times for the instructions that specify rule begin
                // times.
                Date beginTime = null;
                Date lastBeginTime = null;
                // A badly formatted time is logged and left as null, and loading goes on without
                // that instruction.
                try {
                    beginTime = getRuleBeginTime();
                } catch (ParseException ex) {
                    handleException("RuleBeginTime format is yyyy-MM-dd hh:mm:ss", ex);
                }
                try {
                    lastBeginTime = getLastRuleBeginTime();
                } catch (ParseException ex) {
                    handleException("LastRuleBeginTime format is yyyy-MM-dd hh:mm:ss", ex);
                }

                getLastRuleBeginTime();
                // The task is looked up by the name of the rule being loaded.
                final Task task = ChangeableController.getTaskFromRule(currentRule.getName());
                controller.loadRule(currentRule, task, beginTime, lastBeginTime);
                // Reached only when loadRule does not throw, so a failed load does not enable
                // Cancel.
                cancelable = true;
            } catch (Exception ex) {
                handleException("Failed to load rule.", ex);
            } finally {
                CursorToolkitTwo.stopWaitCursor(loadRuleButton);
            }
        }

    }

    /**
     * Performs a single step through stepRule, showing the wait cursor on the Run button while it
     * runs.
     */
    private class StepRule extends AbstractAction
    {
        private StepRule() {
            super(STEP_RULE);
            putValue("ShortDescription", "Step Rule");
        }

        public void actionPerformed(ActionEvent e) {
            try {
                CursorToolkitTwo.startWaitCursor(runButton);
                stepRule();
            } finally {
                CursorToolkitTwo.stopWaitCursor(runButton);
            }
        }

    }

    /**
     * Steps only if the editor's rule still matches the loaded snapshot. An engine failure is
     * logged, then rethrown as an IllegalStateException with the original as its cause, which ends
     * any loop that is driving the steps.
     */
    private void stepRule() {
        boolean changed = handleRuleChanges();
        if (!changed) {
            try {
                controller.stepRule();
            } catch (Exception ex) {
                handleException("Error stepping rule.", ex);
                final RuntimeException rex = new java.lang.IllegalStateException(
                        "The engine may have timed out this debug session.");
                rex.initCause(ex);
                throw rex;
            }
        }
    }

    /**
     * Steps until the statement highlighted in the editor has run, or until Step becomes disabled.
     */
    private class RunTo extends AbstractAction
    {
        private RunTo() {
            super(RUN_TO);
            putValue("ShortDescription", "Run until selected statement executes");
        }

        public void actionPerformed(ActionEvent e) {
            boolean changed = handleRuleChanges();
            if (!changed) {
                try {
                    CursorToolkitTwo.startWaitCursor(runToButton);
                    int numStmts = rulePanel.getRuleElementsPanel().getItems().size();
                    int highlighted = rulePanel.getRuleElementsPanel().getHighlightedIndex();
                    boolean last;
                    // last is computed before each step, so the step that runs the highlighted
                    // statement is the final one. With 5 statements, highlight 2 and current index
                    // 7, 7 % 5 = 2, so one more step runs and the loop ends.
                    do {
                        // Step is enabled only while update last saw a loaded, unfinished rule. If
                        // the rule finishes first, the loop stops without reaching the highlight.
                        if (!stepRuleButton.isEnabled())
                            break;
                        last = controller.getRuleInfo().getCurrentStatementIndex() % numStmts == highlighted;
                        stepRule();
                    } while (!last);
                } catch (Exception ex) {
                    handleException("Error stepping to highlighted statement.", ex);
                } finally {
                    CursorToolkitTwo.stopWaitCursor(runToButton);
                }
            }
        }

    }

    /**
     * Clicks Step repeatedly until update disables it. An exception thrown by a step is not caught
     * here; it ends the loop and leaves this handler, with the cursor still restored by finally.
     */
    private class Run extends AbstractAction
    {
        private Run() {
            super(RUN);
            putValue("ShortDescription", "Run rule");
        }

        public void actionPerformed(ActionEvent e) {
            try {
                CursorToolkitTwo.startWaitCursor(runButton);
                boolean changed = handleRuleChanges();
                if (!changed) {
                    while (stepRuleButton.isEnabled())
                        stepRuleButton.doClick();
                }
            } finally {
                CursorToolkitTwo.stopWaitCursor(runButton);
            }
        }

    }

    /**
     * Clears cancelable before calling the controller, so it stays cleared even if cancelRule
     * throws.
     */
    private class Cancel extends AbstractAction
    {
        private Cancel() {
            super(CANCEL);
            putValue("ShortDescription", "Cancel rule");
        }

        public void actionPerformed(ActionEvent e) {
            try {
                CursorToolkitTwo.startWaitCursor(cancelButton);
                cancelable = false;
                controller.cancelRule();
            } catch (Exception ex) {
                handleException("Error cancelling rule.", ex);
            } finally {
                CursorToolkitTwo.stopWaitCursor(cancelButton);
            }
        }

    }

    /**
     * All handleException variants only log; none of them changes the controls' state.
     */
    private final void handleException(Throwable t) {
        handleException(null, t);
    }

    private final void handleException(String s, Throwable t) {
        StaticLogger.logError(s, t);
    }

    private final void handleException(String s) {
        StaticLogger.logError(s);
    }

    /**
     * Enables Run, Step, Run To and Cancel while RuleInfo exists and is not complete, and Load
     * otherwise. It then rewrites the labels and refills the result-set list.
     */
    public void update(RunController runController) {
        RunController.RuleInfo ruleInfo = runController.getRuleInfo();
        // A null RuleInfo is treated as no rule loaded, and the labels keep their old text.
        update(ruleInfo != null && !ruleInfo.isComplete());
        if (ruleInfo != null) {
            if (ruleInfo.getCurrentIteration() != null) {
                // For example, iteration 3 of 10 reads "Iteration 3 of 10". Without a current
                // iteration, the label is blanked with spaces, which keeps its width.
                ruleIterations.setText("Iteration " + ruleInfo.getCurrentIteration() + " of "
                        + ruleInfo.getIterations());
            } else {
                ruleIterations.setText("               ");
            }
            if (ruleInfo.getStatus() != null) {
                ruleStatus.setText(ruleInfo.getStatus());
            } else {
                // A RuleInfo without a status is shown as Loaded.
                ruleStatus.setText("Loaded");
            }
            if (ruleInfo.getErrorAction() != null) {
                ruleErrorAction.setText("ErrorAction: " + ruleInfo.getErrorAction());
            } else {
                ruleErrorAction.setText("");
            }
            ruleErrorAction.revalidate();
            ruleErrorAction.repaint();
            ruleStatus.revalidate();
            ruleStatus.repaint();
            ruleIterations.invalidate();
            ruleIterations.validate();
            // paintImmediately paints at once rather than queuing a repaint. Output therefore
            // shows even when this is called from a long handler on the event thread, such as the
            // Run loop, where queued repaints would wait.
            ruleIterations.paintImmediately(new Rectangle(ruleIterations.getWidth(), ruleIterations
                    .getHeight()));
            validate();
            paintImmediately(new Rectangle(getWidth(), getHeight()));
        }
        updateResolveQuery(runController);
    }

    /**
     * Load and the run commands are mutually exclusive. Cancel is also enabled by cancelable, so
     * it works after a load whose RuleInfo reports completion.
     */
    private void update(boolean ruleIsLoaded) {
        loadRuleAction.setEnabled(!ruleIsLoaded);
        runAction.setEnabled(ruleIsLoaded);
        runToAction.setEnabled(ruleIsLoaded);
        stepRuleAction.setEnabled(ruleIsLoaded);
        cancelAction.setEnabled(ruleIsLoaded || cancelable);
    }

    /**
     * Rebuilds the list on every call with the sentinel first, then one entry per result set name
     * in the order the RuleInfo gives them. The list is disabled when there are none.
     */
    private void updateResolveQuery(RunController runController) {
        if (runController.getRuleInfo() == null || runController.getRuleInfo().getResultSets() == null ||
                runController.getRuleInfo().getResultSets().isEmpty()) {
            // Clearing and re-adding the sentinel changes the selection, so the list's listener
            // re-evaluates whether First and All are enabled.
            resultSetCbx.removeAllItems();
            resultSetCbx.addItem(NO_RESULT_SETS);
            resultSetCbx.setEnabled(false);
        } else {
            resultSetCbx.removeAllItems();
            resultSetCbx.addItem(NO_RESULT_SETS);
            Iterator i = runController.getRuleInfo().getResultSets().iterator();
            while (i.hasNext()) {
                ResultSet rs = (ResultSet) i.next();
                resultSetCbx.addItem(rs.getName());
            }
            resultSetCbx.setEnabled(true);
        }
        // Query resolution stays available whenever RuleInfo exists, even after the rule
        // completes.
        resolveQueryAction.setEnabled(runController.getRuleInfo() != null);
    }

}
