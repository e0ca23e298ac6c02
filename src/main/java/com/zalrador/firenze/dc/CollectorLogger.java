package com.zalrador.firenze.dc;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.logging.StaticLogger;

/**
 * Subclass of logger that provides support for super-detailed logging.
 */
public class CollectorLogger extends StaticLogger
{
    /// The firenze config Data collector detail level value that cause debug logging to be turned on.
    public static final String ON = "DebugExt";

    /// True if super-detailed logging is on.
    private static boolean logData;

    static
    {
        try
        {
            // In order for the extremely detailed data collector debug
            // logging to work, the configuration value "LogDetailLevel" must be set to the ON value.
            logData = ON.equals(FirenzeConfig.getStringProp("LogDetailLevel", null));
            if (logData)
                setLevel(LogLevel.DEBUG);
        }
        catch (Exception ignored) {}
    }

    public static boolean superDebug()
    {
        return logData;
    }

    /**
     * Logs super-detailed data to any enabled log appenders. This should be used for logging large or
     * critical pieces of data.
     * @param message the message to log.
     */
    public static void logDebugExt(String message)
    {
        if (logData)
            logDebug(message);
    }

    /**
     * Logs super-detailed data to any enabled log appenders. This should be used for logging large or
     * critical pieces of data.
     * @param message the message to log.
     * @param exception the exception.
     */
    public static void logDebugExt(String message, Throwable exception)
    {
        if (logData)
            logDebug(message, exception);
    }

    public static void setDebugExt(String secretValue)
    {
        StaticLogger.logError("Set DEBUG EXT");

        // Here the comparison ignores case, unlike at startup. Turning extended logging off does
        // not lower the logger level that was raised when it was turned on.
        if (ON.equalsIgnoreCase(secretValue))
        {
            StaticLogger.setLevel(LogLevel.DEBUG);
            logData = true;
        }
        else
        {
            logData = false;
        }
    }
}
