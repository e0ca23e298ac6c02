package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.engine.ActionResult;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.engine.Engine;
import com.zalrador.firenze.engine.error.EngineAbortRuleException;
import com.zalrador.firenze.engine.error.EngineAbortTaskException;
import com.zalrador.firenze.engine.error.EngineDisableTaskException;
import com.zalrador.firenze.engine.error.ErrorAction;
import com.zalrador.firenze.engine.error.ErrorTolerance;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rule.action.CleanTable;
import com.zalrador.firenze.engine.rule.action.CompressTable;
import com.zalrador.firenze.engine.rule.action.DeleteResultSet;
import com.zalrador.firenze.engine.rule.action.DeleteRule;
import com.zalrador.firenze.engine.rule.action.DeleteSchedule;
import com.zalrador.firenze.engine.rule.action.DeleteTask;
import com.zalrador.firenze.engine.rule.action.DisableTask;
import com.zalrador.firenze.engine.rule.action.EnableTask;
import com.zalrador.firenze.engine.rule.action.ExecuteTask;
import com.zalrador.firenze.engine.rule.action.GetResultSet;
import com.zalrador.firenze.engine.rule.action.IActionType;
import com.zalrador.firenze.engine.rule.action.Log;
import com.zalrador.firenze.engine.rule.action.RunCommand;
import com.zalrador.firenze.engine.rule.action.RunScript;
import com.zalrador.firenze.engine.rule.action.SendMail;
import com.zalrador.firenze.engine.rule.action.SendRequest;
import com.zalrador.firenze.engine.rule.action.SetResultSet;
import com.zalrador.firenze.engine.rule.action.SetRule;
import com.zalrador.firenze.engine.rule.action.SetSchedule;
import com.zalrador.firenze.engine.rule.action.SetTask;
import com.zalrador.firenze.engine.rule.action.TransformTable;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.shell.function.If;
import com.zalrador.firenze.engine.task.EngineTask;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Perform actions on a ResultSet of the Rule.
 */
public class Action extends RuleElement implements IRuleSubElement {

    private final Rule rule;

    private final FirenzeLogger logger;

    private final String resultSet;                 // name of the result set from which data will be used.
    private final boolean singleMode;               // true if the result set will be processed as a single bloc; false if each row
                                                    // of the result set will be processed individually.
    private final String coolOff;                   // Does Action support Cool Off? no, yes, $formula

    private final IActionType actionType;           // the action which to perform

    private boolean delRsAfterExecution;            // true if result set will be deleted after this Action finishes executing
    private boolean delRsSucceeded;                 // true if delete result set has been requested and was able to be performed without causing errors.
    private int delRsRequestCount;                  // number of times user requested that result set be deleted
    private boolean delRsError;                     // true if an error occurred during delete result set
    private Vector resultSetsToAdd = new Vector();    // holds result sets that actions add to their rules.

    // Execution status variables
    private int status = -1;                                // execution status:  0=success, 1=failed, 2=some rows failed; -1=did not execute yet
    private List exceptions;


    /**
     * Create a new Action.
     * @param actionElem  XML which defines the Action.
     * @param rule  the Rule that this Action belongs to.
     */
    public Action(XmlElement actionElem, Rule rule) throws EngineRuleException {
        if (actionElem == null) {
            throw new EngineRuleException("Action cannot be created with a null XmlElement.");
        }
        if (rule == null) {
            throw new EngineRuleException("Action cannot be created with a null Rule.");
        }

        // init logger
        EngineTask t = rule.getEngineTask();
        // Actions of a rule with an engine task log to that task's log; otherwise they log to the
        // engine log.
        if (t != null) {
            logger = EngineLogMgr.getTaskLogger(t.getName());
        } else {
            logger = EngineLogMgr.getEngineLogger();
        }
        logger.logDetail("Entering Action constructor.");

        this.rule = rule;

        Map attr = actionElem.getAttributes();

        // name
        setName((String) attr.get("Name"), true);
        logger.logDebug("Name = " + getName() + ".");

        // description (optional)
        setDescription((String) attr.get("Description"));
        logger.logDebug("Description = " + getDescription() + ".");

        // condition (optional)
        setFirenzeIf((String) attr.get("If"));
        logger.logDebug("If = " + getFirenzeIf() + ".");

        // Result set name:  defaults to the rule's default result set
        String tempResultSet = (String) attr.get("ResultSet");
        // A missing ResultSet attribute falls back to the rule's default result set, but a present
        // one that is blank is rejected.
        if (tempResultSet == null) {
            resultSet = rule.getDefaultResultSetName();
        } else {
            if (StringUtils.isWhiteSpace(tempResultSet)) {
                throw new EngineRuleException("ResultSet attribute is optional, but must have a value if included.");
            }
            resultSet = tempResultSet;
        }
        logger.logDebug("Result set = " + resultSet + ".");

        // Mode:  single or multiple; default = single
        String mode = (String) attr.get("Mode");
        if (mode == null) {
            // A missing Mode attribute means single mode, so the action runs once on the first row
            // only.
            singleMode = "Single".equals("Single");
        } else {
            if (mode.equals("Single")) {
                singleMode = true;
            } else if (mode.equals("Multiple")) {
                singleMode = false;
            } else {
                throw new EngineRuleException("Invalid value for mode attribute: " + mode);
            }
        }
        logger.logDebug("'Single mode' = " + singleMode + ".");

        // error tolerance
        ErrorTolerance et = ErrorTolerance.getByValue((String) attr.get("ErrorTolerance"));
        // An absent or unrecognized ErrorTolerance value inherits the rule's tolerance;
        // ErrorAction below works the same way.
        if (et == null) {
            et = rule.getErrorTolerance();
        }
        setErrorTolerance(et);
        logger.logDebug("Error Tolerance = " + getErrorTolerance() + ".");

        // error action
        ErrorAction ea = ErrorAction.getByValue((String) attr.get("ErrorAction"));
        if (ea == null) {
            ea = rule.getErrorAction();
        }
        setErrorAction(ea);
        logger.logDebug("Error Action = " + getErrorAction() + ".");

        // cool off (optional)
        coolOff = (String) attr.get("CoolOff");
        // Only an empty CoolOff string is rejected here; whether the value means yes or no is
        // decided at execute time after the shell parses it.
        if (coolOff != null && coolOff.length() == 0) {
            throw new EngineRuleException("CoolOff attribute is optional, but must have a value if used: " + coolOff);
        }
        logger.logDebug("'Cool off' = " + coolOff + ".");

        // Determine action type, throw exception if invalid
        String type = null;
        List children = actionElem.getChildren();
        // Only the first child element is read, and it fixes the action type; an element with no
        // children fails here with an index exception rather than an EngineRuleException.
        XmlElement child = (XmlElement) children.get(0);    // the first child element defines the action type
        type = child.getName();
        logger.logDebug("Action type = " + type + ".");
        if (type.equals("cleanTable")) {
            actionType = new CleanTable(child, this);
        } else if (type.equals("compressTable")) {
            actionType = new CompressTable(child, this);
        } else if (type.equals("deleteResultSet")) {
            actionType = new DeleteResultSet(child, this);
        } else if (type.equals("deleteRule")) {
            actionType = new DeleteRule(child, this);
        } else if (type.equals("deleteSchedule")) {
            actionType = new DeleteSchedule(child, this);
        } else if (type.equals("deleteTask")) {
            actionType = new DeleteTask(child, this);
        } else if (type.equals("disableTask")) {
            actionType = new DisableTask(child, this);
        } else if (type.equals("enableTask")) {
            actionType = new EnableTask(child, this);
        } else if (type.equals("executeTask")) {
            actionType = new ExecuteTask(child, this);
        } else if (type.equals("getResultSet")) {
            actionType = new GetResultSet(child, this);
        } else if (type.equals("log")) {
            actionType = new Log(child, this);
        } else if (type.equals("sendMail")) {
            actionType = new SendMail(child, this);
        } else if (type.equals("runCommand")) {
            actionType = new RunCommand(child, this);
        } else if (type.equals("sendRequest")) {
            actionType = new SendRequest(child, this);
        } else if (type.equals("runScript")) {
            actionType = new RunScript(child, this);
        } else if (type.equals("setResultSet")) {
            actionType = new SetResultSet(child, this);
        } else if (type.equals("setRule")) {
            actionType = new SetRule(child, this);
        } else if (type.equals("setSchedule")) {
            actionType = new SetSchedule(child, this);
        } else if (type.equals("setTask")) {
            actionType = new SetTask(child, this);
        } else if (type.equals("transformTable")) {
            actionType = new TransformTable(child, this);
        } else {
            throw new EngineRuleException("This action is not supported: " + type);
        }

        logger.logDetail("Leaving Action constructor.");
    }

    public String getResultSet() {
        return resultSet;
    }

    public boolean isSingleMode() {
        return singleMode;
    }

    public Rule getRule() {
        return rule;
    }

    /**
     * @param rs  a result set that an action would like to add to its Rule.
     */
    public void addResultSet(ResultSet rs) throws EngineRuleException {
        resultSetsToAdd.add(rs);
    }

    /**
     * Requests that the result set specified for this action be deleted once the action finishes executing.
     */
    public void setDeleteResultSet() throws EngineRuleException {
        delRsAfterExecution = true;    // user requested delete result set

        // repeated requests are only counted for a result set other than the rule's default
        if (!resultSet.equals(rule.getDefaultResultSetName())) {
            delRsRequestCount++;
            if (delRsRequestCount > 1) {
                throw new EngineRuleException("Result set has already been deleted.");
            }
        }

        // Cleared again if any row fails, so a failed delete is counted as an extra failure only
        // when every row succeeded.
        delRsSucceeded = true;    // user requested delete result set, and nothing so far has failed.
    }

    /**
     * Resets per-execution state so one run's delete requests and pending result sets never carry
     * into the next run.
     */
    private void init() {
        delRsAfterExecution = false;
        delRsSucceeded = false;
        delRsRequestCount = 0;
        delRsError = false;
        resultSetsToAdd.clear();
    }

    /**
     * Runs the task defined by the Action.
     * @param sh  contains the environment in which the action executes.
     * @throws EngineDisableTaskException  if Task should be disabled as a result of this Action.
     */
    public void execute(Shell sh) throws EngineAbortRuleException, EngineAbortTaskException, EngineDisableTaskException {
        logger.logDetail("Begin executing Action.");
        logger.logDebug("Name = " + getName() + ".");

        init();    // set all status variables initially
        // Stays 0 when the result set is empty, because the early return below skips all failure
        // handling.
        status = 0;    // success

        String statusText = "Success";
        int recordCount = 0;
        int failureCount = 0;    // # of errors which occurred during Action execution
        if (rule.isInDebugMode()) {
            exceptions = new ArrayList();
        }

        try {
            // get the result set
            String parsedResultSetName = sh.parse(resultSet, null);
            ResultSet rs = rule.getResultSet(parsedResultSetName);

            // With no CoolOff attribute, cool off is checked by default.
            String parsedCoolOff = "Yes";
            if (coolOff != null) {
                parsedCoolOff = sh.parse(coolOff, null);
            }
            boolean checkCoolOff;
            if ("Yes".equalsIgnoreCase(parsedCoolOff)) {
                checkCoolOff = true;
            } else if ("No".equalsIgnoreCase(parsedCoolOff)) {
                checkCoolOff = false;
            } else {
                throw new EngineRuleException("After parsing, value of CoolOff attribute must be yes or no (case ignored): " + parsedCoolOff);
            }

            ErrorTolerance errorTolerance = getErrorTolerance();

            CoolOffMgr coolOffMgr = Engine.instance().getCoolOffMgr();
            // Hotness is keyed by rule name, the sub-element index and the Entity variable, so the
            // same action is throttled separately for each entity.
            boolean actionHot = coolOffMgr.actionHot(rule.getName(), rule.getCurrentSubElementIndex(), sh.getVariables().get("Entity").value());

            // Returning here still runs the finally block, which publishes a success status with
            // zero records.
            if (!rs.first()) {
                return;    // result set contains no rows
            }

            logger.logDebug("'Single mode' = " + singleMode + ".");

            boolean cooledOff = true;
            // The action runs unless cool off is checked and the action is still hot; a hot action
            // is skipped silently and keeps status 0.
            if (!checkCoolOff || !actionHot) {
                cooledOff = true;
            } else {
                cooledOff = false;
            }

            if (cooledOff) {
                // Records the firing before any row runs, so the action enters cool off even if
                // every row then fails.
                coolOffMgr.putAction(rule.getName(), rule.getCurrentSubElementIndex(), sh.getVariables().get("Entity").value());

                while (true) {    // each time this goes around, it executes the action for a row in the result set
                    try {
                        recordCount++;
                        if (ifIsTrue(rs, sh)) {
                            actionType.execute(rs, sh);
                        } else if (singleMode) {
                            logger.logDebug("If evaluated to false.");
                        } else {
                            logger.logDebug("If evaluated to false for row " + recordCount + ".");
                        }
                    } catch (Exception ex) {
                        if (rule.isInDebugMode()) {
                            exceptions.add(ex);
                        }

                        // if user requested that result set be deleted, suppress delete result set and just log an error for this Action.
                        if (delRsSucceeded) {
                            delRsSucceeded = false;
                        }

                        failureCount++;

                        statusText = ex.getMessage();
                        EngineErrorLogger.logError(logger, ex);

                        // With tolerance NONE the first failing row stops the loop; other
                        // tolerances keep going through the remaining rows.
                        if (errorTolerance.equals(ErrorTolerance.NONE)) {
                            break;
                        }
                    }

                    // the cursor is advanced even in single mode
                    if (!rs.next() || singleMode) {
                        break;
                    }
                }  // end while ie moved through all records in result set

                // If the Action failed, then determine if it failed for all records (1) or only some records (2)
                if (failureCount >= recordCount) {
                    status = 1;
                } else if (failureCount > 0) {
                    status = 2;
                }
            }

            // Delete result set if user requested it; deferred until the Action finished executing.
            try {
                // The delete is deferred until after the loop because the rows of this result set
                // are still being read.
                if (delRsAfterExecution) {
                    logger.logDebug("About to delete result set which was used as input to the Action.  This was requested as part of the action, but deferred until the action finished executing.");
                    rule.deleteResultSet(parsedResultSetName);
                }
            } catch (EngineRuleException ruleEx) {
                // A failed delete counts as a failure only if the delete had been requested and no
                // row failed; otherwise only the message is logged.
                if (delRsSucceeded) {
                    failureCount++;
                    // Update status since the delete result set request failed
                    if (failureCount >= recordCount) {
                        status = 1;
                    } else {
                        status = 2;
                    }
                }
                statusText = ruleEx.getMessage();
                EngineErrorLogger.logError(logger, ruleEx);
                if (rule.isInDebugMode()) {
                    exceptions.add(ruleEx);
                }
            }

            // Add any result sets created by actions to the rule.
            Iterator it = resultSetsToAdd.iterator();
            while (it.hasNext()) {
                try {
                    // Each pending result set is added under this action's result set name.
                    rule.addResultSet(resultSet, (ResultSet)it.next());
                } catch (EngineRuleException ruleEx) {
                    if (rule.isInDebugMode()) {
                        exceptions.add(ruleEx);
                    }

                    failureCount++;

                    // Update status since adding the result set failed
                    if (failureCount >= recordCount) {
                        status = 1;
                    } else {
                        status = 2;
                    }

                    statusText = ruleEx.getMessage();
                    EngineErrorLogger.logError(logger, ruleEx);

                    if (errorTolerance.equals(ErrorTolerance.NONE)) {
                        break;
                    }
                }
            }

        } catch (Exception e) {
            // An exception here comes from parsing, cool off or cursor moves, so at least partial
            // failure is reported even when no record was counted.
            if (failureCount >= recordCount) {
                status = 1;
            } else {
                status = 2;
            }

            statusText = e.getMessage();
            EngineErrorLogger.logError(logger, e);

            if (rule.isInDebugMode()) {
                exceptions.add(e);
            }

        } finally {

            // Cleared on every exit path, including the empty-set return, so stale result sets can
            // never be added on a later run.
            resultSetsToAdd.clear();

            // Update variables based on this Action's execution
            int successCount = recordCount - failureCount;
            updateErrorVariables(sh.getVariables(), status, statusText, recordCount, successCount, failureCount);

            if (status != 0) {
                handleErrors(recordCount, failureCount);
            }

        }  // finally

        logger.logDetail("End executing Action.");
    }


    private boolean ifIsTrue(ResultSet rs, Shell sh) throws EngineShellException {
        String parsedFirenzeIf = sh.parse(getFirenzeIf(), rs);
        // A literal "true" skips the If function; any other text is handed to If with "true" and
        // "false" as its two outcomes.
        if (parsedFirenzeIf.equals("true")) {
            return true;
        } else {

            // let the If function evaluate the expression
            String trueStr = "true";
            String[] args = new String[] { parsedFirenzeIf, trueStr, "false" };
            Object result = sh.getFunctions().invoke(If.class, args);

            return result.equals(trueStr);
        }
    }


    public IXmlable2 getDebugResult() {
        return new ActionResult();
    }

    public int getExecuteResult() {
        return status;
    }

    public Exception[] getErrors() {
        // The exceptions list exists only after an execution in debug mode.
        Exception[] exceptionArr = new Exception[exceptions.size()];
        return (Exception[]) exceptions.toArray(exceptionArr);
    }

}
