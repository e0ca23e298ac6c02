package com.zalrador.firenze.engine.error;

import com.zalrador.firenze.common.error.ErrorManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;

public class EngineErrorMgr
{
    private static FirenzeLogger logger = EngineLogMgr.getEngineLogger();

    private static final String ENGINE_ERRORS = "engine/config/engine_errors.xml";
    private static ErrorManager errorManager = null;

    /**
     * If the engine error file cannot be loaded at startup, the process exits with status 4.
     */
    public static void startup()
    {
        try
        {
            errorManager = ErrorManager.initActiveManager( FirenzeUtils.getUrl( ENGINE_ERRORS ) );
        }
        catch( XmlUtilException e )
        {
            EngineErrorLogger.logError( logger, "Error in starting Engine error manager.", e );
            System.exit(4);
        }
    }

    /**
     * Loads lazily without locking. If loading fails, it falls back to the default manager instead
     * of exiting.
     */
    public static ErrorManager getErrorManager()
    {
        if( errorManager == null )
        {
            logger.logDetail( "Creating error manager for engine." );
            try
            {
                errorManager = ErrorManager.initActiveManager( FirenzeUtils.getUrl( ENGINE_ERRORS ) );
            }
            catch( XmlUtilException e )
            {
                errorManager = ErrorManager.getDefaultManager();
                EngineErrorLogger.logError( logger, e );
            }
        }

        return errorManager;
    }
}
