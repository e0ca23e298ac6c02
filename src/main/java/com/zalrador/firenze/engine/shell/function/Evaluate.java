/*
 * Shell function that hands one non-blank argument to the rule's SQL adapter for evaluation and
 * returns the adapter's string result unchanged.
 */
package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

public class Evaluate extends AbstractFunction {

	public Evaluate(Shell sh) throws EngineShellException {
		super(sh);
	}

	@Override
	public String execute(String[] args) throws EngineShellException {
        if (args == null || args.length != 1) {
            throw new EngineShellException("Select function takes 1 argument.");
        }
        // Whitespace-only input is rejected here, before any adapter is requested.
        if (StringUtils.isWhiteSpace(args[0])) {
            throw new EngineShellException("Empty argument");
        }

        // Both getSqlAdapter and evaluateFunction can throw checked exceptions; each is rewrapped
        // as an EngineShellException.
        try {
            return rule.getSqlAdapter().evaluateFunction(args[0]);
        } catch (EngineRdbException e) {
            throw new EngineShellException(e);
        } catch (EngineRuleException e) {
            throw new EngineShellException(e);
        }
	}
}
