package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rdb.ParametersTable;
import com.zalrador.firenze.engine.rdb.RdbInit;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

/**
 * Get the current value of a parameter.
 */
public class Param extends AbstractFunction {

    /**
     * Constructor
     */
    public Param(Shell sh) throws EngineShellException {
        super(sh);
    }

    /** 
     * ${Param(ParamName)} or ${Param(ParamName, Application)} or 
     * ${Param(ParamName, Application, Context)}.
     * If no third argument is passed, the global parameter will be returned.
     */
    public String execute(String[] args) throws EngineShellException {
        if (args == null || args.length < 1 || args.length > 3) {
            throw new EngineShellException("Param runs with only one to three args");
        }
        String application;
        // A missing or null application or context becomes "", which selects the global value.
        if (args.length >= 2 && args[1] != null) {
            application = args[1];
        } else {
            application = "";
        }
            
        String context;
        if (args.length >= 3 && args [2] != null) {
            context = args[2];
        } else {
            context = "";
        }
        
            
        // The database layer is initialised before any parameter lookup.
        RdbInit.init();
        try {
            // The rule from the base class is passed along with the name, application and context
            // for the lookup.
            RuleParameter ruleParam = ParametersTable.getParameter(args[0], application, context, this.rule);
            if (ruleParam == null) {
                // if a context was specified, try asking for a value from the global instance of the parameter.
                if (context.trim().equals("")) {
                    throw new EngineShellException("Error getting the global instance of parameter " + args[0]);
                } else {
                    // The lookup is retried with context "" so a parameter without a
                    // context-specific value falls back to its global value.
                    ruleParam = ParametersTable.getParameter(args[0], application, "", this.rule);
                    if (ruleParam == null) {
                        throw new EngineShellException("Error getting both the context instance and the global instance of parameter " + args[0]);
                    }
                }                    
            }
            
            return ruleParam.getCurrentValue();
        } catch (EngineRdbException ex) {
            throw new EngineShellException("Error getting parameter " + args[0], ex);
        }
    }
}
