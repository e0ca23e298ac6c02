package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.engine.rule.Rule;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.shell.Variables;

import java.sql.ResultSet;

/**
 * Base class for all functions.
 * The following variables are accessible in this scope:  shell, vars, rule, and logger.
 */
public abstract class AbstractFunction {

	static final String EMPTY_STRING = "";

	final String name;
	final Shell shell;
	final Variables vars;
	final Rule rule;
	final FirenzeLogger logger;

	/**
	 * Constructor used to instantiate the shell and get a reference to the runtime data.
	 * @param sh shell that is making function calls
	 */
	public AbstractFunction(Shell sh) throws EngineShellException {
		// A null shell is rejected here because every field below is read through it; the rule
		// must also be non-null or logger lookup fails.
		if (sh == null) {
			throw new EngineShellException("Can't build function: Shell is null.");
		}

		shell = sh;
		vars = sh.getVariables();
		rule = sh.getRule();
		logger = rule.getLogger();
		// The name comes from the shell's function registry keyed by the concrete subclass, so it
		// must be registered before construction.
		name = shell.getFunctions().getFunctionName(getClass());
	}

	/**
	 * Gets the name of the function.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Makes a number of logging calls to log the arguments passed to the function.
	 * @param args either null or an array of string arguments
	 */
	public void logInvocation(String args[]) {
		logger.logDetail("Invoking " + name + " function.");
		if (args == null) {
			logger.logDebug("The argument array is null.");
		} else {
			int numArgs = args.length;
			if (numArgs == 0) {
				logger.logDebug("No arguments passed.");
			}
			// Each argument is logged as-is, including null elements, which print as "null".
			for (int i = 0; i < numArgs; i++) {
				logger.logDebug("Argument " + i + " = " + args[i] + ".");
			}
		}
	}

	/**
	 * Parses the string arguments passed to the function.
	 * Parses each argument by calling the parse method in the shell.
	 * Accepts a string array of arguments, and parses each element in turn.
	 * If a single element array is passed that has a null string inside it, an empty
	 * array will be returned.
	 * If a multi-element array is passed that contains a null string, an exception will be thrown.
	 * @param args input argument array
	 * @param rs result set to be passed to parse method.  May be null.
	 * @return output argument array
	 */
	public String[] parse(String[] args, ResultSet rs) throws EngineShellException {
		// Null input is passed through unchanged, so execute must handle a null array itself.
		if (args == null) {
			return null;
		}
		
		int numArgs = args.length;
		String[] parsedArgs = new String[numArgs];
		for (int i = 0; i < numArgs; i++) {
			String strToParse = args[i];
			// An empty or null entry is accepted only as the sole argument, meaning "no
			// arguments"; among others it is an error.
			if (StringUtils.isNullString(strToParse)) {
				if (numArgs == 1) {  // single element array with empty string
					return new String[0];  // empty array of correct type
				}
				throw new EngineShellException(
						"Empty arguments are not valid.  To indicate a null argument, use _null_.");
			}
			// Quotes are trimmed before parsing, so a quoted "_null_" still becomes a null
			// argument.
			parsedArgs[i] = shell.parse(trimQuotes(args[i]), rs);
			if ("_null_".equals(parsedArgs[i])) {
				parsedArgs[i] = null;
			}
		}
		return parsedArgs;
	}

	/**
	 * Returns the empty string for null or empty input, never null.
	 */
	final String trimQuotes(String str) {
		if (StringUtils.isNullString(str)) {
			return EMPTY_STRING;
		}

		int length = str.length();
		if (length < 2) {
			return str;
		}

		// remove outer single or double quotes, if present
		int lastPosition = length - 1;
		StringBuffer returnString = new StringBuffer(str);
		char firstChar = returnString.charAt(0);
		char lastChar = returnString.charAt(lastPosition);
		// Quotes are removed only when both ends are the same quote character; mixed pairs such as
		// "abc' are left intact.
		if (((firstChar == '"') || (firstChar == '\'')) &&
			((lastChar == '"') || (lastChar == '\''))) {
			if (firstChar == lastChar) {
				returnString.deleteCharAt(0);
				// The first delete shifts everything left by one, so the original last character
				// is now at lastPosition - 1. Example: "ab" has length 4, and after the first
				// delete the closing quote sits at index 2.
				returnString.deleteCharAt(lastPosition - 1);
			}
		}
		return returnString.toString();
	}

	/**
	 * Executes the function.  Each function's implementation contains the special logic for the function.
	 * @param args either null or an array of strings according to the function
	 * @throws EngineShellException if something goes wrong
	 */
	public abstract String execute(String args[]) throws EngineShellException;

	/**
	 * Logs the value returned by the function.
	 * @param retValue return value to log
	 */
	public void logReturnValue(String retValue) {
		logger.logDebug("Return value = " + retValue + ".");
	}

}
