/*
 * Defines the engine's error codes as fixed constants, each built as a child of a shared code that
 * joins the delegate-error category with the name Engine. The private constructor keeps the set
 * closed to the constants declared here, and main prints the errors known to the engine's error
 * manager for this class.
 */
package com.zalrador.firenze.engine.error;

import com.zalrador.firenze.common.error.ErrorCode;
import com.zalrador.firenze.common.error.ErrorManager;

public class EngineErrorCode  extends ErrorCode
{
    /**
     * Shared parent for every engine code, so all of them sit under the same delegate-error
     * category.
     */
    private static final ErrorCode ENGINE_DEFAULT_CODE = new ErrorCode(ErrorCode.DELEGATE_ERROR, "Engine");

    private EngineErrorCode( final String code )
    {
        super( ENGINE_DEFAULT_CODE, code );
    }

    public static void main( String[] args )
    {
        // Going through EngineErrorMgr loads the engine error file if startup has not done so
        // already.
        ErrorManager.printErrors( EngineErrorMgr.getErrorManager(), EngineErrorCode.class );
    }

    public static final EngineErrorCode INVALID_REQUEST = new EngineErrorCode( "INVALID_REQUEST" );
    public static final EngineErrorCode DATABASE_ERROR = new EngineErrorCode( "DATABASE_ERROR" );
    public static final EngineErrorCode PARAMETER_ERROR = new EngineErrorCode( "PARAMETER_ERROR" );
    public static final EngineErrorCode TASK_ERROR = new EngineErrorCode( "TASK_ERROR" );
    public static final EngineErrorCode SCHEDULE_ERROR = new EngineErrorCode( "SCHEDULE_ERROR" );
    public static final EngineErrorCode RULE_ERROR = new EngineErrorCode( "RULE_ERROR" );
    public static final EngineErrorCode LOG_ERROR = new EngineErrorCode( "LOG_ERROR" );
    public static final EngineErrorCode DEBUG_ERROR = new EngineErrorCode( "DEBUG_ERROR" );
}
