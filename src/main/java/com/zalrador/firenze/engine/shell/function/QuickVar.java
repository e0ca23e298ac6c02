/*
 * Reads a rule parameter through the Param function and stores its value in a shell variable in
 * one call, returning an empty string. The arguments are the variable name, the parameter name,
 * and an optional application and context, each of which falls back to an empty string when absent
 * or null.
 */
package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

public class QuickVar extends AbstractFunction {

    public QuickVar(Shell sh) throws EngineShellException {
        super(sh);
    }

    @Override // com.zalrador.firenze.engine.shell.function.AbstractFunction
    public String execute(String[] args) throws EngineShellException {
        String application;
        if (args == null || args.length < 2 || args.length > 4) {
            throw new EngineShellException("QuickVar needs two to four arguments to run");
        }
        String var = args[0];
        String parameter = args[1];
        if (args.length >= 3 && args[2] != null) {
            application = args[2];
        } else {
            application = "";
        }
        String context = "";
        if (args.length >= 4 && args[3] != null) {
            context = args[3];
        }
        Param param = new Param(this.shell);
        String paramValue = param.execute(new String[]{parameter, application, context});
        Variable variable = new Variable(this.shell);
        // With only two arguments, Variable stores the value as a constant, the OnCreation case.
        variable.execute(new String[]{var, paramValue});
        return "";
    }
}
