/*
 * Creates or updates a rule parameter with a new current value, keyed by name, application and
 * context. Application and context fall back to an empty string when absent or null, and the call
 * returns an empty string.
 */
package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rdb.ParametersTable;
import com.zalrador.firenze.engine.rdb.RdbInit;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

public class SetParam extends AbstractFunction {

    public SetParam(Shell sh) throws EngineShellException {
        super(sh);
    }

    @Override // com.zalrador.firenze.engine.shell.function.AbstractFunction
    public String execute(String[] args) throws EngineShellException {
        String application;
        if (args == null || args.length < 2 || args.length > 4) {
            throw new EngineShellException("SetParam runs with two to four args");
        }
        if (args.length >= 3 && args[2] != null) {
            application = args[2];
        } else {
            application = "";
        }
        String context = "";
        if (args.length >= 4 && args[3] != null) {
            context = args[3];
        }
        try {
            RdbInit.init();
            // Holding the class lock across the existence check and the write keeps two callers
            // that lock the same class from both finding the parameter missing and both creating
            // it.
            synchronized (ParametersTable.class) {
                RuleParameter param = null;
                if (ParametersTable.parameterExists(args[0], application, context, this.rule)) {
                    param = ParametersTable.getParameterForUpdate(args[0], application, context, this.rule);
                } else {
                    // A new parameter gets component "Dynamic" and context level "None", and for
                    // one that already exists only the current value is set here.
                    param = new RuleParameter();
                    param.setName(args[0]);
                    param.setApplication(application);
                    param.setComponent("Dynamic");
                    param.getRuleParameterContext().setValue(context);
                    param.getRuleParameterContext().setLevel("None");
                }
                param.setCurrentValue(args[1]);
                ParametersTable.setParameter(param, this.rule);
            }
            return "";
        } catch (EngineRdbException ex) {
            throw new EngineShellException("Error in $SetParam() function", ex);
        }
    }
}
