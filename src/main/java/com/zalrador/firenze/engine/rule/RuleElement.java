/*
 * Base class for rule parts, holding shared attributes with defaults, validating setters and the
 * execution helpers subclasses use. A subclass sets its attributes during construction and calls
 * ifIsTrue before doing its work. Afterwards it calls updateErrorVariables and, on failure,
 * handleErrors, which turns the configured tolerance and action into an abort exception.
 * ResultsSql follows exactly this order.
 */
package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.engine.error.EngineAbortRuleException;
import com.zalrador.firenze.engine.error.EngineAbortTaskException;
import com.zalrador.firenze.engine.error.EngineDisableTaskException;
import com.zalrador.firenze.engine.error.ErrorAction;
import com.zalrador.firenze.engine.error.ErrorTolerance;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.shell.Variables;
import com.zalrador.firenze.engine.shell.function.If;

public abstract class RuleElement
{
    private static final String DEFAULT_IF = "true";
    /**
     * Defaults are looked up once at class load: PartialFailure tolerance and AbortRule action.
     */
    private static final ErrorTolerance DEFAULT_ERROR_TOLERANCE = ErrorTolerance.getByValue("PartialFailure");
    private static final ErrorAction DEFAULT_ERROR_ACTION = ErrorAction.getByValue("AbortRule");

    private String name;
    private String description;
    private String firenzeIf;
    private ErrorTolerance errorTolerance;
    private ErrorAction errorAction;

    {
        // Instance initializer runs before any subclass constructor, so unset attributes read as
        // empty text, an If of "true" or the default tolerance and action.
        name = new String();
        description = new String();
        firenzeIf = DEFAULT_IF;
        errorTolerance = DEFAULT_ERROR_TOLERANCE;
        errorAction = DEFAULT_ERROR_ACTION;
    }

    /*******************************************************************
     * Methods for accessing attribute values.                         *
     *******************************************************************/
    public final String getName()
    {
        return name;
    }

    public final String getDescription()
    {
        return description;
    }

    public final String getFirenzeIf()
    {
        return firenzeIf;
    }

    public final ErrorTolerance getErrorTolerance()
    {
        return errorTolerance;
    }

    public final ErrorAction getErrorAction()
    {
        return errorAction;
    }

    /*******************************************************************
     * Methods for setting attribute values.                           *
     *******************************************************************/
    void setName(String name, boolean validate) throws EngineRuleException
    {
        // A null name is ignored and keeps the previous value; a non-null name is stored before it
        // is validated, so it is already in place when the exception is thrown.
        if (name != null) {
            this.name = name;
            if (validate && !FirenzeUtils.isValidObjectName(name)) {
                throw new EngineRuleException(name + " is not a valid name.  " +
                        "Object names must not exceed 31 characters, must consist only of alphas, numerics and the underscore " +
                        "and must not begin with a number.");
            }
        }
    }

    final void setDescription(String des)
    {
        if (des != null) {
            description = des;
        }
    }

    final void setFirenzeIf(String fif) throws EngineRuleException
    {
        // Null means the attribute is absent and keeps the default "true"; a present but blank
        // value is an error.
        if (fif != null) {
            firenzeIf = fif;
            if (StringUtils.isWhiteSpace(fif)) {
                throw new EngineRuleException("If attribute is optional, but must have a value if used.");
            }
        }
    }

    final void setErrorTolerance(ErrorTolerance et) throws EngineRuleException
    {
        errorTolerance = et;
        // Only NONE, PARTIAL_FAILURE and FAILURE are accepted, so a null tolerance is rejected
        // here.
        if (!(et == ErrorTolerance.NONE || et == ErrorTolerance.PARTIAL_FAILURE || et == ErrorTolerance.FAILURE)) {
            throw new EngineRuleException("Invalid setting for ErrorTolerance attribute.");
        }
    }

    final void setErrorAction(ErrorAction ea) throws EngineRuleException
    {
        errorAction = ea;
        // Only ABORT_RULE, ABORT_TASK and DISABLE_TASK are accepted, so a null action is rejected
        // here.
        if (!(ea == ErrorAction.ABORT_RULE || ea == ErrorAction.ABORT_TASK || ea == ErrorAction.DISABLE_TASK)) {
            throw new EngineRuleException("Invalid setting for ErrorAction attribute.");
        }
    }

    /************************************************************
     * Evaluates firenzeIf by parsing it and, unless it is      *
     * already "true", handing it to the If shell function.     *
     ************************************************************/
    final boolean ifIsTrue(Shell sh) throws EngineShellException
    {
        // The condition is resolved by the shell first; a result of exactly "true", as with the
        // default, returns without calling the If function.
        String parsedFirenzeIf = sh.parse(getFirenzeIf(), null);
        if (parsedFirenzeIf.equals(DEFAULT_IF)) {
            return true;
        }
        else {
            String trueStr = "true";
            String[] args = { parsedFirenzeIf, trueStr, "false" };
            // The If function is asked to pick "true" or "false" for the condition, and comparing
            // its answer with trueStr turns that choice back into a boolean.
            return sh.getFunctions().invoke(If.class, args).equals(trueStr);
        }
    }

    /************************************
     * Returns a String representation. *
     ************************************/
    @Override
    public String toString()
    {
        // Fields are joined with no separators.
        return name + description + firenzeIf + errorTolerance + errorAction;
    }

    /**************************************************************************
     * updateErrorVariables must be called after any RuleElement executes     *
     * a statement (script) that might result in an error.  It populates the  *
     * Status, StatusText, RecordCount, SuccessCount and FailureCount system  *
     * variables in the script shell for subsequent lines of the script.      *
     **************************************************************************/
    void updateErrorVariables(Variables vars, int status, String statusText, int recordCount, int successCount, int failureCount)
    {
        // Values are stored as strings; e.g. status 1 becomes "1".
        vars.setSysVar("Status", String.valueOf(status));
        vars.setSysVar("StatusText", statusText);
        vars.setSysVar("RecordCount", String.valueOf(recordCount));
        vars.setSysVar("SuccessCount", String.valueOf(successCount));
        vars.setSysVar("FailureCount", String.valueOf(failureCount));
    }

    /**************************************************************************
     * handleErrors must be called after updateErrorVariables.  It determines *
     * whether or not an error (failure) has occurred and then applies the    *
     * appropriate ErrorTolerance and ErrorAction defined for the RuleElement.*
     **************************************************************************/
    void handleErrors(int recordCount, int failureCount) throws EngineAbortRuleException, EngineAbortTaskException, EngineDisableTaskException
    {
        ErrorTolerance errorTolerance = getErrorTolerance();
        ErrorAction errorAction = getErrorAction();

        // This method does not look at status, so callers invoke it only after a failure. Action
        // is taken when tolerance is NONE, or PARTIAL_FAILURE with failureCount >= recordCount;
        // e.g. 3 failures of 10 records are tolerated, 10 of 10 are not. FAILURE tolerance never
        // acts here.
        if (errorTolerance.equals(ErrorTolerance.NONE) ||
            (errorTolerance.equals(ErrorTolerance.PARTIAL_FAILURE) && failureCount >= recordCount)) {
            // Each action maps to its own exception type, thrown with no message.
            if (errorAction.equals(ErrorAction.ABORT_RULE)) {
                throw new EngineAbortRuleException();
            }
            else if (errorAction.equals(ErrorAction.ABORT_TASK)) {
                throw new EngineAbortTaskException();
            }
            else if (errorAction.equals(ErrorAction.DISABLE_TASK)) {
                throw new EngineDisableTaskException();
            }
        }
    }
}
