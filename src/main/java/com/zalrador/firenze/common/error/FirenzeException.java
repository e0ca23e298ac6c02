/*
 * Checked exception carrying a FirenzeError model. The model is built from an ErrorManager
 * template through the active manager, taken from an existing error, or filled in directly from a
 * message. Most constructors end with initError, which stamps the error with a component taken
 * from the root cause's stack and with this exception's printed trace. An ErrorResponse wrapping
 * the same error object is created on first access or on the first setter call, so setters here
 * change the shared error.
 */
package com.zalrador.firenze.common.error;

import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.LogEntries;

import java.io.PrintWriter;
import java.io.StringWriter;

public class FirenzeException extends Exception {
    private static final String UNKNOWN_COMPONENT = "UnknownComponent";

    /**
     * Supplied by a constructor or created on demand by createErrorResponse, which passes a null
     * typed code; its getErrorCode then returns null until setErrorCode is called.
     */
    private ErrorResponse errorResponse;
    /**
     * Shared with errorResponse once that exists, so edits through either one are seen by both.
     */
    private FirenzeError error;

    public ErrorResponse getErrorResponse() {
        if (errorResponse == null) {
            createErrorResponse();
        }
        return errorResponse;
    }

    /**
     * FirenzeException is a direct conversion of FirenzeError into an exception.
     */
    public FirenzeException(FirenzeError err, Throwable cause) {
        super(cause);
        error = err.clone();
        // A FirenzeException cause links its error model rather than the exception, and passes on
        // its code only when this error's code is missing or plain Error. For example, with this
        // code Error and a cause coded Error.NetworkError.Timeout, the result is
        // Error.NetworkError.Timeout; with this code Error.DatabaseError, the code is kept.
        if (cause instanceof FirenzeException) {
            FirenzeException fzeEx = (FirenzeException)cause;
            error.setCause(fzeEx.getError());
            if (fzeEx.getError().getCode() != null && !fzeEx.getError().getCode().equals(ErrorCode.GENERAL_ERROR.toString())
                    && (error.getCode() == null || ErrorCode.GENERAL_ERROR.toString().equals(error.getCode()))) {
                error.setCode(fzeEx.getError().getCode());
            }
        }
        else {
            error.setCause(cause);
        }
        initError();
    }

    /**
     * Generate an error program code.
     */
    public FirenzeException(String errorCode, String[] args) {
        // The active manager looks up the template, falls back through parent managers, and ends
        // in a ??? placeholder message; unlike the String-only constructor, a RuntimeException
        // from starting the manager propagates here.
        error = ErrorManager.getActiveManager().newError(errorCode, args);
        initError();
    }

    /**
     * Generate an error program code and put the cause in the generated error.
     */
    public FirenzeException(String errorCode, String[] args, Throwable cause) {
        super(cause);
        // Overload resolution on Throwable picks ErrorManager.newError(String, String[],
        // Throwable), which itself redirects FirenzeException causes to their error model.
        error = ErrorManager.getActiveManager().newError(errorCode, args, cause);
        initError();
    }

    /**
     * Generate an error program code and put the cause in the generated error.
     */
    public FirenzeException(String errorCode, String[] args, FirenzeException cause) {
        super(cause);
        // Resolves to the FirenzeException overload, so the cause's error model, not the
        // exception, is linked.
        error = ErrorManager.getActiveManager().newError(errorCode, args, cause);
        initError();
    }

    /**
     * Generate an error program code and put the cause in the generated error.
     */
    public FirenzeException(String errorCode, String[] args, FirenzeError cause) {
        // No Java cause is set; the chain exists only inside the error model.
        error = ErrorManager.getActiveManager().newError(errorCode, args, cause);
        initError();
    }

    public FirenzeException(String s) {
        super(s);
        try {
            // The catch covers a RuntimeException while getting the active manager, such as
            // getDefaultManager's reentry guard during manager startup; a fixed fallback error
            // lets construction still finish.
            error = ErrorManager.getActiveManager().newError(ErrorCode.GENERAL_ERROR.toString(), new String[] {s});
        }
        catch (RuntimeException e) {
            error = new FirenzeError();
            error.setCode(ErrorCode.GENERAL_ERROR.toString());
            error.setMessage("Error manager failed to start");
        }
        initError();
    }

    public FirenzeException(String s, Throwable cause) {
        // Builds the error directly, without templates, with s as its message; a FirenzeException
        // cause always replaces the code with its own, unlike the FirenzeError constructor, which
        // only replaces a missing or plain Error code.
        super(s, cause);
        error = new FirenzeError();
        error.setCode(ErrorCode.GENERAL_ERROR.toString());
        error.setMessage(s);
        if (cause instanceof FirenzeException) {
            FirenzeException fzeEx = (FirenzeException)cause;
            error.setCause(fzeEx.getError());
            error.setCode(fzeEx.getError().getCode());
        }
        else {
            error.setCause(cause);
        }
        initError();
    }

    public FirenzeException(ErrorCode code, String s, FirenzeError cause) {
        error = ErrorManager.getActiveManager().newError(code, s, cause);
        initError();
    }

    public FirenzeException(FirenzeError error) {
        super(error.getMessage());
        this.error = error.clone();
        initError();
    }

    /**
     * Delegates to the (String, Throwable) constructor, so a FirenzeException argument passes on
     * its code, and a null message from e stays null.
     */
    public FirenzeException(Exception e) {
        this(e.getMessage(), e);
    }

    /**
     * Must run after error is assigned; the stack text comes from this exception, whose printed
     * trace also includes its cause chain.
     */
    private void initError() {
        error.setComponent(parseComponent());
        error.setException(exceptionStackToString(this));
    }

    /**
     * This constructor can only be used by subclasses that create their own error codes and need an error response constructed.
     */
    protected FirenzeException() {
    	// Skips initError, so component and exception text stay as the template produced them; the
    	// response is created eagerly instead.
    	try {
    		error = ErrorManager.getActiveManager().newError(ErrorCode.GENERAL_ERROR.toString(), new String[0]);
    	}
    	catch (RuntimeException e) {
    		error = new FirenzeError();
    		error.setCode(ErrorCode.GENERAL_ERROR.toString());
    		error.setMessage("Error manager failed to start");
    	}
    	createErrorResponse();
    }


    /**
     * Adopts the response and its error as they are, with no initError stamping and no Java cause.
     */
    public FirenzeException(ErrorResponse err) {
        error = err.toError();
        errorResponse = err;
    }

    public FirenzeException(ErrorResponse errorResponse, Throwable cause) {
        super(errorResponse.getMessage(), cause);
        this.error = errorResponse.toError();
        this.errorResponse = errorResponse;
        // Sets the shared error's cause and exception text to this exception.
        errorResponse.setException(this);
    }

    /**
     * The error gets message, operation, object and link but no code; component and stack are
     * stamped, then the response is created.
     */
    public FirenzeException(String message, String operation, String object, String link) {
        super(message);
        error = new FirenzeError();
        error.setMessage(message);
        error.setOperation(operation);
        error.setObject(object);
        error.setLink(link);
        initError();
        createErrorResponse();
    }

    public FirenzeError getError() {
        return error;
    }

    private void createErrorResponse() {
        // Passes a null typed code; the string code already in the error is left unchanged.
        this.errorResponse = new ErrorResponse(null, error);
    }

    private String parseComponent() {
        // Use the first frame from the firenze packages in the root cause's stack.
        Throwable t = this;
        // Walks to the root cause, then takes the first frame from the top of its stack whose
        // class is in a com.zalrador.firenze package, giving Class.method or UnknownComponent if
        // none matches.
        while (t.getCause() != null) {
            t = t.getCause();
        }

        StackTraceElement[] stack = t.getStackTrace();
        String retval = UNKNOWN_COMPONENT;
        for (int i = 0; i < stack.length; i++) {
            StackTraceElement element = stack[i];
            if (element.getClassName().startsWith("com.zalrador.firenze.")) {
                retval = element.getClassName() + "." + element.getMethodName();
                break;
            }
        }
        return retval;
    }

    private String exceptionStackToString(Throwable t) {
        StringWriter sWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(sWriter);
        t.printStackTrace(writer);
        return sWriter.toString();
    }

    /**
     * Each setter creates the response on first use and writes through it to the shared error.
     */
    public void setObject(String object) {
        if (errorResponse == null) {
            createErrorResponse();
        }
        errorResponse.setObject(object);
    }

    public void setObjectName(String objectName) {
        if (errorResponse == null) {
            createErrorResponse();
        }
        errorResponse.setObjectName(objectName);
    }

    public void setOperation(String operation) {
        if (errorResponse == null) {
            createErrorResponse();
        }
        errorResponse.setOperation(operation);
    }

    public void setRemedy(String remedy) {
        if (errorResponse == null) {
            createErrorResponse();
        }
        errorResponse.setRemedy(remedy);
    }

    public void setMessage(String message) {
        if (errorResponse == null) {
            createErrorResponse();
        }
        errorResponse.setMessage(message);
    }

    public void setLink(String link) {
        if (errorResponse == null) {
            createErrorResponse();
        }
        errorResponse.setLink(link);
    }

    public void setErrorCode(ErrorCode code) {
        if (errorResponse == null) {
            createErrorResponse();
        }
        errorResponse.setCode(code);
    }

    public void setLogEntries(LogEntries entries) {
        if (errorResponse == null) {
            createErrorResponse();
        }
        errorResponse.setLogEntries(entries);
    }

}
