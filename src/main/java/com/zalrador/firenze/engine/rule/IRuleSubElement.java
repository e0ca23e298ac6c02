package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.engine.error.EngineAbortRuleException;
import com.zalrador.firenze.engine.error.EngineAbortTaskException;
import com.zalrador.firenze.engine.error.EngineDisableTaskException;
import com.zalrador.firenze.engine.shell.Shell;

/**
 * Contract for an executable rule step: run against a shell, then report status, debug output and
 * errors.
 */
public interface IRuleSubElement
{
    /**
     * Status codes reported by getExecuteResult and written to the Status system variable.
     */
    public final int STATUS_SUCCESS = 0;
    public final int STATUS_FAILURE = 1;
    public final int STATUS_PARTIAL_FAILURE = 2;
    public final String STATUS_TEXT_SUCCESS = "Success";

    public void execute(Shell sh) throws EngineAbortRuleException, EngineAbortTaskException, EngineDisableTaskException;
    public IXmlable2 getDebugResult();
    public int getExecuteResult();
    public Exception[] getErrors();

}
