package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

/**
 * $If(condition, thenValue, elseValue): the condition is an SQL condition tested against
 * TrueTable; returns thenValue when it holds, else elseValue.
 */
public class If extends AbstractFunction {

	public If(Shell sh) throws EngineShellException {
		super(sh);
	}

	@Override
	public String execute(String[] args) throws EngineShellException {
		if (args == null || args.length != 3) {
			throw new EngineShellException("If function takes 3 arguments.");
		}
		try {
			return rule.getSqlAdapter().executeIfStatement(args[0]) ? args[1] : args[2];
		} catch (EngineRdbException e) {
			throw new EngineShellException(e);
		} catch (EngineRuleException e) {
			throw new EngineShellException(e);
		}
	}
}
