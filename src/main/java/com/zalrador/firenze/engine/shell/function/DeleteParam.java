/*
 * Shell function that deletes a stored parameter. It checks that there are one to three arguments,
 * treats a missing or null application or context as an empty string, calls RdbInit.init(), and
 * then passes the name and both qualifiers to ParametersTable.deleteParameter with the current
 * rule, returning an empty string.
 */
package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rdb.ParametersTable;
import com.zalrador.firenze.engine.rdb.RdbInit;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

public class DeleteParam extends AbstractFunction {

    public DeleteParam(Shell sh) throws EngineShellException {
        super(sh);
    }

    @Override
    public String execute(String[] args) throws EngineShellException {

        if (args == null || args.length < 1 || args.length > 3) {
            throw new EngineShellException("DeleteParam function takes one argument.");
        }
        String application = "";
        // A missing or null second or third argument leaves its qualifier as "" instead of null,
        // so deleteParameter always receives non-null strings.
        if (args.length >= 2 && args[1] != null)
            application = args[1]; // may be empty
        String context = "";
        if (args.length >= 3 && args[2] != null)
            context = args[2]; // may be empty
        RdbInit.init();
        try {
            ParametersTable.deleteParameter(args[0], application, context, rule);
        } catch (EngineRdbException e) {
            throw new EngineShellException(e);
        }
        return "";
    }
}
