/*
 * Sets or removes a user variable in the shell. parse evaluates the raw arguments first. execute
 * then removes the variable when given only a name, or otherwise stores the value under an
 * evaluation type. OnCreation, the default, stores the value as a constant, while OnReference
 * stores it as a non-constant whose definition is kept unevaluated.
 */
package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

import java.sql.ResultSet;

public class Variable extends AbstractFunction {
    /**
     * These are the accepted values of the third argument, and both methods compare against the
     * same literals.
     */
    public static final String ON_CREATION = "OnCreation";
    public static final String ON_REFERENCE = "OnReference";

    public Variable(Shell sh) throws EngineShellException {
        super(sh);
    }

    @Override // com.zalrador.firenze.engine.shell.function.AbstractFunction
    public String[] parse(String[] args, ResultSet rs) throws EngineShellException {
        if (args == null) {
            return (String[]) null;
        }
        int numArgs = args.length;
        boolean parseDefinition = true;
        // The evaluation type is resolved first because it decides whether the definition argument
        // is evaluated now or kept as written.
        if (numArgs > 2) {
            args[2] = this.shell.parse(trimQuotes(args[2]), rs);
            if ("OnReference".equals(args[2])) {
                parseDefinition = false;
            } else if (!"OnCreation".equals(args[2])) {
                throw new EngineShellException("EvaluationType argument of Variable function must be either OnCreation or OnReference.  " + args[2] + " is not valid.");
            }
        }
        String[] parsedArgs = new String[numArgs];
        for (int i = 0; i < numArgs; i++) {
            String strToParse = args[i];
            // A lone empty argument yields an empty array and an empty one among several is
            // rejected, so a null value must be written as _null_, which is turned into a real
            // null below.
            if (StringUtils.isNullString(strToParse)) {
                if (numArgs == 1) {
                    return new String[0];
                }
                throw new EngineShellException("Empty arguments are not valid.  To indicate a null argument, use _null_.");
            }
            // With OnReference, the definition keeps its text, minus surrounding quotes, for later
            // evaluation.
            if (i == 1 && !parseDefinition) {
                parsedArgs[i] = trimQuotes(args[i]);
            } else {
                parsedArgs[i] = this.shell.parse(trimQuotes(args[i]), rs);
            }
            if ("_null_".equals(parsedArgs[i])) {
                parsedArgs[i] = null;
            }
        }
        return parsedArgs;
    }

    @Override // com.zalrador.firenze.engine.shell.function.AbstractFunction
    public String execute(String[] args) throws EngineShellException {
        if (args == null || args.length < 1 || args.length > 3) {
            throw new EngineShellException("Variable function takes 1, 2, or 3 arguments");
        }
        boolean isConstant = true;
        if (args.length > 2) {
            if ("OnReference".equals(args[2])) {
                isConstant = false;
            } else if (!"OnCreation".equals(args[2])) {
                throw new EngineShellException("EvaluationType argument of Variable function must be either OnCreation or OnReference.  " + args[2] + " is not valid.");
            }
        }
        if (args.length == 1) {
            this.vars.remove(args[0]);
        } else {
            // isConstant is true for two arguments or OnCreation and false for OnReference.
            this.vars.setUserVar(args[0], args[1], isConstant);
        }
        return "";
    }
}
