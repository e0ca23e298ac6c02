package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

/**
 * Splits a event String by the given a delimiter and returns the element
 * at the specified position.
 *
 */
public class Parse extends AbstractFunction {
    
    /**
     * Constructor.
     */
    public Parse(Shell sh) throws EngineShellException {
        super(sh);
    }
    
    /**
     * ${Parse(event, string, delimiter)}  results in the 'string'th
     * token of event, using delimiter separator.
     */
    public String execute(String[] args) throws EngineShellException {
        String  retval = "";
        if ((args != null) && (args.length == 3)) {
            if (args[0] == null) {
                throw new EngineShellException("null elements argument.");
            }
            if (args[2] == null || args[2].equals("")) {
                throw new EngineShellException("Delimiter argument cannot " +
                                               "be null or empty string.");
            } else {
                // A space is added so that "split" does return an element
                // after the last delimiter.
	        String[] parts = (args[0] + " ").split(java.util.regex.Pattern.quote(args[2]));
	        int requestedToken;
	        try {
	        	// The position is 1-based; a non-number, or a null argument, is reported as a bad
	        	// argument.
	        	requestedToken = Integer.parseInt(args[1].trim());
	        } catch (Exception e) {
	        	throw new EngineShellException("Bad argument "+args[1],e);
	        }
	        String error = "The elements " + args[0] +
	           " does not have " + args[1] + "th part.";
	        // Positions below 1 or past the last part are rejected rather than returning "".
	        if ((requestedToken <= 0) || (requestedToken > parts.length)) {
	        	throw new EngineShellException(error);
	        } else {
	        	// The part is trimmed, which also removes the space added before splitting.
	        	retval = parts[requestedToken-1].trim();
	        }
            }
        } else {
            throw new EngineShellException("Parse function takes 3 arguments.");
        }

        return retval;
    }
}
