package com.zalrador.firenze.studio.rule;

import com.zalrador.firenze.common.xml.dtd.EngineProtocolDtdConstants;
import com.zalrador.firenze.studio.StudioConstants;

import java.awt.Color;

/**
 * The result of one rule statement in the debugger (LastStatementResult@Result), shown as the
 * statement's background colour.
 */
public class ExecutionResult {
    public static final ExecutionResult NOT_RUN = new ExecutionResult("NotRun", StudioConstants.DEFAULT_COLOR);
    public static final ExecutionResult SUCCESS = new ExecutionResult(
            EngineProtocolDtdConstants.LastStatementResult_Result_Success_VAL, StudioConstants.GREEN);
    public static final ExecutionResult PARTIAL_FAILURE = new ExecutionResult(
            EngineProtocolDtdConstants.LastStatementResult_Result_PartialFailure_VAL, StudioConstants.YELLOW);
    public static final ExecutionResult FAILURE = new ExecutionResult(
            EngineProtocolDtdConstants.LastStatementResult_Result_Failure_VAL, StudioConstants.RED);

    private static final ExecutionResult[] RESULTS = {SUCCESS, PARTIAL_FAILURE, FAILURE};

    private final String name;
    private final Color color;

    private ExecutionResult(String name, Color color) {
        this.name = name;
        this.color = color;
    }

    /** Unknown or missing results count as not run. */
    public static ExecutionResult parseResult(String result) {
        for (int i = 0; i < RESULTS.length; i++) {
            if (RESULTS[i].name.equals(result)) {
                return RESULTS[i];
            }
        }
        return NOT_RUN;
    }

    public Color getColor() {
        return color;
    }

    public String toString() {
        return name;
    }
}
