/*
 * Rule step whose execute only asks the shell to parse its SQL text and keeps the resolved string,
 * which getDebugResult reports as the resolved query. The constructor reads the statement text and
 * the Name, If, ErrorTolerance and ErrorAction attributes, taking tolerance and action from the
 * owning Rule when getByValue yields null. Each execute resets its results and publishes status
 * variables into the shell. On failure it then applies the tolerance and action through
 * handleErrors, which may throw to abort the rule or the task.
 */
package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.engine.ResultsSqlResult;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.engine.error.EngineAbortRuleException;
import com.zalrador.firenze.engine.error.EngineAbortTaskException;
import com.zalrador.firenze.engine.error.EngineDisableTaskException;
import com.zalrador.firenze.engine.error.ErrorAction;
import com.zalrador.firenze.engine.error.ErrorTolerance;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.task.EngineTask;

import java.util.Map;

class ResultsSql extends RuleElement implements IRuleSubElement
{
    private Rule rule;              // Rule containing this Results Sql statement.
    private String statement;       // Required; must have a value; Sql statement
    private FirenzeLogger logger;
    /**
     * -1 until execute first runs, then STATUS_SUCCESS or STATUS_FAILURE from the latest run.
     */
    private int status;
    private String parsedStmt;      // Statement after parsing by the shell

    /**
     * No records are counted, so all counts are zero; under PartialFailure tolerance, failureCount
     * 0 >= recordCount 0, so any failure triggers the error action.
     */
    private static final int RECORD_COUNT = 0;
    private static final int FAILURE_COUNT = 0;
    private static final int SUCCESS_COUNT = 0;
    /**
     * Kept only in debug mode and cleared at the start of each execute.
     */
    private Exception exception = null;

    ResultsSql(XmlElement resultsSqlElement, Rule rule) throws EngineRuleException
    {
        status = -1;

        if (resultsSqlElement == null) {
            throw new EngineRuleException("ResultsSql statement cannot be created with a null XmlElement.");
        }
        else if (rule == null) {
            throw new EngineRuleException("ResultsSql statement cannot be created with a null Rule.");
        }
        // Establish a logger.  No other way to be guaranteed to have one.
        EngineTask t = rule.getEngineTask();
        // Task logs are looked up by the owning task's name; without a task the engine log is
        // used.
        if (t != null) {
            logger = EngineLogMgr.getTaskLogger(t.getName());
        }
        else {
            logger = EngineLogMgr.getEngineLogger();
        }

        logger.logDetail("Entering ResultsSql constructor.");
        this.rule = rule;

        // This statement's value (string) is the Sql Statement.
        statement = resultsSqlElement.getValue();
        // Only a missing value is rejected; an empty or blank statement passes this check.
        if (statement == null) {
            throw new EngineRuleException("ResultsSql statement must have a value.");
        }
        else {
            logger.logDebug("Statement = " + statement + ".");
        }

        // Read other attributes of this ResultsSql statement.
        Map attr = resultsSqlElement.getAttributes();
        // The name is checked with FirenzeUtils.isValidObjectName; a missing Name leaves the
        // inherited empty default.
        setName((String)attr.get("Name"), true);
        logger.logDebug("Name = " + getName() + ".");

        setFirenzeIf((String)attr.get("If"));
        logger.logDebug("If = " + getFirenzeIf() + ".");

        ErrorTolerance et = ErrorTolerance.getByValue((String)attr.get("ErrorTolerance"));
        // Precedence is the element's own attribute, then the Rule's setting; setErrorTolerance
        // then rejects anything outside its three accepted values.
        if (et == null) {
            et = rule.getErrorTolerance();
        }
        setErrorTolerance(et);
        logger.logDebug("Error Tolerance = " + getErrorTolerance() + ".");

        ErrorAction ea = ErrorAction.getByValue((String)attr.get("ErrorAction"));
        if (ea == null) {
            ea = rule.getErrorAction();
        }
        setErrorAction(ea);
        logger.logDebug("Error Action = " + getErrorAction() + ".");

        logger.logDetail("Leaving ResultsSql constructor.");
    }

    public void execute(Shell sh) throws EngineAbortRuleException, EngineAbortTaskException, EngineDisableTaskException
    {
        logger.logDetail("Begin executing ResultsSql.");
        logger.logDebug("Name = " + getName() + ".");
        logger.logDebug("Statement = " + statement + ".");

        // Results of any previous run are reset so status, getDebugResult and getErrors describe
        // only this run.
        status = STATUS_SUCCESS;
        String statusText = STATUS_TEXT_SUCCESS;
        parsedStmt = null;
        exception = null;

        try {
            // When If is false, status stays success and parsedStmt stays null.
            if (ifIsTrue(sh)) {
                parsedStmt = sh.parse(statement, null);
            }
            else {
                logger.logDebug("If evaluated to false.");
            }
        }
        catch (Exception e) {
            // Any exception, including one raised while evaluating If, counts as failure, and its
            // message becomes StatusText.
            status = STATUS_FAILURE;
            statusText = e.getMessage();
            EngineErrorLogger.logError(logger, e);
            if (rule.isInDebugMode())
            {
            	this.exception = e;
            }
        }
        finally {
            // Done in finally and before handleErrors, so the shell variables are updated even
            // when handleErrors throws to abort.
            updateErrorVariables(sh.getVariables(), status, statusText, RECORD_COUNT, SUCCESS_COUNT, FAILURE_COUNT);
            if (status != STATUS_SUCCESS) {
                handleErrors(RECORD_COUNT, FAILURE_COUNT);
            }
        }
        logger.logDetail("End executing ResultsSql.");
    }

    public IXmlable2 getDebugResult()
    {
        ResultsSqlResult retval = new ResultsSqlResult();
        // parsedStmt is null if execute has not run, If was false or parsing failed.
        retval.setResolvedQuery(parsedStmt);
        return retval;
    }

    public int getExecuteResult()
    {
        return status;
    }
    
    /**
     * Returns an empty array rather than null when no exception was kept.
     */
    public Exception[] getErrors()
    {
    	if (this.exception == null)
    	{
    		return new Exception[0];
    	}
    	else
    	{
    		return new Exception[] {this.exception};
    	}
    }
}
