/*
 * Runs one rule step by step against the engine held by ConnectAction and shows its progress in
 * the rule panel. loadRule has the engine load a rule and builds a RuleInfo from the panel's
 * statement rows. Each stepRule call runs one engine step, colours the row that ran, and copies
 * status, iteration counts and result sets into that RuleInfo. After each change the run controls
 * refresh from this controller and DisplayController shows the engine's response. cancelRule drops
 * the RuleInfo so that another rule can be loaded.
 */
package com.zalrador.firenze.studio.rule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.engine.LoadRuleResponse;
import com.zalrador.firenze.common.model.engine.ResolveQuery;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.model.engine.StepRuleResponse;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.DisplayController;
import com.zalrador.firenze.studio.engine.ConnectAction;
import com.zalrador.firenze.studio.engine.Engine;

import java.util.Collection;
import java.util.Date;

public class RunController {

    private static final String DEF_ERROR_TOLERANCE = "PartialFailure";
    private static final String DEF_ERROR_ACTION = "AbortRule";

    /**
     * Run state for one loaded rule: the statement rows captured at load time, a step counter, and
     * the last status, iteration and error values, which the enclosing controller writes directly
     * into the private fields.
     */
    public static class RuleInfo {
        private final RuleStatementPanel[] statements;
        private final RulePanel rulePanel;
        private int numStatementsRun;
        private String iterations;
        private String currentIteration;
        private int currentStmt;
        private String ruleStatus;
        private String errorAction;
        private Collection resultSets;


        public int getCurrentStatementIndex() {
            return currentStmt;
        }

        public String getCurrentIteration() {
            return currentIteration;
        }

        public Collection getResultSets() {
            return resultSets;
        }

        public void setResultSets(Collection rs) {
            resultSets = rs;
        }

        public String getIterations() {
            return iterations;
        }

        /**
         * A null status means no step has reported yet, so a freshly loaded rule counts as not
         * complete and blocks another load. Any status other than InProgress counts as complete.
         */
        public boolean isComplete() {
            return ruleStatus != null && !ruleStatus.equals("InProgress");
        }

        public String getStatus() {
            return ruleStatus;
        }

        public String getErrorAction() {
            return errorAction;
        }

        public RuleInfo(RulePanel p) {
            rulePanel = p;
            Collection items = p.getRuleElementsPanel().getItems();
            // The rows are copied into an array once, so rows later added to or removed from the
            // panel are not seen by this RuleInfo.
            statements = (RuleStatementPanel[]) items.toArray(new RuleStatementPanel[items.size()]);
            resetSteps();
        }

        private void incrementCurrentStatement() {
            ++currentStmt;
        }

        /**
         * The counter keeps growing across iterations, so the row is found modulo the row count.
         * With 3 rows, step 3 maps to row 0, and returning to row 0 first clears every colour so
         * that each pass starts uncoloured.
         */
        private void updateCurrentStatement(ExecutionResult result) {
            if (currentStmt % statements.length == 0)
                clearColors();
            RuleStatementPanel stmt = statements[currentStmt % statements.length];
            stmt.setBackground(result.getColor());
            stmt.paintImmediately(0, 0, stmt.getWidth(), stmt.getHeight());
            if (currentStmt == rulePanel.getRuleElementsPanel().getHighlightedIndex())
                rulePanel.getRuleElementsPanel().reshadeHighlightedItem();
        }

        private void resetSteps() {
            currentStmt = 0;
            clearColors();
        }

        private void clearColors() {
            for (int i = 0; i < statements.length; ++i) {
                RuleStatementPanel stmt = statements[i];
                stmt.setBackground(ExecutionResult.NOT_RUN.getColor());
                stmt.paintImmediately(0, 0, stmt.getWidth(), stmt.getHeight());
            }
            if (rulePanel.getRuleElementsPanel().getHighlightedIndex() < statements.length)
                rulePanel.getRuleElementsPanel().reshadeHighlightedItem();
        }
    }

    private final RulePanel rulePanel;
    private RuleInfo ruleInfo;

    public RunController(RulePanel p) {
        rulePanel = p;
    }

    /**
     * Sets every parameter's current value to its factory value in the caller's array before
     * sending the set. The values are changed even when no engine is connected, and in that case
     * nothing is sent.
     */
    void loadParameters(RuleParameter[] params) throws FirenzeException {
        RuleParameters ruleParams = new RuleParameters();
        for (int i = 0; i < params.length; ++i) {
            params[i].setCurrentValue(params[i].getFactoryValue());
            ruleParams.addRuleParameter(params[i]);
        }
        ruleParams.setCount(params.length);
        Engine engine = ConnectAction.getInstance().getEngine();
        if (engine == null)
            return;
        ConnectAction.getInstance().
                getEngine().loadParameter(ruleParams);
    }

    void loadRule(Rule newRule, Task task, Date ruleBeginTime, Date lastRuleBeginTime) throws FirenzeException {
        if (ruleInfo != null && !ruleInfo.isComplete())
            throw new IllegalStateException("A rule is already loaded.");

        Engine engine = ConnectAction.getInstance().getEngine();
        // With no engine the call does nothing and the previous RuleInfo stays. The new RuleInfo
        // is created only after the engine load returns, so a load that throws leaves the old one
        // in place.
        if (engine != null) {
            LoadRuleResponse loadRuleResponse = engine.loadRule(newRule, task, ruleBeginTime, lastRuleBeginTime);
            ruleInfo = new RuleInfo(rulePanel);
            rulePanel.getRunControls().update(this);

            DisplayController.getInstance().showResponse(null, null, null,
                    loadRuleResponse.getLogEntries(), null);
        }
    }

    void stepRule() throws FirenzeException {
        Engine engine = ConnectAction.getInstance().getEngine();
        if (engine == null)
            return;
        ExecutionResult executionResult = null;
        System.out.println("Step rule");
        StepRuleResponse response = engine.stepCurrentRule();

        // A step with no statement result leaves the row colours, counter and result sets
        // unchanged. Otherwise the current row is coloured before the counter advances, so the
        // colour lands on the statement that just ran.
        if (response.getLastStatementResult() != null) {
            executionResult = ExecutionResult.parseResult(response.getLastStatementResult().getResult());
            ruleInfo.updateCurrentStatement(executionResult);
            ruleInfo.incrementCurrentStatement();

            if (response.getResultSets() != null) {
                Collection c = response.getResultSets().getResultSet();
                ruleInfo.setResultSets(c);
            } else {
                ruleInfo.setResultSets(null);
            }
        }

        ruleInfo.ruleStatus = response.getRuleStatus();
        // A blank iteration value keeps the previous one, and the engine's Unknown is shown as
        // "?". The total below follows the same rule.
        if (!StringUtils.isWhiteSpace(response.getCurrentIteration())) {
            if (response.getCurrentIteration().equals("Unknown")){
                ruleInfo.currentIteration = "?";
            } else {
                ruleInfo.currentIteration = response.getCurrentIteration();
            }
        }
        if (!StringUtils.isWhiteSpace(response.getTotalIterations())) {
            if (response.getTotalIterations().equals("Unknown")){
                ruleInfo.iterations = "?";
            } else {
                ruleInfo.iterations = response.getTotalIterations();
            }
        }
        ruleInfo.errorAction = response.getErrorAction();

        DisplayController.getInstance().showResponse(response.getLastStatementResult(),
                response.getVariables(), ruleInfo.getResultSets(),
                response.getLogEntries(),
                response.getError());
        rulePanel.getRunControls().update(this);
    }

    void resolveQuery(String query, String rs, String firstOrLast) throws FirenzeException {
        ResolveQuery resolveQuery = new ResolveQuery();
        resolveQuery.setValue(query);
        resolveQuery.setResultSet(rs);
        resolveQuery.setRows(firstOrLast);
        ConnectAction.getInstance().getEngine().resolveQuery(resolveQuery);
    }

    /**
     * Local state is reset and dropped before the engine is told to cancel, so the rows are
     * uncoloured and a new load is allowed even if that call throws. The response display is
     * cleared even when no rule was loaded, but not when the engine call throws.
     */
    void cancelRule() throws FirenzeException {
        if (ruleInfo != null) {
            StaticLogger.logDebug("Reseting rule locally.");
            ruleInfo.resetSteps();
            ruleInfo = null;
            rulePanel.getRunControls().update(this);
            ConnectAction.getInstance().getEngine().cancelRule();
        }
        DisplayController.getInstance().showResponse(null, null, null, null, null);
    }

    RuleInfo getRuleInfo() {
        return ruleInfo;
    }
}
