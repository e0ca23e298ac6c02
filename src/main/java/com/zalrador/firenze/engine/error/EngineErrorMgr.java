/*
 * Holds the engine's single error manager, loaded from config/engine_errors.xml under the engine
 * home. startup loads it and ends the process with exit status 4 if the file cannot be read.
 * getErrorManager instead loads it lazily on first use and falls back to the default manager on
 * failure, logging the error in both paths.
 */
package com.zalrador.firenze.engine.error;

import com.zalrador.firenze.common.error.ErrorManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.engine.EngineMain;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class EngineErrorMgr
{
    private static FirenzeLogger logger = EngineLogMgr.getEngineLogger();

    private static final String ENGINE_ERRORS = "config/engine_errors.xml";
    private static ErrorManager errorManager = null;

    /**
     * The error file lies under the engine home, like engine_properties.xml.
     */
    private static URL getEngineErrorsUrl()
    {
        try
        {
            // The relative path resolves against the engine home; if no URL can be formed, null is
            // returned and passed on to initActiveManager.
            return new File( EngineMain.getEngineHome(), ENGINE_ERRORS ).toURI().toURL();
        }
        catch( MalformedURLException e )
        {
            return null;
        }
    }

    public static void startup()
    {
        try
        {
            errorManager = ErrorManager.initActiveManager( getEngineErrorsUrl() );
        }
        catch( XmlUtilException e )
        {
            EngineErrorLogger.logError( logger, "Error in starting Engine error manager.", e );
            System.exit(4);
        }
    }

    public static ErrorManager getErrorManager()
    {
        if( errorManager == null )
        {
            logger.logDetail( "Creating error manager for engine." );
            try
            {
                errorManager = ErrorManager.initActiveManager( getEngineErrorsUrl() );
            }
            catch( XmlUtilException e )
            {
                // The fallback is stored in the field, so later calls return it without retrying
                // the file.
                errorManager = ErrorManager.getDefaultManager();
                EngineErrorLogger.logError( logger, e );
            }
        }

        return errorManager;
    }
}
